/*
 * Displays a raw text resource of license notices. onCreate inflates the layout, binds the views,
 * sets up the action bar and starts LicenseLoadTask. The task's onPreExecute shows the progress
 * overlay on the UI thread, readLicenseText reads the resource on a background thread, and
 * showLicenses then hides the overlay and puts the text, or an empty string on failure, into the
 * TextView.
 */
package com.telrorio.bca.ui.view.settings;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

public class OpensourceLicensesActivity extends AppCompatActivity {

    @BindView(R.id.opensource_license)
    TextView mTvOpenSourceLicense;

    @BindView(R.id.ll_progressbar)
    FrameLayout mLayoutProgressbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skip setup when the system recreates the activity
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: "+savedInstanceState);
            return;
        }

        setContentView(R.layout.activity_opensource_licenses);

        // Must follow setContentView so that both ids exist in the inflated layout when the fields
        // are looked up.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getText(R.string.minibca_open_source_linceses));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Started only after binding, because the task's callbacks touch both bound views.
        loadLicenses();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The up arrow enabled in onCreate behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadLicenses() {
        new LicenseLoadTask().execute();
    }

    /**
     * A non-static inner class, so its callbacks can reach the activity's views; the result is the
     * whole text as one StringBuilder, or null when reading failed.
     */
    private class LicenseLoadTask extends AsyncTask<Void, Void, StringBuilder> {
        @Override
        protected StringBuilder doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(StringBuilder builder) {
            showLicenses(builder);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLayoutProgressbar.setVisibility(View.VISIBLE);
        }

        protected StringBuilder loadInBackground(Void... params) {
            return readLicenseText();
        }

        protected void showLicenses(StringBuilder builder) {
            // Calls AsyncTask's own onPostExecute, not this task's override, so there is no
            // recursion back into showLicenses.
            super.onPostExecute(builder);
            mLayoutProgressbar.setVisibility(View.GONE);
            // A null builder comes from readLicenseText after it caught an exception, and it
            // clears the text instead of leaving it unchanged.
            if (builder != null) {
                mTvOpenSourceLicense.setText(builder.toString());
            } else {
                mTvOpenSourceLicense.setText("");
            }
        }

    }

    /**
     * Reads R.raw.ridm_android_opensource as UTF-8, line by line, adding a newline after each
     * line, so input "a\r\nb" yields "a\nb\n". Any exception is logged through AppLog.onError and
     * turns into a null result.
     */
    private StringBuilder readLicenseText() {
        InputStream is = null;
        BufferedReader buffer = null;
        try {
            is = getResources().openRawResource(R.raw.ridm_android_opensource);
            buffer = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = buffer.readLine()) != null) {
                text.append(line + "\n");
            }
            is.close();
            return text;

        } catch (FileNotFoundException e) {
            AppLog.onError();
            e.printStackTrace();
        } catch (EOFException eofe) {
            AppLog.onError();
            eofe.printStackTrace();
        } catch (IOException e) {
            AppLog.onError();
            e.printStackTrace();
        } catch (Exception e) {
            AppLog.onError();
            e.printStackTrace();
        } finally {
            // Also runs on success after the explicit close; closeQuietly swallows any
            // IOException, so a repeated close cannot replace the text being returned.
            closeQuietly(is);
            closeQuietly(buffer);
        }
        return null;
    }

    /**
     * A null argument is skipped, so this can be called for streams that were never opened.
     */
    private void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppLog.debug("Could not close stream" + e);
            }
        }
    }

}

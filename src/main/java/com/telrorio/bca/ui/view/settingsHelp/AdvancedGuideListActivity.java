/*
 * Lists the advanced guides in a RecyclerView and hands the user's choices to a presenter.
 * onCreate inflates the layout, binds the list and builds a dependency-injection component that
 * fills presenter. It then has the presenter create the list adapter. selectPosition forwards a
 * chosen index to presenter.openGuide, and as the ConnectionContract.Screen this activity gives
 * itself as the Activity.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.AdvancedGuideListComponentImpl;
import com.telrorio.bca.di.module.AdvancedGuideListModule;
import com.telrorio.bca.model.GuideListAdapter;
import com.telrorio.bca.ui.contract.ConnectionContract;

import timber.log.Timber;

public class AdvancedGuideListActivity extends AppCompatActivity implements ConnectionContract.Screen {
    private static final String LOG_TAG = "AdvancedGuideListActivity";

    @BindView(R.id.advanced_guide_list)
    protected RecyclerView listView;

    /**
     * Set by the inject call in onCreate; null until then, and null for a restored instance.
     */
    protected ConnectionContract.Presenter presenter;

    private Unbinder unbinder;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance skips layout, binding and injection, so listView, presenter and
        // unbinder stay unset for it.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        setContentView(R.layout.common_settings_advanced_guide_activity);

        unbinder = ButterKnife.bind(this);

        // The application supplies the shared component on which this screen's component is built.
        final BcaApplication application = (BcaApplication) this.getApplication();

        // DI Setting
        AdvancedGuideListComponentImpl.builder()
                .advancedGuideListModule(new AdvancedGuideListModule(this))
                .applicationComponent(application.getComponent(this))
                .build()
                .inject(this);

        // Tells the RecyclerView that its own size doesn't depend on the adapter's contents, which
        // saves layout passes when items change.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must come after the inject call, because presenter is set only there.
        final GuideListAdapter adapter = presenter.createModel(getApplicationContext());
        listView.setAdapter(adapter);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.minibca_help_guide_advanced));
        }
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // Home acts like the system back button, finishing this screen.
                onBackPressed();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreate returned early for a restored instance.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Called when a guide is picked from the list; the number is passed to the presenter
     * unchanged.
     */
    public void selectPosition(final int num)
    {
        presenter.openGuide(num);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

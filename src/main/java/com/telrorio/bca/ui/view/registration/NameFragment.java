/*
 * Runs the name page of registration: the typed name and an optional photo are written into the
 * shared profile builder, and Next is enabled whenever the name is non-empty. The photo flow goes
 * from the image view's click, through the ImageLoader dialog, to onActivityResult, where a pick
 * result is cropped and a crop result is stored with its timestamp. The image view starts out not
 * focusable. The first click makes it focusable and takes focus, the focus listener turns that
 * into a second click that opens the dialog, and onPageLeft clears focusability again.
 */
package com.telrorio.bca.ui.view.registration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.TextWatcherAdapter;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import java.util.Date;

import timber.log.Timber;

public class NameFragment extends RegFormBaseFragment {
    private final String TAG = NameFragment.class.getSimpleName();
    private ActivityNavigator navigator = null;
    private ImageLoader imageLoader = null;
    private PasscodeLockMonitor passcodeLockMonitor = null;
    UserInformation.Builder userInfo;
    private RelativeLayout container;
    private EditText nameField;
    private ImageButton clearButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = getUsernameLayout();
        nameField = getUsernameEditText();
        clearButton = getUsernameClearButton();
        navigator = new ActivityNavigator(this);
        imageLoader = new ImageLoader(getActivity());

        // The same builder every page shares, so edits here are seen by the other pages.
        userInfo = this.getProfileHolder();

        container.setVisibility(View.VISIBLE);

        if (savedInstanceState == null) {
            // Prefills only on fresh creation; an absent name shows as empty text.
            mEtUsername.setText(userInfo.build().getName().or(""));
        }

        getUserImageView().setOnFocusChangeListener( (focusedView, hasFocus) -> {
            if( true == hasFocus ) {
                focusedView.performClick();
            }
        } );

        getUserImageView().setOnClickListener( clickedView -> {
            if( true == getUserImageView().isFocusable() || true == getUserImageView().isFocusableInTouchMode() ) {
                hideKeyboard();
                // Taken together, the condition means stored image bytes exist and are non-empty;
                // only then does the dialog get a removal callback.
                if (userInfo.build().getImageBase64().orNull() != null && (userInfo.build().getImageBase64().orNull() == null || (userInfo.build().getImageBase64().get().length != 0))) {
                    imageLoader.createDialog(navigator, (dialog, which, position) -> {
                        // Removing the photo clears both the image and its timestamp, then asks
                        // the pages to refresh.
                        userInfo.setImage((Uri) null);
                        userInfo.setImageUpdatedAt((Date) null);
                        getCallback().refreshPages();
                        if (nameField != null && nameField.getText().toString().length() > 0) {
                            getCallback().setNextEnabled(true);
                        }
                    }, true).show();
                }else {
                    imageLoader.createDialog(navigator, null, false).show();
                }
            } else {
                getUserImageView().setFocusable(true);
                getUserImageView().setFocusableInTouchMode(true);
                getUserImageView().requestFocus();
            }
        });

        mEtUsername.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Timber.v("Input Username : " + s.toString());
                userInfo.setName(s.toString());
                // Every keystroke stores the name, including the empty string when cleared, which
                // isFormValid treats as invalid.
                getCallback().setNextEnabled(s.length() != 0);
            }
        });

        clearButton.setOnClickListener(clickedView -> {
            nameField.getText().clear();
        });

        passcodeLockMonitor = ((BcaApplication) getActivity().getApplicationContext()).getComponent(getActivity().getApplicationContext()).getActivityCallbacks();

        getAddPhotoDescView().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFormValid() {
        if (getProfileHolder().build().getName().isPresent()) {
            return !getProfileHolder().build().getName().get().equals("");
        }

        return false;
    }

    @Override
    protected String getTitleText() {
        return getActivity().getString(R.string.minibca_your_name);
    }

    @Override
    protected String getDescriptionText() {
        return "";
    }

    @Override
    public void onPageShown() {
        if (mEtUsername != null) {
            // Focus and the keyboard are requested 250 ms later through a Handler bound to the
            // calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtUsername.requestFocus();
                    showKeyboard(mEtUsername);
                }
            }, 250);
        }
    }

    @Override
    public void onPageLeft() {
        // Resets the image view so the next visit again needs the focus-then-click sequence before
        // the dialog opens.
        if( true == getUserImageView().isFocusable() && true == getUserImageView().isFocusableInTouchMode() ) {
            getUserImageView().setFocusable(false);
            getUserImageView().setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == ImageLoader.REQUEST_PICK) {
            // Set for every pick result, successful or not, so the passcode monitor skips its
            // prompt.
            passcodeLockMonitor.setSkipPasscodePrompt(true);
        }

        Timber.v("[onActivityResult] ReqCode : "+requestCode+"ResultCode :"+resultCode);

        if (requestCode == ImageLoader.REQUEST_PICK) {
            onPageShown();

            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            Uri imageFileUri = null;

            // A camera Uri held by the loader wins over the intent's data; without one, a missing
            // intent ends the flow.
            if (imageLoader.getCameraUri() != null) {
                imageFileUri = imageLoader.getCameraUri();
            } else {
                if (intent == null) {
                    return;
                }

                imageFileUri = intent.getData();
            }

            imageLoader.cropImage(imageFileUri, navigator);
        } else if (requestCode == ImageLoader.REQUEST_CROP) {
            // Only a successful crop is stored: the add-photo hint is hidden and the image time is
            // set to now.
            if (resultCode == Activity.RESULT_OK) {
                mTvAddPhotoDesc.setVisibility(View.GONE);

                Uri resultUri = ImageLoader.getResultUri(intent);
                Timber.v("= Image is loaded :  " + resultUri.toString());
                userInfo.setImage(resultUri);
                userInfo.setImageUpdatedAt(new Date(System.currentTimeMillis()));
                getCallback().refreshPages();
                // Next is re-enabled only if a name has been typed, matching the text watcher's
                // rule.
                if (nameField != null && nameField.getText().toString().length() > 0) {
                    getCallback().setNextEnabled(true);
                }
            }
        }
    }
}

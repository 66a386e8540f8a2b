/*
 * Lets the user edit a stored profile (name, gender, birth date, photo, height in cm or ft/in,
 * weight) and then save, reset or delete it. onCreate reads the user number, mode and
 * UserInformation from the launching intent, injects the presenter, hands it the user and binds
 * the name field. After that the presenter drives the screen through the setter, watcher and
 * record methods here. Metric weight and height come back through recordWeightKg and
 * recordHeightCm, and validateAndSave range-checks them and their BMI before asking the presenter
 * to store the profile. A successful save, delete or reset finishes the activity and sends a local
 * broadcast.
 */
package com.telrorio.bca.ui.view.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.UserEditorComponent;
import com.telrorio.bca.di.module.UserEditorActivityModule;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.async.ActivityNavigator;

import timber.log.Timber;

public class UserEditorActivity extends AppCompatActivity implements UserProfileContract.UserProfileView, TextView.OnEditorActionListener {
    /**
     * Captured in onCreateOptionsMenu; until then setSaveEnabled has no item to change and returns
     * without effect.
     */
    private Menu optionsMenu;

    /**
     * Every presenter callback here dereferences it, and onCreate calls it right after inject, so
     * it must be set by then.
     */
    UserProfileContract.Presenter presenter;

    /**
     * Returned unchanged by getHelper; this class never assigns it itself.
     */
    ActivityNavigator navigator;

    @Override
    public ActivityNavigator getHelper() {
        return navigator;
    }

    public void setPresenter(UserProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @BindView(R.id.layout_parent)
    RelativeLayout mLayoutParent;
    @BindView(R.id.et_editform_username)
    EditText etUsername;

    @BindView(R.id.ib_editform_username_clear)
    ImageButton mIbUsernameClear;

    @BindView(R.id.et_editform_weight_value)
    EditText etWeight;
    @BindView(R.id.et_editform_height_cm_value)
    EditText etHeightCm;
    @BindView(R.id.et_editform_height_ft_value)
    EditText etHeightFt;
    @BindView(R.id.et_editform_height_in_value)
    EditText etHeightIn;

    @BindView(R.id.tv_editform_gender_value)
    TextView tvGender;
    @BindView(R.id.tv_editform_birthdate_value)
    TextView tvBirthdate;
    @BindView(R.id.tv_editform_weight_unit)
    TextView tvWeightUnit;

    @BindView(R.id.imageview_regform_userimage)
    ImageView ivUserImage;

    @BindView(R.id.layout_editform_reset_delete)
    TextView mTvResetDelete;

    /**
     * True selects reset and false selects delete, both for the label in refresh and for the
     * dialog in userResetDelete; onCreate takes it from EXTRA_USER_MASTER, with true when the
     * extra is missing.
     */
    private boolean resetMode = true;

    @BindView(R.id.layout_editform_height_cm)
    LinearLayout layoutHeightCm;

    @BindView(R.id.layout_editform_height_ft_in)
    RelativeLayout layoutHeightFtIn;

    @BindView(R.id.layout_editform_image_name)
    RelativeLayout mLayoutEditImageName;
    @BindView(R.id.layout_editform)
    RelativeLayout mLayoutEditform;
    @BindView(R.id.tv_add_photo_desc)
    TextView mTvAddPhotoDesc;

    /**
     * Last values pushed by recordWeightKg and recordHeightCm. They stay 0 until then, and 0 fails
     * the 30 kg lower bound in validateAndSave.
     */
    private float weight;
    private float heightCm;

    /**
     * Identifies whose goals and reports the reset and delete dialogs remove; null when the intent
     * lacks the extra.
     */
    String userNumber = null;

    /**
     * The binder calls this for taps on the clear button next to the name field.
     */
    @OnClick public void userNameClear() {
        etUsername.getText().clear();
    }

    /**
     * Only the label changes here; the action behind it is chosen again from resetMode when
     * clicked.
     */
    @Override public void refresh() {
        if (resetMode) {
            mTvResetDelete.setText(getString(R.string.minibca_reset_profile));
        } else {
            mTvResetDelete.setText(getString(R.string.minibca_delete_profile));
        }
    }

    @OnClick public void userResetDelete() {
        if (resetMode) {
            showResetDialog();
        } else {
            showDeleteDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A recreated instance only logs and returns, so none of the layout, binding, injection or
        // presenter setup below runs for it.
        if (savedInstanceState != null) {
            Timber.d("[UserEditorActivity:onCreate] savedInstanceState: " + savedInstanceState);
            return;
        }
        setContentView(R.layout.activity_edit_profile);
        // Binding must come before the presenter calls below, since those use views that only the
        // binder assigns, such as etUsername.
        ButterKnife.bind(this);
        // Inject components
        BcaApplication application = (BcaApplication) getApplication();
        UserEditorComponent.builder()
                .setUserEditorActivityModule(new UserEditorActivityModule(this))
                .setAppComponent(application.getComponent(application))
                .build().inject(this);

        userNumber = getIntent().getStringExtra(UserProfileContract.EXTRA_USER_NUMBER);
        Timber.v("[onCreate] userNumber : " + userNumber);

        resetMode = getIntent().getBooleanExtra(UserProfileContract.EXTRA_USER_MASTER, true);

        UserInformation newUserContract = getIntent().getParcelableExtra(UserProfileContract.EXTRA_USER_INFORMATION);
        // The or("") fallback makes an absent name count as empty and triggers finish; finish only
        // schedules the close, so the rest of onCreate still runs.
        if (newUserContract.getName().or("").isEmpty()) {
            finish();
        }
        // The presenter gets the user before any view setup below, and the profile-change
        // broadcast goes out as soon as the editor opens, not only after a save.
        presenter.setUser(newUserContract);
        broadcastProfileChange();

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(getString(R.string.minibca_edit_profile));
            bar.setHomeButtonEnabled(true);
        }

        // Taps on any of the three background containers dismiss the soft keyboard.
        mLayoutParent.setOnClickListener(view -> {
            hideKeyboard();
        });
        mLayoutEditImageName.setOnClickListener(view -> {
            hideKeyboard();
        });
        mLayoutEditform.setOnClickListener(view -> {
            hideKeyboard();
        });

        if (etUsername != null) {
            etUsername.requestFocus();
        }
        // Only the name field goes to bindInput; the weight and height fields are exposed through
        // the add...Watcher methods instead.
        presenter.bindInput(etUsername);
        // These three fields report IME actions to onEditorAction; the feet and inches fields do
        // not.
        etUsername.setOnEditorActionListener(this);
        etWeight.setOnEditorActionListener(this);
        etHeightCm.setOnEditorActionListener(this);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        // State is not saved.
    }

    @Override
    public void setSaveEnabled(boolean enable) {
        if (optionsMenu != null) {
            boolean enableConfirm = enable;
            // Save stays off while the presenter is not ready, whatever the caller asks:
            // enable=true with isReady() false still disables the item.
            if (presenter.isReady() == false) enableConfirm = false;
            optionsMenu.findItem(R.id.actionbar_btn_mygoal_save).setEnabled(enableConfirm);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            getMenuInflater().inflate(R.menu.mygaol_menu_cancel_save, menu);
            optionsMenu = menu;
            // Save starts disabled until setSaveEnabled enables it.
            menu.findItem(R.id.actionbar_btn_mygoal_save).setEnabled(false);
        }
        // Returning true keeps the menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.v("[onOptionsItemSelected]" + item.toString());
        switch (item.getItemId()) {
            case R.id.actionbar_btn_mygoal_cancel:
                onBackPressed();
                break;
            case R.id.actionbar_btn_mygoal_save:
                validateAndSave();
                break;
            case android.R.id.home:
                Timber.v("[onOptionsItemSelected] - Home button");
                onBackPressed();
                break;
            default:
                break;
        }
        // Each case continues to the superclass call afterward, so the method returns whatever
        // that call returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Timber.v("[onBackPressed]");
        // When isValid is true a confirmation appears and only its positive button finishes;
        // otherwise the default back behaviour closes the screen.
        if (presenter.isValid()) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.minibca_discard_changes_q))
                    .setPositiveButton(R.string.minibca_discard, (dialog, id) -> finish())
                    .setNegativeButton(R.string.minibca_cancel, null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private void showDeleteDialog() {

        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.minibca_delete_profile_all_test_q))
                .setPositiveButton(getString(R.string.minibca_delete), (dialog, id) -> {
                    // Goals and reports of userNumber are removed first, before the user record,
                    // and they stay removed whether or not removeUser then succeeds.
                    presenter.removeUserGoal(userNumber);
                    presenter.removeReports(userNumber);

                    // A removed profile reports RESULT_OK and broadcasts. A failed removal
                    // finishes with the default RESULT_CANCELED.
                    if (presenter.removeUser()) {
                        broadcastProfileChange();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.minibca_cancel), null)
                .show();
    }

    private void showInvalidProfileDialog() {
        new AlertDialog.Builder(this)

                .setMessage(getString(R.string.minibca_profile_vaild_check_msg))
                .setPositiveButton(R.string.minibca_cancel, (dialog, id) -> {
                })
                .show();
    }

    /**
     * Checks run in order and stop at the first failure, each showing the same dialog: weight
     * 30–160 kg, height 120–210 cm, then BMI 15–40, all bounds inclusive. Example: 170 cm and 70
     * kg give 70 / (1.7 × 1.7) ≈ 24.2 and pass; 120 cm and 160 kg pass the first two checks but
     * give 160 / 1.44 ≈ 111 and are rejected.
     */
    private void validateAndSave() {

        if (weight > 160 || weight < 30) {

            showInvalidProfileDialog();

        } else if (heightCm > 210 || heightCm < 120) {

            showInvalidProfileDialog();
        } else if (calculateBmi(heightCm, weight) < 15 || calculateBmi(heightCm, weight) > 40) {

            showInvalidProfileDialog();
        } else {
            // RESULT_OK and the broadcast go out only when the presenter stores the profile; a
            // failed write just closes.
            if (presenter.saveUser()) {
                setResult(Activity.RESULT_OK);
                finish();
                broadcastProfileChange();
            } else {
                finish();
            }
        }
    }

    private void showResetDialog() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.minibca_reset_profile_all_test_q))
                .setPositiveButton(getString(R.string.minibca_reset), (dialog, id) -> {
                    // As with delete, goals and reports are removed first; the profile is then
                    // saved again rather than removed.
                    presenter.removeUserGoal(userNumber);
                    presenter.removeReports(userNumber);

                    if (presenter.saveUser()) {
                        // A saved reset sends a local "RESTART" broadcast before closing; a failed
                        // write just closes.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(
                                new Intent("RESTART"));
                        finish();
                    } else {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.minibca_cancel), null)
                .show();
    }

    @Override
    protected void onPause() {
        Timber.v("[onPause]");
        super.onPause();

    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        // Focusing the image acts as a tap, so reaching it by focus navigation fires the same
        // listener as a touch.
        ivUserImage.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.performClick();
            }
        });
        ivUserImage.setOnClickListener(listener);
    }

    @Override
    public void setGender(String gender) {
        tvGender.setText(gender);
    }

    @Override public void setBirthDate(String birthDate) {
        tvBirthdate.setText(birthDate);
    }

    /**
     * Placing the cursor at the end of the text lets typing continue after the value the presenter
     * put there.
     */
    @Override public void setWeight(String weight) {
        etWeight.setText(weight);
        etWeight.setSelection(weight.length());
    }

    @Override public void setHeightCm(String heightCm) {
        etHeightCm.setText(heightCm);
        etHeightCm.setSelection(heightCm.length());
    }

    @Override public void setHeightFt(String feet) {
        etHeightFt.setText(feet);
        etHeightFt.setSelection(feet.length());

    }

    @Override public void setHeightIn(String inches) {
        etHeightIn.setText(inches);
        etHeightIn.setSelection(inches.length());

    }

    @Override public void setHeightInEnabled(boolean enabled) {
        etHeightIn.setEnabled(enabled);
    }

    @Override public void setWeightUnit(String unit) {
        tvWeightUnit.setText(unit);
    }

    /**
     * Expects a value already in kilograms; an empty string keeps the previous value, which is
     * still 0 if none came yet.
     */
    @Override public void recordWeightKg(String weightKg) {
        if(!weightKg.isEmpty()) {
            weight = Float.valueOf(weightKg);
        }
    }

    /**
     * Same rule in centimetres, whether or not the ft/in fields are the ones shown.
     */
    @Override public void recordHeightCm(String heightCm) {
        if(!heightCm.isEmpty()) {
            this.heightCm = Float.valueOf(heightCm);
        }

    }

    @Override public void setUserName(String name) {
        etUsername.setText(name);
        etUsername.setSelection(name.length());
        // The hint repeats the name, so clearing the field shows the current name greyed out.
        etUsername.setHint(name);

    }

    @Override public void addWeightWatcher(TextWatcher textWatcher) {
        etWeight.addTextChangedListener(textWatcher);
    }

    @Override
    public void addHeightCmWatcher(TextWatcher watcher) {
        etHeightCm.addTextChangedListener(watcher);
    }

    @Override
    public void addHeightFtWatcher(TextWatcher textWatcher) {
        etHeightFt.addTextChangedListener(textWatcher);
    }

    @Override
    public void addHeightInWatcher(TextWatcher textWatcher) {
        etHeightIn.addTextChangedListener(textWatcher);
    }

    @Override public void addNameWatcher(TextWatcher textWatcher) {
        etUsername.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResume() {
        Timber.v("[UserEditorActivity.onResume]");
        super.onResume();
        // Handing the presenter its own current user again refreshes the views on each resume,
        // including after returning from another activity.
        presenter.setUser(presenter.getUser());
    }

    @Override public void onDestroy() {
        Timber.v("[UserEditorActivity.onDestroy]");
        if (presenter != null) {
            // The presenter clears its camera file on every destroy, whichever path closed the
            // screen.
            presenter.clearCameraFile();
        }
        hideKeyboard();
        super.onDestroy();

    }

    @Override
    public void showMetricHeight(boolean metric) {
        // Exactly one of the two height layouts is visible at a time.
        if (metric) {
            layoutHeightCm.setVisibility(View.VISIBLE);
            layoutHeightFtIn.setVisibility(View.GONE);
        } else {
            layoutHeightCm.setVisibility(View.GONE);
            layoutHeightFtIn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideKeyboard() {
        // Without a focused view there is no window token to close the keyboard for, so nothing
        // happens.
        View view = this.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(EditText editText) {
        // The show is delayed 500 ms on this thread's looper and skipped if nothing has focus by
        // then.
        new Handler().postDelayed(() -> {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }

    @Override
    public void showImage(byte[] image, String fileName) {
        // The add-photo hint appears for a null or zero-length image, but the loader is called in
        // both cases.
        if (image == null || image.length == 0) {
            mTvAddPhotoDesc.setVisibility(View.VISIBLE);
        } else {
            mTvAddPhotoDesc.setVisibility(View.GONE);
        }
        ImageLoader.loadBitmap(this, image, ivUserImage, fileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.v("onActivityResult : requestCode : " + requestCode);
        // Returning from another activity refocuses the name field and brings the keyboard back
        // before the presenter handles the result.
        if (etUsername != null) {
            etUsername.requestFocus();
            showKeyboard(etUsername);
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public void broadcastProfileChange() {
        // Local broadcast with action "UserSettingChange", delivered only to receivers in this
        // app's process.
        Intent newInet = new Intent("UserSettingChange");
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(newInet);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Range checks run only for the done action; any action on any listened field still hides
        // the keyboard and clears focus below.
        if (v.getId() == R.id.et_editform_username && actionId == EditorInfo.IME_ACTION_DONE) {
            // The user name needs no range check.
        } else if (v.getId() == R.id.et_editform_height_cm_value && actionId == EditorInfo.IME_ACTION_DONE) {
            if (!v.getText().toString().isEmpty()) {
                try {
                    // Same 120–210 cm bounds as validateAndSave, applied to the typed text; text
                    // that does not parse also shows the dialog.
                    if (Float.valueOf(v.getText().toString()) > 210 ||
                            Float.valueOf(v.getText().toString()) < 120) {
                        showInvalidProfileDialog();
                    }
                } catch (NumberFormatException e) {
                    showInvalidProfileDialog();
                }
            }

        } else if (v.getId() == R.id.et_editform_weight_value && actionId == EditorInfo.IME_ACTION_DONE) {
            if (!v.getText().toString().isEmpty()) {
                // This compares the weight last recorded through recordWeightKg, not the text of
                // v.
                if (weight > 160 || weight < 30) {
                    showInvalidProfileDialog();
                }
            }
        }
        hideKeyboard();
        v.clearFocus();
        // Returning false lets the editor's default action handling run as well.
        return false;
    }

    /**
     * Converts cm to metres and divides weight by its square; validateAndSave calls it only after
     * height has passed the 120 cm floor, so the divisor is never zero there.
     */
    private float calculateBmi(float heightCm, float weight) {
        float height = heightCm / 100;
        return weight / (height * height);
    }
}

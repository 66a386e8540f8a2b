/*
 * Collects a new four-character passcode twice, first in mETPasscode and then in
 * mETConfirmPasscode, and hands it back to the caller through setResult. Each text watcher turns
 * an edit into a position, and handleDigitChanged updates the four indicator images for it.
 * Reaching the fourth character passes the text to handleFirstEntry or handleConfirmEntry. In
 * change mode, which is set from the launching intent, the current passcode in expectedPasscode is
 * refused as the new one. A matching confirmation finishes with a true result and the passcode;
 * cancel and back in new-passcode mode finish with a false result.
 */
package com.telrorio.bca.ui.view.passcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.util.TextWatcherAdapter;

import timber.log.Timber;

public class GeneratePasscodeActivity extends AppCompatActivity {

    Unbinder unbinder = null;

    @BindView(R.id.activity_set_and_generate_passcode) LinearLayout mLayoutParent;
    @BindView(R.id.layout_entered_passcode_parent) LinearLayout mLayoutEnteredPasscodeParent;
    @BindView(R.id.et_passcode) EditText mETPasscode;
    @BindView(R.id.et_confirm_passcode) EditText mETConfirmPasscode;
    @BindView(R.id.tv_set_new_passcode_title) TextView mPasscodeTitle;
    @BindView(R.id.view_passcode_first_no) ImageView mFirstNo;
    @BindView(R.id.view_passcode_second_no) ImageView mSeconeNo;
    @BindView(R.id.view_passcode_third_no) ImageView mThridNo;
    @BindView(R.id.view_passcode_forth_no) ImageView mForthNo;
    @BindView(R.id.tv_different_passcode_request_alert) TextView mTVDifferentPasscodeRequestAlert;

    /**
     * Text of the first field once it reached four characters; handleConfirmEntry compares against
     * it.
     */
    private String firstPasscode = "";
    /**
     * Filled from the launching intent's KEY_PASSCODE extra; new entries equal to it are rejected
     * in change mode.
     */
    private String expectedPasscode = "";
    /**
     * True when the launcher asked to change an existing passcode; then cancel and back finish
     * without a false result.
     */
    private boolean existingPasscodeMode = false;

    private Vibrator vibrator = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(unbinder!=null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On re-creation with saved state, the method returns before the layout, bindings and
        // listeners are set up, so unbinder stays null and onDestroy skips unbind.
        if (savedInstanceState != null) {
            Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
            return;
        }

        setContentView(R.layout.activity_generate_passcode);

        ActionBar actionbar = getSupportActionBar();
        if(null!=actionbar) {
            actionbar.setTitle(getString(R.string.minibca_passcode));
        }

        unbinder = ButterKnife.bind(this);

        Intent data = getIntent();
        if(null!=data) {
            expectedPasscode = data.getStringExtra(PasscodeLockFragment.KEY_PASSCODE);
            existingPasscodeMode = data.getBooleanExtra(PasscodeLockFragment.KEY_PASSCODE_CHANGE_REQUEST, false);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mETPasscode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // a cleared field (start 0, count 0) resets all digit indicators
                int inputCount = start - before;
                // Worked example: typing the first character gives start 0, before 0, count 1, so
                // inputCount is 0; typing the fourth gives start 3, which triggers the entry
                // check. setText("") on a four-character field reports start 0, before 4, count 0,
                // which maps to 4.
                if(start==0&&count==0) {
                    inputCount = 4;
                }

                handleDigitChanged(false, charSequence, inputCount);
            }
        });

        mETConfirmPasscode.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same mapping as the first field, but passing true selects the confirmation check
                // at the fourth character.
                int inputCount = start - before;
                if(start==0&&count==0) {
                    inputCount = 4;
                }

                handleDigitChanged(true, charSequence, inputCount);
            }
        });

        // Tapping the background hides the keyboard; tapping the indicator row shows it again for
        // the focused field.
        mLayoutParent.setOnClickListener(view -> {
            hideKeyboard();
        });

        mLayoutEnteredPasscodeParent.setOnClickListener(view -> {
            showKeyboard();
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // intentionally saves nothing and does not call super
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.generate_passcode_menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idActionbarMenu = item.getItemId();
        // The request-code constant is passed as the result code; the outcome itself travels in
        // the KEY_PASSCODE_GENERATE_RESULT extra.
        if (idActionbarMenu == R.id.actionbar_btn_generate_passcode_cancel) {
            if(false==existingPasscodeMode) {
                Intent data = new Intent();
                data.putExtra(PasscodeLockFragment.KEY_PASSCODE_GENERATE_RESULT, false);
                setResult(PasscodeLockFragment.REQUEST_GENERATE_PASSCODE, data);
                finish();
            } else {
                finish();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Mirrors the cancel menu item: new-passcode mode reports false, and change mode uses the
        // default back handling.
        if(false==existingPasscodeMode) {
            Intent data = new Intent();
            data.putExtra(PasscodeLockFragment.KEY_PASSCODE_GENERATE_RESULT, false);
            setResult(PasscodeLockFragment.REQUEST_GENERATE_PASSCODE, data);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * digit is the position from the watchers: 0 to 2 fill that indicator and dash the next one, 3
     * runs the entry check, 4 dashes all four, and any other value changes nothing.
     */
    private void handleDigitChanged(boolean confirmInput, CharSequence s, int digit) {
        switch (digit) {
            case 0: {
                mFirstNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
                mSeconeNo.setImageResource(R.drawable.temp_passcode_input_dash);
                break;
            }
            case 1: {
                mSeconeNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
                mThridNo.setImageResource(R.drawable.temp_passcode_input_dash);
                break;
            }
            case 2: {
                mThridNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
                mForthNo.setImageResource(R.drawable.temp_passcode_input_dash);
                break;
            }
            case 3: {
                if (confirmInput == false) {
                    handleFirstEntry(s);

                } else {
                    handleConfirmEntry(s);
                }

                break;
            }
            case 4: {
                mFirstNo.setImageResource(R.drawable.temp_passcode_input_dash);
                mSeconeNo.setImageResource(R.drawable.temp_passcode_input_dash);
                mThridNo.setImageResource(R.drawable.temp_passcode_input_dash);
                mForthNo.setImageResource(R.drawable.temp_passcode_input_dash);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void handleFirstEntry(CharSequence s) {
        mForthNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);
        // Clearing the field fires its watcher with start 0 and count 0, which dashes all four
        // indicators again, so the fill just above does not stay visible.
        mETPasscode.setText("");

        // In change mode, a new passcode equal to the current one is refused: the device vibrates
        // for 250 ms, the alert shows and the row shakes. firstPasscode is left unset, so the user
        // types again in the same field.
        if (true == existingPasscodeMode && true == expectedPasscode.equals(s.toString())) {
            if(null!=vibrator) {
                vibrator.vibrate(250);
            }
            mTVDifferentPasscodeRequestAlert.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(GeneratePasscodeActivity.this, R.anim.passcode_lock_fail_twist);
            mLayoutEnteredPasscodeParent.startAnimation(animation);

        } else {
            mTVDifferentPasscodeRequestAlert.setVisibility(View.GONE);
            // Accepted: store it and move focus to the confirmation field, whose watcher now
            // drives the indicators.
            firstPasscode = s.toString();
            mETConfirmPasscode.requestFocus();
            mPasscodeTitle.setText(getString(R.string.minibca_confirm_new_passcode));
        }
    }

    /**
     * Becomes true after the first failed confirmation and is never reset; only from then on is a
     * mismatch also tested against expectedPasscode.
     */
    private boolean mismatchShown = false;

    private void handleConfirmEntry(CharSequence s) {
        mForthNo.setImageResource(R.drawable.temp_passcode_input_circle_fill);

        // Example: first entry 1234 and confirmation 1234 finish with result true and 1234 in
        // KEY_PASSCODE_GENERATED_STRING. A confirmation of 1243 clears the field and asks again,
        // while firstPasscode stays 1234.
        if (true == firstPasscode.equals(s.toString())) {
            Intent data = new Intent();
            data.putExtra(PasscodeLockFragment.KEY_PASSCODE_GENERATE_RESULT, true);
            data.putExtra(PasscodeLockFragment.KEY_PASSCODE_GENERATED_STRING, firstPasscode);
            setResult(PasscodeLockFragment.REQUEST_GENERATE_PASSCODE, data);
            finish();
        } else {
            if(mismatchShown) {
                // A later mismatch equal to the current passcode gets the same vibrate, alert and
                // shake as in handleFirstEntry; any other mismatch hides the alert and shows the
                // not-match title.
                if (true == expectedPasscode.equals(s.toString())) {
                    mTVDifferentPasscodeRequestAlert.setVisibility(View.VISIBLE);

                    if(null!=vibrator) {
                        vibrator.vibrate(250);
                    }

                    mETConfirmPasscode.setText("");

                    Animation animation = AnimationUtils.loadAnimation(GeneratePasscodeActivity.this, R.anim.passcode_lock_fail_twist);
                    mLayoutEnteredPasscodeParent.startAnimation(animation);
                } else {
                    mTVDifferentPasscodeRequestAlert.setVisibility(View.GONE);
                    mETConfirmPasscode.setText("");
                    mPasscodeTitle.setText(getString(R.string.minibca_passcode_not_match));
                }
            } else {
                mismatchShown = true;
                mETConfirmPasscode.setText("");
                mPasscodeTitle.setText(getString(R.string.minibca_passcode_not_match));
            }
        }
    }

    public void showKeyboard() {
        EditText focusedEditText = null;
        // The confirmation field is chosen when it has focus and the first field otherwise, so the
        // keyboard targets whichever field is being filled.
        if(true==mETConfirmPasscode.isFocused()) {
            focusedEditText = mETConfirmPasscode;
        } else {
            focusedEditText = mETPasscode;
        }

        if(null!=focusedEditText) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(focusedEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        View focusedView = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if(null==focusedView) {
            return;
        }

        InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
}

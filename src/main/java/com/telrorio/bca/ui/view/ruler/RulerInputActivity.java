/*
 * Shows one entry screen for a height or weight and hands the typed text back to the caller. The
 * value is typed either in a single box or as a feet-and-inches pair. onCreate reads mode, layout,
 * starting values and title from the launching Intent. It then attaches a watcher to each of the
 * three boxes that removes or rolls back text breaking that box's format or limit, and calls
 * updateViews to show one layout and fill it. onBackPressed, also reached through the home button,
 * returns the box contents as a two-element string array with RESULT_OK.
 */
package com.telrorio.bca.ui.view.ruler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.TextWatcherAdapter;
import com.telrorio.bca.util.unit.MassUnit;

import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Ruler Inputbox.
 */
public class RulerInputActivity extends AppCompatActivity {

	private static final String TAG = "RulerInputActivity";

	private Unbinder unbinder = null;
	private AppSettings settings = null;

	@BindView(R.id.tv_ruler_input_kind) TextView mTvInputKind;
	@BindView(R.id.layout_ruler_input_type) LinearLayout mLayoutInputType;
	@BindView(R.id.layout_ruler_input_type_ft) LinearLayout mLayoutInputTypeFt;
	@BindView(R.id.et_ruler_input) EditText mEtInputBox;
	@BindView(R.id.et_ruler_input_ft) EditText mEtInputBoxFt;
	@BindView(R.id.et_ruler_input_in) EditText mEtInputBoxIn;

	private String title = "";
	private int inputType = 0;
	private int inputLayout = 0;
	private String[] initialValues = {"", ""};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system re-creates the activity with saved state, no layout is set and no views
		// are bound, so unbinder stays null.
		if (savedInstanceState != null) {
			Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
			return;
		}
		setContentView(R.layout.ruler_input_activity);

		Timber.v("[onCreate]");
		unbinder = ButterKnife.bind(this);
		settings = new AppSettings(this);

		// Any weight unit other than kilogram counts as imperial; the flag only changes the
		// single-box watcher in modeDefault.
		if (!settings.getWeightUnit().getAbbreviation().equals(MassUnit.kilogram().getAbbreviation()))
			imperialUnits = true;


		if(getIntent() != null) {
			this.inputType = getIntent().getIntExtra(InputContract.EXTRA_INPUT_MODE, 0);
			this.inputLayout = getIntent().getIntExtra(InputContract.EXTRA_INPUT_TYPE, 0);
			// If the array extra is absent this is null, and updateViews skips filling the boxes.
			this.initialValues = getIntent().getStringArrayExtra(InputContract.EXTRA_INPUT_VALUE);
			this.title = getIntent().getStringExtra(InputContract.EXTRA_INPUT_TITLE);
		}

		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setTitle(this.title);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(2, 1);

		mEtInputBox.addTextChangedListener(new TextWatcherAdapter(){
			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				// Limits by case: modeDefault metric allows up to 200 with three integer digits,
				// modeDefault imperial allows up to 440.9 with four, and any other mode allows up
				// to 300 with three; every case allows one decimal digit.
				Pattern pattern = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");
				float maxValue = 300f;
				if(inputType == InputContract.modeDefault) {
					maxValue = 200f;
					if (imperialUnits) {
						pattern = Pattern.compile("^[0-9]{1,4}(\\.[0-9]{0,1})?$");
						maxValue = 440.9f;
					}
				}

				// A rejected edit drops the characters just typed. Typing "5" after "72.5" gives
				// "72.5" again, and a digit typed inside "172.5" gives "172.5" again. setText runs
				// this watcher again on the shortened text, and the return keeps lastValidInput
				// unchanged.
				if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
					String userInput = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
					mEtInputBox.setText(userInput);
					mEtInputBox.setSelection(start);
					return;
				} else if(!s.toString().equals("") && Float.valueOf(s.toString()) > maxValue) {
					mEtInputBox.setText(lastValidInput);
					mEtInputBox.setSelection(lastValidInput.length());
				} else
					lastValidInput = s.toString();
			}
		});

		mEtInputBoxFt.addTextChangedListener(new TextWatcherAdapter(){
			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				// Feet accept only empty, a single digit, or exactly 10.
				Pattern pattern = Pattern.compile("^([0-9]|10)?$");
				// At 10 feet the inches box is locked at "0.0". The same happens when the feet box
				// is emptied and the starting feet value was "10".
				if(s.toString().equals("10") || (s.toString().equals("") && initialValues[0].equals("10"))) {
					mEtInputBoxIn.setEnabled(false);
					mEtInputBoxIn.setText("0.0");
				} else
					mEtInputBoxIn.setEnabled(true);
				if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
					// Typing "5" after "1" gives "15", which fails the pattern, so the "5" is
					// removed and "1" remains.
					String userInput = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
					mEtInputBoxFt.setText(userInput);
					mEtInputBoxFt.setSelection(start);
					return;
				}

			}
		});
		mEtInputBoxIn.addTextChangedListener(new TextWatcherAdapter(){
			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				// Inches run from 0 to 11 with at most one decimal digit: "11.5" is kept, and "12"
				// loses its "2".
				Pattern pattern = Pattern.compile("^([0-9]|10|11)(\\.[0-9]{0,1})?$");

				if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
					String userInput = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
					mEtInputBoxIn.setText(userInput);
					mEtInputBoxIn.setSelection(start);
					return;
				}

			}
		});
		// The watchers are attached first, so the starting values written by updateViews pass
		// through them as well.
		updateViews();

	}

	/**
	 * Starts empty, so if the first accepted text in the single box is over the limit, the box is
	 * cleared.
	 */
	private boolean imperialUnits = false;
	private String lastValidInput = "";
	InputMethodManager inputMethodManager = null;

	private void updateViews() {

		// Only modeNone is labelled height; every other mode is labelled weight.
		if(inputType == InputContract.modeNone) mTvInputKind.setText(getString(R.string.minibca_height));
		else mTvInputKind.setText(getString(R.string.minibca_weight));

		// Only modeZero shows the single box; any other layout value shows the feet and inches
		// pair.
		if(inputLayout == InputContract.modeZero) {
			mLayoutInputType.setVisibility(View.VISIBLE);
			mLayoutInputTypeFt.setVisibility(View.GONE);

			if(this.initialValues != null) {
				mEtInputBox.setText(this.initialValues[0]);
				mEtInputBox.setHint(this.initialValues[0]);
				mEtInputBox.setSelection(this.initialValues[0].length());
			}
			mEtInputBox.requestFocus();
		} else {
			mLayoutInputType.setVisibility(View.GONE);
			mLayoutInputTypeFt.setVisibility(View.VISIBLE);

			if(this.initialValues != null) {
				mEtInputBoxFt.setText(this.initialValues[0]);
				mEtInputBoxIn.setText(this.initialValues[1]);
				mEtInputBoxFt.setHint(this.initialValues[0]);
				mEtInputBoxIn.setHint(this.initialValues[1]);
				mEtInputBoxFt.setSelection(initialValues[0].length());
				mEtInputBoxIn.setSelection(initialValues[1].length());
			}
			mEtInputBoxFt.requestFocus();

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Both slots start empty, so the single-box layout always returns "" as the second
		// element.
		String[] inputValues = new String[] {"", ""};
		if(this.inputLayout == InputContract.modeZero) {
			inputValues[0] = (mEtInputBox.getText().toString().length() > 0 ? mEtInputBox.getText().toString() : "");
		} else {
			inputValues[0] = (mEtInputBoxFt.getText().toString().length() > 0 ? mEtInputBoxFt.getText().toString() : "");
			inputValues[1] = (mEtInputBoxIn.getText().toString().length() > 0 ? mEtInputBoxIn.getText().toString() : "");
		}
		if(inputMethodManager != null) inputMethodManager.toggleSoftInput(1, 0);
		Intent data = new Intent();
		// The result is RESULT_OK even when nothing was edited; the caller reads the array under
		// EXTRA_INPUT_VALUE.
		data.putExtra(InputContract.EXTRA_INPUT_VALUE, inputValues);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State is deliberately not saved.
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding happens only when onCreate got as far as binding the views.
		if(unbinder != null) unbinder.unbind();
	}




}

/*
 * Collects the user's height on a registration page, either as one value in the unit picked in a
 * spinner or as separate feet and inch fields, and writes it into the shared profile builder as a
 * Measure. Each of the three text fields has a watcher that rejects keystrokes not matching its
 * pattern, toggles Next and stores the new height. The feet and inch watchers update their own
 * part and call recalculateHeight to sum both parts in centimeters. Changing the spinner converts
 * any stored height into the new unit, refills the visible fields, which re-runs the watchers, and
 * records the unit in ProfileSettingsContract.defaultPicker. heightCm mirrors the last stored
 * value and drives the range warning on the keyboard's Done action.
 */
package com.telrorio.bca.ui.view.registration;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.TextWatcherAdapter;
import com.telrorio.bca.util.unit.CompoundMeasure;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.LengthConverter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Fragment showing the setup view to enter the user's height.
 */
public class HeightFragment extends RegFormBaseFragment implements TextView.OnEditorActionListener {
    private static final String TAG5 = "l";

    /**
     * Shared by every unit conversion on this page.
     */
    LengthConverter converter = new LengthConverter();
    /**
     * Feet part of a feet-and-inches entry, replaced by the feet watcher.
     */
    Measure<LengthUnit> metricHeight = new Measure<>(0d, LengthUnit.foot());
    /**
     * Inch part of a feet-and-inches entry, replaced by the inch watcher.
     */
    Measure<LengthUnit> imperialHeight = new Measure<>(0d,LengthUnit.inch());
    ArrayAdapter<CharSequence> unitAdapter;
    /**
     * Last height computed by a watcher: in feet mode it is the centimeter sum, and in
     * single-field mode it is the raw value in the selected unit.
     */
    private float heightCm;
    private String lastInput = "";

    private boolean hasHeightValue() {
        return getProfileHolder().build().getHeight().isPresent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getHeightUnitSpinner().setVisibility(View.VISIBLE);
        unitAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.pref_unit_height_entries, R.layout.listitem_setup_profile_unit);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getHeightUnitSpinner().setAdapter(unitAdapter);
        getHeightValueEditText().setOnEditorActionListener(this);
        getHeightFtEditText().setOnEditorActionListener(this);
        getHeightInEditText().setOnEditorActionListener(this);
        getHeightUnitSpinner().setOnItemSelectedListener(unitSelectedListener);
        getHeightValueEditText().addTextChangedListener(cmTextWatcher);
        getHeightFtEditText().addTextChangedListener(ftTextWatcher);
        getHeightInEditText().addTextChangedListener(inTextWatcher);

        if (savedInstanceState == null) {
            AppSettings settings = new AppSettings(getActivity());
            selectUnit(settings.getHeightUnit());
        }
        getAddPhotoDescView().setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns null before the view exists. Otherwise the first two characters of the selected
     * spinner label go to AppSettings.parseHeightUnit, so a label such as "ft, in" is parsed as
     * "ft"; with nothing selected, an empty string is parsed.
     */
    private LengthUnit getSelectedUnit() {
        Spinner unitSpinner = getHeightUnitSpinner();
        if (unitSpinner == null)
            return null;

        AppSettings settings = new AppSettings(getActivity());
        Object selectedItem = unitSpinner.getSelectedItem();
        String name = selectedItem != null ? selectedItem.toString().substring(0, 2) : "";
        return settings.parseHeightUnit(name);
    }

    /**
     * Reverse of getSelectedUnit: the formatted unit is looked up among the adapter labels, with
     * "ft" mapped to the combined "ft, in" label, and a changed selection is reported to
     * unitSelectedListener.
     */
    private void selectUnit(LengthUnit unit) {
        String value = new AppSettings(getActivity()).formatHeightUnit(unit);
        if( value.equals("ft")) {
            value = "ft, in";
        }

        int pos = unitAdapter.getPosition(value);
        getHeightUnitSpinner().setSelection(pos);
    }

    public float getHeightCm() {
        return heightCm;
    }

    /**
     * Stored in a static field of ProfileSettingsContract, so the choice is visible outside this
     * fragment.
     */
    private void saveUnit(LengthUnit unit) {
        ProfileSettingsContract.defaultPicker = unit;
    }

    /**
     * Any stored height counts, including zero from an emptied field, because the watchers store a
     * Measure even for empty input.
     */
    @Override
    public boolean isFormValid() {
        return hasHeightValue();
    }

    @Override
    protected String getTitleText() {
        return getActivity().getString(R.string.minibca_height);
    }

    @Override
    protected String getDescriptionText() {
        return "";
    }

    @Override
    public void onPageShown() {
        // Can run before the spinner exists, in which case nothing is focused.
        if( getSelectedUnit() == null ) {
            return;
        }

        // Centimeters focus the single value field; any other unit focuses the feet field.
        if( true == LengthUnit.centimeter().getAbbreviation().equals(getSelectedUnit().getAbbreviation()) ) {
            if (getHeightValueEditText() != null) {
                getHeightValueEditText().requestFocus();
                showKeyboard(getHeightValueEditText());
            }
        } else {
            if (getHeightFtEditText() != null) {
                getHeightFtEditText().requestFocus();
                showKeyboard(getHeightFtEditText());
            }
        }
        getAddPhotoDescView().setVisibility(View.GONE);
    }

    @Override
    public void onPageLeft() {

    }

    /**
     * Combines the feet and inch parts through CompoundMeasure, takes the sum in centimeters and
     * stores it as the profile height; e.g. 5 ft plus 7 in is 152.4 + 17.78 = 170.18 cm.
     */
    private void recalculateHeight() {
        Measure<LengthUnit> metricHeightCm = new CompoundMeasure<>(metricHeight,imperialHeight,converter).add(converter, LengthUnit.centimeter());
        heightCm = (float) metricHeightCm.getValue();
        getProfileHolder().setHeight(metricHeightCm);
    }

    TextWatcher cmTextWatcher = new TextWatcherAdapter() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Up to three digits with at most one decimal digit: "175" and "175.5" pass, "1755"
            // and "175.55" do not.
            Pattern regex = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");

            // An invalid edit is undone by cutting out the count characters just inserted at start
            // and putting the cursor back there, and setText re-runs this watcher with the
            // restored text; typing "5" after "170" gives "1705", which is cut back to "170".
            if (!s.toString().equals("") && regex.matcher(s).matches() == false) {
                String filteredStr = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                getHeightValueEditText().setText(filteredStr);
                getHeightValueEditText().setSelection(start);
                getCallback().setNextEnabled(false);
                return;
            }

            // A trailing dot is still being typed, so Next stays off and nothing is stored until a
            // digit follows.
            if (!s.toString().equals("") && s.toString().substring(s.length() - 1).equalsIgnoreCase(".")) {
                getCallback().setNextEnabled(false);
                return;
            }

            lastInput = s.toString();
            getCallback().setNextEnabled(s.length() != 0);

            // English locale so the dot that the pattern admits is parsed as the decimal separator
            // whatever the device locale.
            NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
            try {
                float weight = s.length() == 0 ? 0.0f : nf.parse(s.toString()).floatValue();
                // Stored in whatever unit the spinner shows, without conversion.
                Measure<LengthUnit> height = new Measure<>(weight, getSelectedUnit());
                getProfileHolder().setHeight(height);
                heightCm = (float)height.getValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    TextWatcher ftTextWatcher = new TextWatcherAdapter() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty, a single digit 0-9, or exactly 10.
            Pattern regex = Pattern.compile("^([0-9]|10)?$");

            // At 10 feet the inch field is locked at 0.0; that setText runs the inch watcher,
            // which zeroes the inch part, and any other feet value unlocks the field.
            if( s.toString().equals("10") ) {
                getHeightInEditText().setEnabled(false);
                getHeightInEditText().setText("0.0");
            } else {
                getHeightInEditText().setEnabled(true);
            }

            // Invalid edits are cut back as in the centimeter watcher, but Next is left as it was.
            if (!s.toString().equals("") && regex.matcher(s).matches() == false) {
                String filteredStr = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                getHeightFtEditText().setText(filteredStr);
                getHeightFtEditText().setSelection(start);
                return;
            }
            if (!s.toString().equals("") && s.toString().substring(s.length() - 1).equalsIgnoreCase(".")) {
                getCallback().setNextEnabled(false);
                return;
            }

            // An empty feet field resets the feet part to 0 but still recomputes and stores the
            // total.
            getCallback().setNextEnabled(s.length() != 0);

            if(s.length() != 0) {
                metricHeight = new Measure<>(Double.valueOf(s.toString()), LengthUnit.foot());
            } else {
                metricHeight = new Measure<>(0d, LengthUnit.foot());
            }
            recalculateHeight();
        }
    };

    TextWatcher inTextWatcher = new TextWatcherAdapter() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A whole number 0-11 with at most one decimal digit, so "11.5" passes and "12" is
            // rejected; an empty field is let through by the check below.
            Pattern regex = Pattern.compile("^([0-9]|10|11)(\\.[0-9]{0,1})?$");

            if (!s.toString().equals("") && regex.matcher(s).matches() == false) {
                String filteredStr = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                getHeightInEditText().setText(filteredStr);
                getHeightInEditText().setSelection(start);
                return;
            }
            // Next follows only the inch field, so clearing it disables Next even when feet are
            // filled.
            getCallback().setNextEnabled(s.length() != 0);

            if (s.length() != 0) {
                imperialHeight = new Measure<>(Double.valueOf(s.toString()), LengthUnit.inch());
            } else {
                imperialHeight = new Measure<>(0d, LengthUnit.inch());
            }
            recalculateHeight();
        }
    };

    AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Timber.v("= Unit is Changed");

            LengthUnit selectedUnit = getSelectedUnit();

            // Feet mode swaps the single value field for the feet-and-inches layout; every other
            // unit uses the single field.
            if (selectedUnit.equals(LengthUnit.foot())) {
                getHeightValueEditText().setVisibility(View.GONE);
                getFtInLayout().setVisibility(View.VISIBLE);
            } else {
                getHeightValueEditText().setVisibility(View.VISIBLE);
                getFtInLayout().setVisibility(View.GONE);
            }

            // Re-focuses the field that fits the unit now selected.
            onPageShown();

            Optional<Measure<LengthUnit>> currentHeight = getProfileHolder().build().getHeight();
            // With no stored height there is nothing to convert, so only the hint and the
            // remembered unit are updated.
            if (!currentHeight.isPresent()) {
                getHeightValueEditText().setHint(getString(R.string.minibca_enter_your_height));
                saveUnit(selectedUnit);
                return;
            }

            // Converts the stored height into the new unit and stores the converted Measure, so
            // switching units keeps the same length.
            Measure<LengthUnit> convertedHeight = currentHeight.get().convertTo(converter, selectedUnit);
            Timber.v("[setHeight - unit] : "+convertedHeight.toString());
            getProfileHolder().setHeight(convertedHeight);

            if( true == currentHeight.isPresent() && true == selectedUnit.equals(LengthUnit.foot())) {
                // Formats the converted feet with a zero inch part through CompoundMeasure and
                // splits the text on a space, expecting a feet token ending in ft and an inch
                // token ending in in; the suffixes are then stripped.
                String result = new CompoundMeasure<>(convertedHeight.convertTo(converter, LengthUnit.foot()), new Measure<>(0.0, LengthUnit.inch()), converter).format(null);
                String[] tmp = result.split(" ");
                tmp[0] = tmp[0].replace("ft", "");
                tmp[1] = tmp[1].replace("in", "");
                // An inch part printed as 12.0 is carried into one more foot, e.g. 5 and 12.0
                // become 6 and 0.
                if( tmp[1].equals("12.0") ) {
                    tmp[0] = String.valueOf(Integer.valueOf(tmp[0]) + 1);
                    tmp[1] = "0";
                }
                // A zero height leaves both fields blank so the hint shows instead of 0 and 0.
                if( tmp[0].equals("0") && (tmp[1].equals("0") || tmp[1].equals("0.0")) ) {
                    getHeightFtEditText().setText("");
                    getHeightInEditText().setText("");
                } else {
                    // Setting these texts runs the feet and inch watchers, which recompute and
                    // store the height again in centimeters.
                    getHeightFtEditText().setText(tmp[0]);
                    getHeightInEditText().setText(tmp[1]);
                }
            } else {
                // Single-field units show the value with one decimal in English format, which the
                // centimeter pattern accepts, and zero or less clears the field; the text then
                // passes through cmTextWatcher, which stores it again.
                if( convertedHeight.getValue() > 0 ) {
                    String height = String.format(Locale.ENGLISH, "%.1f", convertedHeight.getValue());
                    getHeightValueEditText().setText(height);
                } else {
                    getHeightValueEditText().setText("");
                }
            }

            saveUnit(selectedUnit);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if( !v.getText().toString().isEmpty() ) {
                // Outside 120-210 cm the user is warned; e.g. 3 ft 11 in is 119.38 cm and triggers
                // the alert. The alert is only a warning, and the entered value stays stored.
                if (heightCm > 210.0f || heightCm < 120.0f) {
                    new android.support.v7.app.AlertDialog.Builder(getActivity())
                            .setMessage(getString(R.string.minibca_profile_vaild_check_msg))
                            .setPositiveButton(R.string.minibca_cancel, (dialog, which) -> {
                                return;
                            })
                            .show();
                }
            }
        }
        // Returning false leaves the Done action to the framework's default handling.
        return false;
    }
}

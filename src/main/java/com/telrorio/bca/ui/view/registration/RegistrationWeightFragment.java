/*
 * Collects the user's body weight during registration, using a unit spinner and a text field that
 * both write into the shared profile holder. Picking a unit converts any stored weight to that
 * unit, stores it back and shows it with one decimal. Typing a valid number stores it in kilograms
 * and enables Next. On a fresh start the spinner starts at the unit from AppSettings. Each chosen
 * unit is also copied into the static ProfileSettingsContract.defaultChart, and the page is valid
 * once the profile holds a weight.
 */
package com.telrorio.bca.ui.view.registration;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.telrorio.bca.R;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.TextWatcherAdapter;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Pattern;

import timber.log.Timber;

public class RegistrationWeightFragment extends RegFormBaseFragment implements TextView.OnEditorActionListener {
    private static final String TAG = "s";
    /**
     * Unit selected in the spinner. It is null until the first selection, and the text watcher
     * ignores input while it is null.
     */
    private MassUnit unit;
    /**
     * Last parsed weight in kilograms, written only by the text watcher. getWeight and the
     * Done-key range check read it.
     */
    private float weight;
    MassConverter converter = new MassConverter();

    ArrayAdapter<CharSequence> unitAdapter;

    @Override
    protected String getDescriptionText() {
        return "";
    }

    @Override
    protected String getTitleText() {
        return getActivity().getString(R.string.minibca_weight);
    }

    /**
     * Builds a profile from the holder and checks only whether a weight is present. The weight's
     * value and unit do not matter here.
     */
    private boolean hasWeight() {

        return getProfileHolder().build().getWeight().isPresent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getWeightUnitSpinner().setVisibility(View.VISIBLE);
        unitAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.pref_unit_weight_entries,
                R.layout.listitem_setup_profile_unit);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getWeightUnitSpinner().setAdapter(unitAdapter);
        getWeightValueEditText().setOnEditorActionListener(this);
        // Both listeners are attached before selectUnit runs, so the initial selection goes
        // through unitListener and sets unit.
        getWeightUnitSpinner().setOnItemSelectedListener(unitListener);
        getWeightValueEditText().addTextChangedListener(weightWatcher);

        // On restore the spinner keeps its own saved selection, so the preferred unit is applied
        // only on a fresh start.
        if (savedInstanceState == null) {
            AppSettings prefs = new AppSettings(getActivity());
            MassUnit weightUnit = prefs.getWeightUnit();
            selectUnit(weightUnit);
        }

        getAddPhotoDescView().setVisibility(View.GONE);
    }

    /**
     * Maps the spinner's label back to a MassUnit through AppSettings. An empty string is passed
     * when nothing is selected.
     */
    private MassUnit readSelectedUnit() {

        AppSettings settings = new AppSettings(getActivity());
        Object selectedItem = getWeightUnitSpinner().getSelectedItem();
        return settings.parseWeightUnit(selectedItem != null ? selectedItem.toString() : "");
    }

    private void selectUnit(MassUnit unit) {
        AppSettings settings = new AppSettings(getActivity());
        String unitText = settings.formatWeightUnit(unit);
        // The spinner position is found by the label that AppSettings formats, so labels must
        // match the entries of pref_unit_weight_entries exactly.
        getWeightUnitSpinner().setSelection(unitAdapter.getPosition(unitText));
    }

    /**
     * Index 0 is chosen when the static defaultPicker equals centimeter, otherwise index 1. This
     * relies on the order of the weight unit entries.
     */
    public void selectDefaultUnit()
    {
        if(ProfileSettingsContract.defaultPicker.equals(LengthUnit.centimeter()))
        {
            getWeightUnitSpinner().setSelection(0);
        }
        else
        {
            getWeightUnitSpinner().setSelection(1);
        }

    }

    public float getWeight()
    {
        return weight;
    }

    /**
     * On each unit change the stored weight, if any, is converted to the new unit, written back
     * and shown. With no stored weight, only the hint is set.
     */
    AdapterView.OnItemSelectedListener unitListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Timber.v("= Unit is Changed");
            unit = readSelectedUnit();
            getWeightValueEditText().setVisibility(View.VISIBLE);
            Optional<Measure<MassUnit>> storedMassE = getProfileHolder().build().getWeight();
            if (!storedMassE.isPresent()) {
                getWeightValueEditText().setHint(getString(R.string.minibca_enter_your_weight));
                storeUnit(unit);
                return;
            }
            Measure<MassUnit> massMeasure = storedMassE.get().convertTo(converter, unit);
            Timber.v("[setWeight - unit] : " + massMeasure.toString());
            getProfileHolder().setWeight(massMeasure);
            if (unit.equals(MassUnit.pound())) {
                // Formats the value with one decimal and a '.' separator, for example 154.32 shows
                // as "154.3", which the watcher's pattern accepts.
                String result = String.format(Locale.ENGLISH, "%.1f", massMeasure.getValue());
                // setText re-enters weightWatcher, which parses this text and stores the weight
                // again in kilograms.
                getWeightValueEditText().setText(result);
            }
            else
            {
                String result = String.format(Locale.ENGLISH, "%.1f", massMeasure.getValue());
                getWeightValueEditText().setText(result);
            }
            storeUnit(unit);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private String lastText = "";
    TextWatcher weightWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Edits made before a unit is known are neither checked nor stored.
            if (unit == null) return;

            // up to 3 integer digits for kilograms, 4 otherwise, and at most one decimal digit
            Pattern pattern;
            if (unit.equals(MassUnit.kilogram())) {
                pattern = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");
            } else {
                pattern = Pattern.compile("^[0-9]{1,4}(\\.[0-9]{0,1})?$");
            }

            // reject the edit by cutting the text back to what preceded it
            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                // The characters just inserted are dropped. For example, in kilograms
                // "1234" becomes "123", and "72.55" becomes "72.5". This setText re-enters the
                // watcher with the shortened text.
                String userInput = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                getWeightValueEditText().setText(userInput);
                // Puts the cursor back where the rejected insertion began.
                getWeightValueEditText().setSelection(start);
                getCallback().setNextEnabled(false);
                return;
            }

            // A trailing dot, as in "72.", keeps Next disabled and leaves the previously stored
            // weight unchanged.
            if (!s.toString().equals("") && s.toString().substring(s.length() - 1).equalsIgnoreCase(".")) {
                getCallback().setNextEnabled(false);
                return;
            }

            lastText = s.toString();

            getCallback().setNextEnabled(!(s.length() == 0));

            // English parsing treats '.' as the decimal point, matching the patterns above.
            NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
            try {
                double d = format.parse(s.toString()).doubleValue();
                Measure<MassUnit> massSelected = new Measure<>(d, unit);
                Optional<Measure<MassUnit>> massE = Optional.fromNullable(massSelected);
                // The weight is always stored in kilograms, whatever unit is selected.
                getProfileHolder().setWeight(massE.get().convertTo(converter, MassUnit.kilogram()));
                weight = (float) massE.get().convertTo(converter, MassUnit.kilogram()).getValue();
                AppLog.d("[setWeight - text] : " + massSelected.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onPageShown() {
        if (getWeightValueEditText() != null) {
            getWeightValueEditText().requestFocus();
            showKeyboard(getWeightValueEditText());
        }
        getAddPhotoDescView().setVisibility(View.GONE);
    }

    private void storeUnit(MassUnit massUnit) {
        // Writes a static field, so the unit is visible outside this fragment.
        ProfileSettingsContract.defaultChart = massUnit;
    }

    @Override
    public boolean isFormValid() {
        // Next becomes valid once any weight has been stored, whether by typing or by a unit
        // change.
        return hasWeight();
    }

    @Override
    public void onPageLeft() {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On Done with non-empty text, a weight below 30 or above 160 kg shows a notice. For
        // example 25 shows it, while 30 and 160 do not. The check uses the last parsed weight.
        // Returning false lets the editor's default Done handling still run.
        if (actionId == EditorInfo.IME_ACTION_DONE && !v.getText().toString().isEmpty()) {
            if (weight > 160 || weight < 30) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.minibca_profile_vaild_check_msg))
                        .setPositiveButton(R.string.minibca_cancel, (dialog, which) -> {
                        })
                        .show();
            }
        }
        return false;
    }
}

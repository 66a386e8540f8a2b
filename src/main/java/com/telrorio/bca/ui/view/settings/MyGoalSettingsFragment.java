package com.telrorio.bca.ui.view.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.ruler.RulerInputActivity;
import com.telrorio.bca.ui.view.ruler.RulerView;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.calc.WeightRange;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.convert.MassConverter;

import timber.log.Timber;

/**
 * Main class used for My Goals section
 */
public final class MyGoalSettingsFragment extends BasePreferenceFragment implements WeightGoalContract.WeightGoalView {

    /** Interface to present the MVP Architecture for this section*/
    WeightGoalContract.Presenter presenter;

    /**
     * Access to get the current unit prefs
     */
    AppSettings unitPreferences;

    /**
     * Reference to the Parent Holding Activity
     */
    private Activity activity;

    /**
     * Access to the Main Activity
     */
    private MainActivity mainActivity;

    /**
     * Access to the Settings Jump Activity
     */
    private SettingsJumpActivity settingsJumpActivity;

    /**
     * The Weight ruler
     */
    @BindView(R.id.my_goal_weight_ruler) RulerView mWeightRuler;

    /**
     * Displays the Weight Value set by the User
     */
    @BindView(R.id.tv_my_goal_weight_value) TextView mTvWeightValue;

    /** Displays the Body fat amount based on the goal*/
    @BindView(R.id.my_goal_body_fat_mass_amount) TextView mTvBfmValue;
    /** Displays the Muscle Mass amount based on the goal*/
    @BindView(R.id.my_goal_muscle_mass_amount) TextView mTvSmmValue;

    /** Displays the Current weight entered by the User*/
    @BindView(R.id.tv_my_goal_current_weight) TextView mTvCurrentWeight;

    /** Displays the Current weight Unit - Kg or Pounds*/
    @BindView(R.id.tv_my_goal_weight_unit) TextView mTvGoalWeightUnit;
    /** Displays the BFM unit label*/
    @BindView(R.id.my_goal_body_fat_mass_amount_unit) TextView mTvGoalBFMUnit;
    /** Displays the SMM unit label*/
    @BindView(R.id.my_goal_muscle_mass_amount_unit) TextView mTvGoalSMMUnit;

    /** Displays the BFM Gap value*/
    @BindView(R.id.my_goal_body_fat_mass_amount_gap) TextView mTvBfmValueGap;
    /** Displays the SMM Gap value*/
    @BindView(R.id.my_goal_muscle_mass_amount_gap) TextView mTvSmmValueGap;
    /** Displays the BFM Gap unit*/
    @BindView(R.id.my_goal_body_fat_mass_amount_gap_unit) TextView mTvBfmValueGapUnit;
    /** Displays the SMM Gap unit*/
    @BindView(R.id.my_goal_muscle_mass_amount_gap_unit) TextView mTvSmmValueGapUnit;

    /** Displays the Suggested Weight Range*/
    @BindView(R.id.tv_my_goal_suggested_weight) TextView mTvGoalSuggestedWeightRange;

    /** Seek Bar where the User can move based on their Goal */
    @BindView(R.id.my_goal_seek_bar) SeekBar mSeekBar;

    /** Progress marker that indicates the Choice the User made in the Seek Bar*/
    private int seekBarProgress = 3;

    /** Displays the current estimated Body Fat Percentage*/
    private float bodyFatRatio = 0f;

    /** Displays the current estimated Muscle Percentage*/
    private float muscleRatio = 0f;


    /** Currently set User Weight */
    private float currentWeight = 0f;

    /** Currently set Base or Last saved Goal Body Fat Mass*/
    private float bodyFatBase = 0f;

    /** Currently set Base or Last saved Goal Muscle Mass*/
    private float muscleBase = 0f;

    /** Currently set Base or Last saved Goal Weight*/
    private float baseWeight = 0f;

    /** Base User Offset*/
    private float baseOffset = 0f;

    /** Final wieght set or saved from the goal setting*/
    private float lastWeight = 0f;

    /**  Last seekBar Progress*/
    private int lastProgress = 3;

    /** Estimated Lean Mass value based on the User's Height and Gender*/
    private double estimatedLeanMass;

    /** Weight Unit Converter*/
    MassConverter converter = new MassConverter();

    /** user's information*/
    private UserInformation userInformation;

    /** Unit of measurement*/
    private String unit = "";

    /** Saved Goal Weight*/
    private float goalWeight = 0;

    /** Saved Goal Muscle Weight*/
    private float goalMass = 0;

    /** Saved Goal Predicted Fat Weight*/
    private float predictedMass = 0;

    /** Flag that tells whether input is currently enabled */
    private boolean editingEnabled = true;

    /** Reference to the Top bar menu item in this section to enable or disable based on the User action*/
    private MenuItem saveMenuItem = null;

    /*******************************************
     * Fragment implementation
     ******************************************/

    public Activity hostActivity() {
        return super.getActivity();
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.minibca_my_goals);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // Results from the weight input screen arrive as text and go through the same path as
        // typed input.
        setCallback((s)-> {
            Timber.v("[setResult] result : " + s);
            setWeightFromString(s);
        });

        // Any host other than MainActivity must be a SettingsJumpActivity, or this cast throws.
        // Exactly one of the two fields is non-null, and setLoading relies on that.
        if(getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        } else {
            settingsJumpActivity = (SettingsJumpActivity) getActivity();
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_goal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // presenter must be assigned before this point. The view is attached before onStart so
        // presenter callbacks such as showGoal can reach it.
        presenter.attachView(this);

        // ruler supports float values
        mWeightRuler.setOnValueChangeListener(value -> {
            currentWeight = value;

            // The bound views can be cleared by unbind while the ruler still reports changes.
            if (mTvWeightValue != null) {
                mTvWeightValue.setText(String.valueOf(value));
                updateCurrentWeightText();
                updateDisplay();
            }
        });

        // Progress is recorded on every move, but the presenter is told only when the touch ends.
        // A programmatic setProgress updates seekBarProgress without calling setGoalType.
        mSeekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        seekBarProgress = progress;
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        presenter.setGoalType(seekBarProgress);
                    }
                });

        unit = getActivity().getString(R.string.minibca_unit_kg);

        // Update Weight Unit based on the user prefs
        if (!getUnitType().equals(MassUnit.kilogram())) {
            unit =  getActivity().getString(R.string.minibca_unit_lbs);
        }

        setUnitLabels(unit);

        // 200 kg is about 440.9 lb, so both units share the same upper limit.
        float maxValue = getUnitType().equals(MassUnit.kilogram()) ? 200.0F : 440.9F;
        mWeightRuler.setRange(0, 0f, maxValue, 1, false);

        setHomeEnabled(false);
        // If reading the user data fails, the error is only logged and setup continues.
        try {
            // get user information
            userInformation = UserInformationHelper.getUserInformation3(getActivity());
        } catch (UserInfoException e) {
            e.printStackTrace();
        }

        // Start the Goal setting process
        presenter.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onReady(){
        super.onReady();
        // Closes only while the fragment is being removed.
        if( true == this.isRemoving() ) {
            closeScreen();
        }
    }

    /**
     * Pops the My Goal entry from the back stack and finishes a SettingsJumpActivity host;
     * MainActivity shows its settings again.
     */
    private void closeScreen()    {
        ((AppCompatActivity)activity).getSupportFragmentManager().popBackStackImmediate("MyGoal",1);
        if (activity instanceof SettingsJumpActivity) activity.finish();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Save starts disabled. updateDisplay enables it once the goal differs from the last shown
        // one.
        inflater.inflate(R.menu.mygaol_menu_cancel_save, menu);
        saveMenuItem = menu.findItem(R.id.actionbar_btn_mygoal_save);
        menu.findItem(R.id.actionbar_btn_mygoal_save).setEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items go to the presenter with the goal weight in kg. A true result means it
        // handled the item.
        if(item.getItemId() == android.R.id.home){
            closeScreen();
            return true;
        } else if (true == presenter.handleOptionsItem(item.getItemId(), goalWeight, predictedMass, goalMass)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /*******************************************
     * View implementation
     ******************************************/

    @Override
    public void showGoal(UserGoal userGoal) {
        float weight;
        // A saved weight is in kg, and zero means no goal has been saved yet. Either value is
        // converted to pounds when that unit is chosen.
        if (0 != userGoal.getWeight().getValue()) {
            if (!getUnitType().equals(MassUnit.kilogram())) {
                weight = convertWeight((float) userGoal.getWeight().getValue());
            } else {
                weight = (float) userGoal.getWeight().getValue();
            }
        } else {
            // Use the presenter's target weight
            weight = presenter.getTargetWeight();

            if (!getUnitType().equals(MassUnit.kilogram())) {
                weight = convertWeight(weight);
            }
        }
        mSeekBar.setProgress(userGoal.getGoalType());

        // This rounds to one decimal place, e.g. 72.46 becomes 72.5. String.format uses the
        // default locale and can emit a comma, which Float.valueOf rejects, so the text is
        // normalized first.
        float initialWeight = Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", weight)));
        float baseWeightFloat = Float.valueOf(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", baseWeight)));

        // If base weight is empty, set the current weight
        if (0 == baseWeight) {
            baseWeightFloat = (float) userInformation.getWeight().get().getValue();

            if (!getUnitType().equals(MassUnit.kilogram())) {
                baseWeightFloat = convertWeight((float) userInformation.getWeight().get().getValue());
            }
        }

        // The ruler works in tenths, so 72.5 is passed as 725.
        mWeightRuler.setValueAndBase(10.0F * initialWeight, baseWeightFloat, true);

        currentWeight = initialWeight;
        mTvWeightValue.setText(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", currentWeight)));
        // Resetting the last values keeps Save disabled until the user changes something.
        lastProgress = userGoal.getGoalType();
        lastWeight = currentWeight;

        // Calculate the Target Lean Mass based on the User's Gender
        if (userInformation.getGender().get().equals(UserInformation.Gender.MALE)) {
            // A height of 175 gives about 32.05 here, and about 27.98 in the other branch.
            estimatedLeanMass = (userInformation.getHeight().get().getValue() * 0.3841739892959595)
                    - 35.18470001220703;
        } else {
            estimatedLeanMass = (userInformation.getHeight().get().getValue() * 0.3191950023174286)
                    - 27.876399993896484;
        }

        updateCurrentWeightText();
        updateDisplay();
    }

    @Override
    public void setRatios(float bodyFatRatio, float muscleRatio) {
        this.bodyFatRatio = bodyFatRatio;
        this.muscleRatio = muscleRatio;
        updateDisplay();
    }

    @Override
    public void setBaseValues(float bodyFatBase, float muscleBase, float baseWeight, float baseOffset) {
        this.bodyFatBase = bodyFatBase;
        this.muscleBase = muscleBase;
        this.baseWeight = baseWeight;
        this.baseOffset = baseOffset;
    }

    private void updateDisplay() {
        // NaN would otherwise flow into every derived value and the displayed text.
        if (Float.isNaN(bodyFatBase)) {
            bodyFatBase = 0f;
        }

        if (Float.isNaN(muscleBase)) {
            muscleBase = 0f;
        }

        goalWeight = currentWeight;

        if (!getUnitType().equals(MassUnit.kilogram())) {
            com.google.common.base.Optional<Measure> weight = com.google.common.base.Optional.fromNullable(new Measure(currentWeight, MassUnit.pound()));
            goalWeight = (float) weight.get().convertTo(converter, MassUnit.kilogram()).getValue();
        }

        // The sums are done in kg. Example: weight 70, muscleRatio 0.4, baseOffset 25, baseWeight
        // 65 and bodyFatBase 15 give goalMass 28, leanRatio 3, random 2 and predictedMass 17.
        goalMass = goalWeight * muscleRatio;
        float fatRatio = goalWeight * bodyFatRatio;
        float fatBase =  bodyFatBase;
        float leanBase = baseOffset;
        float leanRatio = goalMass - leanBase;
        float targetWeightByBFR = goalWeight - baseWeight;
        float random = (targetWeightByBFR - leanRatio);

        predictedMass = random + fatBase;

        // Only the two gap values are converted here. The masses are converted where they are
        // displayed.
        if (!getUnitType().equals(MassUnit.kilogram())) {
            random = convertWeight(random);
            leanRatio = convertWeight(leanRatio);
        }

        // Update Body Fat Mass display value
        mTvBfmValue.setText(
                LocaleUtils.normalizeDecimalSeparator(String.format("%.1f",
                        Math.abs(getUnitType().equals(MassUnit.kilogram()) ? predictedMass : convertWeight(predictedMass)))));


        // Update the Muscle value based on Goal
        mTvSmmValue.setText(
                LocaleUtils.normalizeDecimalSeparator(String.format("%.1f",
                        (getUnitType().equals(MassUnit.kilogram()) ? goalMass : convertWeight(goalMass)))));

        // A muscle amount of zero or less is shown as 0.0.
        mTvSmmValue.setText(formatGapText(mTvSmmValue.getText().toString(), false));

        // Update the Body fat Gap Units
        String lose = getString(R.string.minibca_lose);
        mTvBfmValueGapUnit.setVisibility(View.VISIBLE);
        mTvBfmValueGapUnit.setText(unit);

        // Update the Body fat Gap value
        String value = ((random > 0f ? getString(R.string.minibca_gain) : lose) + " " + LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", Math.abs(random))));
        mTvBfmValueGap.setText(value);

        String lose1 = getString(R.string.minibca_lose);
        mTvSmmValueGapUnit.setVisibility(View.VISIBLE);
        mTvSmmValueGapUnit.setText(unit);

        // Update the Muscle Gap Unit and Value
        String value1 = ((leanRatio > 0f ? getString(R.string.minibca_gain) : lose1) + " " + LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", Math.abs(leanRatio))));
        mTvSmmValueGap.setText(value1);

        // Update Weight Unit display
        mTvGoalBFMUnit.setText(unit);
        mTvGoalSMMUnit.setText(unit);

        // Disable the Save button is the user is not selected any values using the slider or the Goal weight has not been vhaged
        if ((lastProgress == seekBarProgress && currentWeight == lastWeight)) {
            setSaveMenuEnabled(false);
        } else {
            setSaveMenuEnabled(true);
        }
    }

    /**
     * Strips a gain or lose prefix from target. A lose value, or one of zero or less, returns
     * "0.0", or the keep-current text when title is set. Examples: "12.3" gives "12.3" and "Lose
     * 2.0" gives "0.0".
     */
    private String formatGapText(String target, boolean title) {
        String prefix = "";
        boolean lose;
        if (target.contains(getString(R.string.minibca_gain))){
            lose = false;
            target = target.replace(getString(R.string.minibca_gain) + " ", "");

            if (title){
                prefix = (getString(R.string.minibca_gain) + " ");
            }
        } else if (target.contains(getString(R.string.minibca_lose))) {
            lose = true;
            target = target.replace(getString(R.string.minibca_lose) + " ", "");
        } else if (target.contains(getString(R.string.minibca_keep_current))) {
            lose = false;
            target = "0.0";
        } else {
            lose = false;
        }

        // Throws NumberFormatException if the text left after stripping is not a plain number.
        Float value = Float.parseFloat(target);
        if (lose || value <= 0f) {
            return title ? getString(R.string.minibca_keep_current) : "0.0";
        }
        return prefix + target;
    }

    /**
     * Access the user preferences for the weight unis
     * @return Weight unit
     */
    private MassUnit getUnitType() {
        return unitPreferences.getWeightUnit();
    }

    private void setUnitLabels(String unit) {
        mTvGoalWeightUnit.setText(unit);
        mTvGoalBFMUnit.setText(unit);
        mTvGoalSMMUnit.setText(unit);
    }

    /**
     * Converts kg to pounds, e.g. 70 kg gives about 154.3 lb.
     */
    private float convertWeight(float currentWeight) {
        com.google.common.base.Optional<Measure> weight = com.google.common.base.Optional.fromNullable(new Measure(currentWeight, MassUnit.kilogram()));
        return (float) weight.get().convertTo(converter, MassUnit.pound()).getValue();
    }

    /**
     * Start the new Activity for the Weight Input
     */
    @OnClick(R.id.layout_my_goal_weight)
    void moveWeightInput() {
        Intent intent = new Intent(activity, RulerInputActivity.class);
        intent.putExtra(InputContract.EXTRA_INPUT_TITLE, getString(R.string.minibca_my_goals));

        // Set the Input model to default
        intent.putExtra(InputContract.EXTRA_INPUT_MODE, InputContract.modeDefault);

        intent.putExtra(InputContract.EXTRA_INPUT_TYPE, InputContract.modeZero);

        // The current weight is sent as the first of two values. The result comes back through the
        // callback set in onCreate.
        intent.putExtra(InputContract.EXTRA_INPUT_VALUE, new String[]{String.valueOf(currentWeight), ""});
        getHelper().startActivityForResult(intent, InputContract.TIMEOUT_MS);
    }

    public void setWeightFromString(String string) {
        // An empty result leaves the weight unchanged. Any other text must parse as a float, or
        // this throws.
        if (string.equals("")) {
            return;
        }

        float weight = Float.valueOf(string);
        mTvWeightValue.setText(String.valueOf(weight));
        // The ruler takes tenths, so 70.5 is sent as 705.
        mWeightRuler.setSelectValue(10.0F * weight);

        currentWeight = weight;
        updateCurrentWeightText();
        updateDisplay();
    }

    /**
     * Set the current weight text display value.
     */
    private void updateCurrentWeightText() {
        String lose = getString(R.string.minibca_lose);
        String value;
        float oldWeight;

        if (0 != baseWeight) {
            oldWeight = getUnitType().equals(MassUnit.kilogram()) ? baseWeight : convertWeight(baseWeight);
        } else {
            // Set the Current weight
            oldWeight = (float) userInformation.getWeight().get().getValue();

            if (!getUnitType().equals(MassUnit.kilogram())) {
                oldWeight = convertWeight((float) userInformation.getWeight().get().getValue());
            }
        }

        // Calculate the Difference between the Old and the new Weight
        value = ((currentWeight - oldWeight > 0f ? getString(R.string.minibca_gain) : lose) + " " +
                String.format("%.1f", Math.abs( currentWeight - oldWeight)));

        // Only an exact zero difference shows the keep-current text. Any other difference shows
        // gain or lose, one decimal and the unit.
        if (currentWeight - oldWeight == 0f) {
            mTvCurrentWeight.setText(R.string.minibca_keep_current);
        } else {
            mTvCurrentWeight.setText(value + unit);
        }
    }

    /*******************************************
     * Public methods override implementation
     ******************************************/


    @Override
    public void showSuggestedRange(WeightRange range)
    {
        // The bounds are rounded to one decimal and parsed back, so the ruler highlight matches
        // the numbers shown.
        String min = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", (getUnitType().equals(MassUnit.kilogram()) ? range.getMin() : convertWeight(range.getMin()))));
        String max = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", (getUnitType().equals(MassUnit.kilogram()) ? range.getMax() : convertWeight(range.getMax()))));

        String text = getString(R.string.minibca_suggested) + " " + min + " ~ " + max;

        // Scaled to the ruler's tenths, e.g. 58.2 becomes 582.
        mWeightRuler.setHighlightRange(true, Float.valueOf(min) * 10f, Float.valueOf(max) * 10f);
        mTvGoalSuggestedWeightRange.setText(text + unit);
    }

    @Override
    public void setLoading(boolean loading) {
        editingEnabled = loading;

        if(mainActivity != null) {
            if(loading) {
                mainActivity.showProgress(MainActivity.SETTINGS_PROGRESS_CODE,true);
            } else {
                mainActivity.hideProgress(MainActivity.SETTINGS_PROGRESS_CODE);
            }
        } else {
            if(loading) {
                settingsJumpActivity.setLoading(true);
            } else {
                settingsJumpActivity.setLoading(false);
            }
        }
    }

    /**
     * Determine whether the goal is still loading
     * @return true or false
     */
    @Override
    public boolean isLoading() {
        return  editingEnabled;
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Enable or disable the Save Goals menu option in this section.
     * @param enable Enable / Disable menu item
     */
    public void setSaveMenuEnabled(boolean enable) {
        // The menu may not exist yet when updateDisplay first runs.
        if(saveMenuItem != null) {
            saveMenuItem.setEnabled(enable);
        }
    }
}

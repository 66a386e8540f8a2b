/*
 * Shows one sentence comparing the user's body age with their real age. onCreate reads the two
 * ages and a body-type index from the fragment arguments. onViewCreated picks the older, younger
 * or same message from these values. The home button, or onReady while the fragment is being
 * removed, pops the back stack through the "MyGoal" entry and finishes the activity.
 */
package com.telrorio.bca.ui.view.Report;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.contract.MeasureReportContract.BodyType;

public class BodyAgeFragment extends BasePreferenceFragment {
    private Activity activity = null;
    /**
     * All three values stay 0 when there are no arguments or a key is missing. Equal ages of 0
     * then produce the "same" message with age 0.
     */
    private int bodyAge = 0;
    private int chronologicalAge = 0;
    private int ageLevel = 0;
    private View rootView = null;
    private TextView descriptionView = null;

    public BodyAgeFragment() {
        // must have a empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept from onCreate for exitToGoal, which casts it and calls finish on it.
        activity = getActivity();

        if (getArguments() != null) {
            bodyAge = getArguments().getInt(MeasureReportContract.EXTRA_BODY_AGE);
            chronologicalAge = getArguments().getInt(MeasureReportContract.EXTRA_REAL_AGE);
            ageLevel = getArguments().getInt(MeasureReportContract.EXTRA_BODY_TYPE_INDEX);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The first inflated view is reused on later calls, so the same rootView is handed back if
        // the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_body_age, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = (TextView) rootView.findViewById(R.id.tv_report_body_age_desc);

        String msg = "";
        // Example: bodyAge 45 and real age 40 give the older string with 45 and 5. bodyAge 35 and
        // real age 40 give the younger string with 35, 5 and a substring. Equal ages give the same
        // string with the real age.
        if (bodyAge > chronologicalAge) {
            msg = String.format(getString(R.string.minibca_bodyage_older), bodyAge, (bodyAge - chronologicalAge));
        } else if (bodyAge < chronologicalAge) {
            String substring = "";
            // B2 gets its own substring, and A1, B1 and A2 share another. Any other level leaves
            // the substring empty, so the third placeholder receives "".
            if (ageLevel == BodyType.B2.getValue()) {
                substring = getString(R.string.minibca_bodyage_younger_substring_case_B2);
            } else if (ageLevel == BodyType.A1.getValue() || ageLevel == BodyType.B1.getValue() || ageLevel == BodyType.A2.getValue()) {
                substring = getString(R.string.minibca_bodyage_younger_substring_case_A1_B1_A2);
            }

            msg = String.format(getString(R.string.minibca_bodyage_younger), bodyAge, (chronologicalAge - bodyAge), substring);
        } else {
            msg = String.format(getString(R.string.minibca_bodyage_same), chronologicalAge);
        }

        descriptionView.setText(msg);
    }

    /**
     * This page shows no preferences, so nothing is added here.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public String getTitle() {
        return getString(R.string.minibca_body_age);
    }

    @Override
    public void onReady() {
        super.onReady();
        // If onReady arrives while the fragment is being removed, the same exit as the home button
        // runs.
        if (isRemoving()) {
            exitToGoal();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitToGoal();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity must be an AppCompatActivity, or the cast throws ClassCastException.
     */
    private void exitToGoal() {
        // Pop back through the "MyGoal" entry and close the activity
        ((AppCompatActivity) activity).getSupportFragmentManager().popBackStackImmediate("MyGoal", 1);

        // finish runs even when no "MyGoal" entry exists, in which case the pop call returns false
        // and changes nothing.
        activity.finish();
    }
}

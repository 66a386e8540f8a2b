/*
 * Lets the user pick male or female with a radio group, stores the choice in the shared profile
 * builder and styles the two buttons to show which is selected. The check-change listener is
 * attached before the stored gender is re-checked on a fresh start. Restoring a saved gender
 * therefore runs the same store, restyle and enable-Next steps as a tap.
 */
package com.telrorio.bca.ui.view.registration;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.common.base.Optional;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;

import timber.log.Timber;

public class GenderFragment extends RegFormBaseFragment {
    private static final String TAG4 = "j";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getGenderRadioGroup().setVisibility(View.VISIBLE);
        // Cleared before the listener is attached, so this reset writes nothing into the profile.
        getGenderRadioGroup().clearCheck();
        getGenderRadioGroup().setOnCheckedChangeListener((group, checkedId) -> {
            // Any id other than the male button, including -1 from a cleared group, is styled as
            // female, while only the two known ids change the stored gender.
            boolean isGenderMale = checkedId == R.id.btn_regform_gender_male;
            Timber.v("[Radio button Checked] ==> " + (isGenderMale ? "MALE" : "FEMALE"));

            if (checkedId == R.id.btn_regform_gender_male)
                getProfileHolder().setGender(UserInformation.Gender.MALE);
            else if (checkedId == R.id.btn_regform_gender_female)
                getProfileHolder().setGender(UserInformation.Gender.FEMALE);

            // The selected button gets white text and the _sel background; the other gets grey
            // text and the _nor background.
            getGenderMaleButton().setTextColor(isGenderMale ? Color.WHITE : Color.parseColor("#666666"));
            getGenderMaleButton().setBackgroundResource(isGenderMale ? R.drawable.btn_mode_02_sel : R.drawable.btn_mode_02_nor);
            getGenderFemaleButton().setTextColor(isGenderMale ? Color.parseColor("#666666") : Color.WHITE);
            getGenderFemaleButton().setBackgroundResource(isGenderMale ? R.drawable.btn_mode_02_nor : R.drawable.btn_mode_02_sel);

            getCallback().setNextEnabled(true);
        });

        // Only on fresh creation is the stored gender pushed back into the group.
        if (savedInstanceState == null) {
            Optional<UserInformation.Gender> gender = getProfileHolder().build().getGender();
            if (gender.isPresent()) {
                int selectedGenderId = gender.get() == UserInformation.Gender.MALE ? R.id.btn_regform_gender_male : R.id.btn_regform_gender_female;
                
                getGenderRadioGroup().check(selectedGenderId);
            }
        }
        getAddPhotoDescView().setVisibility(View.GONE);
    }

    @Override
    public boolean isFormValid() {
        // Valid once any gender has been stored, whether by a tap or by the restore above.
        return getProfileHolder().build().getGender().isPresent();
    }

    @Override
    protected String getTitleText() {
        return getActivity().getString(R.string.minibca_gender);
    }

    @Override
    protected String getDescriptionText() {
        return getString(R.string.minibca_check_gender_and_cannot_edit);
    }

    @Override
    public void onPageShown() {
        hideKeyboard();
        getAddPhotoDescView().setVisibility(View.GONE);
    }

    @Override
    public void onPageLeft() {

    }
}

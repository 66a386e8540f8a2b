/*
 * Constants for profile settings, plus four small interfaces: a dialog that refreshes its pages
 * and toggles its Next button, a navigator told when a page is left or shown, a presenter holding
 * a UserInformation.Builder, the master flag and activity results, and a view exposing its
 * activity.
 */
package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.content.Intent;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;

public class ProfileSettingsContract {
    public static int REQUEST_CODE = 49016;
    public static String TAG_BCA = "BCA";
    public static String PREFIX_REPORT = "REPORT_";

    /**
     * Default units are static and not final, so reassigning them changes the default for every
     * reader.
     */
    public static LengthUnit defaultPicker = LengthUnit.centimeter();
    public static MassUnit defaultChart = MassUnit.kilogram();
    public static String EXTRA_IS_MASTER = "ISMASTER";

    public interface Dialog {
        void refreshPages();

        void setNextEnabled(boolean enabled);
    }

    public interface Navigator {
        void onPageLeft();

        void onPageShown();
    }
    public interface Presenter {
        UserInformation.Builder getUserBuilder();

        void setMaster(boolean master);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface ProfileSettingsView {
        Activity getActivity();
    }

}

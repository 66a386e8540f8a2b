/*
 * Shared constants and the presenter/view pair for the user input screen, where a stored user is
 * chosen from a list or a guest is entered field by field. The presenter hands out the
 * UserListAdapter, imports height and weight, opens unit settings and receives activity results.
 * The view covers both the chosen user's details and the guest form, with height given in
 * centimetres or in feet and inches. All the static fields are public and not final, so any code
 * can change them for every reader.
 */
package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;

import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.list.user.UserListAdapter;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

public class InputContract {

    /**
     * A single shared array of four zeros; writing to an element changes it for every user of this
     * field.
     */
    public static int[] emptyDigits = new int[]{0, 0, 0, 0};
    /**
     * Intent extra keys; EXTRA_INPUT_VALUE carries the string array that BasePreferenceFragment
     * reads back.
     */
    public static String EXTRA_INPUT_TYPE = "inputtype";
    public static String EXTRA_INPUT_VALUE = "inputvalue";
    public static String EXTRA_INPUT_TITLE = "inputtitle";
    public static String EXTRA_INPUT_MODE = "inputmode";
    /**
     * modeNone and modeZero are both 0, and modeDefault and modeOne are both 1, so comparisons
     * cannot tell the paired names apart.
     */
    public static int modeNone = 0;
    public static int modeDefault = 1;
    public static int modeOne = 1;
    public static int modeZero = 0;
    /**
     * Besides its name, BasePreferenceFragment.onActivityResult compares this value (10000) to the
     * request code of incoming results.
     */
    public static int TIMEOUT_MS = 10000;

    public interface Presenter {
        void onStart();

        void setUser(UserInformation user);

        void setLoading(boolean enabled);

        void importHeight();

        void importWeight();

        void openUnitSettings();

        /**
         * Adapter backing the user list that the view shows and hides with toggleUserList.
         */
        UserListAdapter getListAdapter();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        UserInformation getUser();

        /**
         * The user built from the guest form, apart from the current one from getUser.
         */
        UserInformation getGuestUser();
    }

    /**
     * Shows the chosen user or the guest form; the presenter adds a watcher to each guest field.
     */
    public interface InputView {

        void setText(String text);

        void toggleUserList();

        void showUserInfo(boolean visible, String guestName);

        /**
         * Each guest field (name, weight, height in cm, feet and inches) gets its own TextWatcher
         * from the presenter.
         */
        void addGuestHeightCmWatcher(TextWatcher textWatcher);

        void setWeightImportSummary(String summary);

        void setAge(int age);

        void setHeightImportSummary(String summary);

        void setGuestGender(String gender);

        /**
         * showImage is overloaded: one takes a Uri, the other raw image bytes, each paired with a
         * key string.
         */
        void showImage(Uri uri, String key);

        void setGender(UserInformation.Gender gender);

        void showImage(byte[] image, String key);

        void setHeightMeasure(Measure<LengthUnit> height);

        Activity getActivity4();

        void setCancelListener(View.OnClickListener listener);

        void setGuestBirthdayListener(View.OnClickListener listener);

        void setGuestGenderListener(View.OnClickListener listener);

        /**
         * Guest height is set either as a cm string or as separate feet and inches strings.
         */
        void setGuestHeightFt(String feet);

        void setChangeUserListener(View.OnClickListener listener);

        void setGuestHeightCm(String heightCm);

        void setUserDetailListener(View.OnClickListener listener);

        void addGuestNameWatcher(TextWatcher watcher);

        void addGuestHeightFtWatcher(TextWatcher textWatcher);

        void hideKeyboard();

        void applyGuestUnits();

        void setGuestWeight(String weight);

        void setGuestMode(boolean guest);

        void refreshStartButtons();

        void addGuestHeightInWatcher(TextWatcher textWatcher);

        void addGuestWeightWatcher(TextWatcher textWatcher);

        void setItems(String[] items);

        boolean isUserListShown();

        void setGuestHeightIn(String inches);

        void setGuestBirthday(String birthday);

        BcaApplication getApp();

        void setWeightMeasure(Measure<MassUnit> mass);
    }
}

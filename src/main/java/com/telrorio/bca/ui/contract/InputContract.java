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
     * A static, mutable array of four zeros. A write to any element is seen by every reader.
     */
    public static int[] emptyDigits = new int[]{0, 0, 0, 0};
    /**
     * Intent extra keys. EXTRA_INPUT_VALUE carries a string array, and BasePreferenceFragment
     * reads only its first entry.
     */
    public static String EXTRA_INPUT_TYPE = "inputtype";
    public static String EXTRA_INPUT_VALUE = "inputvalue";
    public static String EXTRA_INPUT_TITLE = "inputtitle";
    public static String EXTRA_INPUT_MODE = "inputmode";
    /**
     * modeNone and modeZero are both 0, and modeDefault and modeOne are both 1, so each pair
     * compares equal.
     */
    public static int modeNone = 0;
    public static int modeDefault = 1;
    public static int modeOne = 1;
    public static int modeZero = 0;
    /**
     * BasePreferenceFragment also matches this value as a request code.
     */
    public static int TIMEOUT_MS = 10000;

    public interface Presenter {
        void onStart();

        void setUser(UserInformation user);

        void setLoading(boolean enabled);

        void onDone();

        void onCancel();

        void onSave();

        UserListAdapter getListAdapter();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        UserInformation getUser();

        /**
         * The presenter exposes the original user separately from the current one from getUser.
         */
        UserInformation getOriginalUser();
    }

    /**
     * Text and focus watchers each have matching add and remove methods; addEditWatcher has no
     * remove counterpart here.
     */
    public interface InputView {

        void setText(String text);

        void clearInput();

        void showError(boolean visible, String message);

        void addTextWatcher(TextWatcher textWatcher);

        void setUnit(String unit);

        void setInputMode(int inputMode);

        void setPrefix(String prefix);

        void setSuffix(String suffix);

        void showImage(Uri uri, String imageFile);

        void setGender(UserInformation.Gender gender);

        void saveImage(byte[] data, String format);

        void setHeightMeasure(Measure<LengthUnit> height);

        Activity getActivity4();

        void setSaveListener(View.OnClickListener listener);

        void setHelpListener(View.OnClickListener listener);

        void setDeleteListener(View.OnClickListener listener);

        void setHeader(String header);

        void setOkListener(View.OnClickListener listener);

        void setLabel(String label);

        void setCancelListener(View.OnClickListener listener);

        void addEditWatcher(TextWatcher watcher);

        void removeTextWatcher(TextWatcher textWatcher);

        void showKeyboard();

        void hideKeyboard();

        void setPlaceholder(String zipFormat);

        void setVisible(boolean visible);

        void clearFocus();

        void addFocusWatcher(TextWatcher textWatcher);

        void removeFocusWatcher(TextWatcher textWatcher);

        void setItems(String[] items);

        boolean isInputValid();

        void setFooter(String footer);

        void setHint(String hint);

        BcaApplication getApp();

        void setWeightMeasure(Measure<MassUnit> mass);
    }
}

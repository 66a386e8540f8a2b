package com.telrorio.bca.ui.contract;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.async.ActivityNavigator;

public class UserProfileContract {

    /**
     * Request code and intent extra keys for the profile screen.
     */
    public static int REQUEST_CODE = 49015;
    public static String EXTRA_USER_NUMBER = "userNumber";
    public static String EXTRA_USER_MASTER = "userMaster";
    public static String EXTRA_USER_INFORMATION = "userInformation";

    /**
     * The presenter feeds this view one field at a time. Text and focus watchers can be removed,
     * but edit watchers can only be added.
     */
    public interface UserProfileView {
        void refresh();

        ActivityNavigator getHelper();

        void setNumber(String text);

        void clearInputs();

        void addTextWatcher(TextWatcher textWatcher);

        void removeTextWatcher(TextWatcher textWatcher);

        void saveImage(byte[] data, String imageFilename);

        void setName(String text);

        void setVisible(boolean visible);

        void setPhone(String text);

        void setChecked(boolean visible);

        void setClickListener(View.OnClickListener listener);

        void setInputEnabled(boolean enabled);

        void setEmail(String text);

        void setAddress(String text);

        void setRegion(String text);

        void setCity(String text);

        void setZip(String text);

        void setNote(String text);

        void setCountry(String text);

        void addFocusWatcher(TextWatcher textWatcher);

        void removeFocusWatcher(TextWatcher textWatcher);

        void addEditWatcher(TextWatcher textWatcher);
    }

    /**
     * Validates the number and the name separately and the whole form through isValid. It also
     * reports whether anything changed and whether the profile is the master.
     */
    public interface Presenter {
        boolean isReady();

        boolean isChanged();

        /**
         * Each check takes the raw string to test.
         */
        boolean isValidNumber(String number);

        boolean isValidName(String number);

        boolean isValid();

        void setUser(UserInformation user);

        void onSave();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        UserInformation getUser();

        boolean isMaster();

        void bindInput(EditText editText);
    }
}

/*
 * Request code, intent extra keys and the presenter/view pair for creating or editing a user
 * profile. The view shows name, gender, birth date, weight and a height in centimetres or in feet
 * and inches, and reports edits through one TextWatcher per field. The presenter holds the
 * UserInformation being edited, handles activity results, and saves or removes the user, goal and
 * reports, each of these calls returning a boolean.
 */
package com.telrorio.bca.ui.contract;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.async.ActivityNavigator;

public class UserProfileContract {

    public static int REQUEST_CODE = 49015;
    /**
     * Extra keys used to pass the user's number, master flag and UserInformation to the screen.
     */
    public static String EXTRA_USER_NUMBER = "userNumber";
    public static String EXTRA_USER_MASTER = "userMaster";
    public static String EXTRA_USER_INFORMATION = "userInformation";

    /**
     * The presenter feeds this view one field at a time and adds a watcher to each input field.
     */
    public interface UserProfileView {
        void refresh();

        ActivityNavigator getHelper();

        void setUserName(String name);

        void hideKeyboard();

        void addWeightWatcher(TextWatcher textWatcher);

        void addHeightFtWatcher(TextWatcher textWatcher);

        void showImage(byte[] data, String imageFilename);

        void setGender(String gender);

        /**
         * Chooses which height fields to show: centimetres, or feet and inches.
         */
        void showMetricHeight(boolean metric);

        void setBirthDate(String birthDate);

        void setSaveEnabled(boolean enabled);

        void setClickListener(View.OnClickListener listener);

        void setHeightInEnabled(boolean enabled);

        void setWeight(String weight);

        void setHeightCm(String heightCm);

        /**
         * Separate from setWeight and setHeightCm, which fill the visible fields.
         */
        void recordWeightKg(String weightKg);

        void setHeightFt(String feet);

        void setWeightUnit(String unit);

        void recordHeightCm(String heightCm);

        void setHeightIn(String inches);

        void addHeightInWatcher(TextWatcher textWatcher);

        void addHeightCmWatcher(TextWatcher textWatcher);

        void addNameWatcher(TextWatcher textWatcher);
    }

    /**
     * Checks the whole form through isValid, and saves or removes the edited user along with its
     * goal and reports.
     */
    public interface Presenter {
        boolean isReady();

        boolean removeUser();

        /**
         * Each removal takes the user's number.
         */
        boolean removeReports(String userNumber);

        boolean removeUserGoal(String userNumber);

        /**
         * isValid covers the whole form; isReady is a separate check.
         */
        boolean isValid();

        void setUser(UserInformation user);

        void clearCameraFile();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        UserInformation getUser();

        boolean saveUser();

        /**
         * Hands an EditText to the presenter.
         */
        void bindInput(EditText editText);
    }
}

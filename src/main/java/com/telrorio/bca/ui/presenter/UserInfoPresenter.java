/*
 * Drives the user profile editor. setUser loads a user that has both gender and birth date into
 * the view, filling name, gender, birth date, photo, weight and height, and then attaches text
 * watchers; height appears either as one metric field or as separate feet and inches fields,
 * chosen by the height unit in the settings. Each watcher checks its field against a pattern,
 * drops rejected input, turns accepted numbers into measures on the builder and refreshes the save
 * state. Photo requests go through the image loader and onActivityResult, and the save and remove
 * methods pass the edited user or a user number to helper classes.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.common.base.Optional;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.TextWatcherAdapter;
import com.telrorio.bca.util.async.UserInfoLoader;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.unit.CompoundMeasure;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.LengthConverter;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;

/**
 * Presenter for the profile editor. Edits go into informationEditor, and isValid compares it with
 * the originalInformation snapshot to set the save state through setSaveEnabled. The unmodified
 * package fields are filled by UserInfoPresenterInjector after construction, so they are still
 * null in the constructor.
 */
public class UserInfoPresenter implements UserProfileContract.Presenter {
    private static String TAG = "dc";
    Context context;
    WellnessManager2 wellnessManager;
    AppSettings session;
    ImageLoader imagePicker;
    PasscodeLockMonitor passcodeLockMonitor;
    private UserProfileContract.UserProfileView view = null;
    /**
     * Null until setUser accepts a user; isReady, the photo dialog, the crop result and all
     * watchers read it, so they belong after that call.
     */
    private UserInformation.Builder informationEditor = null;
    /**
     * Separate snapshot taken in setUser; isValid compares against it and nameWatcher takes its
     * name back when the name field is emptied.
     */
    private UserInformation originalInformation = null;
    /**
     * Each flag turns true when its field is emptied and false when it gets a value; the height is
     * removed only when an emptied field finds the other flag already true. Both start false, so a
     * loaded height is removed only after the user empties both fields.
     */
    private boolean feetCleared = false;
    private boolean inchesCleared = false;
    UserInfoLoader profileHelper = null;
    LengthConverter heightConverter = new LengthConverter();
    MassConverter metricConverter = new MassConverter();
    /**
     * Last accepted feet and inches values, seeded by setUser from the loaded height and combined
     * by updateHeightDisplay; an emptied field counts as zero.
     */
    Measure<LengthUnit> feetQuantity = new Measure(0.0, LengthUnit.foot());
    Measure<LengthUnit> inchesQuantity = new Measure(0.0, LengthUnit.inch());
    private String lastHeightText = "";
    private String lastWeightText = "";
    /**
     * Set by bindInput; isValid treats empty text in this field as invalid, and originalValue
     * holds the encoded image captured at bind time.
     */
    EditText editText = null;
    String originalValue = null;

    UserInfoPresenter(UserProfileContract.UserProfileView view) {
        this.view = view;
    }

    @Override
    public void bindInput(EditText editText) {
        // originalValue is captured only when setUser has already run; binding earlier leaves it
        // null, and isValid then treats any encoded image as a change.
        this.editText = editText;
        if (this.informationEditor != null && this.informationEditor.build().getEncodedImage() != null) {
            this.originalValue = this.informationEditor.build().getEncodedImage().get();
        }

    }

    private DateTimeFormatter getDateFormatter() {
        return LocaleUtils.getDateFormatter(this.context);
    }

    @Override
    public boolean isValid() {
        // Before setUser has accepted a user there is nothing to compare, so the answer is false.
        if (this.informationEditor != null && this.originalInformation != null) {
            boolean changed = !this.informationEditor.build().equals(this.originalInformation);
            // An empty bound field makes the form invalid even when other values changed.
            if (this.editText != null) {
                String text = this.editText.getText().toString();
                if (text.equals("")) {
                    return false;
                }
            }

            // An encoded image that differs from the bound one counts as a change on its own
            boolean imageChanged = true;
            if (this.informationEditor != null && this.informationEditor.build().getEncodedImage() != null && (this.originalValue == null || !this.informationEditor.build().getEncodedImage().get().equals(this.originalValue))) {
                return imageChanged;
            }

            // Without an image difference, the result is the comparison of the builder's result
            // with the snapshot.
            return changed;
        } else {
            return false;
        }
    }

    /**
     * Both unit getters read the settings on every call, so a changed unit setting applies to the
     * next edit without reloading.
     */
    private MassUnit getUnitSystem() {
        return this.session.getWeightUnit();
    }

    private LengthUnit getHeightUnit() {
        return this.session.getHeightUnit();
    }

    @Override
    public UserInformation getUser() {
        return this.informationEditor != null ? this.informationEditor.build() : null;
    }

    private void showPhotoDialog(View view) {
        this.view.hideKeyboard();
        // Only a non-empty stored image gets a dialog with a removal callback and the true flag; a
        // missing or zero-length image gets no callback and false.
        byte[] image = this.informationEditor.build().getImageBase64().orNull();
        if (image != null && image.length != 0) {
            // The dialog offers removing the current image
            this.imagePicker.showImageDialog(this.view.getHelper(), (dialog, item, which) -> {
                // Removal clears both the image and its timestamp, then shows the now-empty image
                // with an empty date string and recomputes the save state.
                this.informationEditor.setImage((Uri) null);
                this.informationEditor.setImageUpdatedAt((Date) null);
                this.view.showImage(this.informationEditor.build().getImageBase64().orNull(), this.informationEditor.build().getImageUpdatedAt().isPresent() ? this.informationEditor.build().getImageUpdatedAt().get().toString() : "");
                this.view.setSaveEnabled(this.isValid());

                // The profile helper is fetched from the wellness manager lazily, on the first
                // removal only.
                if (this.profileHelper == null) {
                    this.profileHelper = this.wellnessManager.getProfileHelper();
                }

            }, true).show();
        } else {
            this.imagePicker.showImageDialog(this.view.getHelper(), null, false).show();
        }

    }

    @Override
    public void setUser(UserInformation information) {
        // A null user is ignored, leaving any earlier state untouched.
        if (information != null) {
            Optional<UserInformation.Gender> gender = information.getGender();
            Optional<LocalDate> age = information.getBirthDate();
            // A user without gender or birth date is ignored as well, keeping whatever builder and
            // snapshot an earlier call set, or none on a first call.
            if (!gender.isPresent() || !age.isPresent()) {
                return;
            }

            // Both the builder and the snapshot start from the incoming user; the builder collects
            // edits and the snapshot stays the comparison base.
            this.informationEditor = new UserInformation.Builder(information);
            this.originalInformation = new UserInformation(information);
            this.view.addNameWatcher(this.nameWatcher);
            String name = information.getName().isPresent() ? information.getName().get() : "";
            this.view.setUserName(name);
            this.view.setGender(this.context.getString(gender.get().getStringResId()));
            this.view.setClickListener(this::showPhotoDialog);
            // The birth date is formatted with the date formatter LocaleUtils gives for the
            // current context.
            this.view.setBirthDate(age.get().toString(this.getDateFormatter()));
            this.view.showImage(information.getImageBase64().orNull(), information.getImageUpdatedAt().isPresent() ? information.getImageUpdatedAt().get().toString() : "");
            this.view.setWeightUnit(this.getUnitSystem().getAbbreviation());
            Object unit;
            // Weight is shown, and its watcher attached, only when the user has one; otherwise the
            // weight field is left as the view had it.
            if (information.getWeight().isPresent()) {
                unit = Optional.of(new Measure(((Measure) information.getWeight().get()).getValue(), ((Measure) information.getWeight().get()).getUnit()));
                if (((Optional) unit).isPresent()) {
                    // The stored weight is converted to the settings unit and printed with one
                    // decimal, e.g. 70.25 becomes "70.3"; String.format follows the default
                    // locale, so the decimal mark may be a comma before normalizeDecimalSeparator
                    // runs.
                    String note = LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", ((Measure) ((Optional) unit).get()).convertTo(new MassConverter(), this.getUnitSystem()).getValue()));
                    this.view.setWeight(note);
                } else {
                    this.view.setWeight("");
                }

                this.view.addWeightWatcher(this.weightWatcher);
            }

            // Height follows the same rule as weight: nothing is filled or watched without a
            // stored height.
            if (information.getHeight().isPresent()) {
                unit = Optional.of(new Measure(((Measure) information.getHeight().get()).getValue(), ((Measure) information.getHeight().get()).getUnit()));
                if (((Optional) unit).isPresent()) {
                    Measure<LengthUnit> originHeightMeasure = ((Measure) ((Optional) unit).get()).convertTo(new LengthConverter(), this.getHeightUnit());
                    // The imperial form starts as the whole height in feet plus zero inches; its
                    // format output is expected to give two space-separated parts, which are
                    // stripped of their "ft" and "in" suffixes.
                    CompoundMeasure imperialHeightMeasure = new CompoundMeasure(((Measure) ((Optional) unit).get()).convertTo(new LengthConverter(), LengthUnit.foot()), new Measure(0.0, LengthUnit.inch()), new LengthConverter());
                    if (this.getHeightUnit().equals(LengthUnit.foot())) {
                        String[] data = imperialHeightMeasure.format(null).split(" ");
                        data[0] = data[0].replace("ft", "");
                        data[1] = data[1].replace("in", "");
                        // Inches that print as 12.0 are carried into feet, e.g. "5ft 12.0in"
                        // becomes 6 and 0; this needs the feet part to be a whole number for
                        // Integer.valueOf.
                        if (data[1].equals("12.0")) {
                            data[0] = String.valueOf(Integer.valueOf(data[0]) + 1);
                            data[1] = "0";
                        }

                        this.view.showMetricHeight(false);
                        if (!data[0].equals("")) {
                            this.view.setHeightFt(data[0]);
                        }

                        if (!data[1].equals("")) {
                            this.view.setHeightIn(data[1]);
                        }

                        // The loaded parts seed feetQuantity and inchesQuantity, so a later edit
                        // to one field recombines with the other field's loaded value.
                        this.feetQuantity = new Measure(Double.valueOf(data[0]), LengthUnit.foot());
                        this.inchesQuantity = new Measure(Double.valueOf(data[1]), LengthUnit.inch());
                        this.view.addHeightFtWatcher(this.feetWatcher);
                        this.view.addHeightInWatcher(this.inchesWatcher);
                    } else {
                        // The metric path shows the height in the settings unit with one decimal
                        // and attaches the centimeter watcher.
                        this.view.showMetricHeight(true);
                        this.view.setHeightCm(LocaleUtils.normalizeDecimalSeparator(String.format("%.1f", ((Measure) originHeightMeasure).getValue())));
                        this.view.addHeightCmWatcher(this.metricWatcher);
                    }
                } else if (this.getHeightUnit().equals(LengthUnit.foot())) {
                    this.view.showMetricHeight(false);
                    this.view.setHeightFt("");
                    this.view.setHeightIn("");
                    this.view.addHeightFtWatcher(this.feetWatcher);
                    this.view.addHeightInWatcher(this.inchesWatcher);
                } else {
                    this.view.showMetricHeight(true);
                    this.view.setHeightCm("");
                    this.view.addHeightCmWatcher(this.metricWatcher);
                }
            }

            this.view.refresh();
        }
    }

    @Override
    public boolean isReady() {
        // Ready means number, gender, birth date, height and weight are all present; the name is
        // not required. It reads the builder, so setUser must have accepted a user.
        UserInformation snapshot = this.informationEditor.build();
        return snapshot.getUserNumber().isPresent() && snapshot.getGender().isPresent() && snapshot.getBirthDate().isPresent() && snapshot.getHeight().isPresent() && snapshot.getWeight().isPresent();
    }

    @Override
    public boolean saveUser() {
        // Writes the edited user. A UserInfoException is logged and reported as false. Like the
        // other writes below, it expects setUser to have accepted a user.
        AppLog.d("[updateUserInformation]");
        boolean success = false;
        UserInformation user = this.getUser();

        try {
            success = UserInformationHelper.modifyUserInformation3(this.context, user);
        } catch (UserInfoException e) {
            e.printStackTrace();
        }


        return success;
    }

    @Override
    public boolean removeUser() {
        boolean success = false;
        UserInformation user = this.getUser();

        try {
            // Removes through UserInformationHelper using the edited user's isMaster value.
            // Returns false on a UserInfoException.
            success = UserInformationHelper.removeUserInformation3(this.context, user.isMaster());
        } catch (UserInfoException e) {
            e.printStackTrace();
        }


        return success;
    }

    @Override
    public boolean removeUserGoal(String userNumber) {
        boolean success = false;

        try {
            // Removes the user's goal. Returns false on a UserInfoException.
            success = UserGoalHelper.removeUserGoal3(this.context, userNumber);
        } catch (UserInfoException e) {
            e.printStackTrace();

        }

        return success;
    }

    @Override
    public boolean removeReports(String userNumber) {
        boolean result = false;

        try {
            // Removes the report for the given number. Returns false on a UserInfoException.
            result = ReportStore.removeReport(this.context, userNumber);
        } catch (UserInfoException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 7001 is handed to wellnessManager. The context must be a MainActivity, or the
        // cast throws.
        if (requestCode == 7001) {
            this.wellnessManager.onActivityResult(requestCode, resultCode, data, (MainActivity) this.context, null);
        }

        // The passcode prompt is skipped for any result of an open-image request, including a
        // cancelled one.
        if (requestCode == ImageLoader.OPEN_IMAGE_REQUEST) {
            this.passcodeLockMonitor.setSkipPasscodePrompt(true);
        }

        Uri path;
        if (requestCode == ImageLoader.OPEN_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            // A pending URI held by the image loader takes precedence over the intent's data; with
            // neither, the result is dropped.
            if (this.imagePicker.getPendingUri() != null) {
                path = this.imagePicker.getPendingUri();
            } else {
                if (data == null) {
                    return;
                }

                path = data.getData();
            }

            this.imagePicker.handleResult(path, this.view.getHelper());
            AppLog.d("[onActivityResult - OpenImageRequest Ended]");
        } else if (requestCode == ImageLoader.CROP_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            // A crop result becomes the edited image and is stamped with the current time.
            path = ImageLoader.getCropResultUri(data);
            this.informationEditor.setImage(path);
            this.informationEditor.setImageUpdatedAt(new Date(System.currentTimeMillis()));
            AppLog.d("[onActivityResult - CropRequest Ended]");
        }

    }

    @Override
    public void clearCameraFile() {
        this.imagePicker.clear();
    }

    /**
     * Accepts 1 to 3 digits with at most one decimal, for example "175.5". A rejected edit
     * drops the characters just typed: a fourth digit typed after or inside "175" gives "175"
     * again.
     */
    private TextWatcher metricWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Recorded before any check so the clearing branch below knows the field is empty.
            boolean clearing = s.length() == 0;
            Pattern pattern = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");
            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                String address = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                UserInfoPresenter.this.view.setHeightCm(address);
                UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
            } else if (s.toString().equals("") || !s.toString().substring(s.length() - 1).equalsIgnoreCase(".")) {
                UserInfoPresenter.this.lastHeightText = s.toString();
                // English number parsing makes "." the decimal mark regardless of device locale.
                // An empty field makes parse throw, which is caught and leaves 0.0, but the
                // clearing branch then removes the height instead of storing zero.
                NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
                double parsedNumber = 0.0;

                try {
                    parsedNumber = nf.parse(s.toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (clearing) {
                    UserInfoPresenter.this.informationEditor.setHeight((Measure) null);
                } else {
                    // Typed values are stored as centimeters, and the unrounded value goes to
                    // recordHeightCm.
                    Measure<LengthUnit> measure = new Measure(parsedNumber, LengthUnit.centimeter());
                    UserInfoPresenter.this.informationEditor.setHeight(new Measure(parsedNumber, LengthUnit.centimeter()));
                    UserInfoPresenter.this.view.recordHeightCm(String.valueOf(measure.getValue()));
                }

                UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
            } else {
                UserInfoPresenter.this.view.setSaveEnabled(false);
            }

        }
    };
    private TextWatcher feetWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Feet accept a single digit, exactly "10", or nothing.
            Pattern pattern = Pattern.compile("^([0-9]|10)?$");
            // Reaching 10 ft disables the inches field and sets it to "0.0"; any other text
            // re-enables inches, even text that is then rejected.
            if (s.toString().equals("10")) {
                UserInfoPresenter.this.view.setHeightInEnabled(false);
                UserInfoPresenter.this.view.setHeightIn("0.0");
            } else {
                UserInfoPresenter.this.view.setHeightInEnabled(true);
            }

            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                // Drops the count characters inserted at start, e.g. typing 5 after "5" gives "55"
                // with start 1 and count 1, and the field is reset to "5".
                String address = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                // If nothing is left once the typed characters are dropped, the field is left
                // unchanged instead of being emptied.
                if (!address.equals("")) {
                    UserInfoPresenter.this.view.setHeightFt(address);
                }
                UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
                return;
            } else if (s.length() != 0) {
                // An accepted value replaces feetQuantity, and the combined height is recomputed
                // below.
                UserInfoPresenter.this.feetQuantity = new Measure(Double.valueOf(s.toString()), LengthUnit.foot());
                UserInfoPresenter.this.feetCleared = false;
            } else {
                // An emptied feet field counts as 0 ft; the height is removed only when inches
                // were emptied too, otherwise it is recomputed from inches alone.
                UserInfoPresenter.this.feetQuantity = new Measure(0.0, LengthUnit.foot());
                UserInfoPresenter.this.feetCleared = true;
                if (UserInfoPresenter.this.inchesCleared) {
                    UserInfoPresenter.this.informationEditor.setHeight((Measure) null);
                    UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
                    return;
                }
            }

            UserInfoPresenter.this.updateHeightDisplay();
            UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
        }
    };
    private TextWatcher inchesWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Inches accept 0 to 11 with at most one decimal, e.g. "11.5"; a trailing "." such as
            // "5." also matches and Double.valueOf reads it as 5.0.
            Pattern pattern = Pattern.compile("^([0-9]|10|11)(\\.[0-9]{0,1})?$");
            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                // Typing 2 after "1" gives "12", which fails the pattern, so the field is reset to
                // "1".
                String address = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                UserInfoPresenter.this.view.setHeightIn(address);
                UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
                return;
            } else if (s.length() != 0) {
                UserInfoPresenter.this.inchesQuantity = new Measure(Double.valueOf(s.toString()), LengthUnit.inch());
                UserInfoPresenter.this.inchesCleared = false;
            } else {
                UserInfoPresenter.this.inchesQuantity = new Measure(0.0, LengthUnit.inch());
                UserInfoPresenter.this.inchesCleared = true;
                if (UserInfoPresenter.this.feetCleared) {
                    UserInfoPresenter.this.informationEditor.setHeight((Measure) null);
                    UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
                    return;
                }
            }

            UserInfoPresenter.this.updateHeightDisplay();
            UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
        }
    };
    private TextWatcher weightWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean clearing = s.length() == 0;
            Pattern pattern = null;
            // Without a weight unit in the settings, edits to the weight field are ignored
            // entirely.
            if (UserInfoPresenter.this.getUnitSystem() == null) {
                return;
            }

            // Kilograms allow up to three integer digits and other units up to four, so "1000" is
            // accepted only in a non-kilogram unit.
            if (UserInfoPresenter.this.getUnitSystem().equals(MassUnit.kilogram())) {
                pattern = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");
            } else {
                pattern = Pattern.compile("^[0-9]{1,4}(\\.[0-9]{0,1})?$");
            }

            if (!s.toString().equals("") && !pattern.matcher(s).matches()) {
                String address = s.toString().substring(0, start) + (count > 0 ? s.toString().substring(start + count) : "");
                UserInfoPresenter.this.view.setWeight(address);
                UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
            } else if (s.toString().equals("") || !s.toString().substring(s.length() - 1).equalsIgnoreCase(".")) {
                UserInfoPresenter.this.lastWeightText = s.toString();
                NumberFormat en_format = NumberFormat.getInstance(Locale.ENGLISH);
                double parsedNumber = 0.0;

                try {
                    parsedNumber = en_format.parse(s.toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An emptied field removes the weight instead of storing the 0.0 left by the
                // failed parse.
                if (clearing) {
                    UserInfoPresenter.this.informationEditor.setWeight((Measure) null);
                } else {
                    // The typed value is read in the settings unit and converted to kilograms, so
                    // the builder always holds weight in kilograms, and that value also goes to
                    // recordWeightKg.
                    Measure<MassUnit> input = new Measure(parsedNumber, UserInfoPresenter.this.getUnitSystem());
                    Measure<MassUnit> measure = ((Measure) Optional.of(input).get()).convertTo(UserInfoPresenter.this.metricConverter, MassUnit.kilogram());
                    UserInfoPresenter.this.informationEditor.setWeight(measure);
                    UserInfoPresenter.this.view.recordWeightKg(String.valueOf(measure.getValue()));
                }

                UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
            } else {
                UserInfoPresenter.this.view.setSaveEnabled(false);
            }

        }
    };
    private TextWatcher nameWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied name field falls back to the original name, so clearing the name alone
            // does not count as a change.
            if (s.toString().length() > 0) {
                UserInfoPresenter.this.informationEditor.setName(s.toString());
            } else {
                UserInfoPresenter.this.informationEditor.setName(UserInfoPresenter.this.originalInformation.getName().isPresent() ? UserInfoPresenter.this.originalInformation.getName().get() : "");
            }

            UserInfoPresenter.this.view.setSaveEnabled(UserInfoPresenter.this.isValid());
        }
    };


    private void updateHeightDisplay() {
        // Feet and inches are summed through CompoundMeasure into centimeters, e.g. 5 ft and 7 in
        // is 67 in, about 170.2 cm; the unrounded value goes to recordHeightCm and the builder.
        Measure height = (new CompoundMeasure(this.feetQuantity, this.inchesQuantity, this.heightConverter)).add(this.heightConverter, LengthUnit.centimeter());
        this.view.recordHeightCm(String.valueOf(height.getValue()));
        this.informationEditor.setHeight(height);
    }
}

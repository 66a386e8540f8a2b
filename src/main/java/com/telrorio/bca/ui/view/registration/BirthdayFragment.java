/*
 * Collects the user's birth date on one registration page through a date picker and writes it into
 * the shared profile builder returned by getProfileHolder. Tapping the birth-date field hides the
 * keyboard and opens a DatePickerDialog whose allowed range depends on whether the profile is the
 * master one. The master must be at least 18 years old, and a non-master profile must be younger
 * than 18. The dialog's OK and Cancel buttons set dateAccepted before dismissing, and the
 * overridden dismiss honours that flag, so a date outside the range keeps the dialog open.
 * isFormValid reads back the stored date to decide whether the page may be left.
 */
package com.telrorio.bca.ui.view.registration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import timber.log.Timber;

public class BirthdayFragment extends RegFormBaseFragment {
    /**
     * Whole years between the accepted birth date and today, set only when a master profile
     * confirms a date; it stays 0 otherwise.
     */
    private float userAge = 0.0f;
    /**
     * Gate read by the dialog's overridden dismiss: only when true does the dialog actually close.
     */
    boolean dateAccepted = false;
    /**
     * Earliest date a non-master profile may pick, recomputed each time the picker opens.
     */
    LocalDate minDate;

    /**
     * For the master profile, valid means a date exists and is on or before today minus 18 years,
     * so a birth date exactly 18 years ago passes and one a day later fails; for any other profile
     * any stored date is enough.
     */
    private boolean isBirthdateValid() {
        if (getProfileHolder().build().isMaster()) {
            if (getProfileHolder().build().getBirthDate().isPresent()) {
                return !new LocalDate().minusYears(18).isBefore(getProfileHolder().build().getBirthDate().get());
            }

            return false;
        }

        return getProfileHolder().build().getBirthDate().isPresent();
    }

    private boolean hasBirthdate() {
        return getProfileHolder().build().getBirthDate().isPresent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final EditText birthDateField = getBirthDateEditText();
        birthDateField.setVisibility(View.VISIBLE);

        AppLog.log("::::RegFormBirthdate :::: onViewCreate ");

        // Shows the stored date in Joda's year-month-day form; the or() fallback is not reached
        // here because presence was just checked.
        if (hasBirthdate()) {
            birthDateField
                    .setText(getProfileHolder().build().getBirthDate().or(new LocalDate()).toString());
        }

        birthDateField.setOnClickListener(clickedView -> {
            // The field opens a picker rather than taking typed text, so the soft keyboard is
            // hidden first.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(birthDateField.getWindowToken(), 0);

            // Opens the picker on the stored date, or on today when none is stored.
            final LocalDate cur = getProfileHolder().build().getBirthDate().or(new LocalDate());
            DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        getCallback().setNextEnabled(true);
                        // DatePicker months count from 0 while Joda counts from 1, hence +1 here
                        // and -1 when seeding the dialog below.
                        LocalDate date = new LocalDate(year, monthOfYear + 1, dayOfMonth);
                        getProfileHolder().setBirthDate(date);
                        ((TextView) clickedView).setText(date.toString());
                    }, cur.getYear(), cur.getMonthOfYear()-1, cur.getDayOfMonth()) {
                @Override
                public void dismiss() {
                    // Suppresses every dismiss path, including the base dialog's own, until a
                    // button handler has set dateAccepted.
                    if(dateAccepted) {
                        super.dismiss();
                    }
                }
            };

            if (!getProfileHolder().build().isMaster()) {

                final LocalDate now = new LocalDate();
                // Non-master range runs from 18 years ago plus one day up to today, that is,
                // strictly under 18 years of age.
                minDate = now.minusYears(18).plusDays(1);
                dialog.getDatePicker().setMinDate(minDate.toDate().getTime());
                dialog.getDatePicker().setMaxDate(now.toDate().getTime());

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.minibca_ok),
                        (dialog1, which) -> {
                            LocalDate date = new LocalDate(dialog.getDatePicker().getYear(),
                                    dialog.getDatePicker().getMonth() + 1,
                                    dialog.getDatePicker().getDayOfMonth());

                            // Re-checks the range on the picked date; outside it, dateAccepted
                            // goes false, so the dismiss is skipped and the dialog stays up.
                            if (date.isBefore(minDate) || date.isAfter(now)) {
                                Timber.e("onClick true?");
                                dateAccepted = false;
                            } else {
                                Timber.e("onClick false?");
                                getCallback().setNextEnabled(true);
                                getProfileHolder().setBirthDate(date);
                                ((TextView) clickedView).setText(date.toString());

                                dateAccepted = true;
                                dialog.dismiss();
                            }
                        });

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.minibca_cancel),
                        (dialog12, which) -> {
                            // Cancel closes the dialog without touching the stored date.
                            dateAccepted = true;
                            dialog.dismiss();
                        });
            }else {
                // Set true up front so the master dialog can close until OK rejects a date.
                dateAccepted = true;
                final LocalDate now = new LocalDate();
                // Latest allowed birth date for the master profile; this local shadows the minDate
                // field.
                final LocalDate minDate  = now.minusYears(18);
                dialog.getDatePicker().setMaxDate(minDate.toDate().getTime());

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.minibca_ok),
                        (dialog15, which) -> {
                            LocalDate date = new LocalDate(dialog.getDatePicker().getYear(),
                                    dialog.getDatePicker().getMonth() + 1,
                                    dialog.getDatePicker().getDayOfMonth());

                            // A date later than 18 years ago means under 18, so it is rejected and
                            // the dialog stays open.
                            if (date.isAfter(minDate)) {
                                dateAccepted = false;
                            } else {
                                getCallback().setNextEnabled(true);
                                getProfileHolder().setBirthDate(date);
                                ((TextView) clickedView).setText(date.toString());
                                // Years.yearsBetween counts full years, e.g. a birth date 30 years
                                // and 11 months ago gives 30.
                                userAge = Years.yearsBetween(getProfileHolder().build().getBirthDate().or(new LocalDate()), now).getYears();
                                AppLog.log(":::mUserAage : "+userAge);

                                dateAccepted = true;
                                dialog.dismiss();
                            }
                        });

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.minibca_cancel),
                        (dialog13, which) -> {
                            dateAccepted = true;
                            dialog.dismiss();
                        });
            }
            dialog.show();
        });
        getAddPhotoDescView().setVisibility(View.GONE);
    }

    public float getUserAge()
    {
        return userAge;
    }

    /**
     * Delegates to isBirthdateValid, so a master profile cannot advance with a date less than 18
     * years ago.
     */
    @Override
    public boolean isFormValid() {
        return isBirthdateValid();
    }

    @Override
    protected String getTitleText() {
        return getActivity().getString(R.string.minibca_birthday);
    }

    @Override
    protected String getDescriptionText() {
        return getActivity().getString(R.string.minibca_check_birthday_and_cannot_edit);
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

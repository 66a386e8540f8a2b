/*
 * Starts the app's screens from either a fragment or an activity, choosing which one launches each
 * Intent so that results come back to the right place. Most open methods first refresh the
 * activity field from the fragment, build an Intent with the extras the target screen reads, then
 * call startActivityForResult with that screen's contract request code; openReport alone starts
 * without a result. openHelp routes guide types to the simple guide, measure caution or advanced
 * guide openers. The two fields are shared state: for a navigator built from a fragment, the
 * activity field is only filled once a method that refreshes it has run.
 */
package com.telrorio.bca.util.async;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.ui.contract.ResultContract;
import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.ui.view.ReportActivity;
import com.telrorio.bca.ui.view.fitness.GuideType;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;
import com.telrorio.bca.ui.view.permissions.UserLocationPermissionActivity;
import com.telrorio.bca.ui.view.registration.UserRegistrationActivity;
import com.telrorio.bca.ui.view.settings.UserEditorActivity;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideHelpActivity;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideHelpPopupActivity;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideListActivity;
import com.telrorio.bca.ui.view.settingsHelp.MeasureCautionHelpActivity;
import com.telrorio.bca.ui.view.settingsHelp.MeasureCautionHelpPopupActivity;
import com.telrorio.bca.ui.view.settingsHelp.SimpleGuideHelpActivity;
import com.telrorio.bca.ui.view.settingsHelp.SimpleGuideHelpPopupActivity;
import com.telrorio.bca.ui.view.terms.UserTermsActivity;
import com.telrorio.bca.ui.view.welcome.WelcomeActivity;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.emp.EmpActivityType;
import com.telrorio.bca.util.emp.EmpKeys;

/**
 * This class is navigator of activity
 * Eg) it shows emp login activity ui
 *
 */
public class ActivityNavigator {
    public static int defaultRequestCode = -1;
    /**
     * Only one launcher is used per call. A non-null fragment takes precedence in most methods,
     * and activity then holds the fragment's host as last read by getActivity().
     */
    private Fragment fragment = null;
    private Activity activity = null;

    /**
     * Leaves activity null; each launching method that needs a Context reads it from the fragment
     * at call time, which requires the fragment to be attached then.
     */
    public ActivityNavigator(Fragment fragment) {
        this.fragment = fragment;
    }

    public ActivityNavigator(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    /**
     * Wraps the caller's bundle as a single extra under EmpKeys.userInfoKey rather than merging it
     * into the Intent's extras. It always uses request code 7001, which the caller's
     * onActivityResult must match to see the EMP result.
     */
    public void launchEmpActivity(EmpActivityType type, Bundle arguments) {

        // Re-read on every call, so a fragment moved to a new host activity since the last launch
        // still gets the current one.
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent = new Intent(activity, type.getActivityClass());
        intent.putExtra(EmpKeys.userInfoKey, arguments);

        if (fragment != null) {
            fragment.startActivityForResult(intent, 7001);
        } else {
            activity.startActivityForResult(intent, 7001);
        }
    }

    public void openUserEditor(UserInformation user) {

        if (fragment != null)
            activity = fragment.getActivity();

        // When the name is empty, the stored user information replaces the argument. If loading
        // fails, the exception is only printed and the original object is still sent.
        if (user.getName().or("").equals("")) {
            try {
                user = UserInformationHelper.getUserInformation3(activity);
            } catch (UserInfoException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(activity, UserEditorActivity.class);
        // An absent user number goes in as an empty string, so the editor always receives a String
        // under this key.
        intent.putExtra(UserProfileContract.EXTRA_USER_NUMBER, user.getUserNumber().or(""));
        intent.putExtra(UserProfileContract.EXTRA_USER_MASTER, user.isMaster());
        intent.putExtra(UserProfileContract.EXTRA_USER_INFORMATION, user);

        int requestCode = UserProfileContract.REQUEST_CODE;

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Passes the master flag through to the registration screen; the result arrives under
     * ProfileSettingsContract.REQUEST_CODE.
     */
    public void openUserRegistration(boolean userMaster) {
        if (fragment != null)
            activity = fragment.getActivity();

        AppLog.d("isMaster = " + userMaster);
        Intent intent = new Intent(activity, UserRegistrationActivity.class);
        intent.putExtra(ProfileSettingsContract.EXTRA_IS_MASTER, userMaster);

        int requestCode = ProfileSettingsContract.REQUEST_CODE;

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Pass-through launchers for callers that build their own Intent. Unlike the open methods they
     * never touch the activity field, so a fragment-built navigator works here even before any
     * other call.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivity(Intent intent) {
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void openInspection(UserInformation user, MeasureContract.MeasureType mode) {
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent = new Intent(activity, InspectionActivity.class);
        intent.putExtra(MeasureContract.EXTRA_USER_INFO, user);
        intent.putExtra(MeasureContract.EXTRA_MODE, mode);

        int requestCode = MeasureContract.REQUEST_CODE;

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Starts the report without a result and always through the activity, even when built from a
     * fragment. The zero transition arguments suppress the switch animation; weight is sent as the
     * goal extra.
     */
    public void openReport(UserInformation user, InspectionReport currentReport, InspectionReport lastReport, boolean isGuestUser, float weight, int position) {
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra(MeasureReportContract.EXTRA_USER_INFO, user);
        intent.putExtra(MeasureReportContract.EXTRA_REPORT, currentReport);
        intent.putExtra(MeasureReportContract.EXTRA_LAST_REPORT, lastReport);
        intent.putExtra(MeasureReportContract.EXTRA_GUEST, isGuestUser);
        intent.putExtra(MeasureReportContract.EXTRA_SET_GOAL, weight);
        intent.putExtra(MeasureReportContract.EXTRA_POSITION, position);

        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public void openWelcome(boolean requestUserInfo) {
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent = new Intent(activity, WelcomeActivity.class);
        // "FIRST" carries the caller's flag here, while openUserTerms and openLocationPermission
        // always send true under the same key. The result comes back under
        // ResultContract.REQUEST_CODE.
        intent.putExtra("FIRST", requestUserInfo);

        int requestCode = ResultContract.REQUEST_CODE;

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void openUserTerms() {
        AppLog.trace();

        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent = new Intent(activity, UserTermsActivity.class);
        // The terms screen reports back under ProgressContract.REQUEST_CODE, so the result handler
        // must check that constant.
        int requestCode = ProgressContract.REQUEST_CODE;
        intent.putExtra("FIRST", true);

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void openLocationPermission() {
        AppLog.trace();

        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent = new Intent(activity, UserLocationPermissionActivity.class);
        // The permission screen reports back under ConfirmContract.REQUEST_CODE.
        int requestCode = ConfirmContract.REQUEST_CODE;
        intent.putExtra("FIRST", true);

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void openAdvancedGuide(GuideType type) {
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent;
        int requestCode;

        // Only ADVANCED_GUIDE opens the list screen. Every other type opens the popup and is
        // passed along as the "type" extra.
        if (type == GuideType.ADVANCED_GUIDE) {
            intent = new Intent(activity, AdvancedGuideListActivity.class);
            requestCode = 49115;
        } else {
            intent = new Intent(activity, AdvancedGuideHelpPopupActivity.class);
            intent.putExtra("type", type);
            requestCode = 49117;
        }

        // This opener and openSimpleGuide check activity first. When the fragment's host is
        // available, the activity launches the Intent, so the result is delivered to the
        // activity's onActivityResult with these raw request codes.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void openAdvancedGuideHelp(GuideType type) {
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent = new Intent(activity, AdvancedGuideHelpActivity.class);
        // Shares request code 49111 with the full simple guide screen, so a handler keyed on that
        // code receives results from both.
        int requestCode = 49111;
        intent.putExtra("type", type);

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Each guide family accepts its full-screen and popup variants. Any other type, null included,
     * is only logged and opens nothing.
     */
    public void openHelp(GuideType type) {
        AppLog.d("Help type = " + type);
        if (type == GuideType.MEASURE_CAUTION || type == GuideType.MEASURE_CAUTION_POP_UP) {
            openMeasureCaution(type);
        } else if (type == GuideType.SIMPLE_GUIDE || type == GuideType.SIMPLE_GUIDE_POP_UP) {
            openSimpleGuide(type);
        } else if (type == GuideType.ADVANCED_GUIDE || type == GuideType.ADVANCED_GUIDE_POP_UP) {
            openAdvancedGuide(type);
        }
    }

    private void openSimpleGuide(GuideType type) {
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent;
        int requestCode;
        // SIMPLE_GUIDE opens the full screen with 49111; any other type here opens the popup with
        // 49112. Unlike the other guides, no type extra is sent.
        if (type == GuideType.SIMPLE_GUIDE) {
            intent = new Intent(activity, SimpleGuideHelpActivity.class);
            requestCode = 49111;
        } else {
            intent = new Intent(activity, SimpleGuideHelpPopupActivity.class);
            requestCode = 49112;
        }

        AppLog.log("activity = " + activity);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public void openMeasureCaution(GuideType type) {
        if (fragment != null)
            activity = fragment.getActivity();

        Intent intent;
        int requestCode;

        // MEASURE_CAUTION picks the full screen and anything else the popup. Both receive the type
        // as an extra, set after the branch.
        if (type == GuideType.MEASURE_CAUTION) {
            intent = new Intent(activity, MeasureCautionHelpActivity.class);
            requestCode = 49222;
        } else {
            intent = new Intent(activity, MeasureCautionHelpPopupActivity.class);
            requestCode = 49333;
        }

        intent.putExtra("type", type);

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}

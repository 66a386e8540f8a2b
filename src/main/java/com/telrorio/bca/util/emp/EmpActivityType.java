/*
 * Lists the EMP account screens, each tied to the activity class that shows it.
 * ActivityNavigator.launchEmpActivity reads the class to build its Intent, and EmpPresenterFactory
 * switches on the same constant to pick the presenter, so a new constant needs a case there too.
 */
package com.telrorio.bca.util.emp;

import android.support.v7.app.AppCompatActivity;

import com.telrorio.bca.ui.view.emp.EMPEditAccountInfoActivity;
import com.telrorio.bca.ui.view.emp.EMPJoinTermsActivity;
import com.telrorio.bca.ui.view.emp.EMPLoginActivity;
import com.telrorio.bca.ui.view.emp.EMPUpdateTermsActivity;
import com.telrorio.bca.ui.view.emp.EMPWithdrawAccountActivity;

/**
 * The enum type is used to choose which EMP activity to launch
 *
 */
public enum EmpActivityType {

    GET_ACCOUNT_INFO(EMPLoginActivity.class),
    EDIT_ACCOUNT_INFO(EMPEditAccountInfoActivity.class),
    WITHDRAW_ACCOUNT(EMPWithdrawAccountActivity.class),
    UPDATE_TERMS(EMPUpdateTermsActivity.class),
    JOIN_TERMS(EMPJoinTermsActivity.class);

    Class<? extends AppCompatActivity> activityClass;

    EmpActivityType(Class<? extends AppCompatActivity> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<? extends AppCompatActivity> getActivityClass() {
        return activityClass;
    }
}

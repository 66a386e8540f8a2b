package com.telrorio.bca.ui.view.emp;

import com.telrorio.bca.util.emp.EmpActivityType;

/**
 * The EMP sign-in page.
 */
public class EMPLoginActivity extends EMPBaseActivity {
    @Override
    protected EmpActivityType getType() {
        return EmpActivityType.GET_ACCOUNT_INFO;
    }
}

package com.telrorio.bca.ui.view.emp;

import com.telrorio.bca.util.emp.EmpActivityType;

/**
 * The EMP account information page.
 */
public class EMPEditAccountInfoActivity extends EMPBaseActivity {
    @Override
    protected EmpActivityType getType() {
        return EmpActivityType.EDIT_ACCOUNT_INFO;
    }
}

package com.telrorio.bca.ui.view.emp;

import com.telrorio.bca.util.emp.EmpActivityType;

/**
 * The EMP withdrawal page.
 */
public class EMPWithdrawAccountActivity extends EMPBaseActivity {
    @Override
    protected EmpActivityType getType() {
        return EmpActivityType.WITHDRAW_ACCOUNT;
    }
}

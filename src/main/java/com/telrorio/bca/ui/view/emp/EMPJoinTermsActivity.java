package com.telrorio.bca.ui.view.emp;

import com.telrorio.bca.util.emp.EmpActivityType;

/**
 * The EMP join-terms page.
 */
public class EMPJoinTermsActivity extends EMPBaseActivity {
    @Override
    protected EmpActivityType getType() {
        return EmpActivityType.JOIN_TERMS;
    }
}

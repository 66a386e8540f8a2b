package com.telrorio.bca.ui.view.emp;

import com.telrorio.bca.util.emp.EmpActivityType;

/**
 * The EMP terms update page.
 */
public class EMPUpdateTermsActivity extends EMPBaseActivity {
    @Override
    protected EmpActivityType getType() {
        return EmpActivityType.UPDATE_TERMS;
    }
}

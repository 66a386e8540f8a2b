package com.telrorio.bca.ui.view.emp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.presenter.emp.EMPBasePresenter;
import com.telrorio.bca.util.emp.EmpActivityType;
import com.telrorio.bca.util.emp.EmpKeys;
import com.telrorio.bca.util.emp.EmpPresenterFactory;

/**
 * Hosts one EMP web page: a WebView under a loading overlay, driven by the presenter that
 * EmpPresenterFactory makes for the screen's type from the arguments ActivityNavigator sends.
 * Keys, results and destroy go on to the presenter.
 */
public abstract class EMPBaseActivity extends AppCompatActivity {
    private EMPBasePresenter presenter = null;

    protected abstract EmpActivityType getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp);
        presenter = EmpPresenterFactory.createPresenter(getType(), this, findViewById(R.id.emp_web_view),
                findViewById(R.id.emp_loading), getIntent().getBundleExtra(EmpKeys.userInfoKey));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return presenter.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}

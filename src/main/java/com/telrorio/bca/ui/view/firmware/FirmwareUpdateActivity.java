package com.telrorio.bca.ui.view.firmware;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.FirmwareUpdateComponent;
import com.telrorio.bca.di.module.FirmwareUpdateModule;
import com.telrorio.bca.ui.contract.PagerContract;

/**
 * Updates the scale's firmware, page by page as FirmwareUpdatePresenter moves the pager. Started
 * for a result by BluetoothInspectionFlow with the connected scale's address; finishWithResult
 * returns the presenter's exit code (6001, or -99 for a failed update) as the result.
 */
public class FirmwareUpdateActivity extends AppCompatActivity implements PagerContract.PagerView {

    // Filled by FirmwareUpdateActivityMembersInjector.
    PagerContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);

        FirmwareUpdateComponent.builder()
                .setModule(new FirmwareUpdateModule(this))
                .setComponent(((BcaApplication) getApplication()).getComponent(this))
                .build()
                .inject(this);

        ViewPager viewPager = findViewById(R.id.vp_firmware_update);
        // Pages move only through the presenter, never by a swipe.
        viewPager.setOnTouchListener((v, event) -> true);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.onPageSelected(position);
            }
        });
        presenter.setupPager(this, viewPager);

        if (getIntent().getBooleanExtra("KeyIupmToFirmwareUpdate", false)) {
            presenter.setDeviceAddress(getIntent().getStringExtra("KeyConnectedDeviceAddress"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // true: the presenter has stopped the update and the screen closes.
        if (presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.firmware_update_menu_default, menu);
        return presenter.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onActionButtonSelected(item.getItemId());
        return presenter.onOptionsItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    @Override
    public void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }
}

package com.telrorio.bca.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.ui.presenter.firmware.UnitSettingPresenterFactory;
import com.telrorio.bca.ui.presenter.firmware.UnitSettingPresenterMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.unit.MassUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitSettingTest {

    @Test
    public void poundIsStoredShownAndBroadcast() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("UnitSettingChange"));
        List<String> titles = new ArrayList<>();
        ShareContract.Presenter presenter = UnitSettingPresenterFactory.create(
                UnitSettingPresenterMembersInjector.create(() -> app)).get();
        presenter.attachView(new ShareContract.ShareView() {
            @Override public void showTitle(String value) { titles.add(value); }
            @Override public void showSubtitle(String value) { }
            @Override public void showUrl(String value) { }
            @Override public void showFooter(String value) { }
        });
        String weightKey = app.getString(R.string.pref_key_unit_weight);
        presenter.setSummary(weightKey, app.getString(R.string.pref_key_unit_height),
                app.getString(R.string.pref_key_unit_distance), app.getString(R.string.pref_key_unit_energy));

        AppSettings settings = new AppSettings(app);
        settings.setWeightUnit(MassUnit.pound());
        presenter.onSelected(weightKey);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MassUnit.pound(), new AppSettings(app).getWeightUnit());
        assertEquals(app.getString(R.string.unit_weight_pound), titles.get(titles.size() - 1));
        assertEquals(List.of("UnitSettingChange"), received);
    }
}

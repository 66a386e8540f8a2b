/*
 * Account settings screen built from the settings_account preference XML and driven by a
 * DeviceContract.Presenter, which must be supplied through setCallback before the view is created.
 * onCreatePreferences captures the base helper. onViewCreated hands that helper to the presenter,
 * titles the email entry from the presenter and wires three entries: account info calls
 * editAccount, logout asks for confirmation before logOut, and withdraw calls withdraw. Activity
 * results are forwarded to the same presenter.
 */
package com.telrorio.bca.ui.view.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.contract.DeviceContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

import timber.log.Timber;

public class AccountSettingsFragment extends BasePreferenceFragment {

    MainActivity mainActivity;
    /**
     * Set only by setCallback. onViewCreated and onActivityResult dereference it, so a fragment
     * shown without a setCallback call throws NullPointerException there.
     */
    DeviceContract.Presenter callback2;
    ActivityNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Timber.d("onCreatePreferences");
        // Every key looked up in onViewCreated must exist in this XML. findPreference returns null
        // for an absent key, and the setTitle or listener call after it would then throw.
        addPreferencesFromResource(R.xml.settings_account);
        // onCreatePreferences runs before onViewCreated, so navigator already holds the helper
        // when it is passed to callback2.
        navigator = this.getHelper();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The email entry's title shows whatever getAccountEmail() returns.
        findPreference(getString(R.string.pref_key_account_email)).setTitle(callback2.getAccountEmail());
        // This runs before any listener is attached, so the presenter already holds the navigator
        // when a click reaches editAccount, logOut or withdraw.
        callback2.setHelper(navigator);

        Preference btnAccountInfo = findPreference(getString(R.string.pref_key_account_info));
        btnAccountInfo.setOnPreferenceClickListener(preference -> {
	        callback2.editAccount();
            // Returning true marks the click as handled, so the preference runs no default action
            // of its own.
            return true;
        });

        Preference btnLogout = findPreference(getString(R.string.pref_key_account_logout));
        btnLogout.setOnPreferenceClickListener(preference -> {
	        final AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
	        // String.format puts the app name into the message's format specifier. The dialog is
	        // built anew on every click.
	        dlg.setMessage(String.format(getString(R.string.minibca_sign_out_q), getString(R.string.app_name)));
	        dlg.setIcon(null);
	        dlg.setPositiveButton(getString(R.string.minibca_ok), (dialog, which) -> {
		        callback2.logOut();
	        });
	        // Cancel only closes the dialog; logOut runs only from the positive button.
	        dlg.setNegativeButton(getString(R.string.minibca_cancel), (dialog, which) -> dialog.cancel());
	        dlg.show();

            return true;
        });

        Preference btnWithdraw = findPreference(getString(R.string.pref_key_account_withdraw));
        btnWithdraw.setTitle(String.format(getString(R.string.minibca_unregister_from_app), getString(R.string.app_name)));
        btnWithdraw.setOnPreferenceClickListener(preference -> {
	        // Withdraw calls withdraw directly, with no confirmation dialog.
	        callback2.withdraw();
            return true;
        });

        setHomeEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.white_background));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // set no padding
        final View list = getListView();
        if (list != null) {
            list.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        Timber.d("OnDestroyed");
        super.onDestroyView();
    }

    @Override
    public String getTitle() {
        return getString(R.string.minibca_account);
    }

    public void setCallback(final DeviceContract.Presenter callback) {
        this.callback2 = callback;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callback2.onActivityResult(requestCode, resultCode, data);
    }
}

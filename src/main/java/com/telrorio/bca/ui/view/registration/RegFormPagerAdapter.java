/*
 * Supplies the five registration pages to a ViewPager in a fixed order: name, gender, birthday,
 * height and weight. All pages are built once in the constructor around the same profile builder
 * and listener, so every page reads and writes one shared profile.
 */
package com.telrorio.bca.ui.view.registration;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RegFormPagerAdapter extends FragmentStatePagerAdapter {

    private final static String TAG = "i";

    private List<RegFormBaseFragment> fragments = new ArrayList<>();
    private UserInformation.Builder userInfo = null;
    private ProfileSettingsContract.Dialog listener = null;

    public RegFormPagerAdapter(FragmentManager fm, UserInformation.Builder userInfo, ProfileSettingsContract.Dialog listener) {
        super(fm);

        this.userInfo = userInfo;
        this.listener = listener;

        fragments = new ArrayList<>();
        fragments.add(RegFormBaseFragment.createFragment(NameFragment.class, this.userInfo, listener));
        fragments.add(RegFormBaseFragment.createFragment(GenderFragment.class, this.userInfo, listener));
        fragments.add(RegFormBaseFragment.createFragment(BirthdayFragment.class, this.userInfo, listener));
        fragments.add(RegFormBaseFragment.createFragment(HeightFragment.class, this.userInfo, listener));
        fragments.add(RegFormBaseFragment.createFragment(RegistrationWeightFragment.class, this.userInfo, listener));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the same instances as getItem, typed as the navigator contract.
     */
    ProfileSettingsContract.Navigator getFragmentAt(int position) {
        return fragments.get(position);
    }

    /**
     * Called for each page when the pager's data set changes. Each page refreshes its form, and
     * the inherited result keeps the page in place rather than recreating it.
     */
    @Override
    public int getItemPosition(Object object) {
        Timber.v("[getItemPosition]");
        RegFormBaseFragment frag = (RegFormBaseFragment) object;

        frag.refreshForm();

        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Always five, the pages added in the constructor.
        return fragments.size();
    }
}

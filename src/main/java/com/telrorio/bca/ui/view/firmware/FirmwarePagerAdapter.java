/*
 * Supplies the seven firmware-update pages to a view pager. All seven are built once in the
 * constructor, and each page's step number equals its position. The connection-progress class
 * therefore appears twice, with states 0 and 1, and the version-info class appears at positions 2
 * and 6 with the matching states.
 */
package com.telrorio.bca.ui.view.firmware;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 *
 * This class is the view pager adapter, it provides the fragment for each position.
 */
public class FirmwarePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Position i holds the page created with state i. An entry is null if createFragment could not
     * instantiate its class.
     */
    private List< BaseFirmwareFragment > fragments = new ArrayList<>();

    public FirmwarePagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(BaseFirmwareFragment.createFragment(FirmwareUpdateConnectionProgressFragment.class,0));
        fragments.add(BaseFirmwareFragment.createFragment(FirmwareUpdateConnectionProgressFragment.class,1));
        fragments.add(BaseFirmwareFragment.createFragment(FirmwareUpdateVersionInfoFragment.class,2));
        fragments.add(BaseFirmwareFragment.createFragment(FirmwareUpdateInfoFragment.class,3));
        fragments.add(BaseFirmwareFragment.createFragment(FirmwareUpdateEulaFragment.class,4));
        fragments.add(BaseFirmwareFragment.createFragment(FirmwareUpdateProgressFragment.class,5));
        fragments.add(BaseFirmwareFragment.createFragment(FirmwareUpdateVersionInfoFragment.class,6));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored instance on every call instead of building a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
      Timber.v("[getItemPosition]");

      return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Seven, the number of pages added in the constructor.
        return fragments.size();
    }
}

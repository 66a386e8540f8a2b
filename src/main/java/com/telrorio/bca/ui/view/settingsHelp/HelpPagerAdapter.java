/*
 * Supplies a ViewPager with a fixed array of guide page fragments chosen by guide type. Each
 * constructor builds the whole array up front through buildPages, so getItem only indexes it and
 * getCount is its length. The pop-up flag must be stored before buildPages runs, because only the
 * advanced pop-up branch passes it into its pages.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.ui.view.fitness.GuideType;

import java.util.ArrayList;

/**
 * Fragment を管理するAdapter<br>
 */
public class HelpPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "c";

    /**
     * Built once per adapter and never replaced afterwards; its length is the page count, which is
     * 3, 4 or 5 depending on the branch taken.
     */
    private ButterKnifeFragment[]     pages = null;
    private ArrayList<ButterKnifeFragment[]> pageSets = new ArrayList<>();
    private boolean isPopUp = false;

    public HelpPagerAdapter(FragmentManager fm, GuideType type) {
        super(fm);
        this.pages = buildPages(type);
    }

    /**
     * The type argument is not used here; the guide type comes from GuideType.fromCode(idx)
     * instead.
     */
    public HelpPagerAdapter(FragmentManager fm, GuideType type, int idx, boolean isPopUp) {
        super(fm);
        this.isPopUp = isPopUp;
        this.pages = buildPages(GuideType.fromCode(idx));
    }

    public HelpPagerAdapter(FragmentManager fm, GuideType type, boolean isPopUp) {
        super(fm);
        this.isPopUp = isPopUp;
        this.pages = buildPages(type);
    }

    /**
     * Branches are tried in order and the first match wins: caution and simple guide by type,
     * advanced step 1 by exact code, steps 2 to 5 by an inclusive code range, then the advanced
     * pop-up by type. Each page gets the same type plus its index 0..n-1. If nothing matches, the
     * field keeps its initial null and null is returned.
     */
    private ButterKnifeFragment[] buildPages(GuideType type) {
        int idx = type.getCode();
        AppLog.log("idx = " + idx);

        if(type == GuideType.MEASURE_CAUTION || type == GuideType.MEASURE_CAUTION_POP_UP){
            pages = new ButterKnifeFragment[] { MeasureCautionHelpFragment.newInstance(type, 0)
                    , MeasureCautionHelpFragment.newInstance(type, 1)
                    , MeasureCautionHelpFragment.newInstance(type, 2)
            };
        } else if (type == GuideType.SIMPLE_GUIDE || type == GuideType.SIMPLE_GUIDE_POP_UP){
            pages = new ButterKnifeFragment[] {
                    SimpleGuideHelpFragment.newInstance(type, 0)
                    , SimpleGuideHelpFragment.newInstance(type, 1)
                    , SimpleGuideHelpFragment.newInstance(type, 2)
                    , SimpleGuideHelpFragment.newInstance(type, 3)
                    , SimpleGuideHelpFragment.newInstance(type, 4)
            };
        }else if (idx == GuideType.ADVANCED_GUIDE_STEP1.getCode()) {
            pages = new ButterKnifeFragment[] { AdvancedGuideHelpFragment.newInstance(type, 0)
                    , AdvancedGuideHelpFragment.newInstance(type, 1)
                    , AdvancedGuideHelpFragment.newInstance(type, 2)
                    , AdvancedGuideHelpFragment.newInstance(type, 3)
                    , AdvancedGuideHelpFragment.newInstance(type, 4)
            };
        } else if (idx >= GuideType.ADVANCED_GUIDE_STEP2.getCode()
                   && idx <= GuideType.ADVANCED_GUIDE_STEP5.getCode()) {
            pages = new ButterKnifeFragment[] { AdvancedGuideHelpFragment.newInstance(type, 0)
                    , AdvancedGuideHelpFragment.newInstance(type, 1)
                    , AdvancedGuideHelpFragment.newInstance(type, 2)
                    , AdvancedGuideHelpFragment.newInstance(type, 3)
            };
        }else if(type == GuideType.ADVANCED_GUIDE_POP_UP){
            pages = new ButterKnifeFragment[] { AdvancedGuideHelpPopupPagerFragment.newInstance(type, 0, isPopUp)
                    , AdvancedGuideHelpPopupPagerFragment.newInstance(type, 1, isPopUp)
                    , AdvancedGuideHelpPopupPagerFragment.newInstance(type, 2, isPopUp)
                    , AdvancedGuideHelpPopupPagerFragment.newInstance(type, 3, isPopUp)
                    , AdvancedGuideHelpPopupPagerFragment.newInstance(type, 4, isPopUp)
            };
        }

        // Returns the same array it just stored in the field, so the constructors' assignment
        // writes the same reference again.
        return pages;
    }

    @Override
    public Fragment getItem(int num) {
        // Hands back the prebuilt instance rather than creating one; num runs from 0 to getCount()
        // - 1.
        return pages[num];
    }

    public int getPopUpStep(int pos){
        // The cast only holds for pages built by the advanced pop-up branch; for any other guide
        // type it throws ClassCastException.
        return ((AdvancedGuideHelpPopupPagerFragment)pages[pos]).getCurPagePos();
    }

    @Override
    public int getCount() {
        return pages.length;
    }

}

/*
 * One outer page of the help popup, hosting its own inner ViewPager of help pages. newInstance
 * packs guide type, outer position and partial flag into arguments, and onCreate unpacks them and
 * offsets the position by the step 1 code. onActivityCreated builds a HelpPagerAdapter on the
 * child fragment manager and sets up the inner pager. In partial mode it reports each inner page
 * change to the hosting AdvancedGuideHelpPopupActivity through updateNavButtons. goToPage and
 * goToPartialPage are how the activity's buttons move the inner pager.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;

import timber.log.Timber;

public final class AdvancedGuideHelpPopupPagerFragment extends ButterKnifeFragment {

    @BindView(R.id.viewpager2)
    ViewPager mViewPage;

    /**
     * The last inner page selected; only the page-change listener updates it, and getCurPagePos
     * reads it.
     */
    int curPagePos = 0;
    /**
     * Holds position plus the step 1 code, so position 1 becomes that code plus 1 and can be
     * compared directly with other GuideType codes.
     */
    int fragmentPos;
    GuideType helpType;
    boolean isPartialViewer;

    private HelpPagerAdapter pagerAdapter;

    /**
     * The values go into arguments rather than fields so the framework can restore them when it
     * recreates the fragment.
     */
    public static AdvancedGuideHelpPopupPagerFragment newInstance(GuideType helpType, int position, boolean isPartialViewer) {
        AdvancedGuideHelpPopupPagerFragment f = new AdvancedGuideHelpPopupPagerFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("type", helpType);
        AppLog.d("partialViewer = " + isPartialViewer);
        args.putBoolean("isPartialViewer", isPartialViewer);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(final Bundle paramBundle) {
        super.onCreate(paramBundle);
        Timber.d(this.toString());

        // Without arguments the fields keep their defaults: fragmentPos 0, helpType null and not
        // partial.
        if (getArguments() != null) {
            helpType = (GuideType) getArguments().getSerializable("type");
            fragmentPos = getArguments().getInt("position");
            AppLog.d("mFragmentPos = " + fragmentPos);
            fragmentPos += GuideType.ADVANCED_GUIDE_STEP1.getCode();
            AppLog.d("mFragmentPos = " + fragmentPos);

            isPartialViewer = getArguments().getBoolean("isPartialViewer");
            AppLog.d("mIsPartialViwer = " + isPartialViewer);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public int getCurPagePos() {
        return curPagePos;
    }

    @Override
    public void onActivityCreated(final Bundle paramBundle) {
        super.onActivityCreated(paramBundle);

        AppLog.d("mViewPage = " + mViewPage);

        mViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The adapter's item at each selected position is cast to
                        // AdvancedGuideHelpFragment, so every inner page must be of that type.
                        curPagePos = position;
                        AppLog.d("mIsPartialViwer = " + isPartialViewer + ", mCurPagePos = " + curPagePos + ", position = " + position);

                        ((AdvancedGuideHelpFragment)pagerAdapter.getItem(position)).notifyPageChanged(position);

                        if (isPartialViewer) {
                            AppLog.d("getActivity() = " + getActivity());
                            if (getActivity() instanceof AdvancedGuideHelpPopupActivity) {
                                // From step 2 on, the inner pager treats index 3 as its last page;
                                // for step 1 the last index is 4.
                                if (fragmentPos >= GuideType.ADVANCED_GUIDE_STEP2.getCode()) {
                                    ((AdvancedGuideHelpPopupActivity) getActivity()).updateNavButtons(position, 3);
                                } else {
                                    ((AdvancedGuideHelpPopupActivity) getActivity()).updateNavButtons(position, 4);
                                }
                            }
                        }
                    }
                }
        );

        // Uses getChildFragmentManager so the inner pages belong to this fragment rather than to
        // the activity.
        pagerAdapter = new HelpPagerAdapter(getChildFragmentManager(), helpType, fragmentPos, isPartialViewer);

        AppLog.d("mFragmentPos = " + fragmentPos);
        // Step 1 keeps five inner pages on either side alive; later steps keep four.
        if (fragmentPos == GuideType.ADVANCED_GUIDE_STEP1.getCode()) {
            mViewPage.setOffscreenPageLimit(5);
        } else {
            mViewPage.setOffscreenPageLimit(4);
        }

        mViewPage.setAdapter(pagerAdapter);
        // On a fresh pager, selecting item 0 fires no onPageSelected, so the activity's buttons
        // aren't updated by this call.
        mViewPage.setCurrentItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the framework adds the returned view to the container
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_advanced_guide_help_popup_view_pager, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(final View paramView, final Bundle paramBundle) {
        super.onViewCreated(paramView, paramBundle);
    }

    @Override
    public void onActivityResult(final int paramInt1, final int paramInt2, final Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    public void goToPage(final int pos) {
        AppLog.d(">>>pos = " + pos);
        mViewPage.setCurrentItem(pos);
    }

    /**
     * Turns on partial mode before moving, so the listener reports this change to the activity
     * even if the fragment was created as non-partial.
     */
    public void goToPartialPage(final int pos) {
        AppLog.d(">>>pos = " + pos);
        isPartialViewer = true;
        mViewPage.setCurrentItem(pos);
    }
}

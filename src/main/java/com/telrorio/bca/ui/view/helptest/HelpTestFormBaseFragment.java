/*
 * Base class for one page of the help walkthrough. Subclasses supply a help type number, a
 * description and an image resource. create builds a subclass by reflection and sets the mode,
 * popup flag, listener and callback on it before it is attached. onCreateView picks the popup or
 * normal layout from popupMode. onViewCreated binds the views and, depending on simpleMode and the
 * help type, shows or hides the top and bottom guide panels and either the plain description or
 * the last-page description panel. onDestroyView releases the bindings.
 */
package com.telrorio.bca.ui.view.helptest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;

import timber.log.Timber;

public abstract class HelpTestFormBaseFragment extends Fragment {
    private final String logTag = HelpTestFormBaseFragment.class.getSimpleName();

    @BindView(R.id.ll_help_info)
    LinearLayout mLayoutHelpInfo;

    @BindView(R.id.iv_help_image)
    ImageView mIvHelpImage;

    @BindView(R.id.tv_help_desc)
    TextView mTvHelpDesc;

    @BindView(R.id.ll_last_help_desc)
    LinearLayout mLayoutLastHelpDesc;

    @BindView(R.id.layout_guide_txt_top)
    RelativeLayout mLayoutHelpTop;

    @BindView(R.id.layout_guide_txt_bottom)
    RelativeLayout mLayoutHelpBottom;

    @BindView(R.id.textview_help_center_msg)
    TextView getmHelpMsg1;

    @BindView(R.id.tv_help_msg_1)
    TextView mHelpMsg2;

    @BindView(R.id.tv_help_msg_2)
    TextView mHelpMsg3;

    private Unbinder unbinder = null;

    /**
     * These values live only in fields, not in fragment arguments. An instance made without create
     * keeps these defaults: not popup, simple mode, and no callback or listener.
     */
    protected boolean popupMode = false;
    protected boolean simpleMode = true;
    protected HelpTestFormListener callback = null;
    ViewPager.SimpleOnPageChangeListener pageChangeListener = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.v("[onViewCreated]");
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mIvHelpImage.setImageResource(getHelpImageRes());

        // True on the last page, where the last-description panel replaces the plain description
        // text.
        boolean showLastHelpDesc = false;
        // Simple mode: type 6 is the last page and hides both guide panels, type 1 shows the
        // bottom panel with the center message, and types 3 to 5 show only the top panel. Any
        // other type leaves both panels as the layout inflated them.
        if (simpleMode) {
            if(6 == getHelpType()){
                mLayoutHelpTop.setVisibility(View.GONE);
                mLayoutHelpBottom.setVisibility(View.GONE);
                showLastHelpDesc = true;
            }else if(getHelpType() == 1){
                mLayoutHelpTop.setVisibility(View.GONE);
                mLayoutHelpBottom.setVisibility(View.VISIBLE);
                getmHelpMsg1.setVisibility(View.VISIBLE);
            } else if(getHelpType() == 3){
                mLayoutHelpTop.setVisibility(View.VISIBLE);
                mLayoutHelpBottom.setVisibility(View.GONE);
            }else if(getHelpType() == 4){
                mLayoutHelpTop.setVisibility(View.VISIBLE);
                mLayoutHelpBottom.setVisibility(View.GONE);
            }else if(getHelpType() == 5){
                mLayoutHelpTop.setVisibility(View.VISIBLE);
                mLayoutHelpBottom.setVisibility(View.GONE);
            }

        } else {
            // Complete mode: type 8 is the last page and leaves the guide panels as inflated, type
            // 2 shows the bottom panel with the center message, types 3 and 4 show the bottom
            // panel with two composed messages, and types 5 to 7 show only the top panel.
            if(8 == getHelpType()){
                showLastHelpDesc = true;
            }else if(getHelpType() == 2){
                mLayoutHelpTop.setVisibility(View.GONE);
                mLayoutHelpBottom.setVisibility(View.VISIBLE);
                getmHelpMsg1.setVisibility(View.VISIBLE);
            }else if(getHelpType() == 3){
                mLayoutHelpTop.setVisibility(View.GONE);
                mLayoutHelpBottom.setVisibility(View.VISIBLE);
                mHelpMsg2.setVisibility(View.VISIBLE);
                // Each message is two resource strings joined by " - ", pairing one hand with one
                // knee.
                mHelpMsg2.setText(getHelpString(R.string.ridm_guide_righthand) + " - " + getHelpString(R.string.ridm_guide_rightknee));
                mHelpMsg3.setVisibility(View.VISIBLE);
                mHelpMsg3.setText(getHelpString(R.string.ridm_guide_righthand) + " - " + getHelpString(R.string.ridm_guide_leftknee));
            }else if(getHelpType() == 4){
                mLayoutHelpTop.setVisibility(View.GONE);
                mLayoutHelpBottom.setVisibility(View.VISIBLE);
                mHelpMsg2.setVisibility(View.VISIBLE);
                mHelpMsg2.setText(getHelpString(R.string.ridm_guide_lefthand) + " - " + getHelpString(R.string.ridm_guide_leftknee));
                mHelpMsg3.setVisibility(View.VISIBLE);
                mHelpMsg3.setText(getHelpString(R.string.ridm_guide_lefthand) + " - " + getHelpString(R.string.ridm_guide_rightknee));
            }else if(getHelpType() == 5){
                mLayoutHelpTop.setVisibility(View.VISIBLE);
                mLayoutHelpBottom.setVisibility(View.GONE);
            }else if(getHelpType() == 6){
                mLayoutHelpTop.setVisibility(View.VISIBLE);
                mLayoutHelpBottom.setVisibility(View.GONE);
            }else if(getHelpType() == 7){
                mLayoutHelpTop.setVisibility(View.VISIBLE);
                mLayoutHelpBottom.setVisibility(View.GONE);
            }
        }

        mIvHelpImage.setImageResource(getHelpImageRes());
        // Exactly one of the two description views ends up visible.
        mLayoutLastHelpDesc.setVisibility(showLastHelpDesc ? View.VISIBLE : View.GONE);
        mTvHelpDesc.setVisibility(showLastHelpDesc ? View.GONE : View.VISIBLE);
        // getHelpDesc is called only when the plain text is shown, so it is never called on the
        // last page.
        if (mTvHelpDesc.getVisibility() == View.VISIBLE) {
            mTvHelpDesc.setText(getHelpDesc());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.v("[onCreateView]");

        View rootView = null;

        // popupMode must already be set when the view is created, which create does before
        // returning the instance.
        if (popupMode) {
            rootView = inflater.inflate(R.layout.fragment_help_test_form_popup, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_help_test_form, container, false);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder was set in onViewCreated. Unbinding nulls the view fields, so they must not
        // be used after this point.
        unbinder.unbind();
    }

    /**
     * Reads from the fragment's resources, so it needs the fragment to be attached.
     */
    private String getHelpString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Reflection needs an accessible no-argument constructor on the subclass. On
     * InstantiationException or IllegalAccessException the stack trace is printed and null is
     * returned, so callers must handle a null result.
     */
    static HelpTestFormBaseFragment create(Class<? extends HelpTestFormBaseFragment> helpFragmentClass,
                                           boolean simpleMode, boolean popupMode, ViewPager.SimpleOnPageChangeListener pageChangeListener, HelpTestFormListener callback) {
        HelpTestFormBaseFragment instance = null;

        try {
            instance = helpFragmentClass.newInstance();
            instance.pageChangeListener = pageChangeListener;
            instance.simpleMode = simpleMode;
            instance.popupMode = popupMode;
            instance.callback = callback;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return instance;
    }

    /**
     * The page number compared in onViewCreated. The same number means a different layout
     * depending on simpleMode; for example, 6 is the last page in simple mode but a top-panel page
     * in complete mode.
     */
    protected abstract int getHelpType();
    /**
     * Only used when the page is not the last one for the current mode.
     */
    protected abstract String getHelpDesc();
    protected abstract int getHelpImageRes();
}

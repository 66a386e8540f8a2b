/*
 * Shared page for the help pager. It inflates one layout that holds a fitness-import section and a
 * generic help section, binds its views, and fills them from four values that each page subclass
 * supplies. create builds a page by reflection and copies the host's flags into fields;
 * onViewCreated then uses the help type and aboutHelp to pick which section is visible. Subclasses
 * must call super.onViewCreated first, because the views are bound there.
 */
package com.telrorio.bca.ui.view.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;

import timber.log.Timber;

public abstract class HelpFormBaseFragment extends Fragment {

    private final String tag    = HelpFormBaseFragment.class.getSimpleName();
    @BindView(R.id.tv_help_title) TextView      mTvTitle;
    @BindView(R.id.tv_help_title_second) TextView      mTvSecondTitle;
    @BindView(R.id.tv_help_desc)  TextView      mTvHelpDesc;
    @BindView(R.id.ll_fitness_info) LinearLayout mLayoutFitnessInfo;
    @BindView(R.id.iv_google_fit_icon) ImageView mIvGoogleFitIcon;
    @BindView(R.id.iv_fitbit_icon)   ImageView mIvFitbitIcon;
    @BindView(R.id.tv_google_fit_name) TextView mTvGoogleFitName;
    @BindView(R.id.tv_fitbit_name) TextView      mTvFitbitName;
    @BindView(R.id.tv_goto_setting) TextView      mTvGotoSetting;
    @BindView(R.id.ll_help_info)    LinearLayout mLayoutHelpInfo;
    @BindView(R.id.iv_help_image)   ImageView    mIvHelpImage;

    private Unbinder unbinder = null;

    /**
     * Set only by create and not stored in the fragment's arguments, so an instance built any
     * other way keeps false and null here.
     */
    protected boolean        aboutHelp = false;
    protected HelpCallback   listener  = null;
    SimpleOnPageChangeListener pageChangeListener = null;

    /**
     * fragmentClass needs a public no-argument constructor; if newInstance fails, the stack trace
     * is printed and null is returned to the caller.
     */
    static HelpFormBaseFragment create(Class<? extends HelpFormBaseFragment> fragmentClass,
                                       boolean aboutHelp,
                                       SimpleOnPageChangeListener pageChangeListener,
                                       HelpCallback listener) {
        HelpFormBaseFragment fragment;

        try {
            fragment = fragmentClass.newInstance();
            fragment.pageChangeListener = pageChangeListener;
            fragment.aboutHelp = aboutHelp;
            fragment.listener = listener;
        } catch (java.lang.InstantiationException | IllegalAccessException exception) {
            fragment = null;
            exception.printStackTrace();
        }

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.v("[onViewCreated]");

        super.onViewCreated(view, savedInstanceState);

        // Binding happens here, so the fields are still null in onCreateView and are released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Help type 0 is the import data page
        if(getHelpType() == 0){
            // On the import page aboutHelp swaps the sections: true shows the help section, false
            // shows the fitness-import section.
            if(true == aboutHelp){
                mLayoutFitnessInfo.setVisibility(View.GONE);
                mLayoutHelpInfo.setVisibility(View.VISIBLE);
            }
            else {
                mLayoutFitnessInfo.setVisibility(View.VISIBLE);
                mLayoutHelpInfo.setVisibility(View.GONE);
            }
            mTvTitle.setText(getTitle());
        }
        else{
            // Every other type shows the help section with its image. getImageRes is read only on
            // this branch, so the import page's -1 never reaches setImageResource.
            mLayoutFitnessInfo.setVisibility(View.GONE);
            mLayoutHelpInfo.setVisibility(View.VISIBLE);
            mTvSecondTitle.setText(getTitle());
            mIvHelpImage.setImageResource(getImageRes());
        }
        // This runs for every type, so mTvTitle carries the title on all pages, and the non-import
        // pages show the title in both title views.
        mTvTitle.setText(getTitle());
        mTvHelpDesc.setText(getDescription());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Timber.v("[onCreateView]");
        return inflater.inflate(R.layout.fragment_help_form, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract int getHelpType();
    protected abstract String getTitle();
    protected abstract String getDescription();
    protected abstract  int getImageRes();
}

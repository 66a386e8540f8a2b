/*
 * Shows a guide screen with two modes, body fat and muscle, chosen by a radio group. Each mode
 * change restyles both buttons and the header, sets the two section titles and rebuilds the "why"
 * and "how" lists from string, string-array and image-array resources. The two lists form an
 * accordion: opening one closes the other. The view fields are filled by the matching ViewBinder
 * before onViewCreated uses them.
 */
package com.telrorio.bca.ui.view.ridm;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.list.guide.GuideAdapter;
import com.telrorio.bca.model.guide.GuideItem;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class RidmFragment extends BaseFragment {
    /**
     * Set in onCreate. The cast requires the host to be a MainActivity, or it throws
     * ClassCastException.
     */
    private MainActivity mainActivity;

    @BindView(R.id.inclayout_ridmtab) RelativeLayout rlRidmTab;
    @BindView(R.id.group_ridm_mode) RadioGroup rgMode;
    @BindView(R.id.btn_ridm_mode_bodyfat) RadioButton rgBodyFatMode;
    @BindView(R.id.btn_ridm_mode_muscle) RadioButton rgMuscleMode;
    @BindView(R.id.ridm_guide1_title) TextView tvGuide1Title;
    @BindView(R.id.ridm_guide2_title) TextView tvGuide2Title;
    @BindView(R.id.ridm_guide1_ib_button) ImageView mIvGuide1Btn;
    @BindView(R.id.ridm_guide2_ib_button) ImageView mIvGuide2Btn;
    @BindView(R.id.ridm_guide1_list) RecyclerView mGuide1RecyclerView;
    @BindView(R.id.ridm_guide2_list) RecyclerView mGuide2RecyclerView;

    /**
     * Reused across mode switches: each list is cleared and refilled rather than replaced.
     */
    private List<GuideItem> guide1Items;
    private List<GuideItem> guide2Items;

    BcaApplication application;
    @Override
    public String getTitle() {
        // getResources needs an attached activity, so an empty title is returned when the fragment
        // is detached.
        if (getActivity() != null) {
            return getResources().getString(R.string.minibca_ridm);
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity)getActivity();
        application = (BcaApplication)getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ridm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is set before check() below, so the initial check fires it and fills both
        // lists.
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            // The selected mode gets white text and the "sel" drawable, and the other mode gets
            // grey text and the "nor" drawable.
            rgBodyFatMode.setTextColor(checkedId == R.id.btn_ridm_mode_bodyfat ? Color.WHITE : Color.parseColor("#666666"));
            rgBodyFatMode.setBackgroundResource(checkedId == R.id.btn_ridm_mode_bodyfat ? R.drawable.btn_mode_01_sel : R.drawable.btn_mode_01_nor);

            rgMuscleMode.setTextColor(checkedId == R.id.btn_ridm_mode_bodyfat ? Color.parseColor("#666666") : Color.WHITE);
            rgMuscleMode.setBackgroundResource(checkedId == R.id.btn_ridm_mode_bodyfat ? R.drawable.btn_mode_01_nor : R.drawable.btn_mode_01_sel);

            rlRidmTab.setBackgroundResource(checkedId == R.id.btn_ridm_mode_bodyfat ? R.drawable.ridm_bodyfat_gradient : R.drawable.ridm_muscle_gradient);

            if(checkedId == R.id.btn_ridm_mode_bodyfat) {
                tvGuide1Title.setText(getString(R.string.minibca_ridm_fat_catetory_why));
                tvGuide2Title.setText(getString(R.string.minibca_ridm_fat_catetory_how));
                loadGuideItems(true);
            } else {
                tvGuide1Title.setText(getString(R.string.minibca_ridm_muscle_catetory_why));
                tvGuide2Title.setText(getString(R.string.minibca_ridm_muscle_catetory_how));
                loadGuideItems(false);
            }
        });

        // Body fat is the starting mode on every view creation.
        rgMode.check(R.id.btn_ridm_mode_bodyfat);

        // Toggles list 1. Opening it also collapses list 2 and resets that list's arrow.
        mIvGuide1Btn.setOnClickListener(v -> {
            if (mGuide1RecyclerView.getVisibility() == View.VISIBLE) {
                mGuide1RecyclerView.setVisibility(View.GONE);
                mIvGuide1Btn.setImageResource(R.drawable.expander_open_mtrl);
            } else {
                mGuide1RecyclerView.setVisibility(View.VISIBLE);
                mIvGuide1Btn.setImageResource(R.drawable.expander_close_mtrl);
                mGuide2RecyclerView.setVisibility(View.GONE);
                mIvGuide2Btn.setImageResource(R.drawable.expander_open_mtrl);
            }
        });

        // Mirror of the handler above, with the two lists swapped.
        mIvGuide2Btn.setOnClickListener(v -> {
            if (mGuide2RecyclerView.getVisibility() == View.VISIBLE) {
                mGuide2RecyclerView.setVisibility(View.GONE);
                mIvGuide2Btn.setImageResource(R.drawable.expander_open_mtrl);
            } else {
                mGuide2RecyclerView.setVisibility(View.VISIBLE);
                mIvGuide2Btn.setImageResource(R.drawable.expander_close_mtrl);
                mGuide1RecyclerView.setVisibility(View.GONE);
                mIvGuide1Btn.setImageResource(R.drawable.expander_open_mtrl);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Loads the body-fat resources first and swaps in the muscle resources when isRidmFat is
     * false. Titles and contents are paired by index, so each content array must be at least as
     * long as its title array.
     */
    private void loadGuideItems(boolean isRidmFat) {
        String[] why_title = getResources().getStringArray(R.array.ridm_why_fat_item_title);
        String[] why_item = getResources().getStringArray(R.array.ridm_why_fat_item_content);
        String[] how_title = getResources().getStringArray(R.array.ridm_how_fat_item_title);
        String[] how_item = getResources().getStringArray(R.array.ridm_how_fat_item_content);
        TypedArray how_images = getResources().obtainTypedArray(R.array.ridm_how_fat_item_image);

        if(!isRidmFat) {
            why_title = getResources().getStringArray(R.array.ridm_why_muscle_item_title);
            why_item = getResources().getStringArray(R.array.ridm_why_muscle_item_content);
            how_title = getResources().getStringArray(R.array.ridm_how_muscle_item_title);
            how_item = getResources().getStringArray(R.array.ridm_how_muscle_item_content);
            // The body-fat TypedArray is recycled before it is replaced, so both TypedArrays are
            // released.
            how_images.recycle();
            how_images = getResources().obtainTypedArray(R.array.ridm_how_muscle_item_image);
        }

        if(guide1Items != null) guide1Items.clear();
        else guide1Items = new ArrayList<>();

        for (int i = 0; i < why_title.length; i++) {
            // "Why" items carry no image (0) and an empty last text. The colour depends only on
            // the mode.
            guide1Items.add(new GuideItem(Color.parseColor(isRidmFat ? "#FF7F03" : "#77AFF5"),  why_title[i], 0, why_item[i], ""));
        }

        if(guide2Items != null) guide2Items.clear();
        else guide2Items = new ArrayList<>();

        for (int i = 0; i < how_title.length; i++) {
            // getResourceId returns 0 when the image array has no resource at index i. The last
            // text is the ridm "more" string formatted with the screen name.
            guide2Items.add(new GuideItem(Color.parseColor(isRidmFat ? "#FF7F03" : "#77AFF5"), how_title[i], how_images.getResourceId(i, 0), how_item[i], String.format(getString(R.string.minibca_ridm_more), getString(R.string.minibca_ridm))));
        }
        // A TypedArray must be recycled after use, and the muscle one is released here.
        how_images.recycle();

        mGuide1RecyclerView.setHasFixedSize(true);
        mGuide1RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter and layout manager are attached on each mode change. Each adapter gets the
        // same list instance that is cleared and refilled here.
        GuideAdapter guide1Adapter = new GuideAdapter(guide1Items, mainActivity, GuideAdapter.GuideStyle.WhyGuide, isRidmFat);
        mGuide1RecyclerView.setAdapter(guide1Adapter);
        guide1Adapter.notifyDataSetChanged();

        mGuide2RecyclerView.setHasFixedSize(true);
        mGuide2RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        GuideAdapter guide2Adapter = new GuideAdapter(guide2Items, mainActivity, GuideAdapter.GuideStyle.HowGuide, isRidmFat);
        mGuide2RecyclerView.setAdapter(guide2Adapter);
        guide2Adapter.notifyDataSetChanged();
    }
}

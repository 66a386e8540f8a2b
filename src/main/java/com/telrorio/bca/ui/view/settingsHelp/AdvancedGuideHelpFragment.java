/*
 * Renders one page of the help guide. The newInstance factory packs the GuideType and page index
 * into the arguments, onCreate reads them back, onCreateView picks a layout from them, and
 * onViewCreated fills in the title, description and image for the advanced step guides. The pop-up
 * guide gets a separate layout for each page, while every other type shares one layout whose views
 * bindGuidePage fills. notifyPageChanged passes a page index on to the host activity's page
 * indicators.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;

import timber.log.Timber;

public final class AdvancedGuideHelpFragment extends ButterKnifeFragment {

    /**
     * Set to the shared help title only for STEP1; for every other type it stays empty.
     */
    String title = "";
    GuideType helpType;
    /**
     * Zero-based page index within the guide, read from the "position" argument.
     */
    int position;

    @BindView(R.id.bg)
    LinearLayout mBG;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDesc;
    @BindView(R.id.image)
    ImageView mImage;

    /**
     * The values go into the arguments Bundle because fragment arguments are kept when the system
     * re-creates the fragment, so onCreate can read them back then too.
     */
    public static AdvancedGuideHelpFragment newInstance(GuideType guideType,
                                                        int pagePosition) {

        AdvancedGuideHelpFragment fragment = new AdvancedGuideHelpFragment();

        Bundle args = new Bundle();
        args.putInt("position", pagePosition);
        args.putSerializable("type", guideType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d(this.toString());

        // Without arguments, helpType stays null and position stays 0. onCreateView then uses the
        // shared layout, and bindGuidePage matches no type and sets nothing.
        if (getArguments() != null) {
            helpType = (GuideType) getArguments().getSerializable("type");
            if (helpType == GuideType.ADVANCED_GUIDE_STEP1) {
                title = "도움말";
            }
            // Read whatever the type is; getInt gives 0 when the key is absent.
            position = getArguments().getInt("position");
            AppLog.d("viewPosition = " + position);
        }

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only ADVANCED_GUIDE_POP_UP selects the per-page pop-up layouts.
		Boolean isPopUp =
				helpType == GuideType.ADVANCED_GUIDE_POP_UP ? true : false;

		if (isPopUp) {
			// Positions 1 to 4 map to layouts no2 to no5. Position 0 and any other value fall back
			// to the no1 layout, so position 7, for example, shows no1.
			switch (position) {
			case 1:
				return inflater.inflate(R.layout.fragment_advanced_guide_no2_pu,
						container, false);
			case 2:
				return inflater.inflate(R.layout.fragment_advanced_guide_no3_pu,
						container, false);
			case 3:
				return inflater.inflate(R.layout.fragment_advanced_guide_no4_pu,
						container, false);
			case 4:
				return inflater.inflate(R.layout.fragment_advanced_guide_no5_pu,
						container, false);
			case 0:
			default:
				return inflater.inflate(R.layout.fragment_advanced_guide_no1_pu,
						container, false);
			}
		} else {
			// All non-pop-up types, including a null type, share this one layout.
			return inflater.inflate(R.layout.fragment_advanced_guide, container, false);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// bindGuidePage acts only for STEP1 to STEP5, so for the pop-up type it runs but changes
		// nothing.
		if (helpType != GuideType.SIMPLE_GUIDE) {
            bindGuidePage(position, helpType);
		}
	}

	/**
	 * Chooses the title string, description string and image for the step and page, then hands
	 * them to showPageContent. STEP1 has five pages (0 to 4) and STEP2 to STEP5 have four (0 to
	 * 3), matching the indicator counts in the help activity. Positions outside these ranges, and
	 * any other type, leave the views as inflated. It calls getActivity(), so the fragment must be
	 * attached, and the views must already be bound.
	 */
	public void bindGuidePage(int position, GuideType guideType) {
		if (guideType == GuideType.ADVANCED_GUIDE_STEP1) {
			switch (position) {
			// Every STEP1 page shares the step title; only the description and image change with
			// the position.
			case 0:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_1_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_pre), R.drawable.img_guide_advanced_step1_01);
				break;
			case 1:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_1_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_1_1), R.drawable.img_guide_advanced_step1_02);
				break;
			case 2:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_1_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_1_2), R.drawable.img_guide_advanced_step1_03);
				break;
			case 3:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_1_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_1_3), R.drawable.img_guide_advanced_step1_04);
				break;
			case 4:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_1_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_1_4), R.drawable.img_guide_advanced_step1_05);
				break;
			default:
				break;
			}
		} else if (guideType == GuideType.ADVANCED_GUIDE_STEP2) {
			// STEP2 to STEP5 follow the same shape: one title string per step, plus four
			// description and image pairs for positions 0 to 3.
			switch (position) {
			case 0:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_2_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_2_1), R.drawable.img_guide_advanced_step2_01);
				break;
			case 1:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_2_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_2_2), R.drawable.img_guide_advanced_step2_02);
				break;
			case 2:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_2_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_2_3), R.drawable.img_guide_advanced_step2_03);
				break;
			case 3:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_2_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_2_4), R.drawable.img_guide_advanced_step2_04);
				break;
			default:
				break;
			}
		} else if (guideType == GuideType.ADVANCED_GUIDE_STEP3) {
			switch (position) {
			case 0:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_3_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_3_1), R.drawable.img_guide_advanced_step3_01);
				break;
			case 1:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_3_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_3_2), R.drawable.img_guide_advanced_step3_02);
				break;
			case 2:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_3_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_3_3), R.drawable.img_guide_advanced_step3_03);
				break;
			case 3:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_3_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_3_4), R.drawable.img_guide_advanced_step3_04);
				break;
			default:
				break;
			}
		} else if (guideType == GuideType.ADVANCED_GUIDE_STEP4) {
			switch (position) {
			case 0:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_4_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_4_1), R.drawable.img_guide_advanced_step4_01);
				break;
			case 1:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_4_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_4_2), R.drawable.img_guide_advanced_step4_02);
				break;
			case 2:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_4_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_4_3), R.drawable.img_guide_advanced_step4_03);
				break;
			case 3:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_4_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_4_4), R.drawable.img_guide_advanced_step4_04);
				break;
			default:
				break;
			}
		} else if (guideType == GuideType.ADVANCED_GUIDE_STEP5) {
			switch (position) {
			case 0:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_5_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_5_1), R.drawable.img_guide_advanced_step5_01);
				break;
			case 1:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_5_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_5_2), R.drawable.img_guide_advanced_step5_02);
				break;
			case 2:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_5_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_5_3), R.drawable.img_guide_advanced_step5_03);
				break;
			case 3:
				showPageContent(getActivity().getString(R.string.minibca_test_guide_adv_5_step_title),
                        getActivity().getString(R.string.minibca_test_guide_adv_5_4), R.drawable.img_guide_advanced_step5_04);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The image is set as the view's background rather than its source drawable. The fields are
	 * used directly, so this must run after the views are bound.
	 */
	private void showPageContent(final String title, final String desc, final int resId) {
		mTitle.setText(title);
		mDesc.setText(desc);
		mImage.setBackgroundResource(resId);
	}

	/**
	 * Only forwards to the superclass; no request codes are handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Casts the host to AdvancedGuideHelpPopupActivity before the null check. With no attached
	 * activity, the cast of null succeeds and nothing is forwarded. A host of any other activity
	 * type makes the cast throw ClassCastException.
	 */
	public void notifyPageChanged(int pagePosition) {
		
		AdvancedGuideHelpPopupActivity activity = (AdvancedGuideHelpPopupActivity) getActivity();

		AppLog.log("activity = " + activity);

		if (activity != null) {
			activity.updatePageIndicators(pagePosition);
		}
	}

}

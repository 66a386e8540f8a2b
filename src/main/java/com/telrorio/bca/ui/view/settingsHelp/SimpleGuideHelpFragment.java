/*
 * Shows one page of the simple user guide. newInstance stores the guide type and page index in
 * arguments, onCreate restores them into fields, and onCreateView uses both to inflate one of five
 * layouts from the regular or the pop-up set. Views are bound in the base class after onCreateView
 * returns.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.fitness.GuideType;

import timber.log.Timber;

/**
 * Fragment  for simple user guide<br>
 */
public final class SimpleGuideHelpFragment extends ButterKnifeFragment {

    /**
     * Page index read in onCreate; 1..4 choose pages 2..5, and 0 or anything else chooses page 1.
     */
    int            position;
    GuideType type;

    public static SimpleGuideHelpFragment newInstance(GuideType type, int position) {
        SimpleGuideHelpFragment frag = new SimpleGuideHelpFragment();
        Bundle args = new Bundle();
        // Arguments survive re-creation by the framework, unlike plain fields that the factory
        // could have set directly.
        args.putInt("position", position);
        args.putSerializable("type", type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(toString());
        position = getArguments().getInt("position");
        type = (GuideType) getArguments().getSerializable("type");
        AppLog.d("viewPosition = " + position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Only SIMPLE_GUIDE_POP_UP selects the pop-up layouts; SIMPLE_GUIDE and any other value
        // use the regular ones.
        boolean isPopUp = (type == GuideType.SIMPLE_GUIDE_POP_UP) ? true : false;
        if(isPopUp){
            switch (position) {
                case 1:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no2_pu, container, false);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no3_pu, container, false);
                    break;
                case 3:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no4_pu, container, false);
                    break;
                case 4:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no5_pu, container, false);
                    break;
                // Position 0 maps here, as does any index outside 1..4; for example position 5
                // shows the no1_pu layout.
                default:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no1_pu, container, false);
                    break;
            }
        }else {
            switch (position) {
                case 1:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no2, container, false);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no3, container, false);
                    break;
                case 3:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no4, container, false);
                    break;
                case 4:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no5, container, false);
                    break;
                default:
                    v = inflater.inflate(R.layout.fragment_simple_guide_no1, container, false);
                    break;
            }
        }

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Only delegates, so ButterKnifeFragment still binds the view.
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

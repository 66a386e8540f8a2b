/*
 * Shows one page of the measurement caution guide. newInstance stores the guide type and page
 * index in the arguments bundle, onCreate reads them back, and onCreateView picks one of three
 * layouts, with a separate pop-up set for MEASURE_CAUTION_POP_UP. View binding comes from the base
 * class's onViewCreated.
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
 * Fragment for Measure Caution guide<br>
 */
public final class MeasureCautionHelpFragment extends ButterKnifeFragment {

    /**
     * Page index 0..2, read from the arguments in onCreate; onCreateView depends on it being set
     * first.
     */
    int           position;
    GuideType type;

    public static MeasureCautionHelpFragment newInstance( GuideType type, int position) {
        MeasureCautionHelpFragment frag = new MeasureCautionHelpFragment();
        // Keeping the values in arguments rather than fields lets them survive when the framework
        // re-creates the fragment with its no-argument constructor.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("type",type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d(toString());
        position = getArguments().getInt("position");
        type = (GuideType) getArguments().getSerializable("type");
        AppLog.d("viewPosition = " + position + ", type = " + type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Any type other than MEASURE_CAUTION_POP_UP, including null, gets the regular layouts.
        if(type == GuideType.MEASURE_CAUTION_POP_UP){
            switch (position) {
                case 1:
                    v = inflater.inflate(R.layout.fragment_measure_caution_no2_pu, container, false);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.fragment_measure_caution_no3_pu, container, false);
                    break;
                // Position 0 and any out-of-range index fall back to the first page; for example
                // position 7 shows the no1_pu layout.
                default:
                    v = inflater.inflate(R.layout.fragment_measure_caution_no1_pu, container, false);
                    break;
            }
        }else {
            switch (position) {
                case 1:
                    v = inflater.inflate(R.layout.fragment_measure_caution_no2, container, false);
                    break;
                case 2:
                    v = inflater.inflate(R.layout.fragment_measure_caution_no3, container, false);
                    break;
                default:
                    v = inflater.inflate(R.layout.fragment_measure_caution_no1, container, false);
                    break;
            }
        }
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Only delegates, so ButterKnifeFragment still binds views to the inflated layout.
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Last help page (help type 3), with the precautions image. When aboutHelp is set, the title
 * becomes the import-data string and the description the shared 'none' string; otherwise the page
 * shows the pre-measurement precautions title and text.
 */
package com.telrorio.bca.ui.view.help;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;

public class PrecautionsFragment extends HelpFormBaseFragment {

    @Override
    protected String getTitle() {
        if(true == aboutHelp){
            return getActivity().getString(R.string.minibca_import_data);
        }
        else{
            return getActivity().getString(R.string.minibca_pre_measurement_precautions);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected String getDescription() {
        if(true == aboutHelp){
            return getActivity().getString(R.string.minibca_none);
        }
        else{
            return getActivity().getString(R.string.minibca_precautions_desc);
        }
    }

    @Override
    protected int getHelpType(){
        // Any type other than 0 makes the base fragment show the help section with this page's
        // image.
        return 3;
    }

    @Override
    protected int getImageRes(){
        return R.drawable.img_help_precautions;
    }
}

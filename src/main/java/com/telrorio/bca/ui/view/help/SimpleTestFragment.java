/*
 * Second help page (help type 1), with the simple-test image. When aboutHelp is set it shows the
 * tips title and the shared 'none' description; otherwise it shows the simple-test title and
 * description.
 */
package com.telrorio.bca.ui.view.help;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;

public class SimpleTestFragment extends HelpFormBaseFragment {

    @Override
    protected String getTitle() {
        if(true == aboutHelp){
            return getActivity().getString(R.string.minibca_tips);
        }
        else{
            return getActivity().getString(R.string.minibca_simple_test);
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
            return getActivity().getString(R.string.minibca_simple_test_desc);
        }
    }

    @Override
    protected int getHelpType() {
        // Matches this page's position in the pager; any non-zero value selects the help section
        // in the base fragment.
        return 1;
    }

    @Override
    protected int getImageRes() {
        return R.drawable.img_help_simple;
    }
}

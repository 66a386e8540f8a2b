/*
 * Supplies the text and image for the third help page (help type 2), switching its title and
 * description on the aboutHelp flag that HelpFormBaseFragment.create sets before the view is
 * built.
 */
package com.telrorio.bca.ui.view.help;

import android.os.Bundle;
import android.view.View;

import com.telrorio.bca.R;
import com.telrorio.bca.util.LocaleUtils;

public class AdvancedTestFragment extends HelpFormBaseFragment {

    @Override
    protected String getTitle() {
        if(true == aboutHelp){
            return getActivity().getString(R.string.minibca_ridm);
        }
        else{
            return getActivity().getString(R.string.minibca_advanced_test);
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
            if(true == "ko".equals(LocaleUtils.getLocale(getActivity()).getLanguage())){
                return getActivity().getString(R.string.minibca_advanced_test_desc);
            }
            else if("en".equals(LocaleUtils.getLocale(getActivity()).getLanguage())){
                return getActivity().getString(R.string.minibca_advanced_test_desc);
            }
            else {
                return "";
            }
        }
    }

    @Override
    protected int getHelpType(){
        return 2;
    }

    @Override
    protected int getImageRes() {
        return R.drawable.img_help_advanced;
    }
}

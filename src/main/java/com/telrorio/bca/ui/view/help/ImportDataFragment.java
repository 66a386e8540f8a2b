/*
 * First help page (help type 0). It supplies the import-data title, the shared 'none' description
 * and no image, and wires the settings link in the fitness section to open SettingsJumpActivity
 * with an "ImportData" request.
 */
package com.telrorio.bca.ui.view.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;

public class ImportDataFragment extends HelpFormBaseFragment {

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.minibca_import_data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, which binds mTvGotoSetting; in the other order the field
        // would still be null here.
        mTvGotoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsJumpActivity.class);
                intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "ImportData");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected  String getDescription(){
      return getActivity().getString(R.string.minibca_none);
    }

    @Override
    protected int getHelpType(){
        return 0;
    }

    @Override
    protected int getImageRes(){
        // Never read, since the base fragment loads an image only for non-zero help types.
        return -1;
    }
}

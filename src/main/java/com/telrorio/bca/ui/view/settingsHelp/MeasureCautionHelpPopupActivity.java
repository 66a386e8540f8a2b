/*
 * Popup variant of the caution guide. It sets the requested orientation before the parent's
 * onCreate, and on the last page it finishes the activity when next is pressed instead of moving
 * on. The translucent background and hidden action bar come from the parent, which checks the
 * GuideType extra rather than this class.
 */
package com.telrorio.bca.ui.view.settingsHelp;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.telrorio.bca.AppLog;

public class MeasureCautionHelpPopupActivity extends MeasureCautionHelpActivity {
    private static final String TAG = "MeasureCautionHelpPopupActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // API level 26 requests no fixed orientation; every other level locks the screen to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        AppLog.d("activity is transparent");
    }

    @Override
    public void updateNavButtons(int position, int maxPage) {
        // The parent's logic runs first, then visibility is set again. With maxPage 2, position 2
        // now shows both buttons, so the last page still offers next, which closes the popup.
        // Positions 0 and 1 end up as the parent set them.
        super.updateNavButtons(position, maxPage);

        if ( position <= 0 ) {
            mPrevBtn.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.VISIBLE);
        } else if ( position > maxPage) {
            mPrevBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.GONE);
        } else if ( position == maxPage ) {
            mPrevBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
        } else {
            mPrevBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick
    void onMoveToNext() {
        AppLog.d("move to next, mCurrPosition = " + currentPosition);

        // 2 is the last page index, the same maxPage the parent passes. Pressing next there closes
        // the popup instead of calling setCurrentItem past the end.
        if (currentPosition == 2) {
            finish();
        } else {
            super.onMoveToNext();
        }
    }
}

/*
 * Wellness screen view: it toggles loading, shows a WellnessGroupData for a user and a
 * WellnessRankData, and reports the index of the chosen diagnosis standard.
 */
package com.telrorio.bca.ui.contract;

import com.lge.wellnesssdk.WellnessGroupData;
import com.lge.wellnesssdk.WellnessRankData;
import com.telrorio.bca.model.datamodel.UserInformation;

public class WellnessContract {

    public interface WellnessView {

        void setLoading(boolean isLoading);

        void showWellness(WellnessGroupData wellnessGroupData, UserInformation user);

        int getDiagnosisStandardIndex();

        void showRank(WellnessRankData rankData);
    }
}

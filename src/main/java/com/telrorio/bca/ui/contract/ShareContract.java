package com.telrorio.bca.ui.contract;

public class ShareContract {

    public interface ShareView {
        void showWeightUnit(String unit);
        void showHeightUnit(String unit);
        void showDistanceUnit(String unit);
        void showEnergyUnit(String unit);
    }

    /**
     * Presenter for a ShareView; onSelected receives a string key.
     */
    public interface Presenter {
        void attachView(ShareView shareView);
        void onSelected(String key);
        /**
         * Takes the preference keys of the four units, matching the four show methods of ShareView.
         */
        void setUnitKeys(String weightKey, String heightKey, String distanceKey, String energyKey);
    }
}

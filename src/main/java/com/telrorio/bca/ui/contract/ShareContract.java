package com.telrorio.bca.ui.contract;

public class ShareContract {

    public interface ShareView {
        void showTitle(String value);
        void showSubtitle(String value);
        void showUrl(String value);
        void showFooter(String value);
    }

    /**
     * Presenter for a ShareView; onSelected receives a string key.
     */
    public interface Presenter {
        void attachView(ShareView shareView);
        void onSelected(String key);
        /**
         * Takes four strings, matching the four show methods of ShareView.
         */
        void setSummary(String value, String subtitle, String url, String remark);
    }
}

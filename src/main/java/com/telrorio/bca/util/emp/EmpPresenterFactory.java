/*
 * Chooses the presenter that drives an EMP screen from its EmpActivityType. The screen's activity,
 * web view, header view and user-info bundle are passed through unchanged.
 */
package com.telrorio.bca.util.emp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telrorio.bca.ui.presenter.emp.DaumPresenter;
import com.telrorio.bca.ui.presenter.emp.EMPBasePresenter;
import com.telrorio.bca.ui.presenter.emp.EditInfoPresenter;
import com.telrorio.bca.ui.presenter.emp.LoginPresenter;
import com.telrorio.bca.ui.presenter.emp.UpdateTermsPresenter;
import com.telrorio.bca.ui.presenter.emp.WithdrawalPresenter;

/**
 * Factory class to create Presenter used with EMP library
 *
 */
public class EmpPresenterFactory {

    public static EMPBasePresenter createPresenter(EmpActivityType type, FragmentActivity activity,
                                                   WebView webview, ViewGroup headerView, Bundle userInfo) {
        // Every current constant has a case, so null comes back only for a constant added without
        // one here. A null type throws NullPointerException from the switch. JOIN_TERMS is served
        // by DaumPresenter.
        switch (type) {
            case GET_ACCOUNT_INFO:
                return new LoginPresenter(activity, webview, headerView, userInfo);
            case UPDATE_TERMS:
                return new UpdateTermsPresenter(activity, webview, headerView, userInfo);
            case WITHDRAW_ACCOUNT:
                return new WithdrawalPresenter(activity, webview, headerView, userInfo);
            case EDIT_ACCOUNT_INFO:
                return new EditInfoPresenter(activity, webview, headerView, userInfo);
            case JOIN_TERMS:
                return new DaumPresenter(activity, webview, headerView, userInfo);
            default:
                return null;
        }
    }
}

/*
 * Pairs a presenter that attaches and detaches its view with a view that shows loading and errors.
 */
package com.welrelin.mall.base.presenter;

public interface BaseContract {

    interface BasePresenter<T extends BaseView> {
        void attachView(T view);
        void detachView();
    }

    interface BaseView {
        void showLoading(String txt);
        void hideLoading();

        void showError(String msg);
    }

}

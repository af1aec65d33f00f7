/*
 * Callback for a clicked view together with an accompanying object.
 */
package com.welrelin.mall.base.presenter;

import android.view.View;

public interface TradeItemPresenter {
    void onClickView(View view, Object o);
}

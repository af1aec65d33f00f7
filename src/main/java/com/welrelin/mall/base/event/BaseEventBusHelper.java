/*
 * Hands out int event ids: every constant below is initialised by generateEventId, which
 * pre-increments one shared counter, so ids run 1, 2, 3 and on in declaration order.
 */
package com.welrelin.mall.base.event;

public class BaseEventBusHelper {
    /**
     * Static initialisers run top to bottom, so this counter is 0 before the first constant;
     * EVENT_MODIFYNICKNAME gets 1 and EVENT_ALIPAY_OR_WECHAT_RESOULT gets 11. Inserting or moving
     * a constant renumbers every constant after it.
     */
    private static int EVENT_ID = 0;

    protected static int generateEventId() {
        return ++EVENT_ID;
    }

    public static final int EVENT_MODIFYNICKNAME = BaseEventBusHelper.generateEventId();
    public static final int EVENT_LOGOUT = BaseEventBusHelper.generateEventId();
    public static final int EVENT_UPDATESALLADAPTER = BaseEventBusHelper.generateEventId();
    public static final int EVENT_CHECKNETWORK = BaseEventBusHelper.generateEventId();
    public static final int EVENT_INSTALLAPK = BaseEventBusHelper.generateEventId();
    public static final int EVENT_tradepassword = BaseEventBusHelper.generateEventId();
    public static final int EVENT_SwitchIndex = BaseEventBusHelper.generateEventId();
    // 个人资料
    public static final int EVENT_AccountInFormation = BaseEventBusHelper.generateEventId();
    // 高低市 websocket 接口
    public static final int EVENT_WEBSOCKET_HIGH_LOW_NEW = BaseEventBusHelper.generateEventId();
    // 跳转到交易
    public static final int EVENT_TO_TRADE = BaseEventBusHelper.generateEventId();
    // 支付宝或微信支付的结果
    public static final int EVENT_ALIPAY_OR_WECHAT_RESOULT = BaseEventBusHelper.generateEventId();

}

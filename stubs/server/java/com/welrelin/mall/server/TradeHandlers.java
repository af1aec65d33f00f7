// Stand-in for the app's mall back end, for running and testing the app here (not the real server).
// TradeHandlers: goods, checkout (buyGood), orders, wholesale vouchers and the unused zoneToken call
// (server-api.md §6, §7, #49, #50).
package com.welrelin.mall.server;

import static com.welrelin.mall.server.MallServer.epoch;
import static com.welrelin.mall.server.MallServer.fail;
import static com.welrelin.mall.server.MallServer.gbk;
import static com.welrelin.mall.server.MallServer.map;
import static com.welrelin.mall.server.MallServer.money;
import static com.welrelin.mall.server.MallServer.now;
import static com.welrelin.mall.server.MallServer.ok;
import static com.welrelin.mall.server.MallServer.page;

import com.welrelin.mall.server.MallServer.Req;
import com.welrelin.mall.server.State.Good;
import com.welrelin.mall.server.State.Order;
import com.welrelin.mall.server.State.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class TradeHandlers {
    private final MallServer s;

    TradeHandlers(MallServer s) { this.s = s; }

    void addRoutes() {
        s.route("GET", "trade/goods/list", false, this::goodsList);
        s.route("GET", "trade/goods/detail", false, this::goodsDetail);
        s.route("GET", "trade/goods/checkGBK", true, this::checkGBK);
        s.route("POST", "trade/goods/buyGood", true, this::buyGood);
        s.route("GET", "trade/order/list", true, this::orderList);
        s.route("GET", "trade/order/seeExpress", true, this::seeExpress);
        s.route("POST", "trade/order/operation", true, this::operation);
        s.route("GET", "trade/couponList", true, this::couponList);
        s.route("GET", "trade/tokenMapping/zoneToken", true, this::zoneToken);
    }

    // ---- §6 goods & checkout

    private Object goodsList(Req r) {
        Integer type = r.integer("type");
        List<Object> market = new ArrayList<>(), wholesale = new ArrayList<>();
        for (Good g : s.st().goods) {
            Map<String, Object> item = map("id", g.id, "goodTitile", g.title, "stock", g.stock, "price", g.price,
                    "originalPrice", g.originalPrice, "goodImgUrl", s.url(g.images.isEmpty() ? null : g.images.get(0)));
            if (g.type == 1 && (type == null || type == 1)) market.add(item);
            if (g.type == 2 && (type == null || type == 2)) wholesale.add(item);
        }
        return map("market", market, "wholesale", wholesale);
    }

    private Object goodsDetail(Req r) {
        Good g = good(r.integer("goodId"));
        List<String> imgs = new ArrayList<>();
        for (String i : g.images) imgs.add(s.url(i));
        return map("goodId", g.id, "goodTitle", g.title, "stock", g.stock, "imgList", imgs, "price", g.price,
                "faceValue", g.faceValue, "goodImgUrl", imgs.isEmpty() ? null : imgs.get(0), "type", g.type,
                "originalPrice", g.originalPrice);
    }

    private Object checkGBK(Req r) {
        State.Config c = s.st().config;
        int type = r.integer("type", 1);
        if (type == 2) return map("moneyGBKRate", c.moneyGBKRate, "gbkCnyRate", c.gbkCnyRate,
                "gbkNum", String.valueOf(r.user.unusedCoupons()));
        return map("moneyGBKRate", c.moneyGBKRate, "gbkCnyRate", c.gbkCnyRate, "gbkNum", gbk(r.user.wallet.gbkBalance));
    }

    /**
     * Checkout. Amount charged to the cash wallet: price - faceValue - GBK deduction (the total the
     * app shows). The app sends payprice = price - deduction; it is checked against the current price.
     */
    private Object buyGood(Req r) {
        User u = r.user;
        State st = s.st();
        if (u.authStatus != 3) throw fail("请先完成实名认证");
        if (u.tradePassword == null) throw fail("请先设置交易密码");
        String pay = r.need("payPassword", "交易密码");
        if (!u.tradePassword.equalsIgnoreCase(pay)) throw fail("交易密码错误");
        Good g = good(r.integer("goodId"));
        int orderType = r.integer("orderType", g.type);
        if (orderType != g.type) throw fail("商品不属于该专区");
        if (r.integer("quantity", 1) != 1) throw fail("每单限购一份");
        Integer addressId = r.integer("addressId");
        State.Address addr = null;
        for (State.Address a : u.addresses) if (addressId != null && a.id == addressId) addr = a;
        if (addr == null) throw fail("请选择收货地址");
        if (g.stock <= 0) throw fail("商品库存不足");

        BigDecimal deductCny = BigDecimal.ZERO, deductGbk = BigDecimal.ZERO;
        State.Coupon coupon = null;
        if (g.type == 1) {
            BigDecimal payGbk = r.dec("payGBKNum");
            if (r.str("payGBKNum") != null) {
                if (payGbk == null || payGbk.signum() <= 0) throw fail("GBK抵扣数量有误");
                deductCny = g.price.subtract(g.faceValue).multiply(st.config.moneyGBKRate);
                deductGbk = deductCny.divide(st.config.gbkCnyRate, 4, RoundingMode.HALF_UP);
                if (payGbk.subtract(deductGbk).abs().compareTo(new BigDecimal("0.0001")) > 0)
                    throw fail("GBK抵扣数量有误，请刷新后重试");
                if (u.wallet.gbkBalance.compareTo(deductGbk) < 0) throw fail("GBK数量不足，无法抵扣");
            }
        } else {
            if (r.integer("couponNum", 0) != 1) throw fail("请使用批发券");
            for (State.Coupon c : u.coupons) if (!c.used && coupon == null) coupon = c;
            if (coupon == null) throw fail("您还未有批发卷，暂无法购买!");
        }
        BigDecimal sent = r.dec("payprice");
        if (sent == null || sent.subtract(g.price.subtract(deductCny)).abs().compareTo(new BigDecimal("0.01")) > 0)
            throw fail("商品价格已变动，请刷新后重试");
        BigDecimal due = g.price.subtract(g.faceValue).subtract(deductCny).setScale(2, RoundingMode.HALF_UP);
        if (u.wallet.balance.compareTo(due) < 0) throw fail("可用余额不足，请先充值");

        u.wallet.balance = u.wallet.balance.subtract(due);
        s.addRecord(u, 1, 1, due.negate());
        if (deductGbk.signum() > 0) {
            u.wallet.gbkBalance = u.wallet.gbkBalance.subtract(deductGbk);
            s.addRecord(u, 2, 1, deductGbk.negate());
        }
        if (coupon != null) coupon.used = true;
        g.stock--;
        Order o = new Order();
        o.orderId = st.newId();
        o.phone = u.phone;
        o.createTime = now();
        o.orderNum = "MO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.orderId;
        o.goodId = g.id;
        o.title = g.title;
        o.imgUrl = g.images.isEmpty() ? null : g.images.get(0);
        o.orderType = g.type;
        o.orderStatus = g.type == 2 ? 1 : 4;     // wholesale: the user chooses; market: ships
        o.payPrice = due;
        o.payGBK = deductGbk;
        o.addressId = addr.id;
        o.address = addr.name + " " + addr.phone + " " + addr.addressDetail;
        st.orders.add(o);
        return ok("购买成功");
    }

    // ---- §7 orders

    private Object orderList(Req r) {
        Integer status = r.integer("orderStatus"), type = r.integer("orderType");
        List<Order> mine = new ArrayList<>();
        for (Order o : s.st().orders)
            if (o.phone.equals(r.user.phone) && (status == null || o.orderStatus == status)
                    && (type == null || o.orderType == type)) mine.add(o);
        mine.sort(Comparator.comparing((Order o) -> o.createTime).thenComparingInt(o -> o.orderId));
        Collections.reverse(mine);                   // newest first
        List<Object> items = new ArrayList<>();
        for (Order o : mine)
            items.add(map("orderId", o.orderId, "orderNum", o.orderNum, "createTime", epoch(o.createTime),
                    "title", o.title, "quantity", o.quantity, "payPrice", money(o.payPrice), "imgUrl", s.url(o.imgUrl),
                    "orderStatus", o.orderStatus, "orderType", o.orderType,
                    "fictitiousOrderStatus", o.fictitiousOrderStatus, "weituoDate", o.weituoDate));
        return page(items, r.integer("pageStart", 1), r.integer("pageSize", 5));
    }

    private Object seeExpress(Req r) {
        Order o = myOrder(r);
        if (o.orderStatus != 5 && o.orderStatus != 6) throw fail("订单尚未发货，暂无物流信息");
        List<Object> trace = new ArrayList<>();
        for (int i = o.trace.size() - 1; i >= 0; i--) trace.add(o.trace.get(i));    // newest first
        return map("state", o.orderStatus == 6 ? 3 : 2, "logisticsCompany", o.courier, "logisticCode", o.courierNum,
                "serviceTelephone", o.serviceTelephone, "trace", trace);
    }

    private Object operation(Req r) {
        Order o = myOrder(r);
        int target = r.integer("orderStatus", 0);
        if (target == 2 && o.orderStatus == 1) {
            o.orderStatus = 2;
            o.fictitiousOrderStatus = 2;             // entrusted, may still be cancelled
            o.weituoDate = "委托中，预计 " + new SimpleDateFormat("yyyy-MM-dd")
                    .format(new Date(System.currentTimeMillis() + 3 * 86400_000L)) + " 前成交";
            return ok("委托成功");
        }
        if (target == 4 && (o.orderStatus == 1 || (o.orderStatus == 2 && o.fictitiousOrderStatus == 2))) {
            boolean wasEntrusted = o.orderStatus == 2;
            o.orderStatus = 4;
            o.fictitiousOrderStatus = 0;
            o.weituoDate = "";
            return ok(wasEntrusted ? "已取消委托，正在安排出货" : "提货成功，正在安排出货");
        }
        if (target != 2 && target != 4) throw fail("不支持的订单操作");
        throw fail("当前订单状态不允许该操作");
    }

    // ---- #49, #50

    private Object couponList(Req r) {
        int type = r.integer("couponType", 1);
        List<Object> items = new ArrayList<>();
        for (int i = r.user.coupons.size() - 1; i >= 0; i--) {
            State.Coupon c = r.user.coupons.get(i);
            if (c.couponType == type && !c.used)
                items.add(map("id", c.id, "couponType", c.couponType, "couponName", "批发券", "createTime", c.createTime));
        }
        return page(items, r.integer("pageStart", 1), r.integer("pageSize", 6));
    }

    private Object zoneToken(Req r) {
        State.Config c = s.st().config;
        return map("zoneType", r.integer("zoneType", 1), "tokenName", "GBK", "gbkNum", gbk(r.user.wallet.gbkBalance),
                "gbkCnyRate", c.gbkCnyRate);
    }

    // ---- helpers

    private Good good(Integer id) {
        Good g = id == null ? null : s.st().good(id);
        if (g == null) throw fail("商品不存在或已下架");
        return g;
    }

    private Order myOrder(Req r) {
        Integer id = r.integer("orderId");
        Order o = id == null ? null : s.st().order(id);
        if (o == null || !o.phone.equals(r.user.phone)) throw fail("订单不存在");
        return o;
    }
}

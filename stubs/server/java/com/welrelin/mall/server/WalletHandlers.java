// Stand-in for the app's mall back end, for running and testing the app here (not the real server).
// WalletHandlers: wallet, ledger, recharge/withdraw orders, WeChat prepay stand-in, reward transfer,
// Guobi (GBK) binding and transfer, notices (server-api.md §8, §9, #48).
package com.welrelin.mall.server;

import static com.welrelin.mall.server.MallServer.epoch;
import static com.welrelin.mall.server.MallServer.fail;
import static com.welrelin.mall.server.MallServer.gbk;
import static com.welrelin.mall.server.MallServer.map;
import static com.welrelin.mall.server.MallServer.md5;
import static com.welrelin.mall.server.MallServer.money;
import static com.welrelin.mall.server.MallServer.now;
import static com.welrelin.mall.server.MallServer.ok;
import static com.welrelin.mall.server.MallServer.page;

import com.welrelin.mall.server.MallServer.Req;
import com.welrelin.mall.server.State.PaymentWay;
import com.welrelin.mall.server.State.User;
import com.welrelin.mall.server.State.Wallet;
import com.welrelin.mall.server.State.WalletOrder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers wallet, ledger, Guobi and notice routes on the shared MallServer, and each handler
 * reads or changes the requesting user's wallet and the in-memory State that the server holds. A
 * withdrawal moves the amount from balance into frozenCashBal, adds a negative ledger record and
 * stores the payout after a percentage fee, so 100 at a fee of 5 pays out 95.00. Recharge orders
 * start at status 1, can be marked paid (2) with a certificate, or can be cancelled (4);
 * cancelling a withdrawal that is still at status 2 unfreezes its amount first. A WeChat recharge
 * adds an unpaid order and signs its sorted parameters with MD5 and the API key, and the payOk
 * route reports success only when that order already has status 3. A reward transfer takes the fee
 * percentage off the amount and adds the rest to balance.
 */
class WalletHandlers {
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private final MallServer s;

    WalletHandlers(MallServer s) { this.s = s; }

    void addRoutes() {
        s.route("GET", "sys/wallet/myWallet", true, this::myWallet);
        s.route("GET", "sys/transition/record", true, this::records);
        s.route("GET", "sys/wallet/list", true, this::walletList);
        s.route("GET", "sys/wallet/detail", true, this::walletDetail);
        s.route("POST", "sys/wallet/cannelOrPay", true, this::cancelOrPay);
        s.route("POST", "sys/wallet/rw", true, this::rechargeOrWithdraw);
        s.route("POST", "pay/recharge", true, this::wechatRecharge);
        s.route("POST", "wechat/payOk", true, this::wechatPayOk);
        s.route("GET", "sys/wallet/isbinding", true, r -> map("binding", r.user.binding));
        s.route("GET", "sys/wallet/profileCooperate", true, this::profileCooperate);
        s.route("POST", "sys/wallet/binding", true, this::binding);
        s.route("POST", "sys/wallet/transTokenCooperate", true, this::transTokenCooperate);
        s.route("GET", "sys/wallet/transferConfig", true, this::transferConfig);
        s.route("POST", "sys/wallet/transfer", true, this::transfer);
        s.route("GET", "sys/notice", false, this::notices);
    }

    // ---- §8 wallet

    private Object myWallet(Req r) {
        Wallet w = r.user.wallet;
        State.Config c = s.st().config;
        return map("balance", money(w.balance), "rewardBalance", money(w.rewardBalance),
                "freezeBalance", money(w.healthBalance.add(w.frozenCashBal)), "healthBalance", money(w.healthBalance),
                "frozenCashBal", money(w.frozenCashBal), "gbkBalance", gbk(w.gbkBalance),
                "gbkCNYRate", c.gbkCnyRate.toPlainString(), "tradeGBKToCNYRate", c.tradeGBKToCNYRate,
                "serviceCharge", c.withdrawFee.toPlainString());
    }

    private Object records(Req r) {
        int type = r.integer("type", 1);
        List<Object> items = new ArrayList<>();
        List<State.Record> recs = r.user.records;
        for (int i = recs.size() - 1; i >= 0; i--) {          // newest first
            State.Record rec = recs.get(i);
            if (rec.type == type)
                items.add(map("id", rec.id, "transType", rec.transType, "createTime", rec.createTime, "amount", rec.amount));
        }
        return page(items, r.integer("pageStart", 1), r.integer("pageSize", 5));
    }

    private Object walletList(Req r) {
        int cashType = r.integer("cashType", 1);
        List<Object> items = new ArrayList<>();
        List<WalletOrder> all = s.st().walletOrders;
        for (int i = all.size() - 1; i >= 0; i--) {
            WalletOrder w = all.get(i);
            if (w.phone.equals(r.user.phone) && w.cashType == cashType)
                items.add(map("id", w.id, "cashType", w.cashType, "orderStatus", w.orderStatus, "createTime", w.createTime,
                        "cashNum", money(w.cashNum), "realCnyNum", w.orderStatus == 3 ? money(w.realCnyNum) : ""));
        }
        return page(items, r.integer("pageStart", 1), r.integer("pageSize", 6));
    }

    private Object walletDetail(Req r) {
        WalletOrder w = myOrder(r);
        State.Config c = s.st().config;
        Map<String, Object> d = map("id", w.id, "orderStatus", w.orderStatus, "paymentWay", w.paymentWay,
                "cashType", w.cashType, "orderNum", w.orderNum, "createTime", w.createTime, "cancelTime", w.cancelTime,
                "cashNum", money(w.cashNum), "realCNYNum", w.orderStatus == 3 ? money(w.realCnyNum) : "",
                "serviceChange", w.serviceCharge.toPlainString(), "remark", w.remark, "certificate", s.url(w.certificate));
        PaymentWay p = w.payWay;
        if (p != null && p.paymentWay == 1) {
            d.put("wechatName", p.realName);
            d.put("wechatAccount", p.payAccount);
            d.put("wechatUrl", s.url(p.pictureUrl));
        } else if (p != null && p.paymentWay == 2) {
            d.put("alipayName", p.realName);
            d.put("alipayAccount", p.payAccount);
            d.put("alipayUrl", s.url(p.pictureUrl));
        } else if (p != null) {
            d.put("bankRealName", p.bankUserName);
            d.put("bankName", p.bankName);
            d.put("bankAddress", p.bankAddress);
            d.put("bankNum", p.bankNum);
        }
        d.put("companyAccountName", c.companyAccountName);
        d.put("companyWechatAccount", c.companyWechatAccount);
        d.put("companyWechatUrl", s.url(c.companyWechatUrl));
        d.put("companyAliAccount", c.companyAliAccount);
        d.put("companyAliUrl", s.url(c.companyAliUrl));
        d.put("companyBankName", c.companyBankName);
        d.put("companyBankAddress", c.companyBankAddress);
        d.put("companyBankNum", c.companyBankNum);
        return d;
    }

    private Object cancelOrPay(Req r) {
        WalletOrder w = myOrder(r);
        int status = r.integer("status", 0);
        if (status == 4) {
            if (w.cashType == 1 && w.orderStatus == 1) {
                w.orderStatus = 4;
            } else if (w.cashType == 2 && w.orderStatus == 2) {
                s.unfreeze(w);
                w.orderStatus = 4;
            } else throw fail("当前订单状态不能取消");
            w.cancelTime = now();
            return ok("订单已取消");
        }
        if (status == 2) {
            if (w.cashType != 1 || w.orderStatus != 1) throw fail("当前订单状态不能标记为已付款");
            w.certificate = r.need("certificate", "付款凭证");
            w.orderStatus = 2;
            return ok("已标记为已付款，请等待平台确认");
        }
        throw fail("不支持的操作");
    }

    private Object rechargeOrWithdraw(Req r) {
        User u = r.user;
        int cashType = r.integer("cashType", 0);
        if (cashType != 1 && cashType != 2) throw fail("不支持的操作");
        BigDecimal amount = r.dec("denomination");
        if (amount == null || amount.signum() <= 0 || amount.scale() > 2)
            throw fail(cashType == 1 ? "请选择充值金额" : "请输入正确的提现金额");
        Integer wayId = r.integer("payWayId");
        PaymentWay way = wayId == null ? null : u.paymentWay(wayId);
        if (way == null) throw fail("请先绑定收款方式");
        if (cashType == 1 && !allowedRecharge(amount)) throw fail("充值金额不正确");
        if (cashType == 2 && u.wallet.balance.compareTo(amount) < 0) throw fail("可用余额不足");
        WalletOrder w = newOrder(u, cashType, way.paymentWay, amount, "RW");
        w.payWay = way;
        if (cashType == 1) {
            w.orderStatus = 1;
            s.st().walletOrders.add(w);
            return ok("充值订单已提交，请按订单信息付款");
        }
        w.serviceCharge = s.st().config.withdrawFee;
        w.realCnyNum = amount.subtract(amount.multiply(w.serviceCharge).divide(HUNDRED, 2, RoundingMode.HALF_UP));
        w.orderStatus = 2;
        u.wallet.balance = u.wallet.balance.subtract(amount);
        u.wallet.frozenCashBal = u.wallet.frozenCashBal.add(amount);
        s.addRecord(u, 1, MallServer.withdrawType(w), amount.negate());
        s.st().walletOrders.add(w);
        return ok("提现申请已提交，请等待审核");
    }

    /** WeChat recharge: creates an unpaid order and a stand-in prepay reply signed like WeChat's APP pay. */
    private Object wechatRecharge(Req r) {
        if (r.integer("payWay", 1) != 1) throw fail("不支持的支付方式");
        BigDecimal amount = r.dec("payAmount");
        if (amount == null || !allowedRecharge(amount)) throw fail("充值金额不正确");
        WalletOrder w = newOrder(r.user, 1, 1, amount, "WX");
        w.wechat = true;
        w.orderStatus = 1;
        w.prepayId = "wx" + s.randomCode("0123456789abcdef", 30);
        s.st().walletOrders.add(w);
        State.Config c = s.st().config;
        Map<String, String> p = new TreeMap<>();
        p.put("appid", c.wechatAppId);
        p.put("partnerid", c.wechatPartnerId);
        p.put("prepayid", w.prepayId);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", s.randomCode("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 32));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        sb.append("key=").append(c.wechatApiKey);
        return map("appid", c.wechatAppId, "partnerid", c.wechatPartnerId, "prepayid", w.prepayId,
                "noncestr", p.get("noncestr"), "timestamp", p.get("timestamp"), "package", "Sign=WXPay",
                "sign", md5(sb.toString()).toUpperCase(), "orderId", w.orderNum);
    }

    /** The client says WeChat paid; the server believes only its own record (see markWechatPaid). */
    private Object wechatPayOk(Req r) {
        String no = r.need("orderId", "订单号");
        for (WalletOrder w : s.st().walletOrders)
            if (w.wechat && w.orderNum.equals(no) && w.phone.equals(r.user.phone)) {
                if (w.orderStatus == 3) return ok("充值成功");
                throw fail("暂未收到微信支付结果，请稍后在充值记录中查看");
            }
        throw fail("订单不存在");
    }

    // ---- §9 Guobi binding, GBK transfer, reward transfer

    private Object profileCooperate(Req r) {
        if (!r.user.binding) throw fail("请先绑定果币APP后授权秘钥");
        return map("binding", true, "avatar", s.url(s.st().config.partnerAvatar), "balance", gbk(r.user.wallet.gbkBalance));
    }

    private Object binding(Req r) {
        int type = r.integer("type", 0);
        if (type == 1) {
            r.user.partnerKey = r.need("publicKey", "秘钥");
            r.user.binding = true;
            return ok("绑定成功");
        }
        if (type == 2) {
            if (!r.user.binding) throw fail("尚未绑定果币APP");
            r.user.binding = false;
            r.user.partnerKey = null;
            return ok("解绑成功");
        }
        throw fail("不支持的操作");
    }

    private Object transTokenCooperate(Req r) {
        User u = r.user;
        if (!u.binding) throw fail("请先绑定果币APP后授权秘钥");
        BigDecimal n = positive(r, "划转数量");
        if (n.compareTo(u.wallet.gbkBalance) > 0) throw fail("可划转GBK不足");
        u.wallet.gbkBalance = u.wallet.gbkBalance.subtract(n);
        s.addRecord(u, 2, 11, n.negate());
        return ok("划转成功");
    }

    private Object transferConfig(Req r) {
        return map("allBonu", money(r.user.wallet.rewardBalance), "bkgeRate", s.st().config.transferFee.toPlainString());
    }

    private Object transfer(Req r) {
        User u = r.user;
        BigDecimal n = positive(r, "划转金额");
        if (n.compareTo(u.wallet.rewardBalance) > 0) throw fail("可划转奖励余额不足");
        BigDecimal net = n.subtract(n.multiply(s.st().config.transferFee).divide(HUNDRED, 2, RoundingMode.HALF_UP));
        u.wallet.rewardBalance = u.wallet.rewardBalance.subtract(n);
        u.wallet.balance = u.wallet.balance.add(net);
        s.addRecord(u, 1, 15, net);
        return ok("划转成功");
    }

    // ---- #48 notices

    private Object notices(Req r) {
        int type = r.integer("noticeType", 1);
        List<State.Notice> list = new ArrayList<>();
        for (State.Notice n : s.st().notices) if (n.noticeType == type) list.add(n);
        list.sort((a, b) -> b.createTime.compareTo(a.createTime));
        List<Object> items = new ArrayList<>();
        for (State.Notice n : list)
            items.add(map("id", n.id, "noticeType", n.noticeType, "title", n.title, "content", n.content,
                    "createTime", epoch(n.createTime)));
        return page(items, r.integer("current", 1), r.integer("size", 6));
    }

    // ---- helpers

    private boolean allowedRecharge(BigDecimal amount) {
        for (Integer a : s.st().config.rechargeAmounts) if (new BigDecimal(a).compareTo(amount) == 0) return true;
        return false;
    }

    private WalletOrder newOrder(User u, int cashType, int paymentWay, BigDecimal amount, String prefix) {
        WalletOrder w = new WalletOrder();
        w.id = s.st().newId();
        w.phone = u.phone;
        w.cashType = cashType;
        w.paymentWay = paymentWay;
        w.cashNum = amount;
        w.realCnyNum = amount;
        w.createTime = now();
        w.orderNum = prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + w.id;
        return w;
    }

    private WalletOrder myOrder(Req r) {
        Integer id = r.integer("id");
        WalletOrder w = id == null ? null : s.st().walletOrder(id);
        if (w == null || !w.phone.equals(r.user.phone)) throw fail("订单不存在");
        return w;
    }

    private static BigDecimal positive(Req r, String label) {
        BigDecimal n = r.dec("transNum");
        if (n == null || n.signum() <= 0) throw fail("请输入正确的" + label);
        return n;
    }
}

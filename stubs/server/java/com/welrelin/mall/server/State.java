// Stand-in for the app's mall back end, for running and testing the app here (not the real server).
// State: the in-memory objects of the stand-in mall server, loaded from stubs/server/seed.json.
// Tests read and change them as the back office would (through MallServer.state()).
package com.welrelin.mall.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
    public Config config = new Config();
    public List<User> users = new ArrayList<>();
    public List<Good> goods = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<WalletOrder> walletOrders = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<String> banks = new ArrayList<>();
    /** Next id for anything created at run time (ids in the seed stay below it). */
    public int nextId = 1000;

    // Run-time only (not in the seed file).
    public transient Map<String, String> sessions = new HashMap<>();   // token -> phone
    public transient List<Sms> sms = new ArrayList<>();
    public transient String apkVersion = "1.0.0";   // from server.properties
    public transient String apkNewVersion;          // null = no update offered
    public transient String apkNewRemark = "";

    public static State load(Path seed) {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(r, State.class);
            s.sessions = new HashMap<>();
            s.sms = new ArrayList<>();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed, e);
        }
    }

    public int newId() { return nextId++; }

    public User user(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User userByReferral(String code) {
        for (User u : users) if (u.referralCode != null && u.referralCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    public Good good(int id) {
        for (Good g : goods) if (g.id == id) return g;
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.orderId == id) return o;
        return null;
    }

    public WalletOrder walletOrder(int id) {
        for (WalletOrder o : walletOrders) if (o.id == id) return o;
        return null;
    }

    public static class Config {
        public int tokenType = 1;                          // tokenLive data.tokenType
        public BigDecimal moneyGBKRate = new BigDecimal("0.1");   // share of (price - faceValue) payable in GBK
        public BigDecimal gbkCnyRate = new BigDecimal("2");       // CNY per 1 GBK at checkout
        public String tradeGBKToCNYRate = "2.35";          // exchange rate shown on My Certificate
        public BigDecimal withdrawFee = new BigDecimal("5");      // % taken from withdrawals (serviceCharge)
        public BigDecimal transferFee = new BigDecimal("3");      // % taken when moving reward -> balance (bkgeRate)
        public List<Integer> rechargeAmounts = new ArrayList<>();
        public String wechatAppId = "YOUR_WECHAT_APP_ID";
        public String wechatPartnerId = "YOUR_WECHAT_PARTNER_ID";
        public String wechatApiKey = "STANDIN_WECHAT_KEY";
        public String partnerAvatar;                       // Guobi account avatar (#43)
        public String companyAccountName, companyWechatAccount, companyWechatUrl, companyAliAccount, companyAliUrl,
                companyBankName, companyBankAddress, companyBankNum;
    }

    public static class User {
        public String phone, email, nickName;
        public String password;          // lowercase MD5 hex
        public String tradePassword;     // lowercase MD5 hex, null = not set
        public int authStatus;           // 0 none, 1 reviewing, 2 failed, 3 verified
        public int role = 1;
        public String avatar, referralCode;
        public String referrer;          // phone of the user whose code was used
        public Auth auth;
        public boolean binding;          // Guobi app bound
        public String partnerKey;
        public Wallet wallet = new Wallet();
        public List<Address> addresses = new ArrayList<>();
        public List<PaymentWay> paymentWays = new ArrayList<>();
        public List<Coupon> coupons = new ArrayList<>();
        public List<Record> records = new ArrayList<>();

        public Address defaultAddress() {
            for (Address a : addresses) if (a.isDefault == 1) return a;
            return null;
        }

        public PaymentWay paymentWay(int id) {
            for (PaymentWay p : paymentWays) if (p.id == id) return p;
            return null;
        }

        public int unusedCoupons() {
            int n = 0;
            for (Coupon c : coupons) if (!c.used) n++;
            return n;
        }
    }

    public static class Auth {
        public String pictureOne, pictureTwo, pictureThree, authNum, authName;
        public int authType;
    }

    public static class Wallet {
        public BigDecimal balance = BigDecimal.ZERO, rewardBalance = BigDecimal.ZERO, healthBalance = BigDecimal.ZERO,
                frozenCashBal = BigDecimal.ZERO, gbkBalance = BigDecimal.ZERO;
    }

    public static class Address {
        public int id;
        public String name, phone, addressDetail;
        public int isDefault;
    }

    public static class PaymentWay {
        public int id;
        public int paymentWay;           // 1 WeChat, 2 Alipay, 3 bank card
        public String realName, payAccount, pictureUrl, bankUserName, bankName, bankAddress, bankNum;
    }

    public static class Coupon {
        public int id;
        public int couponType = 1;       // 1 wholesale voucher
        public boolean used;
        public String createTime;
    }

    /** A ledger line: type 1 cash wallet, type 2 GBK; amount signed ("-148.00", "100.00"). */
    public static class Record {
        public int id, type, transType;
        public String amount, createTime;
    }

    public static class Good {
        public int id;
        public int type;                 // 1 market, 2 wholesale
        public String title;
        public int stock;
        public BigDecimal price, originalPrice, faceValue = BigDecimal.ZERO;
        public List<String> images = new ArrayList<>();   // server paths or absolute URLs; first = main
    }

    public static class Order {
        public int orderId;
        public String phone, orderNum, createTime;       // createTime "yyyy-MM-dd HH:mm:ss"
        public int goodId, quantity = 1, orderType, orderStatus, fictitiousOrderStatus;
        public String title, imgUrl, weituoDate = "";
        public BigDecimal payPrice, payGBK = BigDecimal.ZERO;
        public int addressId;
        public String address;           // snapshot "name phone detail"
        public String courier, courierNum, serviceTelephone;
        public List<Trace> trace = new ArrayList<>();    // oldest first
    }

    public static class Trace {
        public String acceptStation, acceptTime;
    }

    /** Recharge (cashType 1) or withdrawal (cashType 2) order. */
    public static class WalletOrder {
        public int id;
        public String phone, orderNum, createTime, cancelTime = "", remark = "", certificate;
        public int cashType, orderStatus, paymentWay;    // status 1 unpaid, 2 confirming, 3 ok, 4 cancelled, 5 timeout, 6 rejected
        public BigDecimal cashNum, realCnyNum, serviceCharge = BigDecimal.ZERO;
        public PaymentWay payWay;        // user's account snapshot
        public boolean wechat;           // WeChat prepay order (pay/recharge)
        public String prepayId;
    }

    public static class Notice {
        public int id, noticeType;
        public String title, content, createTime;
    }

    public static class Sms {
        public String phone, purpose, code, validateKey;
        public boolean used;
        public long time;
    }
}

// Stand-in for the app's mall back end, for running and testing the app here (not the real server).
// AccountHandlers: startup (app/version, tokenLive), sign-in and sign-up with SMS codes, profile,
// file upload, identity verification, payment ways and bank list, addresses (server-api.md §1-§5).
package com.welrelin.mall.server;

import static com.welrelin.mall.server.MallServer.fail;
import static com.welrelin.mall.server.MallServer.isMd5;
import static com.welrelin.mall.server.MallServer.isPhone;
import static com.welrelin.mall.server.MallServer.map;
import static com.welrelin.mall.server.MallServer.money;
import static com.welrelin.mall.server.MallServer.ok;

import com.welrelin.mall.server.MallServer.Req;
import com.welrelin.mall.server.State.Address;
import com.welrelin.mall.server.State.PaymentWay;
import com.welrelin.mall.server.State.User;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * Registers the account, profile, payment-way and address endpoints on the shared MallServer and
 * serves them from its in-memory State. Handlers read request fields through Req, reject bad input
 * by throwing a Fail with a readable message, and return plain data or a Reply. Any action checked
 * by SMS needs an earlier code request, because useSms looks only at the latest code for that
 * phone and purpose and marks it used. Two-step sign-up is chained by validateKey: a verified
 * login code for an unknown phone adds a registerKey record that users2/register consumes once.
 * Passwords must be 32 hex digits and are stored lowercased.
 */
class AccountHandlers {
    private final MallServer s;

    AccountHandlers(MallServer s) { this.s = s; }

    void addRoutes() {
        // §1 startup
        s.route("GET", "app/version", false, this::version);
        s.route("GET", "tokenLive", false, this::tokenLive);
        // §2 authentication
        s.route("POST", "users2/loginOrRegisterMsg", false, this::loginOrRegisterMsg);
        s.route("POST", "users2/validateLoginOrRegisterMsg", false, this::validateLoginOrRegisterMsg);
        s.route("POST", "users2/register", false, this::register2);
        s.route("POST", "users/login", false, this::login);
        s.route("POST", "users/validationMsg", false, this::validationMsg);
        s.route("POST", "users/", false, this::register);
        s.route("POST", "users/forgetPassword", false, this::forgetPassword);
        s.route("GET", "users/tokenMsg", true, this::tokenMsg);
        s.route("GET", "users/logout", true, this::logout);
        // §3 profile & account
        s.route("GET", "users/profile", true, this::profile);
        s.route("POST", "users/profile", true, this::setNickName);
        s.route("POST", "users/fileUpload", true, this::fileUpload);
        s.route("POST", "users/userAvatar", true, this::userAvatar);
        s.route("POST", "users/password", true, this::password);
        s.route("POST", "users/tradepassword", true, this::tradePassword);
        s.route("GET", "users/invitation", true, this::invitation);
        s.route("POST", "sys/authentication", true, this::authentication);
        // §4 payment ways
        s.route("GET", "sys/payment-way", true, this::paymentWays);
        s.route("POST", "sys/payment-way", true, this::savePaymentWay);
        s.route("GET", "sys/bankList", false, r -> s.st().banks);
        // §5 addresses
        s.route("GET", "address/list", true, r -> r.user.addresses);
        s.route("GET", "address/defaultAddr", true, this::defaultAddr);
        s.route("POST", "address/saveOrUpdate", true, this::saveAddress);
        s.route("POST", "address/deleteAddr", true, this::deleteAddress);
    }

    // ---- §1

    private Object version(Req r) {
        State st = s.st();
        int type = r.integer("type", 1);
        if (st.apkNewVersion != null)
            return map("type", type, "version", st.apkNewVersion, "url", s.url(s.apkPath(st.apkNewVersion)),
                    "remark", st.apkNewRemark);
        return map("type", type, "version", st.apkVersion, "url", null, "remark", "已是最新版本");
    }

    private Object tokenLive(Req r) {
        return map("tokenType", s.st().config.tokenType, "isToken", r.user != null);
    }

    // ---- §2

    private Object loginOrRegisterMsg(Req r) {
        String phone = phone(r);
        State.Sms m = s.sendSms(phone, "login");
        m.validateKey = s.randomCode("abcdef0123456789", 32);
        return new MallServer.Reply("验证码已发送", map("opType", s.st().user(phone) != null ? 1 : 2, "validateKey", m.validateKey));
    }

    private Object validateLoginOrRegisterMsg(Req r) {
        String key = r.need("validateKey", "验证码");
        String code = r.need("messageCode", "验证码");
        State.Sms sent = null;
        for (State.Sms m : s.st().sms) if ("login".equals(m.purpose) && key.equals(m.validateKey)) sent = m;
        if (sent == null) throw fail("验证码已失效，请重新获取");
        s.useSms(sent.phone, "login", code);
        if (s.st().user(sent.phone) != null)
            return new MallServer.Reply("登录成功", map("opType", 3, "token", s.newToken(sent.phone)));
        State.Sms reg = new State.Sms();      // a verified phone, good for one users2/register
        reg.phone = sent.phone;
        reg.purpose = "registerKey";
        reg.validateKey = s.randomCode("abcdef0123456789", 32);
        reg.time = System.currentTimeMillis();
        s.st().sms.add(reg);
        return new MallServer.Reply("验证成功，请设置昵称和密码", map("opType", 4, "validateKey", reg.validateKey));
    }

    private Object register2(Req r) {
        String nick = r.need("nickName", "昵称");
        String key = r.need("validateKey", "验证码");
        String pwd = password(r, "password");
        State.Sms reg = null;
        for (State.Sms m : s.st().sms) if ("registerKey".equals(m.purpose) && key.equals(m.validateKey)) reg = m;
        if (reg == null || reg.used) throw fail("验证已失效，请重新获取验证码");
        User referrer = referrer(r);
        if (s.st().user(reg.phone) != null) throw fail("该手机号已注册，请直接登录");
        reg.used = true;
        User u = newUser(reg.phone, nick, pwd, referrer);
        return new MallServer.Reply("注册成功", s.newToken(u.phone));
    }

    private Object login(Req r) {
        String id = r.need("loginId", "手机号或邮箱");
        String pwd = r.need("password", "密码");
        User u = s.st().user(id);
        if (u == null)
            for (User x : s.st().users) if (x.email != null && x.email.equalsIgnoreCase(id)) u = x;
        if (u == null || !u.password.equalsIgnoreCase(pwd)) throw fail("账号或密码错误");
        return new MallServer.Reply("登录成功", map("token", s.newToken(u.phone)));
    }

    private Object validationMsg(Req r) {
        String phone = phone(r);
        int type = r.integer("msgType", 0);
        boolean known = s.st().user(phone) != null;
        if (type == 1) {
            if (known) throw fail("该手机号已注册，请直接登录");
            s.sendSms(phone, "register");
        } else if (type == 2) {
            if (!known) throw fail("该手机号未注册");
            s.sendSms(phone, "forget");
        } else throw fail("不支持的短信类型");
        return ok("验证码已发送");
    }

    private Object register(Req r) {
        String phone = phone(r);
        String pwd = password(r, "password");
        User referrer = referrer(r);
        if (s.st().user(phone) != null) throw fail("该手机号已注册，请直接登录");
        s.useSms(phone, "register", r.str("messageCode"));
        newUser(phone, "用户" + phone.substring(7), pwd, referrer);
        return ok("注册成功");
    }

    private Object forgetPassword(Req r) {
        String phone = phone(r);
        String pwd = password(r, "password");
        User u = s.st().user(phone);
        if (u == null) throw fail("该手机号未注册");
        s.useSms(phone, "forget", r.str("messageCode"));
        u.password = pwd.toLowerCase();
        return ok("密码重置成功，请重新登录");
    }

    private Object tokenMsg(Req r) {
        int type = r.integer("msgType", 0);
        String purpose = type == 2 ? "password" : type == 5 ? "tradepassword" : type == 6 ? "paymentway" : null;
        if (purpose == null) throw fail("不支持的短信类型");
        s.sendSms(r.user.phone, purpose);
        return ok("验证码已发送");
    }

    private Object logout(Req r) {
        s.st().sessions.remove(r.token);
        return ok("退出登录成功");
    }

    // ---- §3

    private Object profile(Req r) {
        User u = r.user;
        return map("nickName", u.nickName, "phoneNum", u.phone, "authStatus", u.authStatus,
                "tradePassword", u.tradePassword != null, "setAddress", !u.addresses.isEmpty(),
                "paymentWay", !u.paymentWays.isEmpty(), "role", u.role, "avatar", s.url(u.avatar),
                "referralCode", u.referralCode);
    }

    private Object setNickName(Req r) {
        String nick = r.need("nickName", "昵称");
        if (nick.length() > 20) throw fail("昵称不能超过20个字");
        r.user.nickName = nick;
        return ok("昵称修改成功");
    }

    private Object fileUpload(Req r) {
        if (r.contentType == null || !r.contentType.startsWith("multipart/")) throw fail("请选择要上传的文件");
        Media.Part p = Media.multipartFile(r.contentType, r.raw, "fileContent");
        if (p == null || p.content.length == 0) throw fail("请选择要上传的文件");
        String ext = p.fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String name = s.randomCode("abcdef0123456789", 16) + ext;
        s.uploads.put(name, p.content);
        return new MallServer.Reply("上传成功", map("resourceURL", s.url("files/upload/" + name)));
    }

    private Object userAvatar(Req r) {
        r.user.avatar = r.need("avatar", "头像地址");
        return ok("头像修改成功");
    }

    private Object password(Req r) {
        String pwd = password(r, "password");
        s.useSms(r.user.phone, "password", r.str("messageCode"));
        r.user.password = pwd.toLowerCase();
        return ok("登录密码修改成功");
    }

    private Object tradePassword(Req r) {
        String pwd = password(r, "tradepassword");
        s.useSms(r.user.phone, "tradepassword", r.str("messageCode"));
        r.user.tradePassword = pwd.toLowerCase();
        return ok("交易密码设置成功");
    }

    private Object invitation(Req r) {
        User me = r.user;
        int first = 0, second = 0;
        for (User u : s.st().users)
            if (me.phone.equals(u.referrer)) {
                first++;
                for (User v : s.st().users) if (u.phone.equals(v.referrer)) second++;
            }
        BigDecimal[] bonus = new BigDecimal[8];
        java.util.Arrays.fill(bonus, BigDecimal.ZERO);
        for (State.Record rec : me.records)
            if (rec.type == 1 && rec.transType >= 3 && rec.transType <= 7)
                bonus[rec.transType] = bonus[rec.transType].add(new BigDecimal(rec.amount));
        BigDecimal all = bonus[3].add(bonus[4]).add(bonus[5]).add(bonus[6]).add(bonus[7]);
        return map("fristFriend", first, "secondFriend", second, "role", me.role,
                "directBonus", money(bonus[3]), "inDirectBonus", money(bonus[4]), "coachBonus", money(bonus[5]),
                "achievementBonus", money(bonus[6]), "administrationBonus", money(bonus[7]), "allBonus", money(all),
                "downloadUrl", s.url(s.apkPath(s.st().apkVersion)));
    }

    private Object authentication(Req r) {
        User u = r.user;
        if (u.authStatus == 1) throw fail("实名认证审核中，请耐心等待");
        if (u.authStatus == 3) throw fail("您已完成实名认证");
        State.Auth a = new State.Auth();
        a.pictureOne = r.need("pictureOne", "身份证正面照片");
        a.pictureTwo = r.need("pictureTwo", "身份证背面照片");
        a.pictureThree = r.need("pictureThree", "手持身份证照片");
        a.authName = r.need("authName", "真实姓名");
        a.authNum = r.need("authNum", "身份证号码");
        a.authType = r.integer("authType", 1);
        if (!a.authNum.matches("\\d{17}[\\dXx]|\\d{15}")) throw fail("身份证号码格式不正确");
        u.auth = a;
        u.authStatus = 1;
        return ok("提交成功，请等待审核");
    }

    // ---- §4

    private Object paymentWays(Req r) {
        List<Object> out = new java.util.ArrayList<>();
        for (PaymentWay p : r.user.paymentWays)
            out.add(map("id", p.id, "paymentWay", p.paymentWay, "realName", p.realName, "payAccount", p.payAccount,
                    "pictureUrl", s.url(p.pictureUrl), "bankUserName", p.bankUserName, "bankName", p.bankName,
                    "bankAddress", p.bankAddress, "bankNum", p.bankNum));
        return out;
    }

    private Object savePaymentWay(Req r) {
        int type = r.integer("paymentWay", 0);
        PaymentWay p = new PaymentWay();
        p.paymentWay = type;
        if (type == 3) {
            p.bankUserName = r.need("bankUserName", "持卡人姓名");
            p.bankName = r.need("bankName", "开户银行");
            p.bankAddress = r.need("bankAddress", "开户支行");
            p.bankNum = r.need("bankNum", "银行卡号").replace(" ", "");
            if (!s.st().banks.contains(p.bankName)) throw fail("不支持该银行");
            if (!p.bankNum.matches("\\d{12,19}")) throw fail("银行卡号格式不正确");
        } else if (type == 1 || type == 2) {
            p.realName = r.need("realName", "真实姓名");
            p.payAccount = r.need("payAccount", type == 1 ? "微信账号" : "支付宝账号");
            p.pictureUrl = r.need("pictureUrl", "收款二维码");
        } else throw fail("不支持的收款方式");
        s.useSms(r.user.phone, "paymentway", r.str("messageCode"));
        List<PaymentWay> ways = r.user.paymentWays;
        for (int i = 0; i < ways.size(); i++)
            if (ways.get(i).paymentWay == type) {      // one account per kind: replace it
                p.id = ways.get(i).id;
                ways.set(i, p);
                return ok("修改成功");
            }
        p.id = s.st().newId();
        ways.add(p);
        return ok("绑定成功");
    }

    // ---- §5

    private Object defaultAddr(Req r) {
        Address a = r.user.defaultAddress();
        if (a == null) throw fail(r.user.addresses.isEmpty() ? "请先添加收货地址" : "请选择收货地址");
        return a;
    }

    private Object saveAddress(Req r) {
        Integer id = r.integer("id");
        Address a;
        if (id != null) {
            a = address(r.user, id);
        } else {
            a = new Address();
        }
        String name = r.need("name", "收货人");
        String phone = r.need("phone", "联系电话");
        String detail = r.need("addressDetail", "详细地址");
        if (!isPhone(phone)) throw fail("请输入正确的手机号");
        a.name = name;
        a.phone = phone;
        a.addressDetail = detail;
        boolean first = id == null && r.user.addresses.isEmpty();     // a first address becomes the default
        if (r.integer("isDefault", 0) == 1 || first) {
            for (Address x : r.user.addresses) x.isDefault = 0;           // one default at a time
            a.isDefault = 1;
        } else a.isDefault = 0;
        if (id == null) {
            a.id = s.st().newId();
            r.user.addresses.add(a);
            return ok("添加成功");
        }
        return ok("修改成功");
    }

    private Object deleteAddress(Req r) {
        Integer id = r.integer("id");
        if (id == null) throw fail("地址不存在");
        address(r.user, id);
        for (Iterator<Address> it = r.user.addresses.iterator(); it.hasNext(); ) if (it.next().id == id) it.remove();
        return ok("删除成功");
    }

    // ---- helpers

    private static Address address(User u, int id) {
        for (Address a : u.addresses) if (a.id == id) return a;
        throw fail("地址不存在");
    }

    private static String phone(Req r) {
        String phone = r.need("phoneNum", "手机号");
        String cc = r.str("countryCode");
        if (cc != null && !cc.equals("86")) throw fail("暂不支持该国家/地区的手机号");
        if (!isPhone(phone)) throw fail("请输入正确的手机号");
        return phone;
    }

    private static String password(Req r, String key) {
        String pwd = r.need(key, "密码");
        if (!isMd5(pwd)) throw fail("密码格式不正确");
        return pwd.toLowerCase();
    }

    private User referrer(Req r) {
        String code = r.need("referralCode", "推荐码");
        User ref = s.st().userByReferral(code);
        if (ref == null) throw fail("推荐码不存在");
        return ref;
    }

    private User newUser(String phone, String nick, String pwd, User referrer) {
        User u = new User();
        u.phone = phone;
        u.nickName = nick;
        u.password = pwd;
        u.referrer = referrer == null ? null : referrer.phone;
        do u.referralCode = s.randomCode("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        while (s.st().userByReferral(u.referralCode) != null);
        s.st().users.add(u);
        return u;
    }
}

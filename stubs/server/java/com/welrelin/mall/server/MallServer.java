// Stand-in for the app's mall back end, for running and testing the app here (not the real server).
// MallServer: HTTP frame on 127.0.0.1 (JDK HttpServer), routing under the three environment prefixes
// /prod/, /test/, /local/, the {code,msg,data} envelope, token sessions, paging, the SMS stand-in,
// served files (/files/...), and the plain back-office methods tests use.
package com.welrelin.mall.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MallServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> ENVS = Arrays.asList("prod", "test", "local");
    static final int CODE_LOGGED_OUT = -100;

    private static final String STOP_KEY = "mall.server.stop";
    private static MallServer running;

    private final Path dir;
    private final int port;
    private final Properties props = new Properties();
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;
    private State state;

    // ---------------------------------------------------------------- start / stop / reset

    /** Starts the server on the port of server.properties, or returns the one already running. */
    public static synchronized MallServer start() { return start(-1); }

    /** Same, on the given port (-1 = the setting's). A running server is returned as it is. */
    public static synchronized MallServer start(int port) {
        if (running == null) {
            // Robolectric loads this class once per sandbox; the server of another sandbox gives up
            // the port first (tests run one at a time).
            Object other = System.getProperties().remove(STOP_KEY);
            if (other instanceof Runnable) ((Runnable) other).run();
            MallServer s = new MallServer(findDir(), port);
            s.open();
            running = s;
        }
        return running;
    }

    /** Starts the server alone and blocks. Optional argument: a port overriding the setting. */
    public static void main(String[] args) throws InterruptedException {
        MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : -1);
        CountDownLatch forever = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        forever.await();
    }

    private MallServer(Path dir, int portOverride) {
        this.dir = dir;
        try (Reader r = Files.newBufferedReader(dir.resolve("server.properties"), StandardCharsets.UTF_8)) {
            props.load(r);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dir.resolve("server.properties"), e);
        }
        this.port = portOverride > 0 ? portOverride : Integer.parseInt(props.getProperty("port", "18080").trim());
        new AccountHandlers(this).addRoutes();
        new TradeHandlers(this).addRoutes();
        new WalletHandlers(this).addRoutes();
        reset();
    }

    private void open() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        pool = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "mall-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        System.getProperties().put(STOP_KEY, (Runnable) this::stop);
        System.out.println("[MallServer] listening on http://127.0.0.1:" + port + "/ (prod/, test/, local/)");
    }

    public void stop() {
        synchronized (MallServer.class) {
            if (http != null) {
                http.stop(0);
                pool.shutdownNow();
                http = null;
                System.out.println("[MallServer] stopped");
            }
            if (running == this) running = null;
        }
    }

    /** Back to the seed state: seed objects, no sessions, no SMS codes, no uploads, empty request log. */
    public synchronized void reset() {
        State s = State.load(dir.resolve("seed.json"));
        s.apkVersion = props.getProperty("apk.version", "1.0.0").trim();
        String nv = props.getProperty("apk.newVersion", "").trim();
        s.apkNewVersion = nv.isEmpty() ? null : nv;
        s.apkNewRemark = props.getProperty("apk.newRemark", "").trim();
        state = s;
        requests.clear();
        uploads.clear();
    }

    private static Path findDir() {
        String p = System.getProperty("mall.server.dir");
        if (p != null) return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server");
            if (Files.exists(c.resolve("server.properties"))) return c;
        }
        throw new IllegalStateException("stubs/server/server.properties not found (set -Dmall.server.dir)");
    }

    // ---------------------------------------------------------------- back office (for tests)

    public synchronized State state() { return state; }

    public int port() { return port; }

    /** "http://127.0.0.1:PORT/" + env + "/" for env prod, test or local. */
    public String baseUrl(String env) { return "http://127.0.0.1:" + port + "/" + env + "/"; }

    /** Requests seen since the last reset (last 5000), oldest first, e.g. "POST /test/users2/loginOrRegisterMsg". */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    /** The last SMS code sent to the phone (any purpose), or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = state.sms.size() - 1; i >= 0; i--) {
            State.Sms m = state.sms.get(i);
            if (m.phone.equals(phone) && m.code != null) return m.code;
        }
        return null;
    }

    public synchronized void setAuthStatus(String phone, int status) {
        State.User u = state.user(phone);
        if (u == null) throw new IllegalArgumentException("no user " + phone);
        u.authStatus = status;
    }

    /** Ships an order waiting for shipment (status 4 -> 5). trace: station texts, oldest first. */
    public synchronized void shipOrder(int orderId, String courier, String number, String... trace) {
        State.Order o = mustOrder(orderId, 4);
        o.orderStatus = 5;
        o.courier = courier;
        o.courierNum = number;
        o.serviceTelephone = "95338";
        long t = System.currentTimeMillis() - trace.length * 3600_000L;
        for (String station : trace) {
            State.Trace tr = new State.Trace();
            tr.acceptStation = station;
            tr.acceptTime = fmt(new Date(t += 3600_000L));
            o.trace.add(tr);
        }
    }

    /** Sells an entrusted order (status 2 -> 3) and pays its price into the owner's balance. */
    public synchronized void sellOrder(int orderId) {
        State.Order o = mustOrder(orderId, 2);
        o.orderStatus = 3;
        o.fictitiousOrderStatus = 0;
        o.weituoDate = "出售成功 " + now();
        State.User u = state.user(o.phone);
        u.wallet.balance = u.wallet.balance.add(o.payPrice);
        addRecord(u, 1, 8, o.payPrice);
    }

    /** Confirms a recharge (status 1/2 -> 3, credit) or a withdrawal (status 2 -> 3, pay out the frozen amount). */
    public synchronized void confirmWalletOrder(int id) {
        State.WalletOrder w = state.walletOrder(id);
        if (w == null) throw new IllegalArgumentException("no wallet order " + id);
        State.User u = state.user(w.phone);
        if (w.cashType == 1 && (w.orderStatus == 1 || w.orderStatus == 2)) {
            u.wallet.balance = u.wallet.balance.add(w.cashNum);
            w.realCnyNum = w.cashNum;
            addRecord(u, 1, w.paymentWay == 1 ? 13 : w.paymentWay == 2 ? 19 : 12, w.cashNum);
        } else if (w.cashType == 2 && w.orderStatus == 2) {
            u.wallet.frozenCashBal = u.wallet.frozenCashBal.subtract(w.cashNum);   // booked when requested
        } else {
            throw new IllegalStateException("wallet order " + id + " has status " + w.orderStatus);
        }
        w.orderStatus = 3;
        w.cancelTime = now();
    }

    /** Rejects a confirming order (status 6); a withdrawal's frozen amount goes back to the balance. */
    public synchronized void rejectWalletOrder(int id, String remark) {
        State.WalletOrder w = state.walletOrder(id);
        if (w == null || (w.orderStatus != 1 && w.orderStatus != 2))
            throw new IllegalStateException("wallet order " + id + " cannot be rejected");
        if (w.cashType == 2) unfreeze(w);
        w.orderStatus = 6;
        w.remark = remark == null ? "" : remark;
        w.cancelTime = now();
    }

    /** A withdrawal that is cancelled or rejected: its frozen amount goes back to the balance, booked. */
    void unfreeze(State.WalletOrder w) {
        State.User u = state.user(w.phone);
        u.wallet.frozenCashBal = u.wallet.frozenCashBal.subtract(w.cashNum);
        u.wallet.balance = u.wallet.balance.add(w.cashNum);
        addRecord(u, 1, withdrawType(w), w.cashNum);
    }

    /** Ledger transType of a withdrawal: 20 微信提现, 21 支付宝提现, 2 提现 (bank card). */
    static int withdrawType(State.WalletOrder w) {
        return w.paymentWay == 1 ? 20 : w.paymentWay == 2 ? 21 : 2;
    }

    /** WeChat's notify for a pay/recharge order number: the order is paid and credited. */
    public synchronized void markWechatPaid(String orderNo) {
        for (State.WalletOrder w : state.walletOrders)
            if (w.wechat && w.orderNum.equals(orderNo)) {
                confirmWalletOrder(w.id);
                return;
            }
        throw new IllegalArgumentException("no WeChat order " + orderNo);
    }

    /** Offers a newer APK at app/version (null version = none). */
    public synchronized void setNewVersion(String version, String remark) {
        state.apkNewVersion = version;
        state.apkNewRemark = remark == null ? "" : remark;
    }

    private State.Order mustOrder(int orderId, int status) {
        State.Order o = state.order(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        if (o.orderStatus != status)
            throw new IllegalStateException("order " + orderId + " has status " + o.orderStatus + ", not " + status);
        return o;
    }

    // ---------------------------------------------------------------- shared helpers for handlers

    State st() { return state; }

    /** Absolute URL the device can fetch, for a server path such as "files/img/E13134.png". */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return "http://127.0.0.1:" + port + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    String apkPath(String version) { return "files/apk/ATCMall-" + version + ".apk"; }

    String newToken(String phone) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        state.sessions.put(sb.toString(), phone);
        return sb.toString();
    }

    String randomCode(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    /** Sends (logs) a new random 6-digit SMS code to the phone for a purpose. */
    State.Sms sendSms(String phone, String purpose) {
        State.Sms m = new State.Sms();
        m.phone = phone;
        m.purpose = purpose;
        m.code = randomCode("0123456789", 6);
        m.time = System.currentTimeMillis();
        state.sms.add(m);
        System.out.println("[MallServer] SMS to " + phone + " (" + purpose + "): code " + m.code);
        return m;
    }

    /** Checks the latest code sent to the phone for the purpose, and uses it up. */
    void useSms(String phone, String purpose, String code) {
        if (code == null || code.trim().isEmpty()) throw fail("请输入验证码");
        State.Sms last = null;
        for (State.Sms m : state.sms) if (m.phone.equals(phone) && purpose.equals(m.purpose)) last = m;
        if (last == null) throw fail("请先获取验证码");
        if (!last.code.equals(code.trim())) throw fail("验证码错误");
        if (last.used) throw fail("验证码已使用，请重新获取");
        if (System.currentTimeMillis() - last.time > 10 * 60_000L) throw fail("验证码已过期，请重新获取");
        last.used = true;
    }

    void addRecord(State.User u, int type, int transType, BigDecimal amount) {
        State.Record r = new State.Record();
        r.id = state.newId();
        r.type = type;
        r.transType = transType;
        r.amount = type == 2 ? gbk(amount) : money(amount);
        r.createTime = now();
        u.records.add(r);
    }

    // ---------------------------------------------------------------- static helpers

    static Fail fail(String msg) { return new Fail(1, msg); }

    static Reply ok(String msg) { return new Reply(msg, msg); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Paged reply {totalPage, pageCurrent, dataList}; page is 1-based. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        return map("totalPage", (all.size() + size - 1) / size, "pageCurrent", page,
                "dataList", new ArrayList<>(all.subList(from, to)));
    }

    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static String gbk(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static String now() { return fmt(new Date()); }

    static String fmt(Date d) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d); }

    static long epoch(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isMd5(String s) { return s != null && s.matches("[0-9a-fA-F]{32}"); }

    static boolean isPhone(String s) { return s != null && s.matches("1\\d{10}"); }

    // ---------------------------------------------------------------- frame

    interface Handler { Object handle(Req r); }

    static class Route {
        final boolean session;
        final Handler handler;
        Route(boolean session, Handler handler) { this.session = session; this.handler = handler; }
    }

    /** Adds an endpoint: path is the part after the environment prefix, e.g. "users2/register". */
    void route(String method, String path, boolean session, Handler h) { routes.put(method + " " + path, new Route(session, h)); }

    /** Business error: HTTP 200 with code != 0 and a readable msg. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    /** A success with its own msg (and data). Plain returned objects get msg "操作成功". */
    static class Reply {
        final String msg;
        final Object data;
        Reply(String msg, Object data) { this.msg = msg; this.data = data; }
    }

    /** One request: env, path after it, query, JSON body (or raw bytes for multipart), session user. */
    static class Req {
        String method, env, path, contentType;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw;
        String token;
        State.User user;

        /** A body field (or query parameter) as text, null if absent or JSON null. */
        String str(String k) {
            JsonElement e = body.get(k);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            return query.get(k);
        }

        String need(String k, String label) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) throw fail("请输入" + label);
            return v.trim();
        }

        Integer integer(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) return null;
            try {
                return new BigDecimal(v.trim()).intValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw fail("参数错误：" + k);
            }
        }

        int integer(String k, int def) { Integer v = integer(k); return v == null ? def : v; }

        BigDecimal dec(String k) {
            String v = str(k);
            if (v == null || v.trim().isEmpty()) return null;
            try {
                return new BigDecimal(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                if (requests.size() >= 5000) requests.remove(0);
                requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            String[] parts = path.split("/", 3);       // "", env, rest
            Route route = parts.length == 3 && ENVS.contains(parts[1]) ? routes.get(method + " " + parts[2]) : null;
            if (route == null) {
                send(ex, 404, "application/json;charset=utf-8",
                        GSON.toJson(map("code", 404, "msg", "接口不存在：" + method + " " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.method = method;
            r.env = parts[1];
            r.path = parts[2];
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            r.token = ex.getRequestHeaders().getFirst("token");
            if (rawQuery != null)
                for (String kv : rawQuery.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            try (InputStream in = ex.getRequestBody()) { r.raw = in.readAllBytes(); }
            Map<String, Object> out;
            synchronized (this) { out = dispatch(route, r); }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8",
                    GSON.toJson(map("code", 500, "msg", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> dispatch(Route route, Req r) {
        try {
            boolean multipart = r.contentType != null && r.contentType.startsWith("multipart/");
            if (!multipart && r.raw.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(r.raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) r.body = e.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw fail("请求数据格式错误");
                }
            }
            String phone = r.token == null ? null : state.sessions.get(r.token);
            r.user = phone == null ? null : state.user(phone);
            if (route.session && r.user == null) throw new Fail(CODE_LOGGED_OUT, "登录已失效，请重新登录");
            Object res = route.handler.handle(r);
            if (res instanceof Reply) return map("code", 0, "msg", ((Reply) res).msg, "data", ((Reply) res).data);
            return map("code", 0, "msg", "操作成功", "data", res);
        } catch (Fail f) {
            return map("code", f.code, "msg", f.getMessage());
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] body = null;
        String type = "application/octet-stream";
        synchronized (this) {
            if (name.startsWith("img/") && name.endsWith(".png")) {
                body = Media.solidPng(name.substring(4, name.length() - 4));
                type = "image/png";
            } else if (name.startsWith("upload/")) {
                body = uploads.get(name.substring(7));
                type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (name.startsWith("apk/ATCMall-") && name.endsWith(".apk")) {
                String v = name.substring(12, name.length() - 4);
                if (v.equals(state.apkVersion) || v.equals(state.apkNewVersion)) body = Media.apk(v);
                type = "application/vnd.android.package-archive";
            }
        }
        if (body == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, body);
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }
}

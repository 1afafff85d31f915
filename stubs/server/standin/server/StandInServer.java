/*
 * Plain stand-in for the two servers the SDK talks to, for tests and the example game: the SDK
 * account server (every Constants.*() path under /sdkapi/, the captcha image and the update file
 * /files/game.apk) and the release server (under /release/: account/getuid, which also serves the
 * token2token exchange, and pay/sign). One JDK HttpServer on 127.0.0.1 and a free port, state in
 * memory. Requests are POST with a JSON body (the captcha, files and release calls are GET with a
 * query); a signed-in user is known by the "token" header or body field. Replies have the shapes
 * the parsers in com.game.sdk.bean and com.game.sdk.domain.ResultCode read: code 0 is success.
 * Codes that a real gateway would send by SMS or voice are printed to standard output instead.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One game role (sub-account) of an account. */
    public static class SubAccount {
        public final int gameUserId;
        public final String nickName;

        SubAccount(int gameUserId, String nickName) {
            this.gameUserId = gameUserId;
            this.nickName = nickName;
        }
    }

    /** One popup entry as the server sends it; tests may change the public fields. */
    public static class Popup {
        public int id;
        public int popType;
        public int pushFrequency;
        public String linkUrl = "";
        public int linkType;
        public int closeable = 1;
        public String popTitle = "公告";
        public String popContent = "欢迎来到游戏";
        public String popImg = "";
        /** Set once the SDK reports a click on it (readpopup). */
        public volatile boolean read;

        Map<String, Object> toJson() {
            return Json.obj("id", id, "popType", popType, "pushFrequency", pushFrequency, "linkUrl", linkUrl,
                    "linkType", linkType, "closeable", closeable, "popTitle", popTitle, "popContent", popContent,
                    "popImg", popImg);
        }
    }

    /** One request as received. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        /** Lower-case header names, first value. */
        public final Map<String, String> headers;
        public final String body;
        /** Top-level members of the JSON body as text (empty when there is no JSON object). */
        public final Map<String, String> json;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers,
                String body, Map<String, String> json) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.json = json;
        }
    }

    private static class Account {
        final int id;
        final String username;
        String password;
        final String phone;
        final List<SubAccount> subs = new ArrayList<>();

        Account(int id, String username, String password, String phone) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.phone = phone;
        }
    }

    private static final String SIGN_KEY = "standin-sign-key";
    /** Port of the last server, tried again first so that hosts read once at class load still match. */
    private static int lastPort;

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Random random = new Random();
    private final byte[] apk;
    private byte[] adPng;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** cpToken of a sub-account login → {account, sub-account}. */
    private final Map<String, Object[]> cpTokens = new HashMap<>();
    private String lastCpToken;
    private int nextAccountId = 1;
    private int nextGameUserId = 1001;
    private int nextPopupId = 1;

    private final Map<String, String> validCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> voiceCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private String lastCaptcha;

    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Object[]> refusals = new HashMap<>();
    private final List<Popup> popups = new ArrayList<>();
    private final List<Integer> popupClicks = new ArrayList<>();
    private final List<Map<String, String>> roleReports = new ArrayList<>();
    private Popup exitPopup;

    private int versionCode = 1;
    private String versionUrl = "";
    private String versionMethod = "";
    private int onlineStatus = 1;
    private int onlineTime = 300;
    private String warnText = "";
    private int redPoint;
    private boolean offline;
    private int popupStatus;
    private int closeStatus;
    private String lastSign;
    private String lastUid;

    private StandInServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        StringBuilder b = new StringBuilder();
        while (b.length() < 4096) {
            b.append("stand-in update package\n");
        }
        this.apk = b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Starts a server on 127.0.0.1 and points the SDK at it: sets "sdk.api.url" to the base URL
     * and "sdk.release.url" to base + "/release/". The port of the previous server is reused when
     * free.
     */
    public static synchronized StandInServer start() {
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer http;
            InetAddress local = InetAddress.getByName("127.0.0.1");
            try {
                http = HttpServer.create(new InetSocketAddress(local, lastPort), 0);
            } catch (BindException e) {
                http = HttpServer.create(new InetSocketAddress(local, 0), 0);
            }
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            final StandInServer server = new StandInServer(http, executor);
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            lastPort = http.getAddress().getPort();
            System.setProperty("sdk.api.url", server.base);
            System.setProperty("sdk.release.url", server.releaseUrl());
            log("listening on " + server.base);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** "http://127.0.0.1:<port>", the value of "sdk.api.url". */
    public String baseUrl() {
        return base;
    }

    /** baseUrl() + "/release/", the value of "sdk.release.url". */
    public String releaseUrl() {
        return base + "/release/";
    }

    // ---------------------------------------------------------------- accounts and codes

    /** Adds an account (phone may be null) with one sub-account. */
    public synchronized void addAccount(String username, String password, String phone) {
        newAccount(username, password, phone);
    }

    /** Current password of the account, null when there is no such account. */
    public synchronized String password(String username) {
        Account a = accounts.get(username);
        return a == null ? null : a.password;
    }

    /** Username of the account bound to phone (a first phone login makes "yy" + phone). */
    public synchronized String usernameOfPhone(String phone) {
        Account a = byPhone(phone);
        return a == null ? null : a.username;
    }

    /** Issues a new session token for the account, as the YiYuan app would hand one over. */
    public synchronized String tokenFor(String username) {
        return issueToken(accounts.get(username));
    }

    /** Forgets every session token and cpToken: token logins and getuid are refused afterwards. */
    public synchronized void expireTokens() {
        tokens.clear();
        cpTokens.clear();
    }

    public synchronized List<SubAccount> subAccounts(String username) {
        Account a = accounts.get(username);
        return a == null ? Collections.<SubAccount>emptyList() : new ArrayList<>(a.subs);
    }

    /** cpToken handed out by the last sub-account login (the release server accepts it). */
    public synchronized String lastCpToken() {
        return lastCpToken;
    }

    /** Last code sent by SMS to phone (login type 1 or reset type 8). */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Last code sent by voice call to phone. */
    public synchronized String lastVoiceCode(String phone) {
        return voiceCodes.get(phone);
    }

    /** Code shown by the captcha image served under commitKey. */
    public synchronized String captchaCode(String commitKey) {
        return captchas.get(commitKey);
    }

    /** Code of the captcha image served last. */
    public synchronized String lastCaptchaCode() {
        return lastCaptcha;
    }

    // ---------------------------------------------------------------- configuration

    /** Answer of getLatestVersion; code 0 with a URL is a forced update. Default: code 1, no URL. */
    public synchronized void setVersionAnswer(int code, String url, String method) {
        versionCode = code;
        versionUrl = url == null ? "" : url;
        versionMethod = method == null ? "" : method;
    }

    /** URL of the served update file, baseUrl() + "/files/game.apk". */
    public String apkUrl() {
        return base + "/files/game.apk";
    }

    public byte[] apkBytes() {
        return apk.clone();
    }

    /**
     * Online answer: status (1 normal, 2 anti-addiction time over, 3 warning with warnText) and the
     * onlineTime (seconds) the init reply hands out. Default 1, 300, "".
     */
    public synchronized void setOnline(int status, int onlineTime, String warnText) {
        this.onlineStatus = status;
        this.onlineTime = onlineTime;
        this.warnText = warnText == null ? "" : warnText;
    }

    /** Unread notice count of the red point (default 0). */
    public synchronized void setRedPoint(int count) {
        redPoint = count;
    }

    /** When true the red-point request answers code 1001 (signed in elsewhere). */
    public synchronized void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** popupStatus (1 = open the anti-addiction page) and closeStatus of sub-account logins; default 0, 0. */
    public synchronized void setAntiAddiction(int popupStatus, int closeStatus) {
        this.popupStatus = popupStatus;
        this.closeStatus = closeStatus;
    }

    /**
     * Adds a login popup (popType 1 banner, 2 dialog; pushFrequency 1 once, 2 daily, 3/4 always;
     * linkUrl "" for none; closeable 0 or 1) and returns it for further settings.
     */
    public synchronized Popup addPopup(int popType, int pushFrequency, String linkUrl, int closeable) {
        Popup p = new Popup();
        p.id = nextPopupId++;
        p.popType = popType;
        p.pushFrequency = pushFrequency;
        p.linkUrl = linkUrl == null ? "" : linkUrl;
        p.closeable = closeable;
        popups.add(p);
        return p;
    }

    public synchronized void clearPopups() {
        popups.clear();
    }

    /**
     * Turns the exit ad on (popStatus 0, picture baseUrl() + "/files/ad.png", link linkUrl) or off
     * (popStatus 1); returns the ad entry, or null when off.
     */
    public synchronized Popup setExitPopup(boolean on, String linkUrl) {
        if (!on) {
            exitPopup = null;
            return null;
        }
        exitPopup = new Popup();
        exitPopup.id = nextPopupId++;
        exitPopup.popType = 2;
        exitPopup.linkUrl = linkUrl == null ? "" : linkUrl;
        exitPopup.popImg = base + "/files/ad.png";
        return exitPopup;
    }

    /**
     * From now on requests to pathOrUrl (a path such as "/release/pay/sign" or a full
     * Constants.*() URL) are answered {"code":code,"message":message}.
     */
    public synchronized void refuse(String pathOrUrl, int code, String message) {
        refusals.put(pathOf(pathOrUrl), new Object[]{code, message});
    }

    public void refuse(String pathOrUrl, String message) {
        refuse(pathOrUrl, 1, message);
    }

    public synchronized void clearRefusals() {
        refusals.clear();
    }

    // ---------------------------------------------------------------- records

    /** Requests received on pathOrUrl, oldest first. */
    public synchronized List<Request> requests(String pathOrUrl) {
        String path = pathOf(pathOrUrl);
        List<Request> l = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) l.add(r);
        }
        return l;
    }

    /** Bodies of the accepted role reports (addRoleInfo): trackingId, roleid, level, username ... */
    public synchronized List<Map<String, String>> roleReports() {
        return new ArrayList<>(roleReports);
    }

    /** Raw bodies of the event uploads ({"dataList":[…]}), oldest first. */
    public synchronized List<String> buriedPointUploads() {
        List<String> l = new ArrayList<>();
        for (Request r : requests("/sdkapi/statistics/collectburiedpoint")) l.add(r.body);
        return l;
    }

    /** Popup ids reported by readpopup, oldest first. */
    public synchronized List<Integer> popupClicks() {
        return new ArrayList<>(popupClicks);
    }

    /** Sign handed out by the last pay/sign answer. */
    public synchronized String lastSign() {
        return lastSign;
    }

    /** uid handed out by the last getuid answer (the game user id of the sub-account). */
    public synchronized String lastUid() {
        return lastUid;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> json = Collections.emptyMap();
            if (!body.trim().isEmpty()) {
                try {
                    json = Json.flat(Json.parse(body));
                } catch (IllegalArgumentException e) {
                    log("unreadable body: " + body);
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            Request r = new Request(ex.getRequestMethod(), path, query(uri.getRawQuery()), headers, body, json);
            log(r.method + " " + uri + (body.isEmpty() ? "" : " " + body));
            if (path.equals("/files/game.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            if (path.equals("/files/ad.png")) {
                send(ex, 200, "image/png", adPng());
                return;
            }
            byte[] png = null;
            String reply;
            synchronized (this) {
                requests.add(r);
                if (path.equals("/sdkapi/captcha/getcode")) {
                    png = captcha(r);
                    reply = null;
                } else {
                    reply = answer(r);
                }
            }
            if (png != null) {
                send(ex, 200, "image/png", png);
            } else if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                log("  -> " + reply);
                send(ex, 200, "application/json;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON reply for r, or null for an unknown path. Runs under the lock. */
    private String answer(Request r) {
        Object[] refusal = refusals.get(r.path);
        if (refusal != null) {
            return reply((Integer) refusal[0], (String) refusal[1]);
        }
        Map<String, String> p = r.json;
        switch (r.path) {
            case "/sdkapi/user/init":
                return ok("", Json.obj("onlineTime", onlineTime, "tipLink", ""));
            case "/sdkapi/user/reg/getregusername": {
                String name;
                do {
                    name = "yy" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                return ok("", Json.obj("username", name));
            }
            case "/sdkapi/user/reg/username": {
                String username = p.get("username");
                String password = p.get("password");
                if (isEmpty(username)) return reply(1, "请输入用户名");
                if (accounts.containsKey(username)) return reply(1, "该用户名已被注册");
                if (password == null || password.length() < 6) return reply(1, "密码长度不能少于6位");
                return loginReply(newAccount(username, password, null), "注册成功");
            }
            case "/sdkapi/sms/getcode": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("\\d{11}")) return reply(1, "手机号格式错误");
                if ("8".equals(p.get("type")) && byPhone(mobile) == null) return reply(1, "该手机号未绑定账号");
                String code = sendCode(mobile, smsCodes);
                log("[短信网关] 发送至 " + mobile + "：您的验证码是 " + code + "，5分钟内有效。");
                return reply(0, "验证码已发送");
            }
            case "/sdkapi/members/sendVoiceVerifyCode": {
                String mobile = p.get("mobile") != null ? p.get("mobile") : p.get("phone");
                if (mobile == null || !mobile.matches("\\d{11}")) return reply(1, "手机号格式错误");
                String code = sendCode(mobile, voiceCodes);
                log("[语音网关] 呼叫 " + mobile + "：您的验证码是 " + code);
                return reply(0, "语音验证码已发送，请注意接听来电");
            }
            case "/sdkapi/user/login/mobile": {
                String mobile = p.get("mobile");
                if (!useCode(mobile, p.get("code"))) return reply(1, "验证码错误");
                Account a = byPhone(mobile);
                if (a == null) a = newAccount("yy" + mobile, null, mobile);
                return loginReply(a, "登录成功");
            }
            case "/sdkapi/user/login/username": {
                Account a = accounts.get(p.get("username"));
                if (a == null || a.password == null || !a.password.equals(p.get("password"))) {
                    return reply(1, "用户名或密码错误");
                }
                return loginReply(a, "登录成功");
            }
            case "/sdkapi/user/login/token": {
                Account a = tokens.get(p.get("token"));
                if (a == null) return reply(1, "登录已失效，请重新登录");
                return loginReply(a, "登录成功");
            }
            case "/sdkapi/user/login/gameuser": {
                String token = p.get("token") != null ? p.get("token") : r.headers.get("token");
                Account a = tokens.get(token);
                if (a == null) return reply(1, "登录已失效，请重新登录");
                SubAccount sub = null;
                for (SubAccount s : a.subs) {
                    if (String.valueOf(s.gameUserId).equals(p.get("gameUserId"))) sub = s;
                }
                if (sub == null) return reply(1, "小号不存在");
                lastCpToken = "cp" + UUID.randomUUID().toString().replace("-", "");
                cpTokens.put(lastCpToken, new Object[]{a, sub});
                return ok("登录成功", Json.obj("cpToken", lastCpToken, "username", a.username, "token", token,
                        "gmuserid", String.valueOf(sub.gameUserId), "closeStatus", closeStatus,
                        "popupStatus", popupStatus));
            }
            case "/sdkapi/user/add/gameuser": {
                Account a = tokens.get(tokenOf(r));
                if (a == null) return reply(1, "登录已失效，请重新登录");
                String nick = p.get("nickName");
                if (isEmpty(nick)) return reply(1, "请输入小号昵称");
                a.subs.add(new SubAccount(nextGameUserId++, nick));
                return ok("添加成功", Json.obj("username", a.username, "gameUserData", subsJson(a)));
            }
            case "/sdkapi/members/getMember": {
                String expected = captchas.get(p.get("commitKey"));
                if (expected == null || !expected.equalsIgnoreCase(p.get("code"))) return reply(1, "图形验证码错误");
                Account a = accounts.get(p.get("username"));
                if (a == null) return reply(1, "账号不存在");
                return Json.write(Json.obj("code", 0, "message", "", "username", a.username,
                        "userid", String.valueOf(a.id), "mobile", a.phone == null ? "" : a.phone, "email", ""));
            }
            case "/sdkapi/password/findByMobile": {
                Account a = accounts.get(p.get("username"));
                if (a == null || a.phone == null || !a.phone.equals(p.get("mobile"))) return reply(1, "手机号与账号不匹配");
                String password = p.get("password");
                if (password == null || password.length() < 6) return reply(1, "密码长度不能少于6位");
                if (!useCode(a.phone, p.get("code"))) return reply(1, "验证码错误");
                a.password = password;
                return reply(0, "密码修改成功");
            }
            case "/sdkapi/members/addRoleInfo":
                if (!tokens.containsKey(tokenOf(r))) return reply(1, "请先登录");
                roleReports.add(p);
                return reply(0, "角色信息上报成功");
            case "/sdkapi/redPoint/redPointShow":
                if (offline) return reply(1001, "您的账号已在其他设备登录");
                return Json.write(Json.obj("code", 0, "message", "", "status", String.valueOf(redPoint)));
            case "/sdkapi/proclamation/getLatestVersion":
                return Json.write(Json.obj("code", versionCode, "message", versionCode == 0 ? "发现新版本" : "已是最新版本",
                        "latestVersion", versionCode == 0 ? "2" : "1", "method", versionMethod, "url", versionUrl));
            case "/sdkapi/proclamation/addReadRecord":
                return reply(0, "");
            case "/sdkapi/popup/getloginpopup": {
                if (!tokens.containsKey(tokenOf(r))) return reply(1, "请先登录");
                List<Object> data = new ArrayList<>();
                for (Popup pop : popups) data.add(pop.toJson());
                return Json.write(Json.obj("code", 0, "message", "", "popStatus", data.isEmpty() ? 1 : 0, "data", data));
            }
            case "/sdkapi/popup/getlogoutpopup": {
                boolean on = exitPopup != null && tokens.containsKey(tokenOf(r));
                List<Object> data = on ? Arrays.<Object>asList(exitPopup.toJson()) : new ArrayList<>();
                return Json.write(Json.obj("code", 0, "message", "", "popStatus", on ? 0 : 1, "data", data));
            }
            case "/sdkapi/popup/readpopup": {
                String id = p.get("id") != null ? p.get("id") : p.get("popupId") != null ? p.get("popupId") : p.get("popup_id");
                if (id == null || !id.matches("-?\\d+")) return reply(1, "参数错误");
                int popupId = Integer.parseInt(id);
                popupClicks.add(popupId);
                for (Popup pop : popups) {
                    if (pop.id == popupId) pop.read = true;
                }
                if (exitPopup != null && exitPopup.id == popupId) exitPopup.read = true;
                return reply(0, "");
            }
            case "/sdkapi/statistics/collectburiedpoint":
                return reply(0, "");
            case "/sdkapi/user/online":
                if (!tokens.containsKey(tokenOf(r))) return reply(1, "请先登录");
                return ok("", Json.obj("status", onlineStatus, "warnText", warnText));
            case "/release/account/getuid": {
                Object[] owner = cpTokens.get(r.query.get("token"));
                if (owner == null) return reply(1, "token无效");
                lastUid = String.valueOf(((SubAccount) owner[1]).gameUserId);
                return ok("", Json.obj("uid", lastUid, "userName", ((Account) owner[0]).username,
                        "token", r.query.get("token")));
            }
            case "/release/pay/sign": {
                lastSign = sign(r.query);
                return ok("", Json.obj("sign", lastSign));
            }
            default:
                return null;
        }
    }

    private byte[] captcha(Request r) {
        String key = r.query.containsKey("commitKey") ? r.query.get("commitKey") : "";
        StringBuilder code = new StringBuilder();
        for (int n = 0; n < 4; n++) {
            code.append(Images.ALPHABET.charAt(random.nextInt(Images.ALPHABET.length())));
        }
        lastCaptcha = code.toString();
        captchas.put(key, lastCaptcha);
        log("[图形验证码] commitKey=" + key + " 验证码 " + lastCaptcha);
        return Images.captcha(lastCaptcha, random);
    }

    private synchronized byte[] adPng() {
        if (adPng == null) adPng = Images.solid(320, 180, 0xE8A33D);
        return adPng;
    }

    // ---------------------------------------------------------------- helpers (under the lock)

    private Account newAccount(String username, String password, String phone) {
        Account a = new Account(nextAccountId++, username, password, phone);
        a.subs.add(new SubAccount(nextGameUserId++, "小号1"));
        accounts.put(username, a);
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone != null && a.phone.equals(phone)) return a;
        }
        return null;
    }

    private String issueToken(Account a) {
        if (a == null) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    /** The user's token: the "token" header, else the body's "token". */
    private static String tokenOf(Request r) {
        String t = r.headers.get("token");
        return t != null ? t : r.json.get("token");
    }

    private String sendCode(String mobile, Map<String, String> sent) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        validCodes.put(mobile, code);
        sent.put(mobile, code);
        return code;
    }

    /** Checks the code last sent to mobile; a matching code is used up. */
    private boolean useCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(validCodes.get(mobile))) return false;
        validCodes.remove(mobile);
        return true;
    }

    private String loginReply(Account a, String message) {
        return ok(message, Json.obj("token", issueToken(a), "username", a.username, "gameUserData", subsJson(a)));
    }

    private static List<Object> subsJson(Account a) {
        List<Object> l = new ArrayList<>();
        for (SubAccount s : a.subs) l.add(Json.obj("gameUserId", s.gameUserId, "nickName", s.nickName));
        return l;
    }

    /** MD5 (lower-case hex) of the query values sorted by name, "k=v&…&key=<secret>", sign left out. */
    private static String sign(Map<String, String> query) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(query).entrySet()) {
            if (!e.getKey().equals("sign")) b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        b.append("key=").append(SIGN_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(String message, Map<String, Object> data) {
        return Json.write(Json.obj("code", 0, "message", message, "data", data));
    }

    private static String reply(int code, String message) {
        return Json.write(Json.obj("code", code, "message", message));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String pathOf(String pathOrUrl) {
        return pathOrUrl.startsWith("http") ? URI.create(pathOrUrl).getPath() : pathOrUrl;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }
}

/*
 * Part of the stand-in for the app's REST server; see StubServer. This class answers social login, terms pages, the Apple login page, the T-ID init and SSO hosts.
 *
 * Hosts other than the app server, pointed here by settings (system properties):
 *  - T-ID init (TidLogin, "tid.init.url"): GET /service/member/tid_init.do?os -> clientSecret, nonce;
 *  - T-ID SSO (the ssolib, "tid.sso.host"): POST /sso/api/v1/applist.do, POST /auth/api/v1/keys.do
 *    (an RSA key made at start), GET /auth/authorize.do (the login page), POST /auth/login.do
 *    (id and password from data/login_users.csv -> the result the page hands to the app),
 *    POST /sso/api/v1/ssologin.do (auto login with the SSO token the app keeps).
 *    Tokens travel AES-encrypted under the key the app sends RSA-encrypted (session_key).
 * App-server pages shown in the app's web views:
 *  - Apple sign-in: GET /member/apple/login.do, POST /member/apple/auth.do -> redirect to
 *    /massivear/member/apple/redirectResult.do?id_token=...;
 *  - the start terms page (named in app_info's appInfo.agreement_page while StubServer.setStartTerms(true)):
 *    /web/agreement.html, whose buttons record the answer and tell the app through window.Android.call_log.
 * Pages answer through a small script: answer(url, message) fetches url (if any) and then calls
 * window.Android.call_log(message); login(id, pw) posts to login.do and hands the reply to
 * window.AndroidAppSSO.loginResult.
 */
package stubs.server;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;
import stubs.server.StubServer.Route;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubs.server.Json.map;
import static stubs.server.Json.obj;
import static stubs.server.Json.str;

final class LoginServer implements StubServer.Area {
    /** Set by tests (StubServer.setStartTerms): app_info names the start terms page. */
    static volatile boolean startTerms;
    static LoginServer current;

    private final AppServer app;
    private final Path data;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;
    private final String kid;
    private final Map<String, String[]> users = new ConcurrentHashMap<>();       // "T:loginId" -> {password, idToken}
    private final Map<String, String> tidSecrets = new ConcurrentHashMap<>();    // clientSecret -> nonce
    private final Map<String, String[]> ssoSessions = new ConcurrentHashMap<>(); // sessionId -> {loginId, token, idToken}
    private final Map<String, String> startAgreements = new ConcurrentHashMap<>(); // firebaseId -> mktAgr

    LoginServer(AppServer app, Path data) throws java.io.IOException {
        this.app = app;
        this.data = data;
        current = this;
        startTerms = false;
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            rsa = gen.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        kid = token(4);
        for (String line : Files.readAllLines(data.resolve("login_users.csv"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split(",", -1); // platform,loginId,password,idToken
            users.put(f[0] + ":" + f[1], new String[] {f[2], f[3]});
        }
    }

    @Override
    public void register(Map<String, Route> routes) {
        routes.put("/service/member/tid_init.do", new Route("GET", this::tidInit));
        routes.put("/sso/api/v1/applist.do", new Route("POST", this::appList));
        routes.put("/auth/api/v1/keys.do", new Route("POST", this::keys));
        routes.put("/auth/authorize.do", new Route("GET", this::authorize));
        routes.put("/auth/login.do", new Route("POST", this::ssoPageLogin));
        routes.put("/sso/api/v1/ssologin.do", new Route("POST", this::ssoLogin));
        routes.put("/member/apple/login.do", new Route("GET", this::appleLoginPage));
        routes.put("/member/apple/auth.do", new Route("POST", this::appleAuth));
        routes.put("/member/apple/redirectResult.do", new Route("GET", r -> html("<p>Signed in with Apple.</p>")));
        routes.put("/web/agreement.html", new Route("GET", this::agreementPage));
        routes.put("/web/agreement_answer.do", new Route("GET", this::agreementAnswer));
        Route appInfo = routes.get("/common/app_info.do");
        routes.put("/common/app_info.do", new Route("GET", r -> withAgreementPage(r, appInfo.handler.handle(r))));
    }

    // ---- T-ID init host: GET /service/member/tid_init.do?os ----
    private Resp tidInit(Req r) {
        if (r.p("os") == null) return AppServer.fail(AppServer.BAD_PARAM, "os is required");
        String secret = token(16), nonce = token(8);
        tidSecrets.put(secret, nonce);
        return AppServer.ok(obj("clientSecret", secret, "nonce", nonce));
    }

    // ---- SSO host ----
    private Resp appList(Req r) {
        String appName = str(map(map(Json.parse(new String(r.body, StandardCharsets.UTF_8))).get("device_info")), "app_name", null);
        return appName == null ? ssoError("1502", "app_name is required") : Resp.json(obj("app_pkg_list", List.of(appName)));
    }

    private Resp keys(Req r) {
        RSAPublicKey pub = (RSAPublicKey) rsa.getPublic();
        return Resp.json(obj("kid", kid, "n", b64url(pub.getModulus()), "e", b64url(pub.getPublicExponent())));
    }

    /** The login page: the oidc and body parameters go back with the id and password. */
    private Resp authorize(Req r) {
        String secret = r.p("client_secret");
        if (secret == null || !tidSecrets.containsKey(secret) || !tidSecrets.get(secret).equals(r.p("nonce")))
            return html("<p>Unknown client_secret or nonce.</p><script>window.AndroidAppSSO.loginResult('error=4001&error_description=invalid_client')</script>");
        StringBuilder params = new StringBuilder();
        r.params.forEach((k, v) -> params.append(params.length() == 0 ? "" : "&").append(k).append('=').append(enc(v.get(0))));
        return html("<h1>T ID</h1><input id=\"id\" placeholder=\"ID\"><input id=\"pw\" type=\"password\">"
                + "<button id=\"login\" onclick=\"login(document.getElementById('id').value, document.getElementById('pw').value)\">Log in</button>"
                + "<button id=\"close\" onclick=\"window.AndroidAppSSO.closeWebView()\">Close</button>"
                + "<script>var params = '" + params + "';\n"
                + "function login(id, pw) { fetch('login.do', {method: 'POST', headers: {'Content-Type': 'application/x-www-form-urlencoded'},"
                + " body: params + '&id=' + encodeURIComponent(id) + '&pw=' + encodeURIComponent(pw)})"
                + ".then(function (res) { return res.text(); }).then(function (result) { window.AndroidAppSSO.loginResult(result); }); }</script>");
    }

    /** POST /auth/login.do: the page's login; the reply is the result query the page hands to the app. */
    private Resp ssoPageLogin(Req r) throws Exception {
        String[] user = users.get("T:" + r.p("id"));
        if (user == null || !user[0].equals(r.p("pw")) || tidSecrets.remove(String.valueOf(r.p("client_secret"))) == null)
            return text("error=4002&error_description=login_failed&state=" + enc(r.p("state")));
        String aesKey = rsaDecrypt(r.p("session_key"));
        String[] session = {r.p("id"), token(24), user[1]};
        String sessionId = token(12);
        ssoSessions.put(sessionId, session);
        return text("state=" + enc(r.p("state")) + "&id_token=" + enc(user[1]) + "&sso_login_id=" + enc(session[0])
                + "&sso_session_id=" + sessionId + "&sso_token=" + aes(aesKey, Cipher.ENCRYPT_MODE, session[1])
                + "&sso_real_yn=N&sso_create_date=" + now() + "&local_auto_login_yn=Y");
    }

    /** POST /sso/api/v1/ssologin.do: auto login with the kept token; a new token replaces it. */
    private Resp ssoLogin(Req r) throws Exception {
        Map<String, Object> body = map(map(Json.parse(new String(r.body, StandardCharsets.UTF_8))).get("body_data"));
        Map<String, Object> oidc = map(map(Json.parse(new String(r.body, StandardCharsets.UTF_8))).get("oidc"));
        String secret = str(oidc, "client_secret", "");
        if (tidSecrets.remove(secret) == null) return ssoError("4001", "invalid_client");
        String aesKey = rsaDecrypt(str(body, "session_key", ""));
        String[] session = ssoSessions.get(str(body, "sso_session_id", ""));
        if (session == null || !session[1].equals(aes(aesKey, Cipher.DECRYPT_MODE, str(body, "sso_token", ""))))
            return ssoError("4003", "unknown sso session");
        session[1] = token(24);
        return Resp.json(obj("sso_token_set", obj("sso_login_id", session[0], "sso_session_id", str(body, "sso_session_id", ""),
                        "sso_token", aes(aesKey, Cipher.ENCRYPT_MODE, session[1]), "sso_real_yn", "N",
                        "sso_create_date", now(), "local_auto_login_yn", "Y"),
                "channel_data", obj("id_token", session[2], "sso_login_id", session[0], "state", str(oidc, "state", ""))));
    }

    private static Resp ssoError(String code, String description) {
        return Resp.json(obj("error", code, "error_description", description));
    }

    // ---- Apple sign-in page (AppleLoginWebViewActivity) ----
    private Resp appleLoginPage(Req r) {
        return html("<h1>Sign in with Apple</h1><form id=\"signin\" method=\"post\" action=\"auth.do\">"
                + "<input name=\"appleId\" placeholder=\"Apple ID\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Continue</button></form>");
    }

    private Resp appleAuth(Req r) {
        String[] user = users.get("A:" + r.p("appleId"));
        if (user == null || !user[0].equals(r.p("password"))) return html("<p>Your Apple ID or password was incorrect.</p>");
        Resp resp = Resp.bytes(302, "text/html;charset=UTF-8", new byte[0]);
        resp.headers.put("Location", r.base + "/massivear/member/apple/redirectResult.do?id_token=" + enc(user[1]));
        return resp;
    }

    // ---- start terms page (MessagingUnityPlayerActivity.checkServiceTerm) ----
    private Resp withAgreementPage(Req r, Resp info) {
        String id = r.p("firebaseId");
        if (!startTerms || id == null || startAgreements.containsKey(id) || info.status != 200) return info;
        Map<String, Object> reply = map(Json.parse(new String(info.body, StandardCharsets.UTF_8)));
        Map<String, Object> appInfo = map(map(reply.get("dataSet")).get("appInfo"));
        appInfo.put("agreement_page", r.base + "/massivear/web/agreement.html?firebaseId=" + enc(id));
        map(reply.get("dataSet")).put("appInfo", appInfo);
        return Resp.json(reply);
    }

    private Resp agreementPage(Req r) {
        String answer = "agreement_answer.do?firebaseId=" + enc(r.p("firebaseId")) + "&mktAgr=";
        return html("<h1>Terms of Service</h1><p>Service terms and privacy policy (required), marketing messages (optional).</p>"
                + "<button id=\"agree_mkt\" onclick=\"answer('" + answer + "Y', 'AGREE_WITH_MKT')\">Agree to all</button>"
                + "<button id=\"agree\" onclick=\"answer('" + answer + "N', 'AGREE_WITH_NO_MKT')\">Agree to required terms</button>"
                + "<button id=\"deny\" onclick=\"answer('', 'DENY')\">Disagree</button>" + ANSWER_SCRIPT);
    }

    private Resp agreementAnswer(Req r) {
        String id = r.p("firebaseId"), mkt = r.p("mktAgr");
        if (id == null || !("Y".equals(mkt) || "N".equals(mkt))) return AppServer.fail(AppServer.BAD_PARAM, "firebaseId and mktAgr Y/N are required");
        startAgreements.put(id, mkt);
        // the pre-member's marketing choice, which premember/login.do then reports
        Map<String, String> pm = app.premembers.computeIfAbsent(id, k -> new ConcurrentHashMap<>(Map.of("mktAgr", "N", "mktAgrDate", "")));
        pm.put("mktAgr", mkt);
        pm.put("mktAgrDate", "Y".equals(mkt) ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : "");
        return AppServer.ok(obj("firebaseId", id, "mktAgr", mkt));
    }

    /** The start terms answers so far: firebaseId -> mktAgr. */
    Map<String, String> startAgreements() {
        return startAgreements;
    }

    static final String ANSWER_SCRIPT = "<script>function answer(url, message) {"
            + " var done = function () { window.Android.call_log(message); };"
            + " if (url) fetch(url).then(done); else done(); }</script>";

    // ---- helpers ----
    private String rsaDecrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** AES under the app's base64url key, texts in base64url as the ssolib writes them. */
    private static String aes(String key, int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Base64.getUrlDecoder().decode(key), "AES"));
        if (mode == Cipher.ENCRYPT_MODE)
            return Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getUrlDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String b64url(BigInteger v) {
        byte[] b = v.toByteArray();
        if (b.length > 1 && b[0] == 0) b = java.util.Arrays.copyOfRange(b, 1, b.length);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    private static String enc(String s) {
        return s == null ? "" : java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Resp text(String s) {
        return Resp.bytes(200, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Resp html(String body) {
        return Resp.bytes(200, "text/html;charset=UTF-8",
                ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}

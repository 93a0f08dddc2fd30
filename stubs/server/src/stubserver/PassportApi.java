/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * Sign-in on the ucenter host: password login (opens a session and sets the ck1 cookie) and the
 * splash's auto login (checks the session the stored ck1 names). Both answer MLoginResp
 * {userInfo}.
 */
public class PassportApi {

    /** The salt the app puts in front of the values it signs (MUserParam). */
    public static final String SIGN_SALT = "YOUR_SIGN_SALT";

    public static void register(StubServer server) {
        server.route("ucenter", "passport/login.htm", false, PassportApi::login);
        server.route("ucenter", "passport/auto/login.htm", true, PassportApi::autoLogin);
    }

    /**
     * M_LOGIN_URL, GET mobile, password (MD5 of the typed password), terminal, sign (MD5 of salt +
     * mobile + password + terminal).
     */
    static Object login(Request request) throws Reply.Failure {
        String mobile = request.require("mobile");
        String password = request.require("password");
        checkMobile(mobile);
        String sign = request.param("sign");
        if (sign != null && !sign.isEmpty()) {
            String terminal = request.param("terminal") == null ? "" : request.param("terminal");
            if (!sign.equalsIgnoreCase(Store.md5(SIGN_SALT + mobile + password + terminal))) {
                throw Reply.fail(Reply.ARGS_INVALID, "签名错误 (bad sign)");
            }
        }
        Store store = request.store();
        JSONObject user = store.userByMobile(mobile);
        if (user == null || !password.equalsIgnoreCase(user.getString("password"))) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "手机号或密码错误 (wrong mobile or password)");
        }
        request.setCookie("ck1", store.login(user));
        return Reply.ok(loginResp(store, user), "登录成功");
    }

    /** M_AUTOLOGIN, GET mobile (the stored user id, which is the mobile); needs the ck1 session. */
    static Object autoLogin(Request request) throws Reply.Failure {
        JSONObject user = request.requireUser();
        String mobile = request.require("mobile");
        if (!mobile.equals(user.getString("mobile"))) {
            throw Reply.fail(Reply.UNLOGIN, "登录已失效 (the session belongs to another user)");
        }
        return loginResp(request.store(), user);
    }

    static JSONObject loginResp(Store store, JSONObject user) {
        JSONObject resp = new JSONObject(true);
        resp.put("userInfo", store.userInfo(user));
        return resp;
    }

    static void checkMobile(String mobile) throws Reply.Failure {
        if (!mobile.matches("1\\d{10}")) {
            throw Reply.fail(Reply.ARGS_ERR, "手机号格式不正确 (bad mobile number): " + mobile);
        }
    }
}

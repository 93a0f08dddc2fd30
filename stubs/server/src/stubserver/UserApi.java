/*
 * Stand-in for the app's server (stubs/server), used by the tests and by the start command.
 * Not part of the app: it answers the app's endpoints from an in-memory store seeded from
 * stubs/server/data.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Accounts, the mine tab, settings, points and messages. SMS codes the server issues are kept in
 * store.state "user" under "codes" {mobile: {code, purpose, expires}} (purpose login, forget or
 * change), so a test can read the code it was sent; a code is good for one use within five
 * minutes. Also under "user": initPwdKeys, push aliases, feedback, received gifts and points
 * history. Password login and the splash's auto login are PassportApi's; the message centre
 * counts are StartApi's. Seed key "user": registerSuccessUrl, properties, center, news, ads,
 * bottomGrid, gifts, pointsHistory. A user with a "blockEndTime" in the future may not post or
 * comment.
 */
public class UserApi {

    static final String PACKAGE = "com.seldafen.haitao";
    private static final long CODE_LIFE = 5 * 60 * 1000L;
    private static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new SecureRandom();

    public static void register(StubServer server) {
        server.route("ucenter", "vc/mobile/getCode4Login.htm", false, request -> sendCode(request, "login"));
        server.route("ucenter", "vc/mobile/getCode4FPByImageCode.htm", false, request -> sendCode(request, "forget"));
        server.route("ucenter", "vc/mobile/getCode4SPByImageCode.htm", false, request -> sendCode(request, "change"));
        server.route("ucenter", "passport/sms/login.htm", false, UserApi::smsLogin);
        server.route("ucenter", "passport/pwd/init.htm", false, UserApi::initPassword);
        server.route("ucenter", "passport/findPassword.htm", false, request -> resetPassword(request, "forget"));
        server.route("ucenter", "passport/pwd/edit.htm", false, request -> resetPassword(request, "change"));
        server.route("ucenter", "user/pwd/set.htm", true, UserApi::setPassword);
        server.route("ucenter", "passport/onekey/login/geetest.htm", false, UserApi::oneLogin);
        server.route("ucenter", "user/third/login/qq.htm", false, UserApi::thirdLogin);
        server.route("ucenter", "user/third/login/weixin.htm", false, UserApi::thirdLogin);
        server.route("ucenter", "vc/third/login/mobile/bind/code.htm", false, UserApi::bindPhone);
        server.route("ucenter", "user/mobile/bind.htm", false, UserApi::bindPhone);
        server.route("ucenter", "server/property/value.htm", false, UserApi::property);
        server.route("ucenter", "user/info.htm", true, request -> userInfo(request.store(), request.user()));
        server.route("ucenter", "user/edit.htm", true, UserApi::edit);
        server.route("ucenter", "user/uploadAvatar.htm", true, UserApi::uploadAvatar);
        server.route("ucenter", "vip/gift.htm", true, UserApi::gift);
        server.route("ucenter", "api/weixin/subscribe.htm", false, UserApi::wxSubscribe);
        server.route("ubehavior", "user/global/block/info", true, UserApi::closure);
        server.route("m", "app/msg/subscribe", true, UserApi::pushRegister);
        server.route("m", "app/msg/subscribed/cancel", false, UserApi::pushCancel);
        server.route("m", "app/user/center", false, UserApi::center);
        server.route("m", "app/user/order", false, UserApi::orderCounts);
        server.route("m", "app/ad/get", false, UserApi::ads);
        server.route("m", "app/web/home", false, request -> Store.copy(seed(request.store(), "user").get("bottomGrid")));
        server.route("m", "app/search/recommend", false, UserApi::recommend);
        server.route("m", "api/edition", false, request -> Store.copy(request.store().edition));
        server.route("m", "api/feedback", false, UserApi::feedback);
        server.route("pay", "points/info", true, UserApi::points);
        server.route("pay", "points/queryhis", true, UserApi::pointsHistory);
        server.route("m", "app/forward/99974", true, UserApi::systemMessages);
        server.route("ubehavior", "user/msg", true, UserApi::notices);
        server.route("m", "app/forward/99807", true, UserApi::interactions);
    }

    /* ---------------------------------------------------------------- accounts */

    /**
     * M_FASTLOGIN_VALIDCODE / M_FORGET_PWD_VALIDCODE / M_CHANGEPSW_VALIDCODE, GET mobile, sign (MD5
     * of salt + mobile): issues a code; forget and change need a registered mobile.
     */
    static Object sendCode(Request request, String purpose) throws Reply.Failure {
        String mobile = request.require("mobile");
        PassportApi.checkMobile(mobile);
        checkSign(request, mobile);
        if (!"login".equals(purpose) && request.store().userByMobile(mobile) == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "该手机号未注册 (no such user): " + mobile);
        }
        JSONObject code = new JSONObject(true);
        code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.put("purpose", purpose);
        code.put("expires", System.currentTimeMillis() + CODE_LIFE);
        child(state(request.store(), "user"), "codes").put(mobile, code);
        return Reply.ok(null, "验证码已发送");
    }

    /**
     * M_MOBILE_LOGIN_URL, GET mobile, mobileCode: logs in with the code, registering a new mobile;
     * a new user gets an initPwdKey (to set a first password) and the registerSuccessUrl.
     */
    static Object smsLogin(Request request) throws Reply.Failure {
        Store store = request.store();
        String mobile = request.require("mobile");
        PassportApi.checkMobile(mobile);
        checkCode(store, mobile, "login", request.require("mobileCode"));
        JSONObject user = store.userByMobile(mobile);
        JSONObject resp = new JSONObject(true);
        if (user == null) {
            user = new JSONObject(true);
            user.put("id", store.nextId("u"));
            user.put("mobile", mobile);
            user.put("nickName", "");
            user.put("avatar", "");
            user.put("gender", 0);
            user.put("birthday", "");
            user.put("email", "");
            user.put("vip", false);
            user.put("registerTime", System.currentTimeMillis());
            user.put("needEditAvatar", true);
            user.put("needEditNickName", true);
            user.put("points", 0);
            store.users.add(user);
            String key = store.nextId("pwd");
            child(state(store, "user"), "initPwdKeys").put(key, user.getString("id"));
            resp.put("initPwdKey", key);
            resp.put("registerSuccessUrl", seed(store, "user").getString("registerSuccessUrl"));
        }
        resp.put("userInfo", userInfo(store, user));
        request.setCookie("ck1", store.login(user));
        return Reply.ok(resp, "登录成功");
    }

    /** M_MOBILE_SET_PWD, POST initPwdKey, password (MD5): the new user's first password. */
    static Object initPassword(Request request) throws Reply.Failure {
        Store store = request.store();
        String password = password(request);
        String userId = (String) child(state(store, "user"), "initPwdKeys").remove(request.require("initPwdKey"));
        JSONObject user = store.user(userId);
        if (user == null || user.containsKey("password")) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "设置密码已失效 (no such initPwdKey)");
        }
        user.put("password", password);
        return Reply.ok(null, "密码设置成功");
    }

    /**
     * M_FORGET_PWD (GET) / M_CHANGE_PSW (POST), mobile, password (MD5), mobileCode, sign (MD5 of
     * salt + mobile + password): a new password with a forget or change code.
     */
    static Object resetPassword(Request request, String purpose) throws Reply.Failure {
        Store store = request.store();
        String mobile = request.require("mobile");
        String password = password(request);
        checkSign(request, mobile, request.require("password"));
        JSONObject user = store.userByMobile(mobile);
        if (user == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "该手机号未注册 (no such user): " + mobile);
        }
        checkCode(store, mobile, purpose, request.require("mobileCode"));
        user.put("password", password);
        return Reply.ok(null, "密码修改成功");
    }

    /** M_SET_PWD (login), POST password (MD5), sign (MD5 of salt + password): a first password. */
    static Object setPassword(Request request) throws Reply.Failure {
        JSONObject user = request.requireUser();
        String password = password(request);
        checkSign(request, request.require("password"));
        if (user.containsKey("password")) {
            throw Reply.fail(Reply.REPEAT_COMMIT, "已设置过密码，请使用修改密码 (password already set)");
        }
        user.put("password", password);
        return Reply.ok(null, "密码设置成功");
    }

    /**
     * M_JIYAN_MOBILE_LOGIN_URL: the operator's token of a one-tap login cannot be checked, since
     * the one-tap service is not there.
     */
    static Object oneLogin(Request request) throws Reply.Failure {
        request.require("mobile");
        request.require("token");
        throw Reply.fail(50000002, "一键登录暂不可用，请使用验证码登录 (the one-tap service cannot be reached)");
    }

    /**
     * M_USER_QQ_LOGIN / M_USER_WECHAT_LOGIN, POST appId, [openId,] accessToken: QQ and WeChat are
     * not there to confirm the token, so the answer is 40050104 (the app's code for "drop the
     * platform's authorization and try again"); the app shows the message.
     */
    static Object thirdLogin(Request request) throws Reply.Failure {
        request.require("appId");
        request.require("accessToken");
        throw Reply.fail(40050104, "第三方登录暂不可用，请使用手机号登录 (the platform cannot be reached to check the token)");
    }

    /**
     * M_USER_VALID_CODE_PHONE / M_USER_BIND_PHONE, mobileBindKey, mobile[, mobileCode]: binding
     * needs a mobileBindKey from a third-party login, and since none succeeds (thirdLogin) no key
     * was ever issued.
     */
    static Object bindPhone(Request request) throws Reply.Failure {
        request.require("mobileBindKey");
        PassportApi.checkMobile(request.require("mobile"));
        throw Reply.fail(Reply.ARGS_NONEXIST, "绑定信息已失效，请重新登录 (no such mobileBindKey)");
    }

    /**
     * M_UCENTER_PROPERTY, GET key, type, sign (MD5 of salt + key + type): {key, value} from the
     * seed's properties (fastLoginHeader: {show, text}); the app reads the whole envelope.
     */
    static Object property(Request request) throws Reply.Failure {
        String key = request.require("key");
        checkSign(request, key, request.require("type"));
        JSONObject value = seed(request.store(), "user").getJSONObject("properties").getJSONObject(key);
        if (value == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such property): " + key);
        }
        JSONObject property = new JSONObject(true);
        property.put("key", key);
        property.put("value", Store.copy(value));
        return property;
    }

    /** The user as MUserInfo (M_USER_INFO, login and edit answers); setPasswd is "true" or "false". */
    static JSONObject userInfo(Store store, JSONObject user) {
        JSONObject info = store.userInfo(user);
        info.put("setPasswd", String.valueOf(user.containsKey("password")));
        return info;
    }

    /**
     * M_UPDATE_USER_INFO (login), GET [avatar], [nickName], [gender 0/1/2], [birthday]: changes
     * what is given; a nickname must not be another user's. Answers MUserInfo.
     */
    static Object edit(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject user = request.requireUser();
        String avatar = request.param("avatar");
        String nickName = request.param("nickName") == null ? null : request.param("nickName").trim();
        String gender = request.param("gender");
        String birthday = request.param("birthday");
        if (CommunityApi.isEmpty(avatar) && CommunityApi.isEmpty(nickName) && gender == null
                && CommunityApi.isEmpty(birthday)) {
            throw Reply.fail(Reply.ARGS_EMPTY, "必传参数为空 (nothing to change)");
        }
        if (gender != null && !gender.matches("[012]")) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad gender): " + gender);
        }
        if (!CommunityApi.isEmpty(nickName)) {
            for (JSONObject other : store.users) {
                if (other != user && nickName.equals(other.getString("nickName"))) {
                    throw Reply.fail(Reply.ARGS_CHECK_ERR, "该昵称已被使用 (nickname taken): " + nickName);
                }
            }
            user.put("nickName", nickName);
            user.put("needEditNickName", false);
        }
        if (!CommunityApi.isEmpty(avatar)) {
            user.put("avatar", avatar);
            user.put("needEditAvatar", false);
        }
        if (gender != null) {
            user.put("gender", Integer.parseInt(gender));
        }
        if (!CommunityApi.isEmpty(birthday)) {
            user.put("birthday", birthday);
        }
        return Reply.ok(userInfo(store, user), "修改成功");
    }

    /**
     * M_UPLOAD_USER_AVATAR (login), POST multipart image: the URL of the uploaded picture (a
     * placeholder of the stand-in), which M_UPDATE_USER_INFO then sets as the avatar.
     */
    static Object uploadAvatar(Request request) throws Reply.Failure {
        Store store = request.store();
        byte[] image = request.files().get("image");
        if (image == null || image.length == 0) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请选择图片 (no image)");
        }
        return store.imageUrl("avatar-" + store.nextId(request.requireUser().getString("id") + "-") + "_120x120");
    }

    /**
     * M_ReceiveKey (login), POST form giftKey, deviceNo, sign (MD5 of "yht_app_v1" + deviceNo +
     * giftKey): receives a seed gift once, adding its points (and VIP when it gives VIP); the page
     * gets the envelope.
     */
    static Object gift(Request request) throws Reply.Failure {
        Store store = request.store();
        JSONObject user = request.requireUser();
        String giftKey = request.require("giftKey");
        String sign = Store.md5("yht_app_v1" + request.require("deviceNo") + giftKey);
        if (!sign.equalsIgnoreCase(request.require("sign"))) {
            throw Reply.fail(Reply.ARGS_INVALID, "签名错误 (bad sign)");
        }
        JSONObject gift = null;
        for (JSONObject seed : seed(store, "user").getJSONArray("gifts").toJavaList(JSONObject.class)) {
            gift = giftKey.equals(seed.getString("giftKey")) ? seed : gift;
        }
        if (gift == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "礼包不存在 (no such gift): " + giftKey);
        }
        if (child(state(store, "user"), "gifts").put(user.getString("id") + "/" + giftKey, true) != null) {
            throw Reply.fail(Reply.REPEAT_COMMIT, "您已领取过该礼包 (already received)");
        }
        if (gift.getIntValue("points") != 0) {
            addPoints(store, user, gift.getIntValue("points"), gift.getString("title"), "领取礼包 " + giftKey);
        }
        if (gift.getBooleanValue("vip")) {
            user.put("vip", true);
        }
        return Reply.ok(Store.copy(gift), "领取成功");
    }

    /** WX_SUBSCRIBE, GET openId, templateId, scene: keeps the confirmed subscription. */
    static Object wxSubscribe(Request request) throws Reply.Failure {
        JSONObject subscription = new JSONObject(true);
        subscription.put("openId", request.require("openId"));
        subscription.put("templateId", request.require("templateId"));
        subscription.put("scene", request.param("scene"));
        subscription.put("time", System.currentTimeMillis());
        child(state(request.store(), "user"), "wxSubscriptions")
                .put(subscription.getString("openId") + "/" + subscription.getString("templateId"), subscription);
        return null;
    }

    /** M_CLOSURE_INFO (login): ClosureEntity {endTime} while the user is banned, else null. */
    static Object closure(Request request) throws Reply.Failure {
        JSONObject user = request.requireUser();
        if (user.getLongValue("blockEndTime") <= System.currentTimeMillis()) {
            return null;
        }
        JSONObject closure = new JSONObject(true);
        closure.put("endTime", user.getLongValue("blockEndTime"));
        return closure;
    }

    /** Refuses posting and commenting while the user is banned. */
    static void checkBlocked(JSONObject user) throws Reply.Failure {
        if (user.getLongValue("blockEndTime") > System.currentTimeMillis()) {
            throw Reply.fail(Reply.ACCESS_DENIED, "您的账户处于封禁状态，无法发帖、评论 (banned until "
                    + CommunityApi.time(user.getLongValue("blockEndTime")) + ")");
        }
    }

    /**
     * M_PUSH_REGISTER (login), POST JSON alias (MD5 of mobile + package), appKey, vendor: keeps the
     * user's push alias.
     */
    static Object pushRegister(Request request) throws Reply.Failure {
        JSONObject user = request.requireUser();
        String alias = request.require("alias");
        if (!alias.equalsIgnoreCase(Store.md5(user.getString("mobile") + PACKAGE))) {
            throw Reply.fail(Reply.ARGS_INVALID, "参数非法请求 (alias is not the user's)");
        }
        JSONObject push = new JSONObject(true);
        push.put("userId", user.getString("id"));
        push.put("appKey", request.param("appKey"));
        push.put("vendor", request.require("vendor"));
        child(state(request.store(), "user"), "push").put(alias.toLowerCase(), push);
        return "订阅成功";
    }

    /** M_PUSH_UNREGISTER, GET alias (after logout, so no session): drops the alias. */
    static Object pushCancel(Request request) throws Reply.Failure {
        String alias = request.require("alias").toLowerCase();
        if (child(state(request.store(), "user"), "push").remove(alias) == null) {
            throw Reply.fail(Reply.ARGS_NONEXIST, "请求参数不存在 (no such alias)");
        }
        return "已取消订阅";
    }

    /* ---------------------------------------------------------------- mine tab and settings */

    /**
     * M_USER_INFO_CENTER: UserCenterInfo, for a logged-in user with name, avatar, VIP, favourite,
     * footprint, points and cart line counts; always the seed's VIP popAd and forward.
     */
    static Object center(Request request) {
        Store store = request.store();
        JSONObject user = request.user();
        JSONObject seed = seed(store, "user").getJSONObject("center");
        JSONObject center = new JSONObject(true);
        if (user != null) {
            Store.UserData data = store.userData(user.getString("id"));
            center.put("title", CommunityApi.nick(user));
            center.put("image", user.getString("avatar"));
            center.put("isVip", user.getBooleanValue("vip") ? 1 : 0);
            center.put("collectCount", data.favourites.size());
            center.put("traceCount", data.footprints.size());
            center.put("point", user.getIntValue("points"));
            center.put("cartCount", data.cart.size());
        }
        center.put("popAd", Store.copy(seed.get("popAd")));
        center.put("forward", Store.copy(seed.get("forward")));
        return center;
    }

    /**
     * M_USER_INFO_ORDER: UserOrder, the user's orders counted as ShopOrders lists them (none when
     * logged out): order groups waiting for payment, goods waiting to ship, shipped, in an
     * unfinished refund or return, unfinished group-buy orders; and the message row with the
     * unread count.
     */
    static Object orderCounts(Request request) {
        Store store = request.store();
        JSONObject user = request.user();
        int[] counts = new int[5];
        int unread = 0;
        if (user != null) {
            Store.UserData data = store.userData(user.getString("id"));
            for (JSONObject group : data.orders) {
                int status = ShopOrders.groupStatus(group);
                counts[0] += status == ShopOrders.WAIT_PAY ? 1 : 0;
                counts[4] += group.getBooleanValue("pd") && status != ShopOrders.CLOSE ? 1 : 0;
                for (JSONObject order : ShopApi.objects(group.getJSONArray("orders"))) {
                    for (JSONObject goods : ShopApi.objects(order.getJSONArray("goods"))) {
                        int state = goods.getIntValue("status");
                        counts[1] += state == ShopOrders.WAIT_SHIP ? 1 : 0;
                        counts[2] += state == ShopOrders.SHIPPED ? 1 : 0;
                        counts[3] += state >= ShopOrders.REFUND_APPLIED && state <= ShopOrders.RETURN_SENT ? 1 : 0;
                    }
                }
            }
            for (JSONObject message : data.messages) {
                unread += message.getBooleanValue("read") ? 0 : 1;
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("waitPayCount", counts[0]);
        result.put("waitShippingCount", counts[1]);
        result.put("shippingCount", counts[2]);
        result.put("afterSaleCount", counts[3]);
        result.put("groupBuyCount", counts[4]);
        JSONObject news = Store.copy(seed(store, "user").getJSONObject("news"));
        news.put("mark", unread > 0 ? String.valueOf(unread) : "");
        result.put("newsModule", news);
        return result;
    }

    /** M_USER_AD1, GET adTypes "4,7": AdPopEntity {"4": MPopEntity, ...} from the seed's ads. */
    static Object ads(Request request) {
        JSONObject ads = seed(request.store(), "user").getJSONObject("ads");
        String types = request.param("adTypes");
        JSONObject result = new JSONObject(true);
        for (String type : ads.keySet()) {
            if (types == null || ("," + types + ",").contains("," + type + ",")) {
                result.put(type, Store.copy(ads.get(type)));
            }
        }
        return result;
    }

    /**
     * M_USER_INFO_LIKE, POST JSON pageNo, pageSize: List&lt;UserGoodsLike&gt;, the best-selling
     * goods first, null past the end.
     */
    static Object recommend(Request request) throws Reply.Failure {
        Store store = request.store();
        List<JSONObject> goods = new ArrayList<>(store.goods);
        goods.sort(Comparator.comparingInt((JSONObject item) -> item.getIntValue("sales")).reversed());
        List<JSONObject> page = Store.page(goods, request.intParam("pageNo", 1), request.intParam("pageSize", PAGE_SIZE));
        if (page == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (JSONObject item : page) {
            JSONObject entry = store.goodsItem(item);
            JSONObject like = new JSONObject(true);
            like.put("id", entry.get("id"));
            like.put("title", entry.get("title"));
            like.put("image", entry.get("imageUrl"));
            like.put("rmbPrice", entry.get("rmbPrice"));
            like.put("rmbOriginPrice", entry.get("rmbOriginPrice"));
            like.put("platformName", entry.get("platformName"));
            like.put("countryLogo", entry.get("platformLogo"));
            like.put("promotion", entry.get("promotion"));
            JSONObject forward = new JSONObject(true);
            forward.put("forwardWeb", entry.get("forwardWeb"));
            forward.put("forwardUrl", entry.get("forwardUrl"));
            like.put("forward", forward);
            result.add(like);
        }
        return result;
    }

    /** M_SUGGESTION, POST form content: keeps the feedback (with the user, when logged in). */
    static Object feedback(Request request) throws Reply.Failure {
        JSONObject user = request.user();
        String content = request.param("content");
        if (CommunityApi.isEmpty(content)) {
            throw Reply.fail(Reply.ARGS_EMPTY, "请输入内容 (missing content)");
        }
        JSONObject entry = new JSONObject(true);
        entry.put("userId", user == null ? null : user.getString("id"));
        entry.put("content", content);
        entry.put("time", System.currentTimeMillis());
        JSONObject state = state(request.store(), "user");
        if (state.getJSONArray("feedback") == null) {
            state.put("feedback", new JSONArray());
        }
        state.getJSONArray("feedback").add(entry);
        return Reply.ok(null, "感谢您的反馈");
    }

    /* ---------------------------------------------------------------- points */

    /** POINTS_INFO (login): IntegralPointBean {points}. */
    static Object points(Request request) throws Reply.Failure {
        JSONObject result = new JSONObject(true);
        result.put("points", request.requireUser().getIntValue("points"));
        return result;
    }

    /**
     * POINTS_QUERY_HIS (login), GET page (from 0)[, direction "+" income | "-" spending]:
     * IntegralBean {contents, number}, contents empty past the end.
     */
    static Object pointsHistory(Request request) throws Reply.Failure {
        Store store = request.store();
        String direction = request.param("direction");
        int page = request.intParam("page", 0);
        List<JSONObject> entries = new ArrayList<>();
        for (JSONObject entry : history(store, request.requireUser()).toJavaList(JSONObject.class)) {
            int amount = entry.getIntValue("amount");
            if (direction == null || "+".equals(direction) && amount > 0 || "-".equals(direction) && amount < 0) {
                entries.add(entry);
            }
        }
        List<JSONObject> contents = Store.page(entries, page + 1, PAGE_SIZE);
        JSONObject result = new JSONObject(true);
        result.put("contents", contents == null ? new JSONArray() : contents);
        result.put("number", page);
        return result;
    }

    /** Adds (or, negative, takes) points and records it in the user's points history. */
    static void addPoints(Store store, JSONObject user, int amount, String taskName, String description) {
        user.put("points", user.getIntValue("points") + amount);
        JSONObject entry = new JSONObject(true);
        entry.put("taskName", taskName);
        entry.put("amount", amount);
        entry.put("description", description);
        entry.put("createTime", System.currentTimeMillis());
        history(store, user).add(0, entry);
    }

    /** The user's points history, newest first, started from the seed's. */
    private static JSONArray history(Store store, JSONObject user) {
        JSONObject histories = child(state(store, "user"), "points");
        String userId = user.getString("id");
        if (!histories.containsKey(userId)) {
            JSONArray seed = seed(store, "user").getJSONObject("pointsHistory").getJSONArray(userId);
            histories.put(userId, seed == null ? new JSONArray() : Store.copy(seed));
        }
        return histories.getJSONArray(userId);
    }

    /* ---------------------------------------------------------------- messages */

    /**
     * M_SETTING_NOTIFY (forward 99974, login), GET page, pageSize: the system messages as
     * SetNotifyEntity, newest first; the page shown is marked read.
     */
    static Object systemMessages(Request request) throws Reply.Failure {
        List<JSONObject> page = messages(request, "system", request.intParam("page", 1));
        if (page == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (JSONObject message : page) {
            JSONObject item = new JSONObject(true);
            item.put("id", message.getString("id"));
            item.put("title", message.getString("title"));
            item.put("subTitle", CommunityApi.time(message.getLongValue("time")));
            item.put("introduction", message.getString("content"));
            item.put("image", message.getString("image"));
            item.put("forward", Store.copy(message.get("forward")));
            result.add(item);
        }
        return result;
    }

    /**
     * M_MESSAGE_QUERY (login), GET msgType NOTICE_MSG, pageNo, pageSize: MMessageListEntity
     * {data: [{dateTime, title, subtitle, imageUrl, forwardUrl {url}}]} (the app reads the
     * envelope), newest first; the page shown is marked read.
     */
    static Object notices(Request request) throws Reply.Failure {
        if (!"NOTICE_MSG".equals(request.param("msgType"))) {
            throw Reply.fail(Reply.ARGS_ERR, "参数错误 (bad msgType): " + request.param("msgType"));
        }
        List<JSONObject> page = messages(request, "notice", request.intParam("pageNo", 1));
        if (page == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (JSONObject message : page) {
            JSONObject item = new JSONObject(true);
            item.put("dateTime", CommunityApi.time(message.getLongValue("time")));
            item.put("title", message.getString("title"));
            item.put("subtitle", message.getString("content"));
            item.put("imageUrl", message.getString("image"));
            if (message.containsKey("url")) {
                JSONObject forwardUrl = new JSONObject(true);
                forwardUrl.put("url", message.getString("url"));
                item.put("forwardUrl", forwardUrl);
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Community interactions (forward 99807, login), GET pageNo[, param]: CommunityNewsModule,
     * newest first: who did it (subForward, to their page), what (title, introduction), the post
     * (image, forward); the page shown is marked read.
     */
    static Object interactions(Request request) throws Reply.Failure {
        Store store = request.store();
        List<JSONObject> page = messages(request, "interaction", request.intParam("pageNo", 1));
        if (page == null) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (JSONObject message : page) {
            JSONObject post = CommunityApi.post(store, message.getString("postId"));
            JSONObject item = new JSONObject(true);
            item.put("id", message.getString("id"));
            item.put("title", message.getString("title"));
            item.put("subTitle", CommunityApi.time(message.getLongValue("time")));
            item.put("introduction", message.getString("content"));
            item.put("image", message.getString("image"));
            item.put("forward", post == null ? null : CommunityApi.postForward(post));
            item.put("subForward", CommunityApi.userForward(store, store.user(message.getString("fromUserId")), null));
            result.add(item);
        }
        return result;
    }

    /** One page (pageSize, default 10) of the user's messages of a type, newest first, marked read. */
    private static List<JSONObject> messages(Request request, String type, int pageNo) throws Reply.Failure {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject message : request.store().userData(request.requireUser().getString("id")).messages) {
            if (type.equals(message.getString("type"))) {
                all.add(message);
            }
        }
        all.sort(Comparator.comparingLong((JSONObject message) -> message.getLongValue("time")).reversed());
        List<JSONObject> page = Store.page(all, pageNo, request.intParam("pageSize", PAGE_SIZE));
        if (page != null) {
            for (JSONObject message : page) {
                message.put("read", true);
            }
        }
        return page;
    }

    /* ---------------------------------------------------------------- helpers */

    /** The area's state in store.state (cleared by reset()). */
    static JSONObject state(Store store, String area) {
        JSONObject state = store.state.get(area);
        if (state == null) {
            state = new JSONObject(true);
            store.state.put(area, state);
        }
        return state;
    }

    /** The area's top-level key of the seed (empty when absent). */
    static JSONObject seed(Store store, String area) {
        JSONObject seed = store.seed.getJSONObject(area);
        return seed == null ? new JSONObject() : seed;
    }

    private static JSONObject child(JSONObject parent, String key) {
        JSONObject child = parent.getJSONObject(key);
        if (child == null) {
            child = new JSONObject(true);
            parent.put(key, child);
        }
        return child;
    }

    /** Checks a code this server issued to the mobile for the purpose, and uses it up. */
    private static void checkCode(Store store, String mobile, String purpose, String code) throws Reply.Failure {
        JSONObject codes = child(state(store, "user"), "codes");
        JSONObject issued = codes.getJSONObject(mobile);
        if (issued == null || !purpose.equals(issued.getString("purpose"))) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "请先获取验证码 (no code was sent for this)");
        }
        if (issued.getLongValue("expires") < System.currentTimeMillis()) {
            codes.remove(mobile);
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "验证码已过期，请重新获取 (code expired)");
        }
        if (!issued.getString("code").equals(code)) {
            throw Reply.fail(Reply.ARGS_CHECK_ERR, "验证码错误 (wrong code)");
        }
        codes.remove(mobile);
    }

    /** The "password" parameter, the MD5 hex the app sends. */
    private static String password(Request request) throws Reply.Failure {
        String password = request.require("password");
        if (!password.matches("[0-9a-fA-F]{32}")) {
            throw Reply.fail(Reply.FORMAT_ERR, "请求参数格式错误 (password is not an MD5 hex)");
        }
        return password.toLowerCase();
    }

    /** A sign sent must be the MD5 of the app's salt and the values, as PassportApi checks it. */
    private static void checkSign(Request request, String... values) throws Reply.Failure {
        String sign = request.param("sign");
        if (sign != null && !sign.isEmpty()
                && !sign.equalsIgnoreCase(Store.md5(PassportApi.SIGN_SALT + String.join("", values)))) {
            throw Reply.fail(Reply.ARGS_INVALID, "签名错误 (bad sign)");
        }
    }
}

/*
 * Gathers the client's server contract in one place: the numeric result codes that responses may
 * carry, and the address of every endpoint and web page the app uses. Most addresses are built
 * from a scheme, a subdomain label, an environment label and ".example/". AppGlobal's debug flag
 * chooses both the scheme and the environment label. The static final URL fields are computed
 * once, during class initialization and in declaration order, so they keep whichever mode the flag
 * reported at that moment. By contrast, the public methods such as getBaseUrl, getScope and
 * getLogisticsUrl read the flag again on every call. A few addresses are fixed absolute strings
 * that ignore the flag entirely.
 */
package com.seldafen.haitao.network;

import com.seldafen.haitao.base.AppGlobal;

public class IDs {

    /**
     * CODE_OK and CODE_OK1 hold the same success value 2000 in two types. A String never equals an
     * Integer under equals, so the constant used must match the type of the field being compared.
     */
    public static final String CODE_OK = "2000";
    public static final int CODE_OK1 = 2000;

    public static final int ERROR_CODE2 = 40050002;
    public static final int ERROR_CODE3 = 40050003;
    public static final int ERROR_CODE4 = 40050004;
    public static final int ERROR_CODE8 = 40050008;
    public static final int ERROR_CODE14 = 40050104;

    /**
     * 参数错误
     **/
    public static final int ARGS_ERR = 40000001;
    /**
     * 操作频率过快
     **/
    public static final int FREQUENT_ACCESS = 40000002;
    /**
     * 操作超时
     **/
    public static final int TIMEOUT = 40000003;
    /**
     * 系统拒绝访问
     **/
    public static final int ACCESS_DENIED = 40000004;
    /**
     * 重复提交
     **/
    public static final int REPEAT_COMMIT = 40000005;
    /**
     * 必传参数为空
     **/
    public static final int ARGS_EMPTY = 40000006;
    /**
     * 参数非法请求
     **/
    public static final int ARGS_INVALID = 40000007;
    /**
     * 请求参数不存在
     **/
    public static final int ARGS_NONEXIST = 40000008;
    /**
     * 用户未登录
     **/
    public static final int UNLOGIN = 40000009;
    /**
     * 解析参数错误
     **/
    public static final int PARSE_ERR = 40000010;
    /**
     * 请求参数格式错误
     **/
    public static final int FORMAT_ERR = 40000011;
    /**
     * 请求参数校验错误
     **/
    public static final int ARGS_CHECK_ERR = 40000012;


    /**
     * 系统超时
     **/
    public static final int SERVER_ERR = 50000000;
    /**
     * 系统繁忙
     **/
    public static final int SERVER_BUSY = 50000001;
    /**
     * 链接第三方系统错误
     **/
    public static final int HTTP_CONNECT_ERR = 50000002;
    /**
     * 其他原因
     **/
    public static final int OTHER_ERR = 50000004;


    /**
     * NO_DATA sits in the same 5000 series as the server-side codes above, but has no description
     * of its own here.
     */
    public static final int NO_DATA = 50000005;
    /**
     * 400
     **/
    public static final int HTTP_SERVER_CONNECT = 400;
    /**
     * 403
     **/
    public static final int HTTP_SERVER_CONNECT3 = 403;
    /**
     * 404
     **/
    public static final int HTTP_NOT_FOUND = 404;

    /**
     * These are plain HTTP status numbers, kept apart from the eight-digit business codes. A check
     * must therefore know which of the two kinds of value it holds before comparing against any of
     * these constants.
     */
    public static final int HTTP_SERVER_ERR = 500;
    public static final int HTTP_UNSUPPORT = 415;
    public static final int HTTP_NOT_ALLOW = 405;
    public static final int HTTP_UPSTREAM = 502;
    /**
     * CLIENT_ERR is the base of the 4000 series and lies just below ARGS_ERR.
     */
    public static final int CLIENT_ERR = 40000000;

    /**
     * 返回api的URL后缀
     */
    public static final String BASE_URL_DEBUG = ".stage";
    /**
     * Each label becomes the middle of every host, for example "m" + ".shopdemo" + ".example/".
     * Both are compile-time constants, so Java inlines references to them, and reading them alone
     * does not initialize this class or call AppGlobal.
     */
    public static final String BASE_URL = ".shopdemo";


    /**
     * Reads the debug flag afresh on every call, so its result can differ from the value frozen
     * into the static fields if the flag changes after this class loads.
     */
    public static String getBaseUrl() {
        return AppGlobal.getInstance().isDebug() ? BASE_URL_DEBUG : BASE_URL;
    }

    /**
     * Debug builds use plain http and release builds use https. The same flag also picks the
     * ".stage" or ".shopdemo" label, so scheme and environment always switch together.
     */
    private static String getUrlPrefix() {
        return AppGlobal.getInstance().isDebug() ? "http://" : "https://";
    }

    private static String getBaseMUrl() {
        return getUrlPrefix() + "m" + getBaseUrl() + ".example/";
    }

    /**
     * Returns a bare domain suffix with no scheme or subdomain, such as ".stage.example" in debug.
     * Every host built in this class ends with this suffix.
     */
    public static String getScope() {
        return getBaseUrl() + ".example";
    }

    /**
     * If getAppPath returned "/data/app", the result would be
     * "/data/app/condition/files/condition.txt".
     */
    public static String getConditionFilePath() {
        return getConditionFileDirectory() + "condition.txt";
    }

    /**
     * The literal starts with "/" because getAppPath is joined with no separator. It ends with "/"
     * so getConditionFilePath can append the file name directly.
     */
    public static String getConditionFileDirectory() {
        return AppGlobal.getInstance().getAppPath() + "/condition/files/";
    }

    /**
     * 分享默认图路径
     **/
    public static final String SHARE_DEFAULT_IMAGE_URL = "https://image.shopdemo.example/35566146787225681543ic_launcher.png";


    /**
     * Field initializers may call static methods declared further down, such as getBaseUCenterUrl,
     * because only fields, not methods, are bound by textual order.
     */
    public static final String M_ReceiveKey = getBaseUCenterUrl() + "vip/gift.htm";
    /**
     * Produces the same string as getBaseWwwUrl() + "activity/vip-intro.html", but it is built
     * inline, so it depends on getUrlPrefix and getBaseUrl rather than on that helper.
     */
    public static final String M_VIP_CENTER_INTRO = getUrlPrefix() + "www" + getBaseUrl() + ".example/activity/vip-intro.html";

    /**
     * Ends with an empty "orderNum=" parameter, so callers must append the order number
     * themselves.
     */
    public static final String M_VIP_INTRO = getBaseHomeUrl() + "item.htm?orderNum=";

    /**
     * Each private host builder follows one pattern: prefix + subdomain label + environment label
     * + ".example/", re-reading the debug flag on each call.
     */
    private static String getBaseCartUrl() {
        return getUrlPrefix() + "cart" + getBaseUrl() + ".example/";
    }

    private static String getBaseGoodsUrl() {
        return getUrlPrefix() + "goods" + getBaseUrl() + ".example/";
    }

    private static String getBaseHomeUrl() {
        return getUrlPrefix() + "home" + getBaseUrl() + ".example/";
    }

    private static String getBaseUCenterUrl() {
        return getUrlPrefix() + "ucenter" + getBaseUrl() + ".example/";
    }

    /**
     * Only delegates to getBaseWwwUrl, so pages built from it live on the www host.
     */
    private static String getWebViewUrl() {
        return getBaseWwwUrl();
    }

    private static String getGroupBuyUrl() {
        return getUrlPrefix() + "pd" + getBaseUrl() + ".example/";
    }

    private static String getBaseWwwUrl() {
        return getUrlPrefix() + "www" + getBaseUrl() + ".example/";
    }

    private static String getBaseOrderUrl() {
        return getUrlPrefix() + "order" + getBaseUrl() + ".example/order/";
    }

    private static String getBaseShareUrl() {
        return getUrlPrefix() + "share" + getBaseUrl() + ".example/";
    }

    private static String getCommunityUrl() {
        return getUrlPrefix() + "community" + getBaseUrl() + ".example/";
    }

    private static String getUserBaseUrl() {
        return getUrlPrefix() + "ubehavior" + getBaseUrl() + ".example/";
    }

    /**
     * Produces the same string as getBaseWwwUrl() + "webPage/groupbuy.html", assembled inline from
     * the prefix and label.
     */
    public static final String M_GROUP_BUY = getUrlPrefix() + "www" + getBaseUrl() + ".example/webPage/groupbuy.html";
    public static final String M_SUGGESTION = getBaseMUrl() + "api/feedback";
    public static final String M_SEARCH_HOT_SPOT1 = getBaseMUrl() + "app/search/hotkeys";
    public static final String M_SEARCH_POPUP = getBaseMUrl() + "search/web";
    public static final String M_SEARCH_POPUP1 = getBaseMUrl() + "app/search/web";

    @Deprecated
    public static final String M_SEARCH_URL = getBaseMUrl() + "search/index";

    /**
     * Produces the same string as getBaseMUrl() + "help/index". M_SIZE_HELP below is built the
     * same way, so it equals getBaseMUrl() + "help/size-help".
     */
    public static final String M_HELP_URL = getUrlPrefix() + "m" + getBaseUrl() + ".example/help/index";
    public static final String M_USER_QQ_LOGIN = getBaseUCenterUrl() + "user/third/login/qq.htm";
    public static final String M_USER_WECHAT_LOGIN = getBaseUCenterUrl() + "user/third/login/weixin.htm";
    public static final String M_USER_BIND_PHONE = getBaseUCenterUrl() + "user/mobile/bind.htm";
    public static final String M_USER_VALID_CODE_PHONE = getBaseUCenterUrl() + "vc/third/login/mobile/bind/code.htm";
    public static final String M_INTEGRAL_ABOUT = getBaseHomeUrl() + "aboutPoint.html";
    public static final String M_SIZE_HELP = getUrlPrefix() + "m" + getBaseUrl() + ".example/help/size-help";
    public static final String M_ABOUT_URL = getBaseHomeUrl() + "wap/about.html";

    /**
     * Has no scheme: as a protocol-relative reference it takes the scheme of whatever base it is
     * resolved against, while its host still follows the environment label.
     */
    public static final String TRANSLATE_JS_URL = "//static-web" + getBaseUrl() + ".example/mobile-explugin/js/t.js";

    /**
     * Holds a host without a scheme or a trailing slash. The points URLs below therefore add
     * getUrlPrefix in front and start their paths with "/". It must stay declared above those
     * users, because static fields initialize in textual order.
     */
    private static final String INTEGRAL_URL = "pay" + getBaseUrl() + ".example";
    public static final String M_APP_VERSION = getBaseMUrl() + "api/edition";
    public static final String M_EXPLOSIVE = getBaseMUrl() + "app/explosive/update";
    public static final String M_CID_EXPLOSIVE = getBaseMUrl() + "app/explosive/result";
    /**
     * Equals N_GRASS_LIST character for character; the two are separate constants that happen to
     * build the same address.
     */
    public static final String M_FORAD_WEB_INFO = getBaseMUrl() + "web";
    public static final String M_FORAD_WEB_INFO1 = getBaseMUrl() + "app/web";
    public static final String M_SEARCH_ART = getBaseMUrl() + "app/search/art";
    public static final String M_FORAD_WEB_READ = getBaseMUrl() + "app/notify/news";
    public static final String M_FORAD_WEB_INFO_FILTER = getBaseMUrl() + "app/search/result";
    public static final String M_FORAD_WEB_INFO_FILTER1 = getBaseMUrl() + "app/search/discover";

    public static final String REPORT_LIST = getBaseMUrl() + "app/report/reasonList";
    public static final String REPORT = getBaseMUrl() + "app/report";


    /**
     * Ends with "/" so numeric route ids, sometimes followed by "/v1", can be appended. Every
     * field built from it must be declared below this line. Otherwise, by Java's textual
     * initialization order, it would still be null there and the string "null" would be embedded.
     */
    public static final String M_FORWARD = getBaseMUrl() + "app/forward/";


    public static final String M_TOPIC_LIST = getBaseMUrl() + "app/community/searchTopic";

    public static final String M_POST_PUBLIST = getCommunityUrl() + "api/post/multipart";
    public static final String M_POST_DELETE = getCommunityUrl() + "api/post/delete";
    public static final String M_POST_VIEW = getCommunityUrl() + "api/post/browse/count";

    public static final String M_TOPIC_VIEW = getCommunityUrl() + "api/topic/browse/count";

    public static final String U_SHARE = getUserBaseUrl() + "share/item";
    public static final String U_LIKE = getUserBaseUrl() + "user/like/item";
    public static final String U_COMMENTS = getUserBaseUrl() + "user/comm";
    /*wap链接*/
    public static final String M_GOODS_DETAILS_WAP = getBaseWwwUrl() + "appDetails.html";

    /**
     * This and the two methods below return fixed https addresses on the release domain whatever
     * the debug flag says.
     */
    public static String getRegisterUrl() {
        return "https://www.shopdemo.example/webPage/ht1hRegister.html";
    }

    public static String getServiceUrl() {
        return "https://www.shopdemo.example/webPage/ht1hService.html";
    }

    public static String getSecretsUrl() {
        return "https://www.shopdemo.example/webPage/privacyshopdemo.html";
    }

    /**
     * goodsNum is concatenated as given, with no URL encoding, so it must already be safe inside a
     * query string. A null argument yields the literal text "goodsNum=null".
     */
    public static String getLogisticsUrl(String goodsNum) {
        return getBaseWwwUrl() + "logistics?goodsNum=" + goodsNum;
    }

    public static final String M_FIND_WEBSITE = getBaseMUrl() + "app/platform/discovery";
    public static final String M_FIND_BRAND = getBaseMUrl() + "app/brand/discovery";
    public static final String M_FIND_CLASS = getBaseMUrl() + "app/category/discovery";
    public static final String M_REFUND_POLICY = getBaseMUrl() + "help/refund-policy";
    public static final String M_FILTER_JS = getBaseMUrl() + "api/app-filter-js";
    public static final String GOODS_FIND_GOODS_LIST = getBaseGoodsUrl() + "api/find-goods-list";
    public static final String M_IS_DETAIL = getBaseCartUrl() + "platform/getPageFlag.htm";
    public static final String M_WEB_CONDITION_JS = getBaseMUrl() + "app/web/webConditionJs";

    public static final String M_FANYI = getBaseMUrl() + "app/search/translate";

    public static final String M_GLOBAL_RETAILERS = getBaseMUrl() + "api/global-retailers";

    public static final String M_GLOBAL_RETAILERS1 = getBaseMUrl() + "app/platform/global/v1";
    public static final String M_REGISTER = getBaseUCenterUrl() + "passport/register.htm";
    public static final String M_FORGET_PWD = getBaseUCenterUrl() + "passport/findPassword.htm";
    public static final String M_SET_PWD = getBaseUCenterUrl() + "user/pwd/set.htm";
    public static final String M_MOBILE_SET_PWD = getBaseUCenterUrl() + "passport/pwd/init.htm";
    public static final String M_UCENTER_PROPERTY = getBaseUCenterUrl() + "server/property/value.htm";
    public static final String M_USER_INFO = getBaseUCenterUrl() + "user/info.htm";
    public static final String M_USER_AD1 = getBaseMUrl() + "app/ad/get";
    public static final String M_UPLOAD_USER_AVATAR = getBaseUCenterUrl() + "user/uploadAvatar.htm";
    public static final String M_UPDATE_USER_INFO = getBaseUCenterUrl() + "user/edit.htm";
    public static final String M_CHANGE_PSW = getBaseUCenterUrl() + "passport/pwd/edit.htm";
    public static final String M_FORGET_PWD_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4FPByImageCode.htm";
    public static final String M_REGISTER_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4RegistryByImageCode.htm";
    public static final String M_FASTLOGIN_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4Login.htm";
    public static final String M_CHANGEPSW_VALIDCODE = getBaseUCenterUrl() + "vc/mobile/getCode4SPByImageCode.htm";
    public static final String M_LOGIN_URL = getBaseUCenterUrl() + "passport/login.htm";
    public static final String M_MOBILE_LOGIN_URL = getBaseUCenterUrl() + "passport/sms/login.htm";
    public static final String M_DEL_PRODUCT = getBaseCartUrl() + "product/delete.htm";
    public static final String M_REMOVE_PRODUCT = getBaseCartUrl() + "product/move/cols.htm";
    public static final String O_ORDER_DELETE = getBaseOrderUrl() + "group/delete/logined";
    public static final String M_UPDATE_PRODUCT_COUNT = getBaseCartUrl() + "product/updateCounts.htm";
    public static final String USER_BILL = getGroupBuyUrl() + "user/order/page";
    public static final String M_CART_GET_COUNT = getBaseCartUrl() + "product/getCount.htm";
    public static final String M_CLEAR_INVALID = getBaseCartUrl() + "product/clearInvalid.htm";

    public static final String M_SET_DEFAULT_ADDR = getBaseUCenterUrl() + "address/user/default.htm";
    public static final String M_STREET_INFO_BY_TOWN_ID = getBaseUCenterUrl() + "address/getFourthArea.htm";
    public static final String M_UPLOAD_ID_CARD = getBaseUCenterUrl() + "address/user/uploadIdcard.htm";

    public static final String M_GROUP_ORDER_INFO = getBaseOrderUrl() + "group/page/logined";
    public static final String M_ORDER_GOODS_INFO = getBaseOrderUrl() + "goods/page/logined";
    public static final String M_DEL_ORDER_INFO = getBaseOrderUrl() + "group/cancel/logined";
    public static final String M_ORDER_PRODUCT_DETAIL_INFO = getBaseOrderUrl() + "goods/detail/logined";
    public static final String M_ORDER_REQUEST_REFUND = getBaseOrderUrl() + "refund/goods/save";
    public static final String M_ORDER_REQUEST_RECEIVED_REFUND = getBaseOrderUrl() + "refund/goods/received/logined";
    public static final String M_ORDER_RETURN_GOODS = getBaseOrderUrl() + "return/goods/application/save";
    public static final String M_UPLOAD_RETURN_GOODS_IMAGE = getBaseOrderUrl() + "return/goods/image/multipart/logined";
    public static final String M_DELETE_RETURN_GOODS_IMAGE = getBaseOrderUrl() + "return/goods/image/delete";
    public static final String M_UPLOAD_REFUND_GOODS_IMAGE = getBaseOrderUrl() + "refund/goods/image/multipart/logined";
    public static final String M_DELETE_REFUND_GOODS_IMAGE = getBaseOrderUrl() + "refund/goods/image/delete";
    public static final String M_QUERY_RETURN_GOODS_INFO = getBaseOrderUrl() + "return/goods/logined";
    public static final String M_UPLOAD_EXPRESS_INFO = getBaseOrderUrl() + "return/goods/express/save";
    public static final String M_CONFIRM_RECEIPT = getBaseOrderUrl() + "goods/received/logined";
    public static final String M_ORDER_NUM = getBaseOrderUrl() + "status/count/merged/logined";


    public static final String M_FIND_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/find.htm";
    public static final String M_ADD_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/save.htm";
    public static final String M_UPDATE_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/update.htm";
    public static final String M_DEL_SHIPPING_ADDR = getBaseUCenterUrl() + "address/user/delete.htm";

    public static final String M_SHARE_EVENT = getBaseShareUrl() + "share/create";

    public static final String M_APP_CONFIG = getBaseMUrl() + "web/app-examine";

    public static final String N_DISCOVERY_RECOMMEND = getBaseMUrl() + "channel/recommend";
    public static final String N_SEARCH_INSIDE = getBaseMUrl() + "search/inside";
    public static final String N_SEARCH_INSIDE1 = getBaseMUrl() + "app/search/index";

    public static final String N_GRASS_LIST = getBaseMUrl() + "web";

    public static final String M_QUERY_COLLECTION = getUserBaseUrl() + "user/col/exists";
    public static final String M_SUBMIT_EVALUATE = getUserBaseUrl() + "user/comm/order";

    public static final String M_COLLECTION = getUserBaseUrl() + "user/col/item";
    public static final String M_COLLECTION_LIST_PRODUCT = getUserBaseUrl() + "user/col/items/goods";
    public static final String M_COLLECTION_LIST_CONTENT = getUserBaseUrl() + "user/col/items/content";
    public static final String M_COLLECTION_DELETE = getUserBaseUrl() + "user/col";

    public static final String M_AUTOLOGIN = getBaseUCenterUrl() + "passport/auto/login.htm";
    public static final String M_DISLIKE = getBaseMUrl() + "activity/dislike";
    public static final String M_MESSAGE_NUM1 = getBaseMUrl() + "app/notify/myNews";
    public static final String M_MESSAGE_QUERY = getUserBaseUrl() + "user/msg";

    public static final String FOOTPRINT_LIST = getUserBaseUrl() + "user/footprint/groupByDate";
    public static final String FOOTPRINT_DELETE = getUserBaseUrl() + "user/footprint/batch";
    public static final String FOOTPRINT_CLEAR = getUserBaseUrl() + "user/footprint/clear";

    public static final String POINTS_QUERY_HIS = getUrlPrefix() + INTEGRAL_URL + "/points/queryhis";
    public static final String POINTS_INFO = getUrlPrefix() + INTEGRAL_URL + "/points/info";
    public static final String M_VERIFY_ADDRESS = getBaseUCenterUrl() + "address/verify.htm";

    public static final String M_CLOSURE_INFO = getUserBaseUrl() + "user/global/block/info";
    public static final String M_SETTING_NOTIFY = getBaseMUrl() + "app/forward/99974";
    public static final String M_USER_INFO_CENTER = getBaseMUrl() + "app/user/center";
    public static final String M_USER_INFO_ORDER = getBaseMUrl() + "app/user/order";
    public static final String M_USER_BOTTOM_LIST = getBaseMUrl() + "app/web/home";
    public static final String M_USER_INFO_LIKE = getBaseMUrl() + "app/search/recommend";

    public static final String M_SHARE_GOODS = getBaseMUrl() + "app/goods/poster";

    public static final String M_COMMUNITY_SEARCH = getBaseMUrl() + "app/community/search";
    /**
     * Built on M_FORWARD, so changing that base changes every route derived from it, including the
     * community, order and product-detail routes below.
     */
    public static final String M_COMMUNITY_RECOMMEND = M_FORWARD + "99810";
    public static final String M_COMMUNITY_TOP_NEW = M_FORWARD + "99809/v1";
    public static final String M_COMMUNITY_TOPIC = M_FORWARD + "99802/v1";


    /**
     * 积分商城url
     */
    public static final String M_INTEGRAL_CENTER = getWebViewUrl() + "score/center?uc";
    /**
     * Shares the path of M_INTEGRAL_CENTER and differs only in its bare query flag, "?buttom"
     * instead of "?uc".
     */
    public static final String M_BOTTOM_INTEGRAL_CENTER = getWebViewUrl() + "score/center?buttom";
    public static final String M_COMMUNITY_LIST = M_FORWARD + "99809";
    public static final String M_ORDER_LIST = M_FORWARD + "99603";
    public static final String M_BILL_ORDER_LIST = M_FORWARD + "99604/v1";
    public static final String M_99965 = M_FORWARD + "99965/v1";
    public static final String M_BILL_URL = getBaseWwwUrl() + "pdList.html";
    public static final String M_SHOP_CART_SUBMIT = getBaseMUrl() + "app/cart/submit/order";
    public static final String M_ORDER_SELECT_LINE = getBaseMUrl() + "app/cart/submit/order/line";
    public static final String M_ORDER_GIFT_LIST = getBaseMUrl() + "app/cart/submit/order/gift/data";
    public static final String M_GIFT_CHANGE = getBaseMUrl() + "app/cart/submit/order/select/gift";
    public static final String M_CONFIRM_ORDER_PAY = getBaseMUrl() + "app/cart/pay/order";
    public static final String M_CONFIRM_ORDER_BILL_PAY = getBaseMUrl() + "app/cart/pay/pd/order";
    public static final String M_SHOP_DETAIL_BUY_NOW = getBaseMUrl() + "app/cart/submit/product";
    public static final String M_SHOP_DETAIL_BILL_BUY_NOW = getBaseMUrl() + "app/cart/submit/pd/product";
    public static final String M_JOIN_2_CART = getBaseMUrl() + "app/cart/add/product";
    public static final String M_JOIN_2_CART_AGAIN = getBaseMUrl() + "app/cart/re/add/product";
    /**
     * Sits on the ucenter host like the other passport logins, not on the m host used by the cart
     * endpoints around it.
     */
    public static final String M_JIYAN_MOBILE_LOGIN_URL = getBaseUCenterUrl() + "passport/onekey/login/geetest.htm";
    public static final String M_SHOPPING_CART = getBaseMUrl() + "app/cart/product/list";
    public static final String M_UPDATE_ALL_PRODUCT_STATUS = getBaseMUrl() + "app/cart/operation/product";
    public static final String M_PRODUCT_DETAIL_REQUEST = M_FORWARD + "99998/v1";
    public static final String M_QUERY_SKU = getBaseMUrl() + "app/goods/choice/sku";
    public static final String M_PRODUCT_DETAIL_SIZE_INFO = getBaseMUrl() + "help/size-info";
    public static final String M_ORDER_DETAIL_INFO = M_FORWARD + "99601";
    public static final String USER_BILL_DETAIL = M_FORWARD + "99602";
    /**
     * Unlike most m-host entries, this is an .html page that carries a bare "?index" query.
     */
    public static final String M_VIP_CENTER_URL = getBaseMUrl() + "app/vip/index.html?index";
    public static final String M_PUSH_REGISTER = getBaseMUrl() + "app/msg/subscribe";
    public static final String M_PUSH_UNREGISTER = getBaseMUrl() + "app/msg/subscribed/cancel";
    public static final String M_CPS_ID = M_FORWARD + "99969";
    public static final String M_CPS_COUPON_LIST = M_FORWARD + "99968";

    public static final String M_99979 = M_FORWARD + "99979/v1";

    /**
     * Produces the same string as M_FORWARD + "99502/v1", but it is built from getBaseMUrl
     * directly. This and the later "app/forward" entries would not follow a change made to
     * M_FORWARD.
     */
    public static final String M_TAO_BAO_SEARCH = getBaseMUrl() + "app/forward/99502/v1";

    public static final String M_GLOBAL_LIST = getBaseMUrl() + "app/platform/discovery/v1";

    public static final String M_ADDRESS_DATA = getBaseUCenterUrl() + "address/area.htm";

    public static final String M_CRASH_FILE = getBaseMUrl() + "app/upload/crash";

    /**
     * Like the neighbouring list routes, it repeats the forward path inline. Only this one carries
     * the "/v1" suffix.
     */
    public static final String M_99973_LIST = getBaseMUrl() + "app/forward/99973/v1";

    public static final String M_99961_LIST = getBaseMUrl() + "app/forward/99961";

    public static final String M_99960_LIST = getBaseMUrl() + "app/forward/99960";

    public static final String M_99962_LIST = getBaseMUrl() + "app/forward/99962";

    public static final String M_99963_LIST = getBaseMUrl() + "app/forward/99963";

    public static final String M_CHINA = getBaseMUrl() + "app/search/cps/item";

    public static final String M_SAME_RECOMMEND = getBaseMUrl() + "app/goods/category/recommend/v1";

    public static final String M_USER_BEHAVIOR = getUserBaseUrl() + "api/act";

    /**
     * A plain "app/web/flow" path on the m host, apart from the forward routes around it.
     */
    public static final String M_128 = getBaseMUrl() + "app/web/flow";

    public static final String M_99958_LIST = getBaseMUrl() + "app/forward/99958";

    public static final String M_99957_LIST = getBaseMUrl() + "app/forward/99957";

    public static final String M_HOT_KEY = getBaseMUrl() + "app/search/keywords";

    public static final String M_JDONG_SEARCH = getBaseMUrl() + "app/forward/99503";

    public static final String M_TAO_KOU_LING = getBaseMUrl() + "app/cps/taokouling/forward";

    /**
     * Like the other ucenter endpoints, it ends in ".htm", whereas the m-host paths carry no
     * extension.
     */
    public static final String WX_SUBSCRIBE = getBaseUCenterUrl() + "api/weixin/subscribe.htm";

}

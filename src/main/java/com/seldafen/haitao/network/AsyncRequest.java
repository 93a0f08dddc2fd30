/*
 * Wraps a shared loopj asynchronous HTTP client, plus a synchronous one, behind static calls. init
 * must run once before any request so that both clients get their Accept and user-agent headers
 * and the async client gets its 15-second timeouts. Cookies are kept in the persistent cookie
 * store. Before each async request they are read back and loaded into a fresh in-memory store on
 * the client, with ck1 dropped while the user is logged out. Other helpers read, add or clear
 * those persisted cookies and cancel pending requests.
 */
package com.seldafen.haitao.network;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.haitao.base.AppGlobal;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.List;

public class AsyncRequest {
    private static final String CONTENT_TYPE = "application/json";

    /**
     * 80 and 443 are the HTTP and HTTPS ports the shared async client is built with. Each request
     * gets its own context over the client's shared one (which holds the cookie store): in the
     * shared one, requests running at once to different hosts overwrite each other's target host
     * and go out with another request's Host header.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443) {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // BasicHttpContext falls back to its parent for attributes it does not hold, so
            // per-request values stay local while the client's cookie store is still found.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    /**
     * Gets its headers in init and cookies only through addCookie2SyncClient; no timeouts are set
     * on it here.
     */
    private static SyncHttpClient syncClient = new SyncHttpClient();

    public static void init() {
        // Both timeouts are 15 * 1000 = 15000 ms; the user agent is read from AppGlobal at this
        // point, so it must be ready before init runs.
        setConnectTimeout(15 * 1000);
        setTimeout(15 * 1000);
        addHeader("Accept", CONTENT_TYPE);
        addHeader("user-agent", AppGlobal.getInstance().getUserAgent());

        // Lets a redirect chain return to a URL it has already visited instead of failing with a
        // circular-redirect error.
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);

        //同步
        syncClient.addHeader("Accept", CONTENT_TYPE);
        syncClient.addHeader("user-agent", AppGlobal.getInstance().getUserAgent());
    }

    private static void addHeader(final String header, final String value) {
        client.addHeader(header, value);
    }

    public static void removeHeader(final String header) {
        client.removeHeader(header);
    }

    private static void setConnectTimeout(final int timeOut) {
        client.setConnectTimeout(timeOut);
    }

    /*************************
     * Cookie start *
     *************************/

    static void saveCookie(Context context, String name, String value, String domain, String path) {

        // Each call opens the persistent store by context, so the saved cookie is seen by later
        // getCookies calls and by addCookie2Client.
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        BasicClientCookie c = new BasicClientCookie(name, value);
        c.setDomain(domain);
        c.setPath(path);
        cookieStore.addCookie(c);
    }

    private static void setTimeout(final int timeOut) {
        client.setTimeout(timeOut);
    }

    /**
     * Joins every cookie with a non-empty name and value as name=value followed by a semicolon, so
     * a=1 plus a cookie b with an empty value gives "a=1;", and no cookies give an empty string.
     */
    static String getCookieString(Context context) {
        List<Cookie> cookies = getCookies(context);

        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < cookies.size(); ++index) {
            Cookie cookie = cookies.get(index);
            String name = cookie.getName();
            String value = cookie.getValue();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) continue;
            sb.append(name);
            sb.append("=");
            sb.append(value);
            sb.append(";");
        }

        return sb.toString();
    }

    /**
     * Uses the same format but keeps only cookies named cookieName; if several share that name,
     * all are joined, and none gives an empty string.
     */
    static String getCookieStringByName(Context context, final String cookieName) {
        List<Cookie> cookies = getCookies(context);

        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < cookies.size(); ++index) {
            Cookie cookie = cookies.get(index);
            String name = cookie.getName();
            String value = cookie.getValue();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) continue;
            if (!TextUtils.equals(name, cookieName)) continue;
            sb.append(name);
            sb.append("=");
            sb.append(value);
            sb.append(";");
        }

        return sb.toString();
    }

    /**
     * Returns the first non-empty value under cookieName, or an empty string when there is no such
     * cookie.
     */
    static String getCookieValue(Context context, final String cookieName) {
        List<Cookie> cookies = getCookies(context);

        for (int index = 0; index < cookies.size(); ++index) {
            Cookie cookie = cookies.get(index);
            String name = cookie.getName();
            String value = cookie.getValue();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) continue;
            if (TextUtils.equals(name, cookieName))
                return value;
        }

        return "";
    }

    /**
     * Empties the persisted cookies and removes the cookie store from the client's shared context;
     * the next addCookie2Client then finds no cookies and sets no new store.
     */
    static void clearCookies(Context context) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        cookieStore.clear();
        client.getHttpContext().removeAttribute("http.cookie-store");
    }

    public static void cancelAllRequest() {
        // The true flag lets requests that are already running be interrupted.
        client.cancelAllRequests(true);
    }

    public static void cancelRequest(Context context) {
        // Cancels only the requests that were started with this context.
        client.cancelRequests(context, true);
    }

    //设置cookie
    private static void addCookie2Client() {
        // Reads the persisted cookies on every request, so a cookie saved since the last call is
        // picked up.
        List<Cookie> cookies = AsyncRequest.getCookies(AppGlobal.getInstance().getApplicationContext());

        // With no persisted cookies, the client keeps whatever store it already had.
        if (null != cookies && !cookies.isEmpty()) {
            //在未登录状态删除ck1的cookie
            if (!AppGlobal.getInstance().isLogin()) {
                for (int i = 0; i < cookies.size(); i++) {
                    String name = cookies.get(i).getName();
                    if (TextUtils.equals(name, "ck1")) {
                        cookies.remove(i);
                        // Steps back after a removal so the element shifted into slot i is checked
                        // too, which removes consecutive ck1 cookies as well.
                        i--;
                    }
                }
            }

            BasicCookieStore cookieStore = new BasicCookieStore();
            cookieStore.addCookies(cookies.toArray(new Cookie[cookies.size()]));
            // This also drops a Content-Type header left by delete, so that header lasts only
            // until the next request.
            client.removeHeader("Content-Type");
            client.setCookieStore(cookieStore);
        }
    }

    //设置cookie
    private static void addCookie2SyncClient() {
        // Filters the same way as addCookie2Client, but the result goes to the synchronous client
        // and its Content-Type header is left alone.
        List<Cookie> cookies = AsyncRequest.getCookies(AppGlobal.getInstance().getApplicationContext());

        if (null != cookies && !cookies.isEmpty()) {
            //在未登录状态删除ck1的cookie
            if (!AppGlobal.getInstance().isLogin()) {
                for (int i = 0; i < cookies.size(); i++) {
                    String name = cookies.get(i).getName();
                    if (TextUtils.equals(name, "ck1")) {
                        cookies.remove(i);
                        i--;
                    }
                }
            }

            BasicCookieStore cookieStore = new BasicCookieStore();
            cookieStore.addCookies(cookies.toArray(new Cookie[cookies.size()]));
            syncClient.setCookieStore(cookieStore);
        }
    }

    private static List<Cookie> getCookies(Context context) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        return cookieStore.getCookies();
    }

    static void resetCookieStore(Context context) {
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        cookieStore.clear();
        // Leaves the cleared persistent store on the client until addCookie2Client finds cookies
        // and swaps in an in-memory store.
        client.setCookieStore(cookieStore);
    }

    /*************************
     * Cookie end *
     *************************/
    public static void get(Context context, final String url,
                           TextHttpResponseHandler textHttpResponseHandler) {
        // An empty URL returns without sending anything, and the handler gets no callback at all.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        addCookie2Client();
        client.get(context, url, textHttpResponseHandler);
    }

    public static void get(Context context, final String url, final RequestParams params,
                           TextHttpResponseHandler textHttpResponseHandler) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        addCookie2Client();
        client.get(context, url, params, textHttpResponseHandler);
    }

    public static void post(Context context, final String url, final RequestParams params,
                            TextHttpResponseHandler textHttpResponseHandler) {
        addCookie2Client();
        client.post(context, url, params, textHttpResponseHandler);
    }

    public static void post(Context context, final String url, final StringEntity params,
                            TextHttpResponseHandler textHttpResponseHandler) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        addCookie2Client();

        //网络请求的contentType从params中获取
        String contentType = params.getContentType().getValue();
        //如果contentType为空,就用默认的
        if (TextUtils.isEmpty(contentType)) {
            contentType = CONTENT_TYPE;
        }
        // The chosen type is passed explicitly and becomes the request's Content-Type.
        client.post(context, url, params, contentType, textHttpResponseHandler);
    }

    public static void delete(String url, RequestParams params, TextHttpResponseHandler textHttpResponseHandler) {
        addCookie2Client();

        // Set on the shared client, so the header also goes out on other requests until
        // addCookie2Client next removes it.
        client.addHeader("Content-Type", CONTENT_TYPE);
        client.delete(url, params, textHttpResponseHandler);
    }

    public static AsyncHttpClient getClient() {
        // Exposes the shared client, so changes made through it affect every request sent from
        // here.
        return client;
    }

}

/*
 * Sends the app's HTTP requests and loads remote images into views, all through static helpers.
 * Request helpers turn a map, JSON text or RequestParams into a call on AsyncRequest, and record
 * the url on the BaseResponse callback before sending. Cookie helpers pass their arguments
 * straight to AsyncRequest. Image helpers load URLs with Glide into an ImageView, a view
 * background or a TextView's compound drawables, and skip views whose activity is destroyed. The
 * deprecated listener methods wrap an IRequestListener in one of two nested handlers, which parse
 * the body into MResponse, branch on its code and, on IDs.UNLOGIN, call redirectToLogin.
 */
package com.seldafen.haitao.network;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.RequestErrorCode;
import com.seldafen.haitao.util.Utils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The class holds no state of its own; each request helper takes its context from AppGlobal at
 * call time.
 */
public class HttpUtil {

    /**
     * The cookie helpers here each make one call on AsyncRequest with the same arguments and add
     * no logic.
     */
    public static void addCookie(Context context, String key, String value, String path, String domain) {
        AsyncRequest.saveCookie(context, key, value, path, domain);
    }

    public static void clearCookieStore(Context context) {
        AsyncRequest.clearCookies(context);
    }

    /**
     * A null or empty map sends the request with no parameters; otherwise each entry is copied
     * into RequestParams unchanged.
     */
    public static void delete(String url, Map<String, Object> param, BaseResponse callback) {
        RequestParams params = new RequestParams();
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        callback.setUrl(url);
        AsyncRequest.delete(url, params, callback);
    }

    /**
     * Sends a GET with no query parameters beyond any already in the url.
     */
    public static void get(String url, BaseResponse callback) {
        callback.setUrl(url);
        AsyncRequest.get(AppGlobal.getInstance().getContext(),url, callback);
    }

    /**
     * Map entries become query parameters; a null or empty map behaves like the two-argument get.
     */
    public static void get(String url, Map<String, ?> param, @NotNull BaseResponse callback) {
        RequestParams params = new RequestParams();
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, ?> entry : param.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        callback.setUrl(url);
        AsyncRequest.get(AppGlobal.getInstance().getContext(),url, params, callback);
    }

    public static String getCookieText(Context context) {
        return AsyncRequest.getCookieString(context);
    }

    public static String getCookieText(Context context, String key) {
        return AsyncRequest.getCookieStringByName(context, key);
    }

    public static String getCookieTextValue(Context context, String key) {
        return AsyncRequest.getCookieValue(context, key);
    }

    /**
     * Sets the loaded image on the chosen sides of the TextView and keeps whatever drawable each
     * other side already has, so several flags may be true at once.
     */
    public static void getImage(String imageUrl, final TextView textView, final int errorResId, final boolean drawableLeft , final boolean drawableRight, final boolean drawableTop, final boolean drawableBottom) {
        if (textView == null) {
            return;
        }
        Context context = textView.getContext();
        if (context instanceof AppCompatActivity) {
            // Activity.isDestroyed needs API 17, so older devices skip this check and go straight
            // to loading.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (((AppCompatActivity) context).isDestroyed()) {
                    return;
                }
            }
        }
        // With no URL, nothing is loaded; the error drawable is shown only when errorResId is not
        // 0, otherwise the TextView is left as it is.
        if (TextUtils.isEmpty(imageUrl)) {
            if (errorResId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, errorResId);
                // getCompoundDrawables returns left, top, right, bottom, so index 1 is matched
                // with drawableTop and index 2 with drawableRight, even though the parameters list
                // right before top.
                textView.setCompoundDrawablesWithIntrinsicBounds(
                        drawableLeft ? drawable : ((textView).getCompoundDrawables())[0],
                        drawableTop ? drawable : ((textView).getCompoundDrawables())[1],
                        drawableRight ? drawable : ((textView).getCompoundDrawables())[2],
                        drawableBottom ? drawable : ((textView).getCompoundDrawables())[3]);
            }
        } else {
            if (!imageUrl.startsWith("http")) {
                imageUrl = "https:" + imageUrl;
            }
            try {
                // RESULT caches the decoded, transformed image on disk rather than the downloaded
                // bytes.
                DrawableRequestBuilder<String> drawable = Glide.with(context).load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT);
                if (errorResId != 0) {
                    drawable.error(errorResId);
                }
                // The other sides are read again when the image arrives, so drawables set on the
                // TextView in the meantime are kept.
                drawable.into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                drawableLeft ? glideDrawable : ((textView).getCompoundDrawables())[0],
                                drawableTop ? glideDrawable : ((textView).getCompoundDrawables())[1],
                                drawableRight ? glideDrawable : ((textView).getCompoundDrawables())[2],
                                drawableBottom ? glideDrawable : ((textView).getCompoundDrawables())[3]);
                    }
                });

            } catch (IllegalArgumentException e) {
                // Glide.with rejects a destroyed activity with IllegalArgumentException; it is
                // only logged here, and the TextView is left unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * @param imageUrl   地址
     * @param view       View
     * @param defaultRes = 0,是默认显示图标,-1为shape_white,其余传对应的图标id
     */
    public static void getImage(String imageUrl, final View view, int defaultRes) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
            }
        }

        // Maps the sentinel values to real resources, e.g. 0 becomes R.mipmap.ic_default and -1
        // becomes R.drawable.shape_white; any other id is used as given for both the empty case
        // and the load-error case.
        if (defaultRes == 0) {
            defaultRes = R.mipmap.ic_default;
        } else if (defaultRes == -1) {
            defaultRes = R.drawable.shape_white;
        }
        // An empty URL shows the default at once: as the image of an ImageView, or as the
        // background of any other view.
        if (TextUtils.isEmpty(imageUrl)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(defaultRes);
            } else {
                view.setBackgroundResource(defaultRes);
            }
        } else {
            if (!imageUrl.startsWith("http")) {
                imageUrl = "https:" + imageUrl;
            }
            try {
                // ImageViews get a bitmap load that caches the original download and writes with a
                // PNG encoder at quality 100.
                if (view instanceof ImageView) {
                    Glide.with(context).load(imageUrl)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(defaultRes)
                            .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                            .into((ImageView) view);
                } else {
                    // Views that are not ImageViews cannot take an image directly, so the loaded
                    // drawable is set as their background in the callback.
                    Glide.with(context).load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .error(defaultRes)
                            .into(new SimpleTarget<GlideDrawable>() {

                                @Override
                                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    // setBackground exists from API 16; older versions use the
                                    // deprecated setBackgroundDrawable.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        view.setBackground(drawable);
                                    } else {
                                        view.setBackgroundDrawable(drawable);
                                    }
                                }
                            });
                }

            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Acts only when auto-login is off: it marks the current user as logged out in preferences,
     * then starts the login flow with the application context.
     */
    private static void notLogin() {
        PreferencesService service = new PreferencesService(AppGlobal.getInstance().getContext());
        if (!service.isAutoLogin()) {
            service.setUserLoginStatus(AppGlobal.getInstance().getUserId_2(), false);
            LoginUtils.getInstance().login(AppGlobal.getInstance().getContext());
        }
    }

    /**
     * Returns whatever Utils.parseJson gives for MResponse; both handlers treat a null result as a
     * server error.
     */
    private static MResponse parseHeader(String pResponse) {
        return Utils.parseJson(pResponse, MResponse.class);
    }

    /**
     * The server's code as a number. A code that is not numeric fails silently and gives
     * IDs.SERVER_ERR (50000000).
     */
    private static int parseCode(String c) {
        try {
            return Integer.parseInt(c);
        } catch (NumberFormatException e) {
            return IDs.SERVER_ERR;
        }
    }

    /**
     * Unlike the other overloads, this one passes AppGlobal.getInstance() itself as the context.
     */
    public static void post(String url, RequestParams params, BaseResponse callback) {
        callback.setUrl(url);
        AsyncRequest.post(AppGlobal.getInstance(), url, params, callback);
    }

    public static void post(String url, BaseResponse callback) {
        RequestParams params = new RequestParams();
        callback.setUrl(url);
        AsyncRequest.post(AppGlobal.getInstance().getContext(), url, params, callback);
    }

    /**
     * The text is sent as the raw request body, encoded as UTF-8 and labelled application/json,
     * not as form fields.
     */
    public static void post(String url, String text, BaseResponse callback) {
        StringEntity entity = new StringEntity(text, "UTF-8");
        entity.setContentEncoding("UTF-8");
        entity.setContentType("application/json");
        callback.setUrl(url);
        AsyncRequest.post(AppGlobal.getInstance().getContext(), url, entity, callback);
    }

    /**
     * Adapts BaseResponse to IResponseListener: success data is passed on unchanged, and on
     * failure the listener gets the status code with the callback's getMsg() rather than the raw
     * response text.
     */
    public static void post(String url, String json, final IResponseListener listener) {
        post(url, json, new BaseResponse<Object>(null, false, false, true) {
            @Override
            public void success(Object data) {
                listener.onSuccess(data);
            }

            @Override
            public void failure(int statusCode, String responseString, Throwable e) {
                listener.onFailed(statusCode, getMsg());
            }
        });
    }

    /**
     * The map is serialized with Utils.json2String and sent as a JSON body through the text
     * overload.
     */
    public static void postJson(String url, Map<String, Object> param, BaseResponse callback) {
        post(url, Utils.json2String(param), callback);
    }

    public static void postObj(String url, Map<String, ?> param, BaseResponse callback) {
        RequestParams params = new RequestParams();
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, ?> entry : param.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // With the JSON streamer on, loopj sends the parameters as a JSON object body instead of
        // form fields.
        params.setUseJsonStreamer(true);
        callback.setUrl(url);
        AsyncRequest.post(AppGlobal.getInstance(), url, params, callback);
    }

    /**
     * Same copying as postObj but without the JSON streamer, so parameters go as a normal form
     * post.
     */
    public static void postObjNotUseJson(String url, Map<String, Object> param, BaseResponse callback) {
        RequestParams params = new RequestParams();
        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        callback.setUrl(url);
        AsyncRequest.post(AppGlobal.getInstance().getContext(), url, params, callback);
    }

    public static void setCookieStore(Context context) {
        AsyncRequest.resetCookieStore(context);
    }

    /**
     * Always returns 0, whatever happens with the request; the outcome reaches the caller only
     * through the listener.
     */
    @Deprecated
    public static int get(String url, final Map param, IRequestListener listener) {
        AsyncRequest.get(AppGlobal.getInstance().getContext(), url, new RequestParams(param), new TextHttpResponseHandlerListener(url, listener));
        return 0;
    }

    @Deprecated
    public static int post(String url, final Map param, IRequestListener listener) {
        return postByRequestParams(url, new RequestParams(param), listener);
    }

    @Deprecated
    public static int postByRequestParams(String url, final RequestParams params, IRequestListener listener) {
        AsyncRequest.post(AppGlobal.getInstance().getContext(), url, params, new TextHttpResponseHandlerListener(url, listener));
        return 0;
    }

    /**
     * Same as the deprecated get, but the listener's onSuccess receives the whole response text
     * instead of MResponse data.
     */
    @Deprecated
    public static int getWithHeaderResp(String url, final Map param, IRequestListener listener) {
        AsyncRequest.get(AppGlobal.getInstance().getContext(), url, new RequestParams(param), new WithHeaderTextHttpResponseHandlerListener(url, listener));
        return 0;
    }

    @Deprecated
    public static int postWithHeaderResp(String url, final Map param, IRequestListener listener) {
        AsyncRequest.post(AppGlobal.getInstance().getContext(), url, new RequestParams(param), new WithHeaderTextHttpResponseHandlerListener(url, listener));
        return 0;
    }

    /**
     * Wraps an IRequestListener: a body with the OK code delivers resp.getData(), and any other
     * body becomes a failure carrying the server code.
     */
    @Deprecated
    static class TextHttpResponseHandlerListener extends TextHttpResponseHandler {
        /**
         * The url is kept only to look up an error code for the message when the HTTP status is
         * not 200.
         */
        private String url;
        private IRequestListener listener;

        TextHttpResponseHandlerListener(String url, IRequestListener listener) {
            this.url = url;
            this.listener = listener;
        }

        /**
         * An extra overload not called by loopj; onSuccess uses it to pass the server's code as
         * inner, and inner, not the HTTP status, is what the listener receives.
         */
        public void onFailure(int statusCode, int inner, Header[] headers, String responseString, Throwable throwable) {
            if (listener == null) return;
            String errorMessage = "";
            // With status 200 the given text is passed through; for any other status it is
            // replaced, e.g. a 201 reply becomes the code for the url followed by " 服务器异常".
            if (statusCode != 200) {
                errorMessage = RequestErrorCode.instance().getCode(url) + " 服务器异常";
            } else {
                errorMessage = responseString;
            }
            listener.onFailure(inner, throwable, errorMessage);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (listener == null)
                return;
            // A null body is a failure with inner code -1; on status 200 the listener gets a null
            // message.
            if (responseString == null) {
                onFailure(statusCode, -1, headers, null, new NullPointerException());
                return;
            }
            // An unparseable body also gives inner -1, and its message is the url's error code
            // plus " 服务器异常", whatever the status.
            MResponse resp = parseHeader(responseString);
            if (resp == null) {
                onFailure(statusCode, -1, headers, RequestErrorCode.instance().getCode(url) + " 服务器异常", new UnknownError());
                return;
            }
            // When the server's code is not numeric, IDs.SERVER_ERR (50000000) is what the
            // listener receives as the inner code.
            int responseCode = parseCode(resp.getCode());
            // Codes are compared as strings, so an OK code must match IDs.CODE_OK exactly; e.g.
            // code "123" with msg "bad" on status 200 reaches the listener as onFailure(123,
            // UnknownError, "bad").
            if (TextUtils.equals(IDs.CODE_OK, resp.getCode())) {
                listener.onSuccess(resp.getData());
            } else if (TextUtils.equals(Integer.toString(IDs.UNLOGIN), resp.getCode())) {
                // The listener hears of the failure first, and only then is the login flow
                // started.
                onFailure(statusCode, responseCode, headers, resp.getMsg(), new UnknownError("未登录"));
                redirectToLogin();
            } else {
                onFailure(statusCode, responseCode, headers, resp.getMsg(), new UnknownError());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (listener == null) return;
            String errorMessage = responseString;
            if (statusCode == 500 || statusCode == 404) {
                errorMessage = throwable.getMessage();
            }
            listener.onFailure(statusCode, throwable, errorMessage);
        }
    }

    /**
     * Like TextHttpResponseHandlerListener, but it sends failures through loopj's four-argument
     * onFailure, so a server code takes the place of the HTTP status.
     */
    @Deprecated
    static class WithHeaderTextHttpResponseHandlerListener extends TextHttpResponseHandler {
        private String url;
        private IRequestListener listener;

        WithHeaderTextHttpResponseHandlerListener(String url, IRequestListener listener) {
            this.url = url;
            this.listener = listener;
        }

        /**
         * The same status-200 rule as in the other handler; in this class only the
         * unparseable-body case reaches it.
         */
        public void onFailure(int statusCode, int inner, Header[] headers, String responseString, Throwable throwable) {
            if (listener == null) return;
            String errorMessage = "";
            if (statusCode != 200) {
                errorMessage = RequestErrorCode.instance().getCode(url) + " 服务器异常";
            } else {
                errorMessage = responseString;
            }
            if (listener != null)
                listener.onFailure(inner, throwable, errorMessage);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null body goes to the four-argument onFailure with the real HTTP status, so the
            // switch below picks the message.
            if (listener == null) return;
            if (responseString == null) {
                onFailure(statusCode, headers, responseString, new NullPointerException());
                return;
            }
            MResponse resp = parseHeader(responseString);
            if (resp == null) {
                onFailure(statusCode, -1, headers, RequestErrorCode.instance().getCode(url) + " 服务器异常", new UnknownError());
                return;
            }
            // On the OK code the listener gets the raw response text, headers and all fields
            // included, not just the data part.
            if (TextUtils.equals(IDs.CODE_OK, resp.getCode())) {
                listener.onSuccess(responseString);
            } else if (TextUtils.equals(Integer.toString(IDs.UNLOGIN), resp.getCode())) {
                // Passing IDs.UNLOGIN as the status makes the switch below start the login flow
                // after the listener is notified.
                onFailure(IDs.UNLOGIN, headers, resp.getMsg(), new UnknownError("未登录"));
            } else {
                // Other codes go through parseCode, e.g. code "123" reaches the switch as 123,
                // falls to default, and the listener gets onFailure(123, UnknownError, msg).
                onFailure(parseCode(resp.getCode()), headers, resp.getMsg(), new UnknownError());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (listener == null) return;
            String errorMessage = responseString;
            // For the listed HTTP errors the throwable's message replaces the body; for
            // IDs.UNLOGIN the server's msg is kept and login is started.
            switch (statusCode) {
                //400 Bad Request:服务器不理解请求的语法
                //405 Method Not Allowed:请求行中指定的请求方法不能被用于请求相应的资源
                case 400:
                case 405:
                case 404:
                case 403:
                    errorMessage = throwable.getMessage();
                    break;
                //40000009:未登录
                case IDs.UNLOGIN:
                    redirectToLogin();
                    break;
                //415 Unsupported Media Type:对于当前请求的方法和所请求的资源，请求中提交的实体并不是服务器中所支持的
                case 415:
                    errorMessage = throwable.getMessage();
                    break;
                case 500:
                case 502:
                    errorMessage = throwable.getMessage();
                    break;
                // Unlisted statuses, including server codes, keep the given text as the message.
                default:
                    break;
            }
            if (listener != null)
                listener.onFailure(statusCode, throwable, errorMessage);
        }
    }

    /**
     * Package-visible entry point to notLogin for both handlers; it does nothing when auto-login
     * is on.
     */
    static void redirectToLogin() {
        notLogin();
    }
}

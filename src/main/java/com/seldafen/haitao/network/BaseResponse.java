/*
 * Parses each HTTP response as JSON into Result<T>, where T is found by reflection from the
 * concrete subclass, and turns the outcome into calls to success, failure and finish. A progress
 * dialog can be shown when the handler is built, and it is hidden when either callback arrives. On
 * a parsed response, a login-required result logs the user out, a non-ok result or missing data
 * becomes a failure, and raw lets subclasses take over handling. finish then runs with whether
 * success was called.
 */
package com.seldafen.haitao.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.seldafen.haitao.act.usercenter.login.LoginUtils;
import com.seldafen.haitao.act.usercenter.login.helper.LoginHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.base.BaseView;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.exception.YHTBasicException;
import com.seldafen.haitao.network.exception.YHTNoADataException;
import com.seldafen.haitao.network.exception.YHTNoAccessException;
import com.seldafen.haitao.util.Utils;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public abstract class BaseResponse<T> extends BaseJsonHttpResponseHandler<Result<T>>
{
    private String code;
    private T data;
    private String msg;
    private String url;
    private BaseView baseView;
    private boolean showDialog;
    private boolean gotoLoginActivity;
    private boolean noDataSuccess;
    private Type classType;//类泛型的实际类型

    public BaseResponse()
    {
        Class<?> subClass = getClass();
        Class<?> superClass = subClass.getSuperclass();
        // Climbs to the class whose direct superclass is BaseResponse: for Foo extends
        // BaseRawResponse<User>, it climbs from Foo up to BaseRawResponse.
        while (superClass != null && BaseResponse.class != superClass)
        {
            subClass = subClass.getSuperclass();
            superClass = subClass.getSuperclass();
        }
        ParameterizedType type = (ParameterizedType) subClass.getGenericSuperclass();
        if (type != null)
        {
            // In that example the argument is BaseRawResponse's own T, which resolveArgument maps
            // back to User, so fastjson parses with Result<User>.
            Type argument = resolveArgument(type.getActualTypeArguments()[0]);
            classType = new ParameterizedTypeImpl(new Type[]{argument}, null, Result.class);
        }
    }

    /**
     * Follows a type variable down the class chain to the type bound by a subclass.
     */
    private Type resolveArgument(Type argument)
    {
        while (argument instanceof TypeVariable)
        {
            TypeVariable<?> variable = (TypeVariable<?>) argument;
            Class<?> declaring = (Class<?>) variable.getGenericDeclaration();
            Class<?> child = getClass();
            // Finds the class that directly extends the declaring class; that class's generic
            // superclass binds the variable.
            while (child != null && child.getSuperclass() != declaring)
            {
                child = child.getSuperclass();
            }
            if (child == null || !(child.getGenericSuperclass() instanceof ParameterizedType))
            {
                // When no subclass binds the variable, it is returned as it is.
                break;
            }
            // The variable's position among the declaring class's parameters picks the matching
            // actual argument.
            int index = Arrays.asList(declaring.getTypeParameters()).indexOf(variable);
            argument = ((ParameterizedType) child.getGenericSuperclass()).getActualTypeArguments()[index];
        }
        return argument;
    }

    public BaseResponse(BaseView baseView, boolean showDialog)
    {
        this(baseView, showDialog, false, false);
    }

    public BaseResponse(boolean showDialog, boolean gotoLoginActivity)
    {
        this(null, showDialog, gotoLoginActivity, false);
    }

    public BaseResponse(BaseView baseView, boolean showDialog, boolean gotoLoginActivity)
    {
        this(baseView, showDialog, gotoLoginActivity, false);
    }

    public BaseResponse(BaseView baseView, boolean showDialog, boolean gotoLoginActivity, boolean noDataSuccess)
    {
        // Runs the no-arg constructor first so the Result type is resolved before anything else.
        this();
        this.baseView = baseView;
        this.showDialog = showDialog;

        // The dialog appears as soon as the handler is constructed, not when the request starts;
        // the view's dialog is used when a view is given, otherwise the global one.
        if (showDialog)
        {
            if (baseView == null)
            {
                DialogTools.instance().showProgressDialog();
            }
            else
            {
                baseView.showProgressDialog();
            }
        }

        this.gotoLoginActivity = gotoLoginActivity;
        this.noDataSuccess = noDataSuccess;
    }

    public String getCode()
    {
        return code;
    }

    public T getData()
    {
        return data;
    }

    public String getMsg()
    {
        return msg;
    }

    private void hideDialog()
    {
        // Hides through the same target that showed the dialog, and only if showDialog was set.
        if (showDialog)
        {
            if (baseView == null)
            {
                DialogTools.instance().hideProgressDialog();
            }
            else
            {
                baseView.hideProgressDialog();
            }
        }
    }

    private void notLogin()
    {
        // Logout happens on every login-required response; the login screen opens only when
        // gotoLoginActivity is set.
        LoginHelper loginHelper = new LoginHelper(null);
        loginHelper.loginOut();

        if (gotoLoginActivity)
        {
            LoginUtils.getInstance().login(AppGlobal.getInstance().getContext());
        }
    }

    @Override
    protected final Result<T> parseResponse(String rawJsonData, boolean isFailure)
    {
        // A failed or empty body yields null, which onSuccess reports as missing data.
        if (isFailure || TextUtils.isEmpty(rawJsonData))
        {
            return null;
        }
        return JSON.parseObject(rawJsonData, classType);
    }

    public abstract void success(T data);

    public void failure(int statusCode, String responseString, Throwable e)
    {

    }

    public void finish(boolean success)
    {

    }

    /**
     * The default true lets onSuccess check the data and call success; returning false makes the
     * subclass responsible for the result.
     */
    public boolean raw(Result<T> result)
    {
        return true;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable e,
                                String responseString, Result<T> errorResponse)
    {
        hideDialog();

        // getMessage may be null, hence the emptiness check before startsWith.
        String warning = e.getMessage();
        if (e instanceof SocketTimeoutException)
        {
            warning = "连接超时";
        }

        if (!TextUtils.isEmpty(warning))
        {
            if (warning.startsWith("UnknownHostException"))
            {
                warning = "请连接网络";
            }
        }

        // The code becomes the HTTP status as text, for example "504", because no server code
        // exists on this path.
        setCode(statusCode + "");
        setMsg(warning);

        // url holds only what setUrl stored, so without that call the text contains "url:null".
        failure(statusCode, "url:" + url + "msg:" + warning, e);
        finish(false);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseString,
                                Result<T> response)
    {
        hideDialog();

        boolean success = false;
        try
        {
            // parseResponse returns null for an empty body, and that case lands here as missing
            // data.
            if (response == null)
            {
                throw new YHTNoADataException();
            }

            // Code, msg and data are stored before any check, so failure and finish can still read
            // them.
            setCode(response.getCode());
            setMsg(response.getMsg());
            setData(response.getData());

            // Login-required is checked before isOk, so such a response goes to notLogin rather
            // than to the generic failure path.
            if (response.isNeedLogin())
            {
                throw new YHTNoAccessException();
            }

            if (!response.isOk())
            {
                throw new YHTBasicException(getCode(), getMsg());
            }

            //数据是否需要处理
            if (raw(response))
            {
                // With noDataSuccess set, success is called with null instead of failing.
                if (getData() == null && !noDataSuccess)
                {
                    throw new YHTNoADataException();
                }
                // Set before success runs, so an exception thrown inside success still ends with
                // finish(true).
                success = true;
                success(getData());
            }
        }
        catch (YHTNoAccessException e)
        {
            // The exception's code is parsed as the status, and the raw body is passed as the
            // response text.
            failure(Integer.parseInt(e.getCode()), responseString, e);
            notLogin();
        }
        catch (YHTNoADataException e)
        {
            failure(Integer.parseInt(e.getCode()), responseString, e);
        }
        catch (Exception e)
        {
            Log.e("!!!!!!!!!!", Utils.isNull(e.getMessage()) ? "空" : e.getMessage());//判空防止NPE
            // Any other exception, including YHTBasicException from a non-ok response, is reported
            // with IDs.CLIENT_ERR and the server msg.
            failure(IDs.CLIENT_ERR, msg, e);
        }
        finally
        {
            finish(success);
        }
    }
}

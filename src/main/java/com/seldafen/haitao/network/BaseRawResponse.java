/*
 * Response handler that hands the whole Result to raw and skips the base class's data check and
 * success path.
 */
package com.seldafen.haitao.network;

import com.seldafen.haitao.base.BaseView;

public abstract class BaseRawResponse<T> extends BaseResponse<T>
{
    @Override
    public void success(T data)
    {
        //不处理
    }

    @Override
    public boolean raw(Result<T> result)
    {
        success(result.getData());
        // Returning false leaves the success flag unset in BaseResponse, so finish receives false
        // even for an ok response.
        return false;//不再处理data
    }

    public BaseRawResponse()
    {
        super();
    }

    public BaseRawResponse(BaseView baseView, boolean showDialog)
    {
        super(baseView, showDialog);
    }

    public BaseRawResponse(BaseView baseView, boolean showDialog, boolean gotoLoginActivity)
    {
        super(baseView, showDialog, gotoLoginActivity);
    }
}

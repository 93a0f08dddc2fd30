package com.seldafen.haitao.network;

import com.seldafen.haitao.base.BaseView;

/**
 * For calls whose answer carries no data: a null data counts as success. success does nothing
 * unless overridden.
 */
public abstract class BaseVoidResponse extends BaseResponse<Void>
{
    public BaseVoidResponse()
    {
        super(null, false, false, true);
    }

    public BaseVoidResponse(BaseView baseView, boolean showDialog)
    {
        super(baseView, showDialog, false, true);
    }

    @Override
    public void success(Void data)
    {
        //不处理
    }
}

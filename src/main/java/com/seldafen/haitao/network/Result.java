/*
 * A generic holder for code, msg and data, with two checks on code: isOk compares it to
 * IDs.CODE_OK and isNeedLogin compares it to IDs.UNLOGIN.
 */
package com.seldafen.haitao.network;

/**
 * The response envelope {"code":"2000","msg":...,"data":...} that BaseResponse parses.
 */
public class Result<T>
{
    private String code;
    private String msg;
    private T data;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public T getData()
    {
        return data;
    }

    public void setData(T data)
    {
        this.data = data;
    }

    public boolean isOk()
    {
        // The constant is the receiver of equals, so a missing (null) code gives false instead of
        // throwing.
        return IDs.CODE_OK.equals(code);
    }

    public boolean isNeedLogin()
    {
        // UNLOGIN is turned into text first, because code is held as a String.
        return String.valueOf(IDs.UNLOGIN).equals(code);
    }
}

package com.seldafen.haitao.network.exception;

import com.seldafen.haitao.network.IDs;

/**
 * The server answered that the user is not logged in.
 */
public class YHTNoAccessException extends YHTBasicException
{
    public YHTNoAccessException()
    {
        super(String.valueOf(IDs.UNLOGIN), "用户未登录");
    }
}

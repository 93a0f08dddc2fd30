package com.seldafen.haitao.network.exception;

/**
 * A response whose code is not OK; carries the server's code and msg.
 */
public class YHTBasicException extends Exception
{
    private String code;

    public YHTBasicException(String code, String msg)
    {
        super(msg);
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }
}

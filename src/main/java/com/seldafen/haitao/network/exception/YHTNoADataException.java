package com.seldafen.haitao.network.exception;

import com.seldafen.haitao.network.IDs;

/**
 * An OK response without data (or an empty body); callers read its code as "no more data".
 */
public class YHTNoADataException extends YHTBasicException
{
    public YHTNoADataException()
    {
        super(String.valueOf(IDs.NO_DATA), "没有数据");
    }
}

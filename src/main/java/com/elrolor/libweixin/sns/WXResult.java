/*
 * Supplies the error fields for responses; errcode starts at 0, and any nonzero code, negative
 * included, makes hasError true.
 */
package com.elrolor.libweixin.sns;

public abstract class WXResult<Data> extends WXResponse<Data> {
    protected int errcode = 0;
    protected String errmsg;

    @Override
    public int getErrCode() {
        return errcode;
    }

    @Override
    public String getErrMsg() {
        return errmsg;
    }

    @Override
    public boolean hasError() {
        return getErrCode() != 0;
    }

}

/*
 * Abstract response whose subclasses supply data and error fields; getResult turns it into either
 * an error result or a data result.
 */
package com.elrolor.libweixin.sns;

import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;

public abstract class WXResponse<Data> {

    public abstract Data getData();

    public abstract int getErrCode();

    public abstract String getErrMsg();

    public abstract boolean hasError();

    public Result getResult() {
        // A null payload is reported as an error even when hasError is false, using whatever code
        // and message are set.
        if (hasError() || getData() == null) {
            return new ErrorResult(getErrCode(), getErrMsg());
        } else {
            return new DataResult<Data>(getData());
        }
    }

}

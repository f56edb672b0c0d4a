/*
 * Parses JSON responses into Data exactly as ResponseParser does; the parse override only
 * delegates.
 */
package com.lordarex.rpauth.request;

import com.lordarex.libcomm.result.Result;
import com.lordarex.libmars.comm.ResponseParser;

public class DataRequest<Data> extends ResponseParser<Data> {
    public DataRequest(Class<Data> clazz) {
        super(clazz);
    }

    @Override
    protected Result parse(String json) {
        return super.parse(json);
    }
}

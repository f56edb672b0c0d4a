/*
 * Parser given to each request in this package; it forwards the target class and parsing to
 * ResponseParser and adds no behavior.
 */
package com.lordarex.libnews.request2;

import com.lordarex.libcomm.result.Result;
import com.lordarex.libmars.comm.ResponseParser;

/**
 * 响应解析
 */
public class JsonResponseParser<Data> extends ResponseParser<Data> {


    public JsonResponseParser(Class<Data> clazz) {
        super(clazz);
    }

    @Override
    protected Result parse(String input) {
        return super.parse(input);
    }

}

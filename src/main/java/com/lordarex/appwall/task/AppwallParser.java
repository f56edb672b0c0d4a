/*
 * Generic parser for app-wall replies; parse delegates to BaseParser and returns its result
 * unchanged.
 */
package com.lordarex.appwall.task;

import com.lordarex.libcomm.result.Result;
import com.lordarex.libmars.comm.BaseParser;

public class AppwallParser<Data> extends BaseParser<Data>{

    public AppwallParser(Class<Data> dataClazz) {
        super(dataClazz);
    }

    @Override
    protected Result parse(String content) {
        Result result = super.parse(content);
        return result;
    }
}

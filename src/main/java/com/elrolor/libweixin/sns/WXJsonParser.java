/*
 * Binds the generic JsonParser to a data class, fixing its other constructor arguments.
 */
package com.elrolor.libweixin.sns;

import com.lordarex.libcomm.parser.JsonParser;

public class WXJsonParser<Data> extends JsonParser<Data> {

    public WXJsonParser(Class<Data> dataCls) {
        super("", "", "", 1, false, dataCls);
    }

}

/*
 * GET request for a page of videos from a fixed external video host, sent as the getvideos method.
 * Type, page number, index, start key and read history are set through setters. The other
 * parameters are fixed or filled once per instance when it is created, and two of them come from
 * the clock. A per-install identifier is read from shared preferences; if it is absent, the
 * constructor creates and stores it, so every later instance reuses the same value.
 */
package com.lordarex.libnews.request.video;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lordarex.libcomm.http.requests.HttpGetParams;
import com.lordarex.libcomm.http.requests.RequestProvider;
import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.libmars.app.MarsConfig;
import com.lordarex.libmars.utils.PrefUtils;

import java.util.Random;

public class DongFangParams extends HttpGetParams {

    @QueryParam
    private String type;
    @QueryParam
    private Integer pgnum;
    /**
     * Number of items asked for per page; it is fixed at 20 and has no setter.
     */
    @QueryParam
    private Integer newssum = 20;
    @QueryParam
    private Integer idx;
    @QueryParam
    private String startkey;
    @QueryParam
    private String readhistory;
    @QueryParam
    private String qid = "onlynull";
    @QueryParam
    private String domain = "eastday_videoh5";
    /**
     * Annotated with SerializedName "_", next to the field named t that carries a timestamp.
     */
    @SerializedName("_")
    @QueryParam
    private Long t = System.currentTimeMillis();
    /**
     * Callback name made from a fixed prefix and the current milliseconds. The clock is read
     * separately from t, so the two values can differ by a millisecond.
     */
    @QueryParam
    private String jsonpcallback = "Zepto" + System.currentTimeMillis();
    /**
     * Read from preferences during field initialization, which runs after the super call and
     * before the check in the constructor body.
     */
    @QueryParam
    private String recgid = PrefUtils.getPrefString(MarsConfig.getAppContext(), "df_params_recgid");

    public DongFangParams() {
        super(new RequestProvider() {
            @Override
            public String getBaseUrl() {
                return "https://vdh5socket.dftoutiao.com/videoh5/";
            }
        });
        if (TextUtils.isEmpty(recgid)) {
            Random random = new Random();
            // The current milliseconds followed by a four-digit number from 1000 to 9998. For
            // example, millis 123456 with nextInt 42 gives "1234561042"; the sum in parentheses is
            // computed before it is concatenated.
            recgid = "" + System.currentTimeMillis() + (1000 + random.nextInt(8999));
            PrefUtils.savePrefString(MarsConfig.getAppContext(), "df_params_recgid", recgid);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getPgnum() {
        return pgnum;
    }

    public void setPgnum(Integer pgnum) {
        this.pgnum = pgnum;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public String getStartkey() {
        return startkey;
    }

    public void setStartkey(String startkey) {
        this.startkey = startkey;
    }

    public String getReadhistory() {
        return readhistory;
    }

    public void setReadhistory(String readhistory) {
        this.readhistory = readhistory;
    }

    @Override
    public String getRequestMethod() {
        return "getvideos";
    }

}

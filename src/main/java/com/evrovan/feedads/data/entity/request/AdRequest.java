package com.evrovan.feedads.data.entity.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * A bid request: the ad source, the templates the host can show and a page-view id per load.
 */
public class AdRequest {
    private final String dspsrc;
    private final boolean useHttps;
    private final List<TplInfo> templates;
    /**
     * Not final: set it for each load with setPvid(buildPvid()). If it is left null, toJson writes
     * no pvid key.
     */
    private String pvid;

    public AdRequest(String dspsrc, boolean useHttps, List<TplInfo> templates) {
        this.dspsrc = dspsrc;
        this.useHttps = useHttps;
        this.templates = templates;
    }

    public static String buildPvid() {
        // A random UUID with its hyphens removed leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getDspsrc() {
        return dspsrc;
    }

    public boolean isUseHttps() {
        return useHttps;
    }

    public List<TplInfo> getTemplates() {
        return templates;
    }

    /**
     * useHttps is not part of the body; callers read it through isUseHttps.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pvid", pvid);
            json.put("dspsrc", dspsrc);
            JSONArray tpls = new JSONArray();
            // templates must not be null; each template sends only its tpl_id.
            for (TplInfo tpl : templates) {
                tpls.put(new JSONObject().put("tpl_id", tpl.getTpl_id()));
            }
            json.put("templates", tpls);
        } catch (JSONException e) {
            // put throws only for invalid values, and it is rethrown unchecked so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
        return json;
    }
}

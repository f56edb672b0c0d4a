package com.evrovan.feedads.data.entity.request;

/**
 * An ad template the host can show.
 */
public class TplInfo {
    /**
     * Named as its JSON key; AdRequest sends it as tpl_id.
     */
    private final int tpl_id;

    public TplInfo(int tplId) {
        this.tpl_id = tplId;
    }

    public int getTpl_id() {
        return tpl_id;
    }
}

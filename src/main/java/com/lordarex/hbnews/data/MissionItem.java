/*
 * Mutable record for one mission entry: a type code, an icon id, title, description, hint and
 * grab-hint texts, an image resource and three flags. Both constructors reset isHintOpened to
 * false and overwrite the noimg default of resid. The shorter constructor leaves finished at
 * false, and the longer one takes it as an argument.
 */
package com.lordarex.hbnews.data;

import com.lordarex.hbnews.R;

public class MissionItem {
    public int type;
    public int resid = R.drawable.noimg;
    /**
     * Boxed so the field can be null, although both constructors autobox an int into it and so
     * never leave it null.
     */
    public Integer iconid;
    public String title;
    public String desc;
    public String hint;
    public String grab_hint;
    public boolean isHintOpened = false;
    public boolean forceHint = false;
    public boolean finished = false;

    public MissionItem(int type, int iconid, String title, String desc, String hint, String grab_hint, int resid, boolean forceHint) {
        this.type = type;
        this.iconid = iconid;
        this.title = title;
        this.desc = desc;
        this.hint = hint;
        this.grab_hint = grab_hint;
        this.resid = resid;
        this.isHintOpened = false;
        this.forceHint = forceHint;
    }
    
    public MissionItem(int type, int iconid, String title, String desc, String hint, String grab_hint, int resid, boolean forceHint,boolean finished) {
        this.type = type;
        this.iconid = iconid;
        this.title = title;
        this.desc = desc;
        this.hint = hint;
        this.grab_hint = grab_hint;
        this.resid = resid;
        this.isHintOpened = false;
        this.forceHint = forceHint;
        this.finished = finished;
    }
    
}

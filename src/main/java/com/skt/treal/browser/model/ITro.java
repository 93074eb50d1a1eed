package com.skt.treal.browser.model;

/**
 * One TRO file of a TRA package. The parent is left out of JSON.
 */
public abstract class ITro {
    protected transient ITra parent;
    public String id;
    public int type;
    public String path;
    public String name;
    public String ver;
    public boolean isMain;
}

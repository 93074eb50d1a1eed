package com.skt.treal.browser.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A TRA package on disk: its product data, folder and TRO files.
 */
public abstract class ITra {
    public String pdId;
    public String name;
    public String ver;
    public String path;
    public ITro mainTro;
    public List<ITro> troList = new ArrayList<>();

    public abstract String toJson();
}

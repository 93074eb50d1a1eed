/*
 * Read-only Tro built from one TroData entry of a product's info and linked back to its parent
 * Tra. Every field is copied in the constructor, and the getters only return them.
 */
package com.skt.treal.browser.model;

public class BasicTro extends ITro {
    /**
     * troData must not be null; the root path and the file name are kept as separate fields rather
     * than joined.
     */
    public BasicTro(ITra parent, ProductInfoData.TroData troData, String troFileRootPath) {
        this.parent = parent;
        this.id = troData.troID;
        this.type = troData.troType;
        this.path = troFileRootPath;
        this.name = troData.troFileName;
        this.ver = troData.troVer;
    }

    public ITra getParent() {
        return parent;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return ver;
    }

    /**
     * The constructor never sets isMain, so its value is whatever ITro leaves in place.
     */
    public boolean getIsMain() {
        return isMain;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}

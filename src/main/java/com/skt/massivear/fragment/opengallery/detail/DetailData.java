/*
 * Holds five values (a position, a UGC type, a type index, a hash id and a type key) with plain
 * getters and setters. It implements Serializable, so it can travel through Java serialization,
 * for example inside an Android Bundle.
 */
package com.skt.massivear.fragment.opengallery.detail;

import java.io.Serializable;

public class DetailData implements Serializable {
    private int position = 0;
    private String ugcType = "";
    private int typeIndex = -1;
    private String hashId = "";
    private String typeKey = "";

    /**
     * The only constructor sets every field, so the initial values above are always replaced; the
     * type argument is stored as ugcType.
     */
    public DetailData(int position, String type, int typeIndex, String hashId, String typeKey) {
        this.position = position;
        this.ugcType = type;
        this.typeIndex = typeIndex;
        this.hashId = hashId;
        this.typeKey = typeKey;
    }

    public String getHashId() {
        return hashId;
    }

    public int getPosition() {
        return position;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getUgcType() {
        return ugcType;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public void setUgcType(String ugcType) {
        this.ugcType = ugcType;
    }
}

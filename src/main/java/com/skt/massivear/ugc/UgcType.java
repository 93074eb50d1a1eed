/*
 * Constants whose constructor upper-cases the text value; NONE keeps null, which getValue then
 * returns.
 */
package com.skt.massivear.ugc;

public enum UgcType {

    NONE(null),
    R("REAL_TIME"),
    P("POST"),
    L("LIKE"),
    C("CURATOR"),
    H("SEARCH_TAG"),
    A("SEARCH_ID");

    private String value;
    UgcType(String value) {
        if(value != null){
            this.value = value.toUpperCase();
        } else {
            this.value = value;
        }
    }
    public String getValue() {
        return value;
    }
}

/*
 * Serializable holder for a String array; the constructor stores the given array itself.
 */
package com.skt.treal.browser.model;

import java.io.Serializable;

public class UniversalStringArray implements Serializable {

    public String[] stringArray;

    public UniversalStringArray(String[] stringArray) {
        this.stringArray = stringArray;
    }
}

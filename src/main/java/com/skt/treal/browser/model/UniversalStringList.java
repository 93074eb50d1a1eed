/*
 * Serializable holder for a list of strings; the constructor stores the given list reference.
 */
package com.skt.treal.browser.model;

import java.io.Serializable;
import java.util.List;

public class UniversalStringList implements Serializable {

    public List<String> stringList;

    public UniversalStringList(List<String> stringList) {
        this.stringList = stringList;
    }
}

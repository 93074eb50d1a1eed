/*
 * Direction of a filter change; NONE means a change without a slide direction.
 */
package com.skt.massivear.fragment.decoration.newdesign.filter;

public enum FilterSlideType {
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    NONE
}

/*
 * Five animation kinds a fragment transition can be tagged with.
 */
package com.skt.massivear.fragment;

public enum FragmentAnimationType {
    BOTTOM_TO_TOP,
    TOP_TO_BOTTOM,
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT,
    FADE_IN
}

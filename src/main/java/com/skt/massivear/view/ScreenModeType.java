/*
 * Two screen layouts: full screen, and a square area between dim bands.
 */
package com.skt.massivear.view;

public enum ScreenModeType {
    FULL_SCREEN,
    SQUARE;
}

/*
 * Integer constants for decoration screens; TRIM and MAIN share the value 0.
 */
package com.skt.massivear.fragment.decoration.utill;

public interface DecoUI {
    int MAIN = 0;
    int FILTER = 1;
    int STICKER = 2;
    int DRAW = 3;
    int TEXT = 4;
    int TIMER = 5;
    int SOUND = 6;
    int TRIM = 0;
}

/*
 * Integer constants for photo decoration screens; STICKER and MAIN both equal 0.
 */
package com.skt.massivear.fragment.decoration.utill;

public interface DecoUIPhoto {
    int MAIN = 0;
    int FILTER = 1;
    int STICKER = 0;
    int TEXT = 2;
}

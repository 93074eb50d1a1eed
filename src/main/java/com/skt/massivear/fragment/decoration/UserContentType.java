/*
 * Two constants, PHOTO and VIDEO, naming a kind of user content.
 */
package com.skt.massivear.fragment.decoration;

public enum UserContentType {
    PHOTO,
    VIDEO,
}

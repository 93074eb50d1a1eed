/*
 * Names the operation a result answers; NONE is the default.
 */
package com.dalnevio.sociallogin.library.internal.model;

public enum ResponseType {
    LOGIN, LOGOUT, AUTO_LOGIN, CANCEL_MEMBERSHIP, NONE
}

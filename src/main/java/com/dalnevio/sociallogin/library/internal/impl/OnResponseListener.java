/*
 * Single-method callback that receives a finished LoginResultItem.
 */
package com.dalnevio.sociallogin.library.internal.impl;

import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;

public interface OnResponseListener {
    void onResult(LoginResultItem item);
}

/*
 * Two-outcome callback: onFail, or onSuccess carrying a boolean flag.
 */
package com.skt.massivear.fragment.totalmenu;

public interface CommentRenewListener {
    void onFail();

    void onSuccess(boolean is7IfullScreenEnabled);
}

/*
 * Async result callback: onSuccess is required; failure, cancel and id hooks default to doing
 * nothing.
 */
package com.skt.massivear.util;

public interface CommonCallback {
    void onSuccess();

    default void onFail() {
    }

    default void onFail(String code, String reason, Object data) {
    }

    default void onFail(String name, String reason) {
    }

    default void onCancel() {
    }

    default void onSetId(String transactionId) {
    }
}

/*
 * Selects which billing implementation BillingManager.initialize creates.
 */
package com.dalnevio.billing.library.data;

public enum StoreType {
    PLAY_STORE,
    ONE_STORE,
}

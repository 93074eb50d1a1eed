/*
 * Callback through which services report success or error events back.
 */
package com.quarotro.vlam;

public interface PluginCallback {
    void onSuccess(Object event);
    void onError(Object event);
}

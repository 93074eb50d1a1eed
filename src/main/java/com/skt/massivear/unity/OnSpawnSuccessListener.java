/*
 * Callback interface that receives a product id through onSpawn.
 */
package com.skt.massivear.unity;

public interface OnSpawnSuccessListener {
    void onSpawn(String pdId);
}

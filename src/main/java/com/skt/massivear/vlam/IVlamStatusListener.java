/*
 * Callback interface that receives a status reported as a single string.
 */
package com.skt.massivear.vlam;

public interface IVlamStatusListener {
  void onVlamStatus(String state);
}

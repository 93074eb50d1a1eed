/*
 * Provides one shared instance, created on the first getInstance call; its only other member is a
 * private label string.
 */
package com.skt.massivear.vlam;

public class VlamInterfaceBridge {

  private static final String vlamObj = "[Vlam Manager]";

  private static VlamInterfaceBridge instance;

  // singleton pattern
 private VlamInterfaceBridge() {
 }
 
 public static VlamInterfaceBridge getInstance() {
    if (instance == null) {
       instance = new VlamInterfaceBridge();
    }
    return instance;
 }
 

}

/*
 * Keeps one shared instance, created on the first getInstance call, and exposes a constant string
 * naming its place AR type.
 */
package com.skt.massivear.vlam;

public class VlamArManager {
  
  // singleton pattern
  private static VlamArManager instance;

  private VlamArManager() {
  }
  
  public static VlamArManager getInstance() {
     if (instance == null) {
        instance = new VlamArManager();
     }
     return instance;
  }
  
  public static final String PLACE_AR_TYPE = "VLAM";
  
  public void init() {
    
  };


 
}

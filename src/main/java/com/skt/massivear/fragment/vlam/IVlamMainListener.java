package com.skt.massivear.fragment.vlam;

/**
 * Camera commands the main camera UI hands to the Vlam main screen ("startCapture", ...).
 */
public interface IVlamMainListener {
    void onControlCamera(String command);
}

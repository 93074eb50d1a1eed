/*
 * Pairs an integer error code with an error message in one value object.
 */
package com.skt.treal.browser.unitywrapper;

public class TrealBrowserErrorCallback {
    public int errCode;
    public String errMsg;

    public TrealBrowserErrorCallback(int _errCode, String _errMsg)
    {
        errCode = _errCode;
        errMsg = _errMsg;
    }
}

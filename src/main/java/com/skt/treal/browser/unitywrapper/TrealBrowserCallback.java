/*
 * Bundles a key, an API name and a result string into one value object.
 */
package com.skt.treal.browser.unitywrapper;

public class TrealBrowserCallback {
	public String key;
	public String api;
	public String result;

	public TrealBrowserCallback(String _key, String _api, String _result)
	{
		key = _key;
		api = _api;
		result = _result;
	}
}

/*
 * Contract for a local package cache keyed by product id and server key. It covers lookups by id,
 * name or server; inserts on a background or the calling thread; updates, deletes and a full wipe.
 * PackageManager opens its database in init, so init must come first.
 */
package com.skt.treal.browser.core.db;

import android.content.Context;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.model.ProductInfoData;

import java.util.List;

public interface IPackageManager {
    public void init(Context context);
    
	public TraEntity getPackage(String pdId, String version);
	
	/**
	 * Reports through the listener instead of returning, because the lookup finishes
	 * asynchronously.
	 */
	public void getPackage(String pdId, BrowserCoreConfig config, TraGetInfoListener listener);

	public void insertPackage(ProductInfoData pdInfo, String serverKey);

	public void insertPackageOnMainThread(ProductInfoData pdInfo, String serverKey);
	
	public void updatePackage(ProductInfoData pdInfo, String serverKey);
	
	public void deletePackage(String pdId, BrowserCoreConfig config);
	
	public List<ProductInfoData> getProductList(String serverKey);
	
    public List<TraEntity> getPackageList(String serverKey);

    public List<TraEntity> getAllPackage();
    
    public ProductInfoData getProductInfo(String pdId, String version);    
    
    public TraEntity getPackageByName(String name, String version);
    
    public void insertPackages(List<ProductInfoData> pdInfoList, String serverKey);

    public void clean();
    
    
}

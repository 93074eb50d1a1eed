/*
 * Holds the browser core settings as public, mutable fields. A config can be made in three ways:
 * the no-argument constructor followed by direct field assignment, the thirteen-argument
 * constructor, or the Builder. The no-argument constructor and the Builder start from the same
 * defaults: timeout 15, logging off, default server on, queue size 5 and unity version "2019". The
 * all-argument constructor takes every value explicitly. PackageManager reads serverKey,
 * unityVersion and isDefaultServer from a config to decide which cached package row matches a
 * request.
 */
package com.skt.treal.browser.core;

public class BrowserCoreConfig {

		/**
		 * server unique key value 
		 */
		public String serverKey;

		/**
		 * file download timeout (default 15)
		 */
		public int timeout = 15;
	
		/**
		 * boolean enable log (default false)
		 */
		public boolean enableLog = false;
		
		/**
		 * server flag (true: use default server,  false: use custom server)
		 */
		public boolean isDefaultServer = true;
		
		/**
		 * custom server url 
		 */
		public String customUrl;
		
		/**
		 * custom server api key - productList api
		 */
		public String productListAPIKey;

		/**
		 * custom server api key - productDetailInfo api
		 */
		public String productDetailInfoAPIKey;
		
		/**
		 * custom server api key - file download api
		 */
		public String productFileDownloadAPIKey;
		
		/**
		 * device info
		 */
		public String deviceInfo;
		
		/**
		 * os info
		 */
		public String osInfo;
		
		/**
		 * service info
		 */
		public String serviceInfo;
		
		/**
		 * download queue size (default 5) 
		 */
		public int downloadQueueSize = 5;		

		/**
		 * unity versoin
		 */
		public String unityVersion = "2019";		
		
	    /**
	     * Keeps the field initializer defaults; callers then assign fields directly, and any
	     * string they leave unset stays null.
	     */
	    public BrowserCoreConfig() {
	    }

		/**
		 * Parameter order differs from field declaration order: the three API keys come last, and
		 * productInfoApiKey fills productDetailInfoAPIKey. Values such as a timeout or queue size
		 * of 0 are stored as given, with no check.
		 */
		public BrowserCoreConfig(String serverKey, int timeout, boolean enableLog, boolean isDefaultServer,
				String customUrl, String deviceInfo, String osInfo, String serviceInfo, int downloadQueueSize, String unityVersion, 
				String productListApiKey, String productInfoApiKey, String fileDownloadApiKey) {
			super();
			this.serverKey = serverKey;
			this.timeout = timeout;
			this.enableLog = enableLog;
			this.isDefaultServer = isDefaultServer;
			this.customUrl = customUrl;
			this.deviceInfo = deviceInfo;
			this.osInfo = osInfo;
			this.serviceInfo = serviceInfo;
			this.downloadQueueSize = downloadQueueSize;
			this.unityVersion = unityVersion;
			this.productListAPIKey = productListApiKey;
			this.productDetailInfoAPIKey = productInfoApiKey;
			this.productFileDownloadAPIKey = fileDownloadApiKey;
		}

		/**
		 * Only build() reaches this constructor, which copies every Builder field one to one,
		 * renaming productInfoApiKey to productDetailInfoAPIKey.
		 */
		private BrowserCoreConfig(Builder builder) {
			super();
			this.serverKey = builder.serverKey;
			this.timeout = builder.timeout;
			this.enableLog = builder.enableLog;
			this.isDefaultServer = builder.isDefaultServer;
			this.customUrl = builder.customUrl;
			this.deviceInfo = builder.deviceInfo;
			this.osInfo = builder.osInfo;
			this.serviceInfo = builder.serviceInfo;
			this.downloadQueueSize = builder.downloadQueueSize;
			this.unityVersion = builder.unityVersion;
			
			this.productListAPIKey = builder.productListApiKey;
			this.productDetailInfoAPIKey = builder.productInfoApiKey;
			this.productFileDownloadAPIKey = builder.fileDownloadApiKey;
		}	    
	    

		/**
		 * Each setter stores one value and returns the same Builder, so calls chain. Any field
		 * never set keeps the default below, or null for strings.
		 */
		public static class Builder {
			private String serverKey;
			/**
			 * These defaults repeat the outer field initializers. If one copy changes without the
			 * other, Builder-made configs and new BrowserCoreConfig() would start from different
			 * values.
			 */
			private int timeout = 15;
			private boolean enableLog = false;
			private boolean isDefaultServer = true;
			private String customUrl;
			private String deviceInfo;
			private String osInfo;
			private String serviceInfo;
			private int downloadQueueSize = 5;	
			private String unityVersion = "2019";		
			
			private String productListApiKey;
			private String productInfoApiKey;
			private String fileDownloadApiKey;
			
			public Builder setServerKey(String serverKey) {
				this.serverKey = serverKey;
				return this;
			}
			
			public Builder setTimeout(int timeout) {
				this.timeout = timeout;
				return this;
			}

			public Builder setEnableLog(boolean enableLog) {
				this.enableLog = enableLog;
				return this;
			}

			public Builder setIsDefaultServer(boolean isDefaultServer) {
				this.isDefaultServer = isDefaultServer;
				return this;
			}

			public Builder setCustomUrl(String customUrl) {
				this.customUrl = customUrl;
				return this;
			}
			
			public Builder setDeviceInfo(String deviceInfo) {
				this.deviceInfo = deviceInfo;
				return this;
			}
			
			public Builder setOsInfo(String osInfo) {
				this.osInfo = osInfo;
				return this;
			}
			
			public Builder setServiceInfo(String serviceInfo) {
				this.serviceInfo = serviceInfo;
				return this;
			}
			
			public Builder setDownloadQueueSize(int downloadQueueSize) {
				this.downloadQueueSize = downloadQueueSize;
				return this;
			}
			
			public Builder setUnityVersion(String unityVersion) {
				this.unityVersion = unityVersion;
				return this;
			}			

			public Builder setProductListApiKey(String productListApiKey) {
				this.productListApiKey = productListApiKey;
				return this;
			}
			
			/**
			 * Fills productDetailInfoAPIKey in the built config.
			 */
			public Builder setProductInfoApiKey(String productInfoApiKey) {
				this.productInfoApiKey = productInfoApiKey;
				return this;
			}
			
			public Builder setFileDownloadApiKey(String fileDownloadApiKey) {
				this.fileDownloadApiKey = fileDownloadApiKey;
				return this;
			}
			
			/**
			 * Each call returns a new config, so the Builder can be reused, and later setter calls
			 * do not change configs already built.
			 */
			public BrowserCoreConfig build() {
				return new BrowserCoreConfig(this);
			}
		}	    
}

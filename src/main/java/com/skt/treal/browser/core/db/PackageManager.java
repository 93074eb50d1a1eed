/*
 * Caches product package info in a Room database named tra_db: each TraEntity holds a product id,
 * its ProductInfoData, the server key it came from and a last-access time. init must run once
 * before the other methods. It builds the database with main-thread queries allowed and the 1-to-2
 * migration added. When the database is first created, it seeds rows from a product list JSON kept
 * in the app's shared preferences, under an empty server key. Lookups that find a row check that
 * it has a TRA for the requested version, then stamp and save a new access time. Inserts run on
 * the io scheduler; most reads, updates and deletes run on the calling thread.
 */
package com.skt.treal.browser.core.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.error.TrealErrorCode;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.model.ProductInfoData;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PackageManager implements IPackageManager {
	private static final String TAG = PackageManager.class.getSimpleName();
    private static final String dbName = "tra_db";
    
	/**
	 * Stays null until init. Several methods use it without a null check, so they need init to
	 * have run first.
	 */
	TraDatabase db;
	
	/**
	 * The holder idiom: the instance is created when getInstance first touches Holder, and class
	 * initialization makes that happen once.
	 */
	private static class Holder {
		private static final PackageManager instance = new PackageManager();
	}
	
	public static PackageManager getInstance() {
		return Holder.instance;
	}
	
    /**
     * Adds a nullable access_time column; rows carried over from version 1 get NULL there, which
     * is why getProductList checks accessTime for null.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE tra_table ADD COLUMN access_time INTEGER");
        }
    };	
	
	public void init(Context context) {
		// Later init calls keep the first database, so only the first context passed is used.
		if (db == null) {
			Context ctx = context;
			db = Room.databaseBuilder(context, TraDatabase.class, dbName)
					.allowMainThreadQueries()
			    	.addMigrations(MIGRATION_1_2)
			        .addCallback(new RoomDatabase.Callback() {
			            @Override
			            public void onCreate(@NonNull SupportSQLiteDatabase db) {
			                super.onCreate(db);
							
							String prefsKey = "%23trealbrowser%23";
							// If the key is missing, the fallback is the device language code in
							// upper case. That is not a JSON object, so parsing fails, the catch
							// sets list to null, and nothing is seeded.
							String prefsDefaultValue = Locale.getDefault().getLanguage().toUpperCase();
							
							// The preferences file is named after the app's package name plus a
							// fixed suffix.
							String playerPerfs_packageName = ctx.getPackageName() + ".v2.playerprefs";
			            	SharedPreferences sharedPref = ctx.getSharedPreferences(
			    					playerPerfs_packageName, Context.MODE_PRIVATE);

			    			String products = sharedPref.getString(prefsKey, prefsDefaultValue);

			    			
			    	    	ProductList list = null;
			    	        try {

								// The stored value is URL-encoded, so it is decoded as UTF-8
								// before Gson parses it.
								String utf8_products = URLDecoder.decode(products,"UTF-8");
								
								Gson gson = new Gson();
								list = gson.fromJson(utf8_products, ProductList.class);
			    	        } catch (Exception e) {
			    	            e.printStackTrace();
			    	            e.getMessage();
			    	            list = null;
			    	        }
			    	        if (list != null) {
			    				if (list.mProducts != null) {
			    					// Seeded rows get an empty server key, which the
			    					// default-server fallback in the asynchronous getPackage looks
			    					// for; each row is written asynchronously through
			    					// insertPackage.
			    					PackageManager.this.insertPackages(list.mProducts, "");
			    				}
			    	        }
			            }
			        })
					.build();
		}
	}

	@Override
	public TraEntity getPackage(String pdId, String version) {
    	// Looks up by product id alone, whatever the server key.
    	TraEntity entity = db.traDao().getOnMainThread(pdId);

    	if (entity != null) {
			// A row that exists but lacks a TRA for this version is reported as null, and its
			// access time is left unchanged.
			if (entity.pdInfo.getTra(version) == null) {
				return null;
			}
    		
    		// Writes the new access time back synchronously on the calling thread.
    		entity.accessTime = new Date();
    		db.traDao().updateOnMainThread(entity);
    	}

    	return entity;
	}

	/**
	 * Like getPackage, but matches the config's server key and unity version and leaves the access
	 * time alone; deletePackage uses it so that deleting does not touch rows first.
	 */
	public TraEntity getPackageSilent(String pdId, BrowserCoreConfig config) {
    	TraEntity entity = db.traDao().getOnMainThread(pdId, config.serverKey);
    	if (entity != null) {
			if (entity.pdInfo.getTra(config.unityVersion) == null) {
				return null;
			}
    	}
    	return entity;
	}
	
	@Override
	public void getPackage(String pdId, BrowserCoreConfig config, TraGetInfoListener listener) {
    	// All rows for pdId are fetched on the io scheduler, and results arrive on the Android
    	// main thread.
    	db.traDao().getList(pdId)
    	.subscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(new SingleObserver<List<TraEntity>>() {
			
			@Override
			public void onSubscribe(@NonNull Disposable d) {
				
			}
			
			@Override
			public void onSuccess(@NonNull List<TraEntity> traEntityList) { 
			    // With a null listener nothing is reported, and no access time is updated.
			    if(listener != null) {
		            // Picks the first row whose server key equals the config's; a null
		            // config.serverKey simply matches nothing.
		            TraEntity traEntity = traEntityList.stream()
		                    					.filter(e -> e.serverKey.equals(config.serverKey))
		                    					.findFirst()
		                    					.orElse(null);
		            
		            if(traEntity != null) {
						// A matching row without a TRA for unityVersion fails with
						// CannotFindValidTRA; it does not fall back to the empty-key row.
						if (traEntity.pdInfo.getTra(config.unityVersion) == null) {
							listener.onFail(TrealErrorCode.CannotFindValidTRA.getCode(), TrealErrorCode.CannotFindValidTRA.getMessage());
						}
						else {
							traEntity.accessTime = new Date();
							db.traDao().updateOnMainThread(traEntity);
							
							// Copies the id and formatted access time into pdInfo, then calls the
							// listener's two onSuccess overloads: data first, entity second.
							traEntity.pdInfo.pdId = traEntity.pdId;
							traEntity.pdInfo.accessTime = convertAccessTime(traEntity.accessTime);
							listener.onSuccess(traEntity.pdInfo);
							listener.onSuccess(traEntity);
						}
		            }
		            else {
		                // The fallback runs only for the default server and looks for rows seeded
		                // with an empty key; unlike the branch above, it does not check the TRA
		                // version.
		                if(config.isDefaultServer) {
		                    traEntity = traEntityList.stream()
		                    					.filter(e -> e.serverKey.equals(""))
		                    					.findFirst()
		                    					.orElse(null);
		                    if(traEntity != null) {
								traEntity.accessTime = new Date();
								db.traDao().updateOnMainThread(traEntity);
								
								traEntity.pdInfo.pdId = traEntity.pdId;
								traEntity.pdInfo.accessTime = convertAccessTime(traEntity.accessTime);
								listener.onSuccess(traEntity.pdInfo);
								listener.onSuccess(traEntity);
		                    }
		                    else {
					            listener.onFail(TrealErrorCode.FileInfoRetrieveError.getCode(), TrealErrorCode.FileInfoRetrieveError.getMessage());
		                    }
		                }
		                else {
				            // A custom server with no row for its key gets FileInfoRetrieveError.
				            listener.onFail(TrealErrorCode.FileInfoRetrieveError.getCode(), TrealErrorCode.FileInfoRetrieveError.getMessage());
		                }
		            }
			    }
			}
			
			@Override
			public void onError(@NonNull Throwable e) {
			    if(listener != null) {
			        // Query errors reuse FileInfoRetrieveError's code but pass the exception's own
			        // message.
			        listener.onFail(TrealErrorCode.FileInfoRetrieveError.getCode(), e.getMessage());
			    }				
			}
		});

	}
	
	/**
	 * Uses the 12-hour "hh" pattern with no AM/PM marker, so 14:05:09 formats as 02:05:09, the
	 * same as a morning time. A new formatter is made on each call.
	 */
	public String convertAccessTime(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
		return formatter.format(date);
	}
	
	
	@Override
	public void deletePackage(String pdId, BrowserCoreConfig config) {
    	// Both values must be non-empty, so rows seeded with an empty server key cannot be deleted
    	// here.
    	if (TextUtils.isEmpty(config.serverKey) || TextUtils.isEmpty(pdId)) {
    		return;
    	}
    	
    	if (db == null) {
    		return;
    	}    	
    	
    	// A row lacking a TRA for config.unityVersion comes back null and is therefore left in
    	// place.
    	TraEntity entity = getPackageSilent(pdId, config);
    	if (entity != null) {
	    	db.traDao().deleteOnMainThread(entity);
    	}
    	return;
	}

	@Override
	public List<ProductInfoData> getProductList(String serverKey) {
    	// Only rows with exactly this server key are returned; access times are formatted but not
    	// updated.
    	List<TraEntity> list = db.traDao().getAllByServerKey(serverKey);
    	List<ProductInfoData> pdInfoList = new ArrayList<ProductInfoData>();
    	
		for (TraEntity entity : list) {
			// Rows migrated from version 1 may have no access time, so their pdInfo keeps whatever
			// accessTime it already held.
			if (entity.accessTime != null) {
				entity.pdInfo.accessTime = convertAccessTime(entity.accessTime);
			}
			pdInfoList.add(entity.pdInfo);
		}
		
		return pdInfoList;
	}
	
	@Override
	public List<TraEntity> getPackageList(String serverKey) {
		// Returns raw entities without touching access times.
		return db.traDao().getAllByServerKey(serverKey);
	}

	@Override
	public List<TraEntity> getAllPackage() {
		return db.traDao().getAll();
	}	
	
	@Override
	public void insertPackage(ProductInfoData pdInfo, String serverKey) {
		// An empty server key passes this check; init's seeding relies on that.
		if (pdInfo == null || serverKey == null) {
			return;
		}
    	if (db == null) {
    		return;
    	}
		
		TraEntity entity = new TraEntity();
		entity.pdId = pdInfo.pdId;
		entity.pdInfo = pdInfo;
		entity.serverKey = serverKey;
		entity.accessTime = new Date();
		
		// The insert runs on the io scheduler and subscribe() takes no handlers, so the method
		// returns before the row is written; a read right after may not see it.
		db.traDao().insert(entity).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe();
	}

	public void insertPackage(ProductInfoData pdInfo, String traVer, String serverKey) {
		if (pdInfo == null || traVer == null || serverKey == null) {
			return;
		}
    	if (db == null) {
    		return;
    	}		
		
		TraEntity entity = new TraEntity();
		// The stored id joins product id and TRA version, so for example "p1" with "2019" is
		// stored as "p1@2019".
		entity.pdId = pdInfo.pdId + "@" + traVer;
		entity.pdInfo = pdInfo;
		entity.serverKey = serverKey;
		entity.accessTime = new Date();
		
		db.traDao().insert(entity).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe();
	}	
	
	@Override
	public void insertPackageOnMainThread(ProductInfoData pdInfo, String serverKey) {
		if (pdInfo == null || serverKey == null) {
			return;
		}
    	if (db == null) {
    		return;
    	}
		
		TraEntity entity = new TraEntity();
		entity.pdId = pdInfo.pdId;
		entity.pdInfo = pdInfo;
		entity.serverKey = serverKey;
		entity.accessTime = new Date();

		// Same entity as insertPackage, but written synchronously, so the row exists when the call
		// returns.
		db.traDao().insertOnMainThread(entity);
	}	
	
	@Override
	public void insertPackages(List<ProductInfoData> pdInfoList, String serverKey) {
		if (pdInfoList == null) {
			return;
		}
    	if (db == null) {
    		return;
    	}		
		// Each item goes through the asynchronous insertPackage, whose checks skip null items; a
		// null serverKey makes every insert a no-op.
		for (ProductInfoData pdInfo : pdInfoList) {
			insertPackage(pdInfo, serverKey);
		}
	}	

	@Override
	public void updatePackage(ProductInfoData pdInfo, String serverKey) {
    	// Unlike insert, an empty or null server key is rejected, so seeded empty-key rows cannot
    	// be updated through here.
    	if (TextUtils.isEmpty(serverKey)) {
    		return;
    	}
    	
    	if (pdInfo == null) {
    		return;
    	}    	

    	if (db == null) {
    		return;
    	}    	
    	
    	// Builds a fresh entity instead of reading the stored one, so the access time becomes now
    	// and all other fields come from the arguments.
    	TraEntity entity = new TraEntity();
		entity.pdId = pdInfo.pdId;
		entity.pdInfo = pdInfo;
		entity.serverKey = serverKey;
		entity.accessTime = new Date();		
		db.traDao().updateOnMainThread(entity);
	}
	
	@Override
	public TraEntity getPackageByName(String name, String version) {
    	    	
    	// Loads every row and scans in memory; the first row whose product name matches wins,
    	// across all server keys.
    	List<TraEntity> list = db.traDao().getAll();
    	if (list != null) {
    	    TraEntity entity = list.stream()
    	                        .filter(e -> e.pdInfo.name.equals(name))
    	                        .findFirst()
    	                        .orElse(null);
    	    if (entity != null) {
				if (entity.pdInfo.getTra(version) == null) {
					return null;
				}
    	        entity.accessTime = new Date();		
    	        db.traDao().updateOnMainThread(entity);
    	    }
    	    return entity;
    	}
    	
    	return null;	    	
	}

	/**
	 * Same steps as getPackage(pdId, version), but returns the product data with its access time
	 * formatted.
	 */
	public ProductInfoData getProductInfo(String pdId, String version) {
    	TraEntity entity = db.traDao().getOnMainThread(pdId);

    	if (entity != null) {
			if (entity.pdInfo.getTra(version) == null) {
				return null;
			}

    		entity.accessTime = new Date();
    		db.traDao().updateOnMainThread(entity);

    		entity.pdInfo.accessTime = convertAccessTime(entity.accessTime);
    		return entity.pdInfo;
    	}

    	return null;
	}	
	
	public ProductInfoData getProductInfoByName(String name, String version) {
    	    	
    	List<TraEntity> list = db.traDao().getAll();
    	if (list != null) {
    	    TraEntity entity = list.stream()
    	                        .filter(e -> e.pdInfo.name.equals(name))
    	                        .findFirst()
    	                        .orElse(null);
    	    if (entity != null) {
				if (entity.pdInfo.getTra(version) == null) {
					return null;
				}
    	        entity.accessTime = new Date();		
    	        db.traDao().updateOnMainThread(entity);
    	        entity.pdInfo.accessTime = convertAccessTime(entity.accessTime);
    	        return entity.pdInfo;
    	    }
    	}
    	
    	return null;	    	
	}


	@Override
	public void clean() {
		// Deletes every row on the calling thread; the database itself stays open.
		db.traDao().deleteAllOnMainThread();
	}	
	
	/**
	 * The shape Gson expects for the preferences JSON: an object whose mProducts field is the
	 * product array.
	 */
	private static class ProductList {
		public List<ProductInfoData> mProducts = new ArrayList<ProductInfoData>();
	}


}

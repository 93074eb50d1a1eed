/*
 * Room DAO for TraEntity rows, looked up by pdId alone or by pdId together with a serverKey. Each
 * operation comes either as an RxJava Completable or Single for callers that subscribe, or with a
 * plain return type, as in the OnMainThread methods, for callers that want the result directly on
 * their own thread.
 */
package com.skt.treal.browser.core.db;

import androidx.room.Dao;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Data access for tra_table. TraDao_Impl holds the queries.
 */
@Dao
public interface TraDao {
    Completable delete(TraEntity tra);
    Completable delete(String pdId);
    Completable delete(String pdId, String serverKey);
    Completable deleteAll();
    void deleteAllOnMainThread();
    void deleteAllOnMainThread(String serverKey);
    void deleteOnMainThread(TraEntity tra);
    Single<TraEntity> get(String pdId);
    Single<TraEntity> get(String pdId, String serverKey);
    List<TraEntity> getAll();
    List<TraEntity> getAllByIds(String[] pdId);
    List<TraEntity> getAllByServerKey(String serverKey);
    Single<List<TraEntity>> getList(String pdId);
    TraEntity getOnMainThread(String pdId);
    TraEntity getOnMainThread(String pdId, String serverKey);
    Completable insert(TraEntity traEntity);
    Completable insertAll(TraEntity[] traEntity);
    void insertOnMainThread(TraEntity traEntity);
    Completable update(TraEntity traEntity);
    void updateOnMainThread(TraEntity traEntity);
}

package tid.sktelecom.ssolib.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import tid.sktelecom.ssolib.core.Logger;
import tid.sktelecom.ssolib.model.AccessTokenSet;
import tid.sktelecom.ssolib.model.SSOToken;

/**
 * SQLite store of the SDK:
 * <ul>
 * <li>sso_token: SSO tokens by login id, shared ones (synced with the other apps) and local auto
 * login ones kept apart;</li>
 * <li>access_token: access tokens of the unified login by login id;</li>
 * <li>app_package: the apps that share tokens, with the date each last called in;</li>
 * <li>setting: single values (unified device id, unified session id, token sync flag).</li>
 * </ul>
 * Tokens travel between apps as "loginId:sessionId:token:realYn:createTime:mdnId:emailVerifiedYn:mdnVerifiedYn"
 * and lists of them are joined with "|".
 */
public class TokenDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "ssolib_token.db";
    private static final int DB_VERSION = 1;

    private static final String T_TOKEN = "sso_token";
    private static final String T_ACCESS = "access_token";
    private static final String T_PACKAGE = "app_package";
    private static final String T_SETTING = "setting";

    private static final String KEY_DEVICE_ID = "unified_device_id";
    private static final String KEY_SESSION_ID = "sso_session_id";
    private static final String KEY_SYNC_FINISHED = "token_sync_finished";

    public TokenDatabase(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + T_TOKEN + " (login_id TEXT NOT NULL, local INTEGER NOT NULL,"
                + " session_id TEXT, token TEXT, real_yn TEXT, create_time INTEGER, mdn_id TEXT,"
                + " email_verified_yn TEXT, mdn_verified_yn TEXT, PRIMARY KEY (login_id, local))");
        db.execSQL("CREATE TABLE " + T_ACCESS + " (login_id TEXT PRIMARY KEY, access_token TEXT,"
                + " saved_time INTEGER)");
        db.execSQL("CREATE TABLE " + T_PACKAGE + " (name TEXT PRIMARY KEY, version TEXT, updated TEXT)");
        db.execSQL("CREATE TABLE " + T_SETTING + " (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens (and on first use creates) the database.
     */
    public synchronized void open() {
        getWritableDatabase();
    }

    /**
     * Prepares the store at SDK start: 0 when the database opens, -2 when it cannot be opened. The
     * values are stored as they are, so no key has to be changed.
     */
    public synchronized int changeKey() {
        try {
            getWritableDatabase();
            return 0;
        } catch (SQLiteException e) {
            Logger.error(e.getMessage());
            return -2;
        }
    }

    // ---- SSO tokens ----

    /**
     * Shared tokens, newest first.
     */
    public synchronized ArrayList<SSOToken> getTokenList() {
        ArrayList<SSOToken> list = new ArrayList<SSOToken>();
        Cursor c = getReadableDatabase().query(T_TOKEN, null, "local=0", null, null, null, "create_time DESC");
        try {
            while (c.moveToNext()) {
                list.add(toToken(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized int getTokenCount() {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + T_TOKEN + " WHERE local=0", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The token of the login id, the local auto login one when isLocal is true; null when none is
     * stored.
     */
    public synchronized SSOToken findToken(String loginId, boolean isLocal) {
        if (loginId == null) {
            return null;
        }
        Cursor c = getReadableDatabase().query(T_TOKEN, null, "login_id=? AND local=?",
                new String[]{loginId, isLocal ? "1" : "0"}, null, null, null);
        try {
            return c.moveToFirst() ? toToken(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Stores the token, replacing one of the same login id and kind.
     */
    public synchronized boolean saveToken(String loginId, String sessionId, String token, String realYn,
                                          long createTime, boolean isLocal, String mdnId,
                                          String emailVerifiedYn, String mdnVerifiedYn) {
        if (loginId == null || loginId.length() == 0 || token == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("login_id", loginId);
        values.put("local", isLocal ? 1 : 0);
        values.put("session_id", sessionId);
        values.put("token", token);
        values.put("real_yn", realYn);
        values.put("create_time", createTime);
        values.put("mdn_id", mdnId);
        values.put("email_verified_yn", emailVerifiedYn);
        values.put("mdn_verified_yn", mdnVerifiedYn);
        return getWritableDatabase().insertWithOnConflict(T_TOKEN, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * True when a token was deleted.
     */
    public synchronized boolean deleteToken(String loginId, boolean isLocal) {
        if (loginId == null) {
            return false;
        }
        return getWritableDatabase().delete(T_TOKEN, "login_id=? AND local=?",
                new String[]{loginId, isLocal ? "1" : "0"}) > 0;
    }

    /**
     * Deletes the shared tokens, and the local auto login ones too when includeLocal is true.
     */
    public synchronized void reset(boolean includeLocal) {
        getWritableDatabase().delete(T_TOKEN, includeLocal ? null : "local=0", null);
    }

    /**
     * The shared token of the login id in the exchange form, or null.
     */
    public synchronized String getToken(String loginId) {
        SSOToken token = findToken(loginId, false);
        return token == null ? null : toTokenString(token);
    }

    /**
     * Every shared token in the exchange form, joined with "|"; "" when none is stored.
     */
    public synchronized String getAllTokens() {
        StringBuilder all = new StringBuilder();
        for (SSOToken token : getTokenList()) {
            if (all.length() > 0) {
                all.append("|");
            }
            all.append(toTokenString(token));
        }
        return all.toString();
    }

    /**
     * Merges tokens in the exchange form into the shared tokens. An entry replaces a stored one
     * of the same login id only when it is not older; malformed entries are skipped. Returns the
     * number stored.
     */
    public synchronized int saveTokens(String[] tokens) {
        int saved = 0;
        if (tokens == null) {
            return 0;
        }
        for (String entry : tokens) {
            if (entry == null) {
                continue;
            }
            String[] f = entry.split(":");
            if (f.length < 5) {
                continue;
            }
            long createTime;
            try {
                createTime = Long.parseLong(f[4].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            SSOToken stored = findToken(f[0].trim(), false);
            if (stored != null && Long.parseLong(stored.getCreateDate()) > createTime) {
                continue;
            }
            if (saveToken(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), createTime, false,
                    field(f, 5), field(f, 6), field(f, 7))) {
                saved++;
            }
        }
        return saved;
    }

    /**
     * A sync job (type 3, which registers this app with the other apps) carrying the shared login
     * ids joined with "|".
     */
    public synchronized Object[] getLoginIdArray() {
        StringBuilder ids = new StringBuilder();
        for (SSOToken token : getTokenList()) {
            if (ids.length() > 0) {
                ids.append("|");
            }
            ids.append(token.getLoginID());
        }
        return new Object[]{Integer.valueOf(3), ids.toString()};
    }

    // ---- access tokens (unified login) ----

    public synchronized String getAccessToken(String loginId) {
        if (loginId == null) {
            return null;
        }
        Cursor c = getReadableDatabase().query(T_ACCESS, new String[]{"access_token"}, "login_id=?",
                new String[]{loginId}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public synchronized void saveAccessToken(String loginId, String accessToken) {
        if (loginId == null || accessToken == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("login_id", loginId);
        values.put("access_token", accessToken);
        values.put("saved_time", System.currentTimeMillis());
        getWritableDatabase().insertWithOnConflict(T_ACCESS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteAccessToken(String loginId) {
        if (loginId != null) {
            getWritableDatabase().delete(T_ACCESS, "login_id=?", new String[]{loginId});
        }
    }

    /**
     * The access token saved last, or null.
     */
    public synchronized AccessTokenSet getAccessTokenSet() {
        Cursor c = getReadableDatabase().query(T_ACCESS, new String[]{"login_id", "access_token"}, null,
                null, null, null, "saved_time DESC", "1");
        try {
            return c.moveToFirst() ? new AccessTokenSet(c.getString(0), c.getString(1)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The login id of the access token saved first, or null.
     */
    public synchronized String getFirstSsoLoginId() {
        Cursor c = getReadableDatabase().query(T_ACCESS, new String[]{"login_id"}, null, null, null,
                null, "saved_time ASC", "1");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Deletes every access token.
     */
    public synchronized void clearTokenData() {
        getWritableDatabase().delete(T_ACCESS, null, null);
    }

    /**
     * The SSO session id of the unified login, or null.
     */
    public synchronized String getSsoSessionId() {
        return getSetting(KEY_SESSION_ID);
    }

    public synchronized void clearSessionData() {
        putSetting(KEY_SESSION_ID, null);
    }

    public synchronized String getStoredDeviceId() {
        return getSetting(KEY_DEVICE_ID);
    }

    public synchronized void saveUnifiedDeviceId(String deviceId) {
        putSetting(KEY_DEVICE_ID, deviceId);
    }

    public synchronized void setTokenSyncFinished(boolean finished) {
        putSetting(KEY_SYNC_FINISHED, finished ? "Y" : "N");
    }

    // ---- packages ----

    /**
     * The package names of the apps that share tokens, or null when none is stored.
     */
    public synchronized String[] getPackageNames() {
        Cursor c = getReadableDatabase().query(T_PACKAGE, new String[]{"name"}, null, null, null, null, null);
        try {
            if (c.getCount() == 0) {
                return null;
            }
            String[] names = new String[c.getCount()];
            int i = 0;
            while (c.moveToNext()) {
                names[i++] = c.getString(0);
            }
            return names;
        } finally {
            c.close();
        }
    }

    /**
     * Replaces the package list with the given names and list version.
     */
    public synchronized void savePackageList(String version, String[] packageNames) {
        if (packageNames == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(T_PACKAGE, null, null);
            for (String name : packageNames) {
                if (name == null || name.trim().length() == 0) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("name", name.trim());
                values.put("version", version);
                db.insertWithOnConflict(T_PACKAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Records the date an app last called in, adding the app when it is not listed.
     */
    public synchronized boolean updatePackage(String packageName, String date) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("updated", date);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(T_PACKAGE, values, "name=?", new String[]{packageName}) > 0) {
            return true;
        }
        values.put("name", packageName);
        return db.insert(T_PACKAGE, null, values) != -1;
    }

    // ---- helpers ----

    private String getSetting(String key) {
        Cursor c = getReadableDatabase().query(T_SETTING, new String[]{"value"}, "name=?", new String[]{key},
                null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private void putSetting(String key, String value) {
        if (value == null) {
            getWritableDatabase().delete(T_SETTING, "name=?", new String[]{key});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict(T_SETTING, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static SSOToken toToken(Cursor c) {
        SSOToken token = new SSOToken();
        token.setLoginID(c.getString(c.getColumnIndexOrThrow("login_id")));
        token.setLocalAutoLoginYn(c.getInt(c.getColumnIndexOrThrow("local")) == 1 ? "Y" : "N");
        token.setSessionID(c.getString(c.getColumnIndexOrThrow("session_id")));
        token.setSSOToken(c.getString(c.getColumnIndexOrThrow("token")));
        token.setRealYN(c.getString(c.getColumnIndexOrThrow("real_yn")));
        token.setCreateDate(String.valueOf(c.getLong(c.getColumnIndexOrThrow("create_time"))));
        token.setSsoMdnId(c.getString(c.getColumnIndexOrThrow("mdn_id")));
        token.setEmailVerifiedYn(c.getString(c.getColumnIndexOrThrow("email_verified_yn")));
        token.setMdnVerifiedYn(c.getString(c.getColumnIndexOrThrow("mdn_verified_yn")));
        return token;
    }

    private static String toTokenString(SSOToken t) {
        return t.getLoginID() + ":" + t.getSessionID() + ":" + t.getSSOToken() + ":" + t.getRealYN() + ":"
                + t.getCreateDate() + ":" + empty(t.getSsoMdnId()) + ":" + empty(t.getEmailVerifiedYn()) + ":"
                + empty(t.getMdnVerifiedYn());
    }

    private static String field(String[] f, int i) {
        return f.length > i ? f[i].trim() : "";
    }

    private static String empty(String s) {
        return s == null ? "" : s;
    }
}

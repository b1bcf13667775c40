/*
 * Static store that pairs in-memory caches with one SQLite database held in the database field.
 * open initializes SessionCache and creates the database helper; close releases the caches and the
 * database. Every save and read method checks for a null helper, so after close they do nothing or
 * return their default value. Two tables are used: home_page keeps JSON strings under the fixed
 * keys HomeAB and HomeC, and account keeps a status for each account name. The save methods create
 * their tables on demand, so the read methods first check that the table exists.
 */
package com.netease.eplay.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.eplay.cache.ContentCache;
import com.netease.eplay.cache.SessionCache;
import com.netease.eplay.cache.TopicCache;
import com.netease.eplay.database.DatabaseHelper;
import com.netease.eplay.local.LocalCache;
import com.netease.eplay.response.HomeAbData;
import com.netease.eplay.response.HomeCData;

public class LocalDataStore {
    /**
     * Null before open and after close; every method below checks it before use.
     */
    public static DatabaseHelper database;

    /**
     * The caches are cleared whether or not a database was ever opened.
     */
    public static void close() {
        // cache
        SessionCache.release();
        TopicCache.clear();
        ContentCache.clear();
        LocalCache.clear();

        // database
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                db.close();
            }
        }
        // Leaving the field null makes every later call do nothing until open runs again.
        database = null;
    }

    public static void open(Context context, String dbPrefix) {
        SessionCache.init();

        // The file name is the prefix plus .db, so a prefix of main gives main.db.
        database = new DatabaseHelper(
                context, dbPrefix + ".db", null, DATABASE_VERSION);
    }

    private static final int DATABASE_VERSION = 1;

    // 首页信息表
    private static final String HOME_PAGE_TABLE = "home_page";

    /**
     * Stores the raw string under the key HomeAB, creating the table first if it is missing.
     */
    public static void saveHomeAb(String data) {
        createHomeTable();

        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("_key", "HomeAB");
                values.put("_data", data);
                // Because _key is the primary key, replace overwrites any existing row for the
                // key, so only the latest value for each key is kept.
                db.replace(HOME_PAGE_TABLE, null, values);
            }
        }
    }

    /**
     * Counts the sqlite_master rows of type table that have the trimmed name. It returns false for
     * a null database, a null or empty name, or a missing table.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean exists = false;
        if (db != null && tableName != null && !tableName.isEmpty()) {
            Cursor cursor = db.rawQuery(
                    "SELECT count(*) FROM sqlite_master WHERE type = 'table' and name = '" + tableName.trim()
                            + "'", null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    if (cursor.getInt(0) > 0) {
                        exists = true;
                    }
                }
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Reads the string saved by saveHomeAb and parses it into HomeAbData. It returns null when the
     * database is closed, the table or row is missing, the stored value is null, or any step
     * throws.
     */
    public static HomeAbData getHomeAb() {
        HomeAbData val = null;
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                try {
                    // The table only exists after a save, so this check avoids querying a table
                    // that is not there.
                    if (tableExists(db, HOME_PAGE_TABLE)) {
                        Cursor cursor = db.rawQuery("SELECT _data FROM " + HOME_PAGE_TABLE
                                + " WHERE _key = 'HomeAB'", null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int index = cursor.getColumnIndex("_data");
                                    String json = cursor.getString(index);
                                    if (json != null) {
                                        val = new HomeAbData(json);
                                    }
                                }
                            } finally {
                                // The cursor is closed even when reading or parsing throws; the
                                // outer catch then discards the error and null is returned.
                                cursor.close();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return val;
    }

    /**
     * Same as saveHomeAb, but stores the row under the key HomeC in the same table.
     */
    public static void saveHomeC(String data) {
        createHomeTable();

        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("_key", "HomeC");
                values.put("_data", data);
                db.replace(HOME_PAGE_TABLE, null, values);
            }
        }
    }

    /**
     * Same as getHomeAb, but reads the HomeC row and parses it into HomeCData; it returns null in
     * the same cases.
     */
    public static HomeCData getHomeC() {
        HomeCData val = null;
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                try {
                    if (tableExists(db, HOME_PAGE_TABLE)) {
                        Cursor cursor = db.rawQuery("SELECT _data FROM " + HOME_PAGE_TABLE
                                + " WHERE _key = 'HomeC'", null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int index = cursor.getColumnIndex("_data");
                                    String json = cursor.getString(index);
                                    if (json != null) {
                                        val = new HomeCData(json);
                                    }
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return val;
    }

    private static final String ACCOUNT_TABLE = "account";

    /**
     * Marks the account as enabled by writing status 1 and replacing any earlier row for it;
     * isAccountEnabled reads this value back.
     */
    public static void saveAccount(String account) {
        createAccountTable();

        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put("account", account);
                values.put("status", 1);
                db.replace(ACCOUNT_TABLE, null, values);
            }
        }
    }

    /**
     * Runs before every home-page save. IF NOT EXISTS makes repeated calls leave the table
     * unchanged, and SQLite accepts the tabs as whitespace between column names and types.
     */
    private static void createHomeTable() {
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                StringBuilder sql = new StringBuilder();

                sql.append("CREATE TABLE IF NOT EXISTS ").append(HOME_PAGE_TABLE).append(" (");
                sql.append("`_key`\tTEXT PRIMARY KEY,");
                sql.append("`_data`\tTEXT");
                sql.append(")");

                db.execSQL(sql.toString());
            }
        }
    }

    /**
     * Returns true only when a row for the account exists with status exactly 1. A closed
     * database, a missing table or row, any other status, or an exception all give false. Example:
     * after saveAccount("a"), isAccountEnabled("a") is true.
     */
    public static boolean isAccountEnabled(String account) {
        int status = 0;
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                try {
                    if (tableExists(db, ACCOUNT_TABLE)) {
                        Cursor cursor = db.rawQuery("SELECT status FROM " + ACCOUNT_TABLE
                                + " WHERE account = ?", new String[] { account });
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                int index = cursor.getColumnIndex("status");
                                status = cursor.getInt(index);
                            }
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return status == 1;
    }

    /**
     * Runs before every saveAccount. Because account is the primary key, replace keeps one row per
     * account.
     */
    private static void createAccountTable() {
        if (database != null) {
            SQLiteDatabase db = database.getWritableDatabase();
            if (db != null) {
                StringBuilder sql = new StringBuilder();

                sql.append("CREATE TABLE IF NOT EXISTS ").append(ACCOUNT_TABLE).append(" (");
                sql.append("`account` TEXT PRIMARY KEY,");
                sql.append("`status` INTEGER");
                sql.append(")");

                db.execSQL(sql.toString());
            }
        }
    }
}

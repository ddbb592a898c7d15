/*
 * Opens the app's SQLite database, whose only table is city, through one shared helper instance.
 * The schema version is the app's version code, so each new version code runs onUpgrade, which
 * drops city and rebuilds it empty. Callers get a writable database from getDb and look up a city
 * code by partial name. They release the database, transactions and cursors through the close
 * helpers.
 */
package com.solnono.hicreate.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hazz.kotlinmvp.utils.AppUtils;

public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hc_sql";
    private static SQLiteHelper sqliteOpenHelper;

    public SQLiteHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SQLiteHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version, @Nullable DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * The first caller's context and version code fix the instance, and later calls return it
     * unchanged. SQLiteOpenHelper rejects a version below 1.
     */
    public static SQLiteHelper getInstance(Context context) {
        if (sqliteOpenHelper == null && sqliteOpenHelper == null) {
            int versionCode = AppUtils.Companion.getVerCode(context);
            sqliteOpenHelper = new SQLiteHelper(context, DB_NAME, null, versionCode);
        }
        return sqliteOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbBuilder.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing city rows are discarded on any version change, not migrated.
        String sqlString = "DROP TABLE IF EXISTS city";
        db.execSQL(sqlString);
        onCreate(db);
    }

    /**
     * 获得数据库
     */
    public SQLiteDatabase getDb() {
        // Uses the static instance, so it returns the same database whichever object it is called
        // on.
        return sqliteOpenHelper.getWritableDatabase();
    }

    /**
     * 根据城市名获取code
     */
    public String queryLocationCode(String name) {
        SQLiteDatabase db = getDb();
        if (db == null)
            return "";
        if (!TextUtils.isEmpty(name)) {
            // The name is wrapped in % for a substring match and bound as a parameter, so % or _
            // inside name still act as wildcards. Only the first returned row's code is used.
            Cursor cursor = db.rawQuery("select * from city where name like ?", new String[]{"%" + name + "%"});
            if (cursor == null) {
                return "";
            }
            if(cursor.getCount() == 0){
                cursor.close();
                return "";
            }
            if (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                cursor.close();
                return code;
            } else {
                //当前没数据
                cursor.close();
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 使用完请调用这个方法释放数据库资源
     */
    public void closeDb() {
        // getWritableDatabase opens the database if it is closed, so this call opens it if needed
        // before closing it.
        if (sqliteOpenHelper.getWritableDatabase() != null)
            sqliteOpenHelper.getWritableDatabase().close();
    }

    /**
     * 使用完以后请使用此方法关闭事物
     */
    public void endTransaction(SQLiteDatabase db) {
        // Only an open, writable database is ended, and the call must pair with a beginTransaction
        // on the same db.
        if (db == null || !db.isOpen() || db.isReadOnly()) {
            return;
        }
        db.endTransaction();
    }

    /**
     * 关闭查询结果
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    public void cleanDb() {
        DbBuilder.cleanData(getDb());
    }
}

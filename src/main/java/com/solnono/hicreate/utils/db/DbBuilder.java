/*
 * Holds the SQL for the city table. create builds the table when the database is first made, and
 * cleanData empties it but keeps it.
 */
package com.solnono.hicreate.utils.db;

import android.database.sqlite.SQLiteDatabase;

public class DbBuilder {

    private DbBuilder() {
    }

    static void create(SQLiteDatabase db) {
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        String sqlString = "create table `city` (" +
                " `id` text primary key," +
                " `pid` text not null," +
                " `name` text," +
                " `english_name` text," +
                " `code` text,"+
                "`level` integer" +
                ")";
        // Throws if city already exists, so it must run only on a new database or after the table
        // has been dropped.
        db.execSQL(sqlString);
    }

    public static void cleanData(SQLiteDatabase db){
        String sqlString = "delete from city";
        db.execSQL(sqlString);
    }

}

/*
 * A static factory that makes a new MySQLiteHelper on each call, from the given context, database
 * name, cursor factory and version.
 */
package com.zalletia.travel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite数据库的init
 */

public class DbUtils {
    public static MySQLiteHelper get_db(Context context, String db_name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        return new MySQLiteHelper(context, db_name, cursorFactory, version);
    }
}

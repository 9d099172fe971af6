package com.zalletia.travel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database ("zalletia", version NetUrl.db_version). It keeps the drafts that are saved
 * on the device before, or instead of, publishing:
 * <ul>
 * <li>user_video: recorded videos (ReleaseVideoActivity writes, MyVideoList lists and deletes).
 * The INSERTs are positional, so the column order below is part of the contract.</li>
 * <li>user_trace_pic: picture posts of a trace (ReleaseTracePictures writes, MyTracePictureList
 * lists and deletes). pic_path holds a JSON array of {"picURL": local path}.</li>
 * </ul>
 * All values are stored as text, as the screens read them with getString.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_USER_VIDEO = "user_video";
    public static final String TABLE_USER_TRACE_PIC = "user_trace_pic";

    private static final String CREATE_USER_VIDEO = "CREATE TABLE " + TABLE_USER_VIDEO + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT, "
            + "address TEXT, "
            + "duration TEXT, "
            + "time TEXT, "
            + "video_width TEXT, "
            + "video_height TEXT, "
            + "video_path TEXT, "
            + "cover_path TEXT, "
            + "lng TEXT, "
            + "lat TEXT, "
            + "sex TEXT, "
            + "username TEXT, "
            + "isprivate TEXT, "
            + "user_head_url TEXT, "
            + "is_activity TEXT, "
            + "activity_value TEXT, "
            + "video_tag TEXT, "
            + "video_icon TEXT, "
            + "user_tel TEXT)";

    private static final String CREATE_USER_TRACE_PIC = "CREATE TABLE " + TABLE_USER_TRACE_PIC + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "create_time TEXT, "
            + "tel TEXT, "
            + "tittle TEXT, "
            + "address TEXT, "
            + "lng TEXT, "
            + "lat TEXT, "
            + "pic_path TEXT, "
            + "pictk_path TEXT, "
            + "isprivate TEXT)";

    public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_VIDEO);
        db.execSQL(CREATE_USER_TRACE_PIC);
    }

    /**
     * Earlier versions' tables are dropped and made again in the current layout, so their drafts
     * are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_VIDEO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_TRACE_PIC);
        onCreate(db);
    }
}

/*
 * Stores video records in a single SQLite table managed through SQLiteOpenHelper, which creates
 * the table on first open and rebuilds it on a version change. Callers insert a PlayList, read
 * every row, look one up by video id, rewrite one by row id, or delete by video id. Each method
 * maps PlayList fields onto columns through the same column constants. The boolean status is
 * written as 1 or 0 and read back as true only when it equals 1. Each method gets the database
 * from getWritableDatabase when called; insert, both reads and delete close it before returning.
 */
package com.galleto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galleto.model.PlayList;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "video_database";

    // Table name
    private static final String TABLE_NAME = "videos";

    // Videos Table Columns names
    public static final String _ID = "id";
    public static final String VIDEO_ID = "videoid";
    public static final String VIDEO_CHANNEL_ID = "channelid";
    public static final String VIDEO_PLAYLIST_ID = "playlist";
    /**
     * This column holds PlayList.getTitle on write and feeds setTitle on read.
     */
    public static final String VIDEO_DESC = "videotitle";
    public static final String IMAGE_PATH = "image";
    public static final String VIDEO_STATUS = "videostatus";
    public static final String VIDEO_TYPE = "videotype";

    /**
     * With no cursor factory the default one is used; raising DATABASE_VERSION above the stored
     * version makes SQLiteOpenHelper call onUpgrade, which deletes every stored row.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite assigns the id column on insert. videoid has no UNIQUE constraint, so inserting
        // the same video twice yields two rows, and getPlayList then reads whichever matching row
        // the query returns first.
        String CREATE_FAVORITE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + VIDEO_TYPE + " TEXT,"
                + VIDEO_ID + " TEXT,"
                + VIDEO_CHANNEL_ID + " TEXT,"
                + VIDEO_PLAYLIST_ID + " TEXT,"
                + VIDEO_STATUS + " INTEGER,"
                + VIDEO_DESC + " TEXT,"
                + IMAGE_PATH + " TEXT" + ")";
        db.execSQL(CREATE_FAVORITE_TABLE);
    }


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Create tables again
        onCreate(db);
    }


    public long insertFavoriteVideo(PlayList playList) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();
        // Status is stored as an integer, 1 for true and 0 for false; the readers below treat only
        // 1 as true.
        int videoStatus = 0;
        if (playList.isVideoStatus()) {
            videoStatus = 1;
        }
        // No value is put for the id column, so SQLite assigns the next id; the other seven
        // columns are filled from the PlayList.
        ContentValues values = new ContentValues();
        values.put(VIDEO_TYPE, playList.getVideoType());
        values.put(VIDEO_CHANNEL_ID, playList.getChannelId());
        values.put(VIDEO_PLAYLIST_ID, playList.getPlayListId());
        values.put(VIDEO_ID, playList.getVideoId());
        values.put(VIDEO_STATUS, videoStatus);
        values.put(VIDEO_DESC, playList.getTitle());
        values.put(IMAGE_PATH, playList.getImage());
        // insert row
        long id = db.insert(TABLE_NAME, null, values);
        db.close();

        // The id is the new row's id, or -1 when SQLiteDatabase.insert fails.
        return id;
    }

    /**
     * Returns an empty list, never null, when the table has no rows; each row becomes a new
     * PlayList carrying its database id.
     */
    public List<PlayList> getAllFavoriteVideoList() {
        List<PlayList> favoriteList = new ArrayList<PlayList>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PlayList playList = new PlayList();
                playList.setId(c.getInt(c.getColumnIndex(_ID)));
                playList.setVideoType(c.getString(c.getColumnIndex(VIDEO_TYPE)));
                playList.setVideoId(c.getString(c.getColumnIndex(VIDEO_ID)));
                playList.setChannelId(c.getString(c.getColumnIndex(VIDEO_CHANNEL_ID)));
                playList.setPlayListId(c.getString(c.getColumnIndex(VIDEO_PLAYLIST_ID)));
                playList.setTitle(c.getString(c.getColumnIndex(VIDEO_DESC)));
                playList.setImage(c.getString(c.getColumnIndex(IMAGE_PATH)));
                boolean videoStatus = false;
                if (c.getInt(c.getColumnIndex(VIDEO_STATUS)) == 1) {
                    videoStatus = true;
                }
                playList.setVideoStatus(videoStatus);
                favoriteList.add(playList);
            } while (c.moveToNext());
        }
        // return favorite list
        c.close();
        db.close();
        return favoriteList;
    }


    // Get video details, or null if the video is not stored
    public PlayList getPlayList(String videoId) {
        // The object built here is returned only on a hit, so callers such as
        // ChannelFragment.onProcessFinish test the result for null before reading its status.
        PlayList playList = new PlayList();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
                + VIDEO_ID + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The video id is bound as a query argument rather than joined into the SQL text, and only
        // the first matching row is read.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(videoId)});

        if (c.moveToFirst()) {
            playList.setId(c.getInt(c.getColumnIndex(_ID)));
            playList.setVideoType(c.getString(c.getColumnIndex(VIDEO_TYPE)));
            playList.setVideoId(c.getString(c.getColumnIndex(VIDEO_ID)));
            playList.setChannelId(c.getString(c.getColumnIndex(VIDEO_CHANNEL_ID)));
            playList.setPlayListId(c.getString(c.getColumnIndex(VIDEO_PLAYLIST_ID)));
            playList.setTitle(c.getString(c.getColumnIndex(VIDEO_DESC)));
            playList.setImage(c.getString(c.getColumnIndex(IMAGE_PATH)));
            boolean videoStatus = false;
            if (c.getInt(c.getColumnIndex(VIDEO_STATUS)) == 1) {
                videoStatus = true;
            }
            playList.setVideoStatus(videoStatus);
            c.close();
            db.close();
            return playList;

        } else {
            c.close();
            db.close();
            return null;
        }

    }


    // Updating single video record
    public int updateFavoriteVideo(PlayList playList) {
        // The row is found by its _ID, so the PlayList must carry the id read back by getPlayList
        // or getAllFavoriteVideoList. Every column, videoid included, is overwritten, and the
        // return is the number of rows changed, 0 when no row has that id.
        SQLiteDatabase db = this.getWritableDatabase();
        int videoStatus = 0;
        if (playList.isVideoStatus()) {
            videoStatus = 1;
        }
        ContentValues values = new ContentValues();
        values.put(VIDEO_TYPE, playList.getVideoType());
        values.put(VIDEO_CHANNEL_ID, playList.getChannelId());
        values.put(VIDEO_PLAYLIST_ID, playList.getPlayListId());
        values.put(VIDEO_ID, playList.getVideoId());
        values.put(VIDEO_STATUS, videoStatus);
        values.put(VIDEO_DESC, playList.getTitle());
        values.put(IMAGE_PATH, playList.getImage());

        // updating row
        return db.update(TABLE_NAME, values, _ID + " = ?",
                new String[]{String.valueOf(playList.getId())});
    }


    // Deleting single record
    public void deleteFavoriteVideo(PlayList playList) {
        // Rows are matched on video id, not row id, so every row holding that video id is removed.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, VIDEO_ID + " = ?",
                new String[]{String.valueOf(playList.getVideoId())});
        db.close();
    }

}

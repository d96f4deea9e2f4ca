package com.galleto.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.galleto.model.PlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper dbHelper;

    @Before
    public void setUp() {
        dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
    }

    private static PlayList video(String videoId, String title, boolean status) {
        PlayList playList = new PlayList();
        playList.setVideoType("channel");
        playList.setVideoId(videoId);
        playList.setChannelId("channel-" + videoId);
        playList.setPlayListId("list-" + videoId);
        playList.setTitle(title);
        playList.setImage("http://img/" + videoId);
        playList.setVideoStatus(status);
        return playList;
    }

    private static void assertVideo(PlayList expected, PlayList actual) {
        assertEquals(expected.getVideoType(), actual.getVideoType());
        assertEquals(expected.getVideoId(), actual.getVideoId());
        assertEquals(expected.getChannelId(), actual.getChannelId());
        assertEquals(expected.getPlayListId(), actual.getPlayListId());
        assertEquals(expected.getTitle(), actual.getTitle());
        assertEquals(expected.getImage(), actual.getImage());
        assertEquals(expected.isVideoStatus(), actual.isVideoStatus());
    }

    @Test
    public void insertsListsGetsUpdatesAndDeletesFavourites() {
        PlayList first = video("v1", "First", true);
        PlayList second = video("v2", "Second", false);
        long firstId = dbHelper.insertFavoriteVideo(first);
        long secondId = dbHelper.insertFavoriteVideo(second);
        assertTrue(firstId > 0 && secondId > firstId);

        List<PlayList> all = dbHelper.getAllFavoriteVideoList();
        assertEquals(2, all.size());
        PlayList readFirst = all.get(0).getVideoId().equals("v1") ? all.get(0) : all.get(1);
        assertVideo(first, readFirst);
        assertEquals(firstId, readFirst.getId());

        SQLiteDatabase open = dbHelper.getWritableDatabase();
        PlayList got = dbHelper.getPlayList("v2");
        assertFalse(open.isOpen());
        assertVideo(second, got);
        assertEquals(secondId, got.getId());
        assertNull(dbHelper.getPlayList("missing"));

        got.setTitle("Second, renamed");
        got.setVideoStatus(true);
        assertEquals(1, dbHelper.updateFavoriteVideo(got));
        assertVideo(got, dbHelper.getPlayList("v2"));
        PlayList unsaved = video("v3", "Never stored", true);
        unsaved.setId(999);
        assertEquals(0, dbHelper.updateFavoriteVideo(unsaved));

        dbHelper.deleteFavoriteVideo(first);
        assertNull(dbHelper.getPlayList("v1"));
        assertEquals(1, dbHelper.getAllFavoriteVideoList().size());
    }

    @Test
    public void statusIsStoredAsOneOrZeroAndDeleteRemovesEveryRowOfTheVideo() {
        dbHelper.insertFavoriteVideo(video("kept", "Kept", true));
        dbHelper.insertFavoriteVideo(video("dropped", "Dropped", false));
        ContentValues stray = new ContentValues();
        stray.put(DBHelper.VIDEO_ID, "stray");
        stray.put(DBHelper.VIDEO_STATUS, 2);
        dbHelper.getWritableDatabase().insert("videos", null, stray);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "videos", "videoid = ? AND videostatus = 1", new String[]{"kept"}));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "videos", "videoid = ? AND videostatus = 0", new String[]{"dropped"}));
        assertTrue(dbHelper.getPlayList("kept").isVideoStatus());
        assertFalse(dbHelper.getPlayList("dropped").isVideoStatus());
        assertFalse(dbHelper.getPlayList("stray").isVideoStatus());

        dbHelper.insertFavoriteVideo(video("kept", "Kept again", true));
        dbHelper.deleteFavoriteVideo(video("kept", "Kept", true));
        assertNull(dbHelper.getPlayList("kept"));
        assertEquals(2, dbHelper.getAllFavoriteVideoList().size());
    }
}

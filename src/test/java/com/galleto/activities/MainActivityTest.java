package com.galleto.activities;

import static com.galleto.activities.AppLauncher.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleto.R;
import com.galleto.database.DBHelper;
import com.galleto.fragments.ChannelFragment;
import com.galleto.model.PlayList;
import com.galleto.utils.Utility;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import stubs.YouTubeSearchServer;

/**
 * The channel list as the app joins it: MainActivity, ChannelFragment, ApiHandler and the adapter,
 * against the YouTube search replacement started on each test's own data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String[] CHANNELS = Utility.getChannelId();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path data;
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        data = folder.newFile("videos.txt").toPath();
        server = YouTubeSearchServer.start(data, 0);
        System.setProperty("youtube.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // The refresh flag is static, so it outlives the previous test.
        Utility.FRAGMENT_REFRESH = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("youtube.api.url");
    }

    // Adds count videos to a channel; the higher the number, the newer the video.
    private void addVideos(int channel, int from, int count) throws Exception {
        List<String> lines = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            lines.add(CHANNELS[channel] + ",c" + channel + "v" + i + ","
                    + String.format("2026-12-01T%02d:%02d:00Z", i / 60, i % 60) + ",Channel " + channel + " video " + i);
        }
        Files.write(data, lines, StandardOpenOption.APPEND);
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        list = controller.get().findViewById(R.id.channel_recycler_view);
    }

    // Recreates the activity as the system does on a rotation: the fragment comes back through its
    // no-argument constructor.
    private void recreate() {
        controller.recreate();
        list = controller.get().findViewById(R.id.channel_recycler_view);
    }

    private boolean notFoundShown() {
        String notFound = controller.get().getString(R.string.play_list_not_found);
        return runUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!(dialog instanceof ProgressDialog) && notFound.equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    private boolean loaded(int count) {
        return runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && !Utility.mDialog.isShowing() && list.getChildCount() > 0);
    }

    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.video_title)).getText().toString();
    }

    private CheckBox favourite(int row) {
        return list.getChildAt(row).findViewById(R.id.favorite_check_box);
    }

    @Test
    public void listsNewestVideosOfFirstChannelThenNextChannelWithFavouritesTicked() throws Exception {
        addVideos(0, 0, 3);
        addVideos(1, 0, 2);
        addVideos(2, 0, 1);
        PlayList stored = new PlayList();
        stored.setVideoId("c0v1");
        stored.setVideoStatus(true);
        new DBHelper(RuntimeEnvironment.getApplication()).insertFavoriteVideo(stored);

        open();
        assertTrue(loaded(5));
        String[] expected = {"Channel 0 video 2", "Channel 0 video 1", "Channel 0 video 0", "Channel 1 video 1", "Channel 1 video 0"};
        for (int row = 0; row < expected.length; row++) {
            assertEquals(expected[row], title(row));
            assertEquals(row == 1, favourite(row).isChecked());
        }
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPageThenTheNextChannelPastAnEmptyOne() throws Exception {
        addVideos(0, 0, 55);
        addVideos(2, 0, 1);
        open();
        assertTrue(loaded(50));

        list.scrollToPosition(49);
        assertTrue(loaded(55));
        list.scrollToPosition(54);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(54) != null));
        assertEquals("Channel 0 video 0", ((TextView) list.findViewHolderForAdapterPosition(54).itemView
                .findViewById(R.id.video_title)).getText().toString());

        // The second channel has no videos: the alert shows, and the next scroll to the end loads
        // the third channel.
        assertTrue(notFoundShown());
        list.scrollToPosition(0);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(54) == null));
        list.scrollToPosition(54);
        assertTrue(loaded(56));
    }

    @Test
    public void aChannelWithNoVideosShowsTheNotFoundAlert() throws Exception {
        addVideos(1, 0, 1);
        open();
        assertTrue(notFoundShown());
        assertTrue(loaded(1));
        assertEquals("Channel 1 video 0", title(0));
    }

    @Test
    public void recreatingTheActivityListsFromTheFirstChannelAgainAndDropsTheOldFragmentsResponse() throws Exception {
        addVideos(1, 0, 1);
        addVideos(2, 0, 1);
        open();
        ChannelFragment rotated = (ChannelFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        recreate();
        // A first page reaching the fragment of the gone activity.
        rotated.onProcessFinish(105, true, "{\"items\":[]}");
        assertTrue(loaded(1));
        recreate();
        assertTrue(loaded(1));
        assertEquals("Channel 1 video 0", title(0));
    }

    @Test
    public void resumingWithRefreshSetReloadsFromTheFirstChannel() throws Exception {
        addVideos(0, 0, 1);
        addVideos(1, 0, 1);
        open();
        assertTrue(loaded(2));

        addVideos(0, 1, 1);
        Utility.FRAGMENT_REFRESH = true;
        controller.pause().resume();
        assertFalse(Utility.FRAGMENT_REFRESH);
        assertTrue(loaded(3));
        assertEquals("Channel 0 video 1", title(0));
        assertEquals("Channel 1 video 0", title(2));
    }

    @Test
    public void tickingARowStoresTheFavouriteAndClearingItRemovesIt() throws Exception {
        addVideos(0, 0, 2);
        open();
        assertTrue(loaded(2));
        DBHelper dbHelper = new DBHelper(controller.get());

        favourite(0).performClick();
        PlayList stored = dbHelper.getPlayList("c0v1");
        assertTrue(stored.isVideoStatus());
        assertEquals("Channel 0 video 1", stored.getTitle());
        assertEquals(CHANNELS[0], stored.getChannelId());
        list.getAdapter().notifyDataSetChanged();
        assertTrue(loaded(2));
        assertTrue(favourite(0).isChecked());

        favourite(0).performClick();
        assertNull(dbHelper.getPlayList("c0v1"));
        assertNull(dbHelper.getPlayList("c0v0"));
    }

    @Test
    public void aFailedRequestClosesTheProgressDialogWithoutACrash() {
        server.stop(0);
        open();
        assertTrue(ShadowDialog.getShownDialogs().contains(Utility.mDialog));
        assertTrue(runUntil(() -> !Utility.mDialog.isShowing()));
        assertNull(list.getAdapter());
        assertFalse(controller.get().isFinishing());
    }
}

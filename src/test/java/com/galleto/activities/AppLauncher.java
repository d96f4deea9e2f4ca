package com.galleto.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleto.R;
import com.galleto.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's start here, with Robolectric as its host: opens MainActivity, lets the main looper run
 * until the list shows, and prints each shown row. The README's start command runs it; the plain
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.channel_recycler_view);
        assertTrue("the list did not show", runUntil(() -> list.getChildCount() > 0 && !Utility.mDialog.isShowing()));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean favourite = ((CheckBox) row.findViewById(R.id.favorite_check_box)).isChecked();
            System.out.println((favourite ? "[x] " : "[ ] ") + ((TextView) row.findViewById(R.id.video_title)).getText());
        }
    }

    // Runs the main looper as a device would, until done holds or ten seconds have passed.
    static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}

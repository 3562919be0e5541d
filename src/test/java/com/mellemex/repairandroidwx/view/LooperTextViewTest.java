/*
 * Robolectric tests of LooperTextView's tip rotation, moving the main looper's virtual clock with
 * idleFor and reading the shown text through screenText. Each tip is shown followed by a newline.
 */
package com.mellemex.repairandroidwx.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mellemex.repairandroidwx.AppTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The tips take turns every 5 s. */
public class LooperTextViewTest extends AppTestSupport {

    /**
     * idleFor advances only the looper's virtual clock and runs the tasks due within it;
     * wall-clock time does not move.
     */
    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTipsInTurnEveryFiveSeconds() throws InterruptedException {
        LooperTextView ticker = new LooperTextView(RuntimeEnvironment.getApplication());
        ticker.setTipList(Arrays.asList("维修通知一", "维修通知二"));
        assertEquals("维修通知一\n", screenText(ticker));
        after(4900);
        // The first tip is still shown at 4900 ms and the second at 5000 ms, so the switch falls
        // between those two times.
        assertEquals("维修通知一\n", screenText(ticker));
        after(100);
        assertEquals("维修通知二\n", screenText(ticker));
        Thread.sleep(1000);   // the ticker skips a switch within 1 s (wall clock) of the last
        after(5000);
        // After one more 5 s period the two tips wrap back to the first.
        assertEquals("维修通知一\n", screenText(ticker));

        LooperTextView empty = new LooperTextView(RuntimeEnvironment.getApplication());
        empty.setTipList(Collections.emptyList());
        after(10000);
        // An empty list shows nothing, even after two full periods.
        assertEquals("", screenText(empty));
    }

    @Test
    public void stopsWhenItsScreenCloses() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        LooperTextView ticker = new LooperTextView(host.get());
        host.get().setContentView(ticker);
        ticker.setTipList(Arrays.asList("维修通知一", "维修通知二"));
        // The host is destroyed before the first 5 s switch. The tip stays on the first one
        // afterwards, showing that no switch ran once the screen closed.
        host.pause().stop().destroy();
        after(5000);
        assertEquals("维修通知一\n", screenText(ticker));
    }
}

/*
 * Shared steps for the table tests. open() prepares media, builds BlackJackActivity and lets time
 * pass. stack() must come before any draw, since it replaces table.shoe, and deal() chains
 * stacking, a center bet, Deal and three seconds. drag() and tap() feed synthetic touches, while
 * follow() and back() act as the system starting a child screen and returning its result.
 */
package hr.brivinex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Test helpers: opens the table with the host's media set up, lets time pass, stacks the shoe and
 * plays a user's touches on the chips and rings.
 */
final class Tables {

    /**
     * Robolectric's media player refuses a data source it has no info for, so the provider goes in
     * before setup(). Each sound lasts 100 ms with no preparation delay.
     */
    static ActivityController<BlackJackActivity> open() {
        // host set-up, like a device's decoder: every sound of the app can be played
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<BlackJackActivity> controller =
                Robolectric.buildActivity(BlackJackActivity.class).setup();
        idle(2);
        return controller;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the activity that the table asked for, as the system would. */
    static <T extends Activity> T follow(BlackJackActivity table, Class<T> expected) {
        Intent intent = shadowOf(table).getNextStartedActivity();
        // Fails when the table started another screen. With none started, the intent is null and
        // this throws.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the result that a screen finished with back to the table that started it. */
    static void back(BlackJackActivity table, Activity child) {
        // Finishing only a screen that is still open avoids finishing one that already closed
        // itself.
        if (!child.isFinishing()) child.finish();
        // The child's own intent identifies the pending request, and only the result code is sent
        // back, with no data.
        shadowOf(table).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
        idle(1);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The shoe gives these ranks first, in this order, then its own shuffled cards. */
    static void stack(BlackJackActivity table, Integer... ranks) {
        // ArrayDeque takes no nulls, so a null rank throws here.
        ArrayDeque<Integer> next = new ArrayDeque<>(Arrays.asList(ranks));
        // stack(table, 10, 6) makes the next draws Card(1, 10), then Card(1, 6), then cards of
        // this fresh one-deck shoe rather than the old one.
        table.shoe = new Deck(1) {
            @Override
            Card draw() {
                return next.isEmpty() ? super.draw() : new Card(1, next.poll());
            }
        };
    }

    /** Stacks the shoe, bets the last bet on the center seat if it has none, and deals. */
    static void deal(BlackJackActivity table, Integer... ranks) {
        stack(table, ranks);
        // The check keeps a bet the test already placed from being added to.
        if (!table.centerSeat.hasBet()) tap(table.ringCenter);
        table.btnDeal.performClick();
        idle(3);
    }

    /** Drags a chip from the chips panel and drops it on a ring. */
    static void drag(ImageView chip, ImageView ring) {
        // Coordinates are relative to the chip. A ring at x 300 with width 100 and a chip at x 50
        // with width 60 give 300 + 50 - 50 + 30 = 330.
        float x = ring.getX() + ring.getWidth() / 2f - chip.getX() + chip.getWidth() / 2f;
        float y = ring.getY() + ring.getWidth() / 2f - chip.getY() + chip.getHeight();
        // DOWN at the chip's centre picks it up, and MOVE and UP at the same offset drop it over
        // the ring.
        touch(chip, MotionEvent.ACTION_DOWN, chip.getWidth() / 2f, chip.getHeight() / 2f);
        touch(chip, MotionEvent.ACTION_MOVE, x, y);
        touch(chip, MotionEvent.ACTION_UP, x, y);
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}

/*
 * Launches the app as a home screen would and checks the opening table. It asks the package
 * manager which activity this package's launcher intent resolves to and builds that class with the
 * same intent. It then lets queued main-looper work run before it reads the views and fields of
 * the resulting BlackJackActivity.
 */
package hr.brivinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The start: opens the activity that the manifest's launcher intent names, lets it settle and
 * prints what the table shows. README: mvn -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheTable() throws Exception {
        // host set-up: the device's decoder knows the app's sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // setPackage limits resolution to this app, so only its own launcher entry can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Gives null when the manifest declares no launcher activity, and the next statement then
        // throws NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, resume and making visible in order, and the launch intent
        // becomes the activity's getIntent().
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
        // Runs tasks posted for up to two seconds of looper time, so delayed start-up work has
        // finished before anything is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        // The cast is itself a check: it fails if the launcher is any other activity.
        BlackJackActivity table = (BlackJackActivity) activity;
        System.out.println("Table: " + text(table, R.id.txt_money) + " chips, "
                + text(table, R.id.txt_magic) + ", " + text(table, R.id.txt_gold));
        for (int chip : new int[] {R.id.img_chip1, R.id.img_chip5, R.id.img_chip25, R.id.img_chip100}) {
            ImageView view = table.findViewById(chip);
            System.out.println("  chip of " + view.getTag() + " unit(s), shown " + view.isShown());
        }
        System.out.println("  seats left/center/right bets: " + text(table, R.id.txt_bets_left) + " / "
                + text(table, R.id.txt_bets_center) + " / " + text(table, R.id.txt_bets_right));
        System.out.println("  dealer: '" + table.dealerText.getText() + "', shoe of "
                + table.shoe.getRemaining() + " cards, phase " + table.phase);

        assertEquals(GamePhase.Betting, table.phase);
        assertEquals("$1,500", text(table, R.id.txt_money));
        assertEquals("$0", text(table, R.id.txt_bets_center));
        assertEquals(312, table.shoe.getRemaining());
        assertEquals(View.VISIBLE, table.btnDeal.getVisibility());
        assertEquals(View.GONE, table.btnHit.getVisibility());
        assertTrue(table.tableWidth > 0 && table.cardSpacing > 0);
    }

    /**
     * Throws ClassCastException for a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

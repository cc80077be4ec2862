/*
 * Checks that o.a called with the app's context and "BlackJack" returns an object whose b is the
 * launcher drawable and whose c and d_3 are both 48, and that a null name returns null.
 */
package hr.brivinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import d.a.a.a.a.g.o;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconTest {

    @Test
    public void iconRequestGivesTheAppIconsIdAndSize() {
        Context context = RuntimeEnvironment.getApplication();
        o icon = o.a(context, "BlackJack");
        assertEquals(R.drawable.ic_launcher, icon.b);
        assertEquals(48, icon.c);
        assertEquals(48, icon.d_3);
        assertNull(o.a(context, null));
    }
}

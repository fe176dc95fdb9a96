/*
 * Starts the Android activity under Robolectric and checks that the game view fills the main
 * layout and that tracker ids sent to the activity add or remove the banner ad and load or show
 * the interstitial.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lantevik.archer.R;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SuperPlatformerAndroidTest {

    private SuperPlatformerAndroid activity;
    private RelativeLayout main;

    @Before
    public void launch() {
        // Async tasks run on the calling thread, so any the activity starts finish before the next
        // step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(SuperPlatformerAndroid.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void send(int id, boolean event) {
        if (event) {
            activity.trackEvent(id);
        } else {
            activity.trackScreen(id);
        }
        // Tracker calls may post to the main thread, so the looper is drained before views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdView banner() {
        // The banner is the first child of a container added second to the main layout; fewer than
        // two children means no banner.
        return main.getChildCount() < 2 ? null : (AdView) ((ViewGroup) main.getChildAt(1)).getChildAt(0);
    }

    private InterstitialAd interstitial() throws Exception {
        // Reflection reads the private interstitial field, which stays null until the first load.
        Field field = SuperPlatformerAndroid.class.getDeclaredField("interstitial");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    @Test
    public void theGameViewSitsInTheMainLayout() {
        assertEquals(1, main.getChildCount());
        assertTrue(main.getChildAt(0) instanceof GLSurfaceView);
    }

    @Test
    public void theLoadedBannerShowsOnShowCodesAndLeavesOnHideCodes() {
        assertNull(banner());
        for (int show : new int[] {2, 101, 102, 103}) {
            // Code 2 goes as an event and 101 to 103 as screens; each banner is then removed by
            // event 1 after even codes and event 104 after odd ones.
            send(show, show == 2);
            assertEquals(activity.getString(R.string.admob_banner_id), banner().getAdUnitId());
            send(show % 2 == 0 ? 1 : 104, true);
            assertNull(banner());
        }
        send(101, false);
        AdView shown = banner();
        // Event 50 and screen 4 neither show nor hide, so the same banner instance remains.
        send(50, true);
        send(4, false);
        assertSame(shown, banner());
    }

    @Test
    public void anInterstitialLoadsOnThreeShowsOnTwoAndThenLoadsAnew() throws Exception {
        assertNull(interstitial());
        send(3, true);
        InterstitialAd first = interstitial();
        assertTrue(first.isLoaded());
        assertNull(banner());

        send(3, true);
        assertSame(first, interstitial());

        send(2, true);
        // Showing it on event 2 uses up the loaded ad, and the next event 3 loads a new instance.
        assertFalse(first.isLoaded());
        send(3, true);
        assertNotSame(first, interstitial());
        assertTrue(interstitial().isLoaded());
    }
}

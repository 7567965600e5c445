package com.game.difference.image.find.clean.util.ads;

import com.game.difference.image.find.GameTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * The interstitial's cadence: on entering a level after the first, fourth, seventh... completed
 * level, once each.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        GameTestSupport.reset();
        // The completed-level count outlives the singleton; start it as a fresh process does.
        Field count = AdManager.class.getDeclaredField("enterLevelCount");
        count.setAccessible(true);
        count.setInt(null, -1);
    }

    @Test
    public void interstitialShowsOnceAfterEveryThirdCompletedLevel() {
        AdManager ads = AdManager.getInstance(RuntimeEnvironment.getApplication());
        StringBuilder shown = new StringBuilder(enterLevel(ads));
        for (int level = 1; level <= 7; level++) {
            ads.onLevelCompleted();
            shown.append(' ').append(enterLevel(ads)).append(enterLevel(ads));
        }
        assertEquals("- x- -- -- x- -- -- x-", shown.toString());
    }

    /**
     * Enters a level with the interstitial loaded; "x" when it showed.
     */
    private static String enterLevel(AdManager ads) {
        GameTestSupport.idleUntil(() -> true);
        ShadowLog.clear();
        ads.showInterstitial();
        GameTestSupport.idleUntil(() -> true);
        return ShadowLog.getLogsForTag("AdsStandIn").stream()
                .anyMatch(item -> item.msg.startsWith("interstitial shown")) ? "x" : "-";
    }
}

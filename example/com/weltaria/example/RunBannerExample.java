package com.weltaria.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltaria.stubs.BidServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Runs the example screen on Robolectric, the Android host here, with the bid server stand-in up:
 * ten seconds of the screen's life, then it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class RunBannerExample {

    @Test
    public void run() throws Exception {
        BidServer server = new BidServer();
        server.start();
        try {
            ActivityController<BannerExampleActivity> screen = Robolectric.buildActivity(BannerExampleActivity.class).setup();
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            screen.destroy();
        } finally {
            server.stop();
        }
    }
}

package com.facebook.JA.ZsVpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.facebook.bidding.sdk.SdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppInfoCacheTest {

    @Test
    public void reportsDeviceValuesWithFallbacksAndKeepsTheFirstOrientation() throws Exception {
        // A fresh instance: other tests of the run have filled the shared one.
        Field instance = AppInfoCache.class.getDeclaredField("WG");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.setQualifiers("land");
        AppInfoCache cache = AppInfoCache.getInstance();
        Context app = RuntimeEnvironment.getApplication();

        // No mobile network and no SIM: the country lookups fall back to "CN".
        assertEquals("CN", cache.getCountryCode());
        assertEquals("CN", cache.getSimCountry());
        assertEquals(app.getPackageName(), cache.getAppPkgName());
        assertTrue(cache.getUserAgent().startsWith("Mozilla/5.0"));

        assertTrue(cache.isLandscape());
        RuntimeEnvironment.setQualifiers("port");
        assertTrue(cache.isLandscape());
    }

    @Test
    public void sdkInitializerRefusesNoContextAndKeepsTheFirstKey() throws Exception {
        Field initialized = SdkInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        try {
            SdkInitializer.initialize(null, "key");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Context app = RuntimeEnvironment.getApplication();
        SdkInitializer.initialize(app, "first");
        SdkInitializer.initialize(app, "second");
        SdkInitializer.initialize(null, "third");
        assertEquals("first", SdkInitializer.getAppKey());
    }

    @Test
    public void advertisingIdLookupFailureGivesAnEmptyId() {
        // On the main thread the lookup is refused; that failure is an empty id, not an exception.
        assertEquals("", AdvertisingIdUtil.getAdvertisingId(RuntimeEnvironment.getApplication()));
    }
}

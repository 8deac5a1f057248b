/*
 * Tests for AppInfoCache's device and app values and for SdkInitializer and AdvertisingIdUtil.
 * Tests that need a clean AppInfoCache singleton first clear its static instance through
 * freshCache, then read values under Robolectric with the qualifiers, permissions and telephony
 * values set beforehand. The SdkInitializer test resets that class's static initialized flag
 * through reflection in the same way, so its results do not depend on which tests ran earlier.
 */
package com.facebook.JA.ZsVpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.facebook.bidding.sdk.SdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppInfoCacheTest {

    /** A fresh instance: other tests of the run have filled the shared one. */
    private static AppInfoCache freshCache() throws Exception {
        Field instance = AppInfoCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a new cache, so values cached
        // by an earlier test cannot leak in; the reflected name must match the field in
        // AppInfoCache.
        instance.set(null, null);
        return AppInfoCache.getInstance();
    }

    @Test
    public void reportsDeviceValuesWithFallbacksAndKeepsTheFirstOrientation() throws Exception {
        // The qualifier must be set before the cache first reads the orientation, or it would
        // record the test default instead of landscape.
        RuntimeEnvironment.setQualifiers("land");
        AppInfoCache cache = freshCache();
        Context app = RuntimeEnvironment.getApplication();

        // No mobile network and no SIM: the country lookups fall back to "CN".
        assertEquals("CN", cache.getCountryCode());
        assertEquals("CN", cache.getSimCountry());
        assertEquals(app.getPackageName(), cache.getAppPkgName());
        assertTrue(cache.getUserAgent().startsWith("Mozilla/5.0"));

        assertTrue(cache.isLandscape());
        // After switching to portrait the same cache still answers landscape, which shows the
        // first orientation read is kept.
        RuntimeEnvironment.setQualifiers("port");
        assertTrue(cache.isLandscape());
    }

    @Test
    public void imeiAndDeviceIdKeepTheirOwnValuesWhicheverIsAskedFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the telephony values are set before any cache exists, so the first
        // lookup of each value already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setImei("imei-1");
        telephony.setDeviceId("device-1");

        AppInfoCache cache = freshCache();
        assertEquals("device-1", cache.getDeviceId());
        assertEquals("imei-1", cache.getImei());
        // A second fresh cache asks in the opposite order, so a value cached under the wrong key,
        // or shared by both getters, would fail one of the two orders.
        cache = freshCache();
        assertEquals("imei-1", cache.getImei());
        assertEquals("device-1", cache.getDeviceId());
    }

    @Test
    public void sdkInitializerRefusesNoContextAndKeepsTheFirstKey() throws Exception {
        Field initialized = SdkInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clearing the static flag puts SdkInitializer back in its uninitialized state, where a
        // null context must throw IllegalArgumentException.
        initialized.set(null, false);
        try {
            SdkInitializer.initialize(null, "key");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Context app = RuntimeEnvironment.getApplication();
        SdkInitializer.initialize(app, "first");
        SdkInitializer.initialize(app, "second");
        // Once initialized, a null context no longer throws (there is no try here), and neither
        // this call nor the "second" call replaces the first key.
        SdkInitializer.initialize(null, "third");
        assertEquals("first", SdkInitializer.getAppKey());
    }

    @Test
    public void advertisingIdLookupFailureGivesAnEmptyId() {
        // On the main thread the lookup is refused; that failure is an empty id, not an exception.
        assertEquals("", AdvertisingIdUtil.getAdvertisingId(RuntimeEnvironment.getApplication()));
    }
}

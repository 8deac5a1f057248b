/*
 * Robolectric checks of two lookups. CacheService's singleton gives one map per name: the same map
 * on every call with "a", and another for "b". ViewRegistry stores and removes tracked views under
 * an int key, here the view's hash code.
 */
package com.pubmatic.sdk.common.WSEW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.pubmatic.sdk.common.tracking.ViewParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CacheAndRegistryTest {

    @Test
    public void keepsOneCachePerName() {
        Map<String, Integer> cache = CacheService.getInstance().getCache("a");
        cache.put("k", 1);
        // A value put into the first map is read back through a later getCache call, which proves
        // the map is shared and not copied.
        assertSame(cache, CacheService.getInstance().<Integer>getCache("a"));
        assertEquals(Integer.valueOf(1), CacheService.getInstance().<Integer>getCache("a").get("k"));
        assertNotSame(cache, CacheService.getInstance().getCache("b"));
    }

    @Test
    public void viewRegistryRegistersLooksUpAndUnregistersByHashCode() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewRegistry.TrackedView tracked = new ViewRegistry.TrackedView(view, new ViewParams());
        ViewRegistry registry = new ViewRegistry();
        registry.register(view.hashCode(), tracked);
        assertSame(tracked, registry.lookup(view.hashCode()));
        // unregister returns the removed entry, and after it a lookup under the same key gives
        // null.
        assertSame(tracked, registry.unregister(view.hashCode()));
        assertNull(registry.lookup(view.hashCode()));
    }
}

/*
 * Robolectric tests that build an IronSourceController on a real activity through
 * BidTestSupport.configured and check four things: when it reports ready, the consent value its
 * SDK receives, what its BKS bidder sends and gets back from the local BidServer, and the listener
 * calls one load-and-show cycle produces. Every adapter built here records listener method names
 * into the shared events list. Tests that replay a cycle clear that list first and then compare
 * the exact order of calls.
 */
package com.facebook.fUm.qtvWw.ironsource;

import static ads.bid.BidTestSupport.configured;
import static ads.bid.BidTestSupport.platform;
import static ads.bid.BidTestSupport.remoteBid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.JA.bks.BksBidder;
import com.facebook.ads.controller.AdListener2;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.bidders.BksBiddingBidder;
import com.facebook.biddingkit.gen.Bid;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ironsource.mediationsdk.IronSource;
import com.jh.utils.ConsentManager;
import com.weltaria.stubs.BidServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IronSourceControllerTest {

    /**
     * Names of listener calls, in order, appended by the proxy built in adapter(). The list is
     * shared by every adapter a test creates, so it must be cleared between cycles.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a configured controller for slot adz_<adzType> on platform 790 with floor 0.001; ids
     * is the comma-separated list, app id then placement id, as the readiness test shows. The
     * listener is a dynamic proxy, so every AdListener2 method is recorded without writing an
     * implementation.
     */
    private IronSourceController adapter(int adzType, String ids) {
        // Records onAdRewarded with its argument.
        return configured(new IronSourceController(activity), "adz_" + adzType, platform(790, ids, "0.001", adzType),
                (AdListener2) Proxy.newProxyInstance(AdListener2.class.getClassLoader(),
                new Class<?>[]{AdListener2.class}, (proxy, method, args) -> {
                    // Each call adds just its method name, and the rewarded test expects the
                    // argument to be the placement id, e.g. "onAdRewarded placement_3".
                    events.add(method.getName() + (method.getName().equals("onAdRewarded") ? " " + args[0] : ""));
                    // Returning null works for void listener methods; for a method returning a
                    // primitive, the proxy would throw NullPointerException instead.
                    return null;
                }));
    }

    /** Whether the SDK got consent, as its bidding data tells it. */
    private String consentAfterSetup(String simCountry, boolean allowed) {
        // Sets the SIM country that the consent check reads; an empty string leaves no SIM
        // country, so the locale decides.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        // commit() writes the preference synchronously, so it is in place before the adapter is
        // built on the next line.
        activity.getSharedPreferences(ConsentManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(ConsentManager.KEY_ALLOW_PERSONAL_ADS, allowed).commit();
        // Building a ready adapter is what passes consent on to the SDK; the adapter itself is
        // discarded.
        adapter(1, "app,placement");
        String data = IronSource.getISDemandOnlyBiddingData(activity);
        // Takes the text after the last colon as the consent flag, e.g. data ending in ":1" yields
        // "1".
        return data.substring(data.lastIndexOf(':') + 1);
    }

    /** The adapter's bid as the BKS auction brings it from the bid server. */
    private Bid bid(IronSourceController adapter) throws Exception {
        // A fresh server per bid keeps each remote auction independent; the finally block stops it
        // even when the auction throws.
        BidServer server = new BidServer();
        server.start();
        try {
            // Runs the BKS auction under the token bkstest against the configured BKS root URL,
            // which the BidServer answers.
            return remoteBid(adapter, "bkstest", AppInfoCache.getInstance().getBidBKSRootUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void readyWithBothIdsAndTheSdkGetsConsentOnlyInTheEea() {
        // With only the app id the controller is not ready; it needs both the app and placement
        // ids.
        assertFalse(adapter(1, "app").isCheck());
        assertTrue(adapter(1, "app,placement").isCheck());

        // In Germany with personal ads allowed, the SDK is told "1".
        assertEquals("1", consentAfterSetup("de", true));
        // Outside the EEA the consent is left as it was.
        assertEquals("1", consentAfterSetup("us", false));
        // Without a SIM or network country, the locale's country counts.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        // The French locale, with an empty SIM country and personal ads refused, places the device
        // in the EEA, so the SDK gets "0".
        assertEquals("0", consentAfterSetup("", false));
    }

    @Test
    public void bksBidderSendsTheSdkDataAndTheAnswerComesBackAsItsBid() throws Exception {
        IronSourceController adapter = adapter(3, "app,placement");
        // adzType 3 gives the rewarded format, which shows up below as the video ext's rewarded
        // flag.
        BksBiddingBidder bidder = (BksBiddingBidder) adapter.createAuctionBidder();
        BksRequestBean request = new BksRequestBean();
        // Fills the request bean with this bidder's entry, which the test reads at index 0.
        bidder.populateBidRequest("request", request);
        assertEquals("ironsource", request.getBidder_data().get(0).getPlatName());
        // Serializing the bean through Gson checks the JSON field names the server receives, not
        // just the Java getters.
        JsonObject json = new Gson().toJsonTree(request.getBidder_data().get(0).getBksBidderBean()).getAsJsonObject();
        assertEquals("790", json.get("adzTag").getAsString());
        // buyeruid carries the SDK's demand-only bidding data exactly as the SDK returns it.
        assertEquals(IronSource.getISDemandOnlyBiddingData(activity), json.getAsJsonObject("user").get("buyeruid").getAsString());
        JsonObject imp = json.getAsJsonArray("imp").get(0).getAsJsonObject();
        // tagid is the placement id, the second value in the ids list.
        assertEquals("placement", imp.get("tagid").getAsString());
        assertTrue(imp.getAsJsonObject("video").getAsJsonObject("ext").get("rewarded").getAsBoolean());
        BksBidder.AuctionContext context = new BksBidder.AuctionContext();
        // The floor is keyed by platform id in the context's fingerprints and kept as the
        // configured string 0.001.
        bidder.addFloorPrice(context);
        assertEquals("0.001", context.getFingerprints().get("790"));

        Bid bid = bid(adapter);
        assertEquals("IRONSOURCE_BIDDER", bid.getBidderName());
        assertEquals(790, bid.getPlatId());
        assertEquals("placement", bid.getPlacementId());
        // The server's answer arrives as price 150, which is above the 0.001 floor, so
        // isHigherFloorPirce is true.
        assertEquals(150, bid.getPrice(), 0.001);
        assertTrue(bid.isHigherFloorPirce());
        // The payload JSON carries the placement id as ext_data.
        assertEquals("placement", new JSONObject(bid.getPayload()).getString("ext_data"));
    }

    @Test
    public void interstitialAndRewardedLoadTheBidShowAndReachTheListener() throws Exception {
        // Types 1 and 3 run the same cycle, each with its own placement id, so the rewarded event
        // names placement_3.
        for (int adzType : new int[]{1, 3}) {
            events.clear();
            IronSourceController adapter = adapter(adzType, "app,placement_" + adzType);
            adapter.loadAd(bid(adapter));
            // Idling the main looper delivers callbacks posted there, so onAdLoaded is recorded
            // before showAd runs.
            shadowOf(Looper.getMainLooper()).idle();
            adapter.showAd();
            shadowOf(Looper.getMainLooper()).idle();
            // These static calls act on the ad currently shown, driving its click and close
            // callbacks.
            IronSource.clickShownAd();
            IronSource.closeShownAd();
            List<String> played = new ArrayList<>(Arrays.asList("onAdRequest", "onAdLoaded", "onAdShow", "onAdClick"));
            if (adzType == 3) {
                // Only rewarded type 3 adds reward and completion, between the click and the
                // close.
                played.addAll(Arrays.asList("onAdRewarded placement_3", "onAdCompleted"));
            }
            played.add("onAdClosed");
            assertEquals(played, events);
        }
    }
}

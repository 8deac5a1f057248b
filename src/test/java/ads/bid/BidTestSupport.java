package ads.bid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;

import com.facebook.JA.bid.BidRegistry;
import com.facebook.ads.controller.AdListener2;
import com.facebook.bidding.abtesting.ABAuction;
import com.facebook.bidding.model.AuctionToken;
import com.facebook.bidding.model.BidResponse;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.bidders.BiddingBidder;
import com.facebook.biddingkit.gen.Bid;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Helpers the bid tests share. */
public final class BidTestSupport {

    private BidTestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper with short sleeps until the condition holds, for at most 5 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The adapters' reports of the event (tag "DAU-Ads") logged since the last ShadowLog.clear(). */
    public static List<String> reports(String event) {
        return ShadowLog.getLogsForTag("DAU-Ads").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("report " + event + " ")).collect(Collectors.toList());
    }

    public static void await(List<?> list, int size) throws InterruptedException {
        await(() -> list.size() >= size);
    }

    /** A listener of the given type that records the names of its calls and runs onLoaded on onAdLoaded. */
    public static <T> T recorder(Class<T> type, List<String> events, Runnable onLoaded) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            if (method.getName().equals("onAdLoaded")) {
                onLoaded.run();
            }
            return null;
        }));
    }

    public static AdListener2 recorder(List<String> events) {
        return recorder(AdListener2.class, events, () -> { });
    }

    public static BidConfig platform(int platformId, String adIdVals, String floorPrice, int adzType) {
        BidConfig bidConfig = new BidConfig();
        bidConfig.platformId = platformId;
        bidConfig.adIdVals = adIdVals;
        bidConfig.floorPrice = floorPrice;
        bidConfig.adzType = adzType;
        return bidConfig;
    }

    /** The adapter as BidController builds it: the slot and platform configs, then the listener. */
    public static <T extends BidAdapter> T configured(T adapter, String adzCode, BidConfig bidConfig, AdListener2 listener) {
        AdzConfig adz = new AdzConfig();
        adz.adzType = bidConfig.adzType;
        adz.adzCode = adzCode;
        adapter.setConfig(adz, bidConfig);
        adapter.setAdListener(listener);
        return adapter;
    }

    /** Runs a C2S bidder as the local auction does: off the main thread while the main looper idles. */
    public static Bid bid(AuctionBidder bidder, String auctionId) throws Exception {
        FutureTask<Bid> task = new FutureTask<>(() -> ((BiddingBidder) bidder).requestBid(auctionId));
        new Thread(task).start();
        while (!task.isDone()) {
            idle();
            Thread.sleep(5);
        }
        return task.get();
    }

    /** The adapter's bid as a remote (S2S or BKS) auction of it alone brings it from the bid server. */
    public static Bid remoteBid(BidAdapter adapter, String token, String rootUrl) throws InterruptedException {
        AuctionToken test = new AuctionToken(token);
        BidResponse source = new BidResponse();
        source.setWinner(test);
        List<BidRegistry> results = new ArrayList<>();
        new ABAuction.ABAuctionBuilder(source).addBid(test, adapter.createAuctionBidder()).build()
                .runRemoteAuction(rootUrl, null, results::add, 5000, 1);
        await(results, 1);
        return results.get(0).entries().iterator().next().getBid();
    }
}

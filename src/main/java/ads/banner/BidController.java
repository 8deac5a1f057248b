/*
 * Runs a bidding round across per-platform bid adapters and decides whether the best bid beats a
 * waterfall price. setBidConifig builds one adapter per configured platform and groups the
 * adapters by bid type 0, 1 and 2; each type gets its own A/B auction and completion flag.
 * startGitBid launches the auction for every type, and once all flags are set, setBidAuctionBack
 * merges the results and picks a winner. The caller compares that winner through isBidWon and then
 * drives loadBid and showBid, while adapter events come back through controllerBidAdListener and
 * move the shared mState. Timeouts run on mHandler, which exists only after setBidAdListener, so
 * that call must come before bidding starts.
 */
package ads.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import ads.bid.BidAdapter;
import ads.bid.config.AdzConfig;
import ads.bid.config.BidConfig;
import com.facebook.chartboost.adapter.ChartboostBidAdapter;
import com.facebook.mediation.bidding.smaato.SmaatoBidAdapter;
import com.facebook.mediation.inmobi.InmobiBidAdapter;
import com.facebook.fUm.qtvWw.ironsource.IronSourceController;
import com.facebook.mediation.tapjoy.bidding.TapjoyBiddingAdapter;
import com.facebook.vungle.bidding.VungleBidAdapter;
import com.facebook.adapter.FacebookBidAdapter;
import com.facebook.mediation.bidding.hybid.HybidAdapter;
import com.facebook.bidding.mintegral.MintegralAdapter;
import com.facebook.bidding.pangle.PangleBidController;
import com.facebook.JA.ZsVpn.AppInfoCache;
import com.facebook.JA.bid.BidInfo;
import com.facebook.JA.bid.BidRegistry;
import com.facebook.ads.controller.AdListener2;
import com.facebook.bidding.abtesting.ABAuction;
import com.facebook.bidding.abtesting.ExperimentKey;
import com.facebook.bidding.auction.AuctionCallback;
import com.facebook.bidding.model.AuctionToken;
import com.facebook.bidding.model.BidCollection;
import com.facebook.bidding.model.BidResponse;
import com.facebook.bidding.model.PricedBid;
import com.facebook.bidding.sdk.SdkInitializer;
import com.facebook.biddingkit.bidders.AuctionBidder;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.LogUtils;

/**
 * Holds one bidding cycle at a time: each round overwrites the single winner (mSuccessPlatId,
 * mSuccessBid), the state value and the shared price map.
 */
public class BidController {

	String logTag = "DAUBidController";
	/**
	 * Adapters are keyed by their own getAdPlatId(), so a second adapter reporting the same id
	 * replaces the first. A winning bid finds its adapter here through Bid.getPlatId().
	 */
	private HashMap<Integer, BidAdapter> mBidAdapterMap = new HashMap<>();
	/**
	 * Platform id of the current round's winner; 0 means no winner, and getBidAdapterByPlatId
	 * treats 0 as absent.
	 */
	private int mSuccessPlatId;
	private AdzConfig config;
	private Context ctx;
	private boolean mCompleteS2S;
	/**
	 * Created only in setBidAdListener; every timeout and the first delayed request are posted to
	 * it.
	 */
	private Handler mHandler;
	private AdListener2 mBidAdListener;
	/**
	 * Winning entry of the current round; loadBid loads its bid and notifyDisplayWinner() reports
	 * it to the auctions.
	 */
	private BidInfo mSuccessBid;
	/**
	 * Set when the S2S prepare timeout fires, so that a late prepare success no longer starts the
	 * remote auction in startAuctionS2S.
	 */
	private boolean isPrepareTimeOut;
	/**
	 * Maps each bid type to a completion flag for the current round. Keys appear as adapters of a
	 * type are added; gitBid resets the values to false, and each type's auction callback or the
	 * S2S prepare timeout sets them to true.
	 */
	private HashMap<Integer, Boolean> mAuctionTypeMap = new HashMap<>();
	private BidCollection mC2SWaterfall;
	private BidCollection mS2SWaterfall;
	private BidCollection mBKSWaterfall;
	private ExperimentKey mC2STestA;
	private ExperimentKey mC2SControl;
	private ExperimentKey mS2STestA;
	private ExperimentKey mS2SControl;
	private ExperimentKey mBKSTestA;
	private ExperimentKey mBKSControl;
	private ABAuction mC2SABAuction;
	private ABAuction mS2SABAuction;
	private ABAuction mBKSABAuction;
	private BidResponse mC2SAbTest;
	private BidResponse mS2SAbTest;
	private BidResponse mBKSAbTest;
	/**
	 * Start time of the round, used to shorten the S2S remote auction timeout by the time already
	 * spent preparing.
	 */
	private long mBidTime;
	/**
	 * Set after the first delayed request, so only the first non-Splash round waits.
	 */
	private boolean isFirstDelayRequest = false;
	private BidRegistry mC2SKitWaterFall;
	private BidRegistry mS2SKitWaterFall;
	private BidRegistry mBKSKitWaterFall;
	/**
	 * Each state is the previous one plus one, running from -1 for START_BID to 11 for BID_CLOSE;
	 * the code only compares them for equality.
	 */
	private static int STATE_START_BID = -1;
	private static int STATE_GET_BID = STATE_START_BID + 1;
	private static int STATE_GET_BID_TIMEOUT = STATE_GET_BID + 1;
	private static int STATE_SUCCESS_BID = STATE_GET_BID_TIMEOUT + 1;
	private static int STATE_SUCCESS_PRICE = STATE_SUCCESS_BID + 1;
	private static int STATE_FAILE_PRICE = STATE_SUCCESS_PRICE + 1;
	private static int STATE_LOAD_BID = STATE_FAILE_PRICE + 1;
	private static int STATE_LOAD_BID_SUCCESS = STATE_LOAD_BID + 1;
	private static int STATE_LOAD_BID_FAILE = STATE_LOAD_BID_SUCCESS + 1;
	private static int STATE_SHOW_BID = STATE_LOAD_BID_FAILE + 1;
	private static int STATE_SHOW_BID_SUCCESS = STATE_SHOW_BID + 1;
	private static int STATE_BID_CLOSE = STATE_SHOW_BID_SUCCESS + 1;
	private String AdType;
	/**
	 * Starts at START_BID, which is one of the states startGitBid accepts.
	 */
	private int mState = STATE_START_BID;
	private boolean isBidOpen = false;
	/**
	 * Waterfall price held back when the waterfall won with defaultWin set; notifyBeforeWinner
	 * reports and clears it, and a bid win clears it too.
	 */
	private double beforeWinPrice = 0;
	/**
	 * Load timeout in milliseconds, 60000 unless setLoadOutTime changes it; it is armed when an
	 * adapter reports onAdRequest.
	 */
	private long mLoadOutTime = 60 * 1000;
	private long mRequestTime;

	/**
	 * init() runs the SDK setup once per controller, before any config or adapter exists.
	 */
	public BidController(Context context) {
		this.ctx = context;
		init();
	}

	public void setBidConifig(AdzConfig adzConfig) {
		List<BidConfig> platList = null;
		// A null config keeps any earlier config, but bidding still turns off below because
		// platList stays null.
		if (adzConfig != null) {
			this.config = adzConfig;
			platList = adzConfig.bidPlatVirIds;
		}

		if (platList == null || platList.size() == 0) {
			isBidOpen = false;
			return;
		}

		isBidOpen = true;

		// Each entry may register one adapter; entries whose id matches no known platform add
		// nothing.
		for (int i = 0; i < platList.size(); i++) {
			BidConfig platConfig = platList.get(i);
			createAdapters(platConfig);
		}
	}

	private void init() {
		SdkInitializer.initializeWithoutKey(ctx);
		SdkInitializer.setEnabled(true);
	}

	/**
	 * Ids above 10000 are cut by integer division before matching, e.g. 85401 becomes 854 and
	 * 12210 becomes 122. Ids that match no branch are ignored. Each branch gives its adapter the
	 * zone config, which setBidConifig has already stored, and this controller's listener, then
	 * registers it. Ids 854 and 737 share one adapter class, as do 145 and 859.
	 */
	private void createAdapters(BidConfig platConfig) {
		int platId = platConfig.platformId;
		if (platId > 10000) {
			platId = platId / 100;
		}

		if (platId == 122) {
			PangleBidController bidAdapter = new PangleBidController(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		} else if (platId == 128) {
			MintegralAdapter bidAdapter = new MintegralAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		} else if (platId == 818) {
			HybidAdapter bidAdapter = new HybidAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		} else if (platId == 854) {
			FacebookBidAdapter bidAdapter = new FacebookBidAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		} else if (platId == 145 || platId == 859) {
			VungleBidAdapter bidAdapter = new VungleBidAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		} else if(platId == 737){
			FacebookBidAdapter bidAdapter = new FacebookBidAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		} else if (platId == 789) {
			TapjoyBiddingAdapter bidAdapter = new TapjoyBiddingAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		} else if (platId == 790) {
			IronSourceController bidAdapter = new IronSourceController(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		}else if(platId == 738){
			InmobiBidAdapter bidAdapter = new InmobiBidAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		}else if(platId == 886){
			SmaatoBidAdapter bidAdapter = new SmaatoBidAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		}else if(platId == 872){
			ChartboostBidAdapter bidAdapter = new ChartboostBidAdapter(ctx);
			bidAdapter.setConfig(config, platConfig);
			bidAdapter.setAdListener(controllerBidAdListener);
			putAdapterMap(bidAdapter);
		}
	}

	private void putAdapterMap(BidAdapter adapter) {
		mBidAdapterMap.put(adapter.getAdPlatId(), adapter);
		putAuctionMap(adapter);
	}

	/**
	 * Only the first adapter of a bid type creates that type's test and control tokens and its
	 * empty waterfall; later adapters of the same type reuse them. A type other than 0, 1 or 2
	 * gets a flag but no auction objects.
	 */
	private void putAuctionMap(BidAdapter adapter) {
		if(!mAuctionTypeMap.containsKey(adapter.getBidType())){
			mAuctionTypeMap.put(adapter.getBidType(),false);
			switch (adapter.getBidType()){
				case 0 : createC2SAbTest();break;
				case 1 : createS2SAbTest();break;
				case 2 : createBKSAbTest();break;
			}
		}
	}

	/**
	 * The C2S A/B response holds a test token and a control token and names the test token as
	 * winner. getC2SAuctionBuilder puts real bidders only under the test token, and this empty
	 * waterfall is what startAuction receives each round.
	 */
	private void createC2SAbTest() {
		mC2SAbTest = new BidResponse();
		mC2STestA = new AuctionToken("c2stest");
		mC2SControl = new AuctionToken("c2scontrol");
		mC2SAbTest.addBid(mC2STestA);
		mC2SAbTest.addBid(mC2SControl);
		mC2SAbTest.setWinner(mC2STestA);

		mC2SWaterfall = new BidCollection();
	}

	/**
	 * Same layout as the C2S setup, for bid type 1.
	 */
	private void createS2SAbTest() {
		mS2SAbTest = new BidResponse();
		mS2STestA = new AuctionToken("s2stest");
		mS2SControl = new AuctionToken("s2scontrol");
		mS2SAbTest.addBid(mS2STestA);
		mS2SAbTest.addBid(mS2SControl);
		mS2SAbTest.setWinner(mS2STestA);

		mS2SWaterfall = new BidCollection();
	}

	/**
	 * Same layout as the C2S setup, for bid type 2.
	 */
	private void createBKSAbTest() {
		mBKSAbTest = new BidResponse();
		mBKSTestA = new AuctionToken("bkstest");
		mBKSControl = new AuctionToken("bkscontrol");
		mBKSAbTest.addBid(mBKSTestA);
		mBKSAbTest.addBid(mBKSControl);
		mBKSAbTest.setWinner(mBKSTestA);

		mBKSWaterfall = new BidCollection();
	}

	/**
	 * 开始bid 初始化
	 */
	public void startGitBid() {
		// A round starts only from a resting state: START_BID, a timed-out or lost round, a failed
		// load, or a closed ad. Banners may also restart while their ad is showing. Any other
		// state, GET_BID included, ignores the call, so repeat calls during a round are dropped.
		if (!isBidOpen) {
			log(" startGitBid isBidOpen false ");
			return;
		}

		boolean isStartBid = false;
		if (mState == STATE_START_BID
				|| mState == STATE_GET_BID_TIMEOUT
				|| mState == STATE_FAILE_PRICE
				|| mState == STATE_LOAD_BID_FAILE
				|| mState == STATE_BID_CLOSE) {
			isStartBid = true;
		}

		if (TextUtils.equals(AdType, "banner")) {
			isStartBid = (isStartBid
					|| (mState == STATE_SHOW_BID)
					|| (mState == STATE_SHOW_BID_SUCCESS));
		}
		if (isStartBid) {
			// The first non-Splash round waits 5000 ms. Setting GET_BID right away puts calls made
			// during that wait outside the accepted states, so they are dropped.
			if (!isFirstDelayRequest && !AdType.equals("Splash")) {
				isFirstDelayRequest = true;
				mState = STATE_GET_BID;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						gitBid();
					}
				}, 5000);
			} else {
				gitBid();
			}
		}
	}

	/**
	 * Arms the overall bid timeout, stamps the start time, clears the flag for each type and
	 * launches that type's auction. The outer listener hears onAdBidAuction once all launches are
	 * issued, not when they finish.
	 */
	private void gitBid() {
		mState = STATE_GET_BID;
		startBidTimeOut();
		mBidTime = System.currentTimeMillis();
		Iterator<HashMap.Entry<Integer, Boolean>> iterator = mAuctionTypeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			HashMap.Entry<Integer, Boolean> next = iterator.next();
			int bidType = next.getKey();
			next.setValue(false);
			switch (bidType) {
				case 0:
					startBidC2S();
					break;
				case 1:
					startBidS2S();
					break;
				case 2:
					startBidBKS();
					break;
			}
		}
		if (mBidAdListener != null) {
			mBidAdListener.onAdBidAuction();
		}
	}

	/**
	 * Clears last round's C2S result, builds a fresh auction from the current adapters and runs it
	 * against the C2S waterfall. The callback stores the registry, marks type 0 done and resolves
	 * the round if every type is done.
	 */
	private void startBidC2S() {
		mC2SKitWaterFall = null;
		mC2SABAuction = getC2SAuctionBuilder();
		mC2SABAuction.startAuction(mC2SWaterfall, new AuctionCallback() {
			@Override
			public void onAuctionCompleted(BidRegistry bidRegistry) {
				mC2SKitWaterFall = bidRegistry;
				mAuctionTypeMap.put(0,true);
				if (checkAllAuctionComplete())
					setBidAuctionBack();
			}
		});
	}

	/**
	 * S2S runs in two stages: the prepare timeout is armed before the adapters prepare, and
	 * startAuctionS2S starts the remote auction once all checked S2S adapters report ready.
	 */
	private void startBidS2S() {
		mS2SKitWaterFall = null;
		startS2SAuctionPrepareTimeOut();
		prepareS2SAuction();
	}

	/**
	 * Runs the BKS auction remotely against the root URL from AppInfoCache, with the full bid
	 * timeout converted from seconds to milliseconds; the callback completes type 2 the same way
	 * C2S completes type 0.
	 */
	private void startBidBKS() {
		mBKSKitWaterFall = null;
		mBKSABAuction = getBKSAuctionBuilder();
		mBKSABAuction.runRemoteAuction(AppInfoCache.getInstance().getBidBKSRootUrl(), mBKSWaterfall, new AuctionCallback() {
			@Override
			public void onAuctionCompleted(BidRegistry bidRegistry) {
				mBKSKitWaterFall = bidRegistry;
				mAuctionTypeMap.put(2,true);
				if (checkAllAuctionComplete())
					setBidAuctionBack();
			}
		}, (long) config.bidTimeOut * 1000, 2);
	}

	/**
	 * Returns true only when every registered bid type is flagged done; with no types registered
	 * it returns true.
	 */
	private boolean checkAllAuctionComplete(){
		boolean isAllComplete = true;
		Iterator<HashMap.Entry<Integer, Boolean>> iterator = mAuctionTypeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			HashMap.Entry<Integer, Boolean> next = iterator.next();
			if(next.getValue().booleanValue() == false){
				isAllComplete = false;
			}
		}

		return isAllComplete;
	}

	/**
	 * Clears the previous winner, then merges the three registries into one collection before
	 * searching it.
	 */
	private void setBidAuctionBack() {
		mSuccessBid = null;
		mSuccessPlatId = 0;
		BidCollection resultWaterfall = new BidCollection();
		// Registries that are not BidCollection instances are skipped, so their bids never reach
		// the winner search.
		if (mC2SKitWaterFall != null && mC2SKitWaterFall instanceof BidCollection) {
			Iterable<BidInfo> entries = mC2SKitWaterFall.entries();
			for (BidInfo entry : entries) {
				resultWaterfall.addEntry(entry);
			}
		}

		if (mS2SKitWaterFall != null && mS2SKitWaterFall instanceof BidCollection) {
			Iterable<BidInfo> entries = mS2SKitWaterFall.entries();
			for (BidInfo entry : entries) {
				resultWaterfall.addEntry(entry);
			}
		}

		if (mBKSKitWaterFall != null && mBKSKitWaterFall instanceof BidCollection) {
			Iterable<BidInfo> entries = mBKSKitWaterFall.entries();
			for (BidInfo entry : entries) {
				resultWaterfall.addEntry(entry);
			}
		}

		if (resultWaterfall.size() == 0) {
			log(" resultWaterfall no bid ");
		}

		Iterable<BidInfo> entries = resultWaterfall.entries();
		Bid bid;
		String priceError;
		// Entries are scanned in merged order (C2S, then S2S, then BKS, each in its registry's own
		// order). The first bid with isHigherFloorPirce true wins; later qualifying bids only get
		// a success report.
		for (BidInfo entry : entries) {
			bid = entry.getBid();
			// The entry's placement id is read as an error code: empty means the bid succeeded,
			// and anything else is mapped by getPriceError and reported as a failure.
			priceError = entry.getPlacementId();
			// A null bid gives plat id 0, which never resolves to an adapter, so such entries are
			// skipped without any report.
			BidAdapter adapter = getBidAdapterByPlatId(bid == null ? 0 : bid.getPlatId());
			if(adapter == null){
				log(" get adapter form entryName fail ");
				continue;
			}
			if (bid != null && TextUtils.isEmpty(priceError)) {
				adapter.reportBidPriceRequestSuccess();
				if (bid.isHigherFloorPirce() && mSuccessPlatId == 0) {
					adapter.setBidderPrice(bid.getPrice());
					mSuccessPlatId = bid.getPlatId();
					mSuccessBid = entry;

					log("mSuccessPlatId : " + mSuccessPlatId + "getBidderName : " + bid.getBidderName() + "getPrice : " + bid.getPrice() + "bidPrice invalid : " + bid.isHigherFloorPirce());
					setBidWinAdapter(adapter);
				}

			} else {
				log(" reportBidPriceRequestFail priceError : " + priceError);
				adapter.reportBidPriceRequestFail(getPriceError(priceError));
			}
		}

		// With no winner the listener gets 0, the state stays at GET_BID and the bid timeout stays
		// armed, so the timeout later moves the state to GET_BID_TIMEOUT.
		if (getBidAdapter() == null && mBidAdListener != null) {
			mBidAdListener.onAdBidPrice(0);
		}
	}

	private void log(String content){
		LogUtils.LogDByDebug(logTag + "-" + AdType + "-" +content);
	}

	/**
	 * Maps the error text to a code string: timeout gives "1", nobid "2", invalidrequest "3",
	 * unknownerror "9", and anything else, null included, gives "0".
	 */
	private String getPriceError(String error) {
		if (TextUtils.equals(error, TIME_OUT)) {
			return String.valueOf(1);
		} else if (TextUtils.equals(error, NO_BID)) {
			return String.valueOf(2);
		} else if (TextUtils.equals(error, INVAILID_REQUEST)) {
			return String.valueOf(3);
		} else if (TextUtils.equals(error, UNKNOWN_ERROR)) {
			return String.valueOf(9);
		} else {
			return String.valueOf(0);
		}

	}

	private static String TIME_OUT = "timeout";
	private static String NO_BID = "nobid";
	private static String INVAILID_REQUEST = "invalidrequest";
	private static String UNKNOWN_ERROR = "unknownerror";

	/**
	 * Reports the win to the adapter and removes the overall bid timeout so the state cannot flip
	 * to GET_BID_TIMEOUT. It then marks SUCCESS_BID and tells the listener which platform won.
	 */
	private void setBidWinAdapter(BidAdapter adapter) {
		adapter.reportBidPriceHeigh();
		cancelTimeOut();
		mState = STATE_SUCCESS_BID;
		if (mBidAdListener != null)
			mBidAdListener.onAdBidPrice(adapter.getAdPlatId());
	}

	/**
	 * Uses the full bid timeout and clears the timed-out flag left from any earlier round.
	 */
	private void startS2SAuctionPrepareTimeOut() {
		isPrepareTimeOut = false;
		int delayTime = (int) config.bidTimeOut * 1000;
		mHandler.postDelayed(AuctionPrepareTimeOutRunable, delayTime);
	}

	private void cancelAuctionPrepareTimeOut() {
		mHandler.removeCallbacks(AuctionPrepareTimeOutRunable);
	}

	/**
	 * When preparing runs out of time, S2S counts as done with no result, so the round can still
	 * resolve on the other types.
	 */
	private Runnable AuctionPrepareTimeOutRunable = new Runnable() {
		@Override
		public void run() {
			isPrepareTimeOut = true;
			mS2SKitWaterFall = null;
			mAuctionTypeMap.put(1,true);
			if (checkAllAuctionComplete())
				setBidAuctionBack();
		}
	};

	/**
	 * Asks each checked S2S adapter to prepare. Every success re-checks them all, and the first
	 * time all are ready the remote auction starts. mCompleteS2S stops the loop when the set
	 * completes synchronously. With no checked S2S adapter nothing is prepared, so only the
	 * prepare timeout completes type 1.
	 */
	private void prepareS2SAuction() {
		Set<Map.Entry<Integer, BidAdapter>> entries = mBidAdapterMap.entrySet();
		Iterator<Map.Entry<Integer, BidAdapter>> iterator = entries.iterator();
		mCompleteS2S = false;
		while (iterator.hasNext()){
			if(mCompleteS2S)
				return;
			Map.Entry<Integer, BidAdapter> next = iterator.next();
			BidAdapter adapter = next.getValue();
			if(adapter.getBidType() != 1 || !adapter.isCheck())
				continue;
			adapter.prepareAuction(new BidAdapter.PrepareListener() {
				@Override
				public void onPrepareSuccess() {
					if (checkS2SPrepareComplete()) {
						startAuctionS2S();
						mCompleteS2S = true;
					}
				}
			});
		}
	}

	/**
	 * Unchecked adapters and other bid types are ignored; the result is true when no checked S2S
	 * adapter exists.
	 */
	private boolean checkS2SPrepareComplete(){
		boolean isPrepareSuccess = true;

		Iterator<Map.Entry<Integer, BidAdapter>> iterator = mBidAdapterMap.entrySet().iterator();
		while (iterator.hasNext()) {
			BidAdapter adapter = iterator.next().getValue();
			if (adapter.getBidType() == 1) {
				if (adapter.isCheck()) {
					if (adapter.getPrepareState() != BidAdapter.STATE_PREPARE_SUCCESS) {
						isPrepareSuccess = false;
					}
				}
			}
		}

		return isPrepareSuccess;
	}

	/**
	 * The remote auction gets the bid timeout minus the time spent since gitBid; for example, a 3
	 * second timeout after 1200 ms of preparing leaves 1800 ms.
	 */
	private void startAuctionS2S() {
		if (isPrepareTimeOut)// 准备阶段超时
			return;
		// Removing the prepare timeout keeps it from marking S2S done with a null result while the
		// remote auction runs.
		cancelAuctionPrepareTimeOut();
		long intervalTimeSinceStart = System.currentTimeMillis() - mBidTime;

		mS2SABAuction = getS2SAuctionBuilder();
		mS2SABAuction.runRemoteAuction(AppInfoCache.getInstance().getBidS2SRootUrl(), mS2SWaterfall, new AuctionCallback() {
			@Override
			public void onAuctionCompleted(BidRegistry bidRegistry) {
				mS2SKitWaterFall = bidRegistry;
				mAuctionTypeMap.put(1,true);
				if (checkAllAuctionComplete())
					setBidAuctionBack();
			}
		}, (long) config.bidTimeOut * 1000 - intervalTimeSinceStart, 1);
	}

	/**
	 * Puts every type-0 adapter under the test token. An adapter's bidder is used, and a bid
	 * request counted, only when the adapter is checked and actually creates a bidder. The control
	 * token always gets a single null bidder.
	 */
	private ABAuction getC2SAuctionBuilder() {
		ABAuction.ABAuctionBuilder c2STestABuilder = new ABAuction.ABAuctionBuilder(mC2SAbTest);

		Set<Map.Entry<Integer, BidAdapter>> entries = mBidAdapterMap.entrySet();
		Iterator<Map.Entry<Integer, BidAdapter>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			BidAdapter adapter = iterator.next().getValue();
			if (adapter.getBidType() == 0) {
				if (adapter.isCheck()) {
					AuctionBidder auctionBidder = adapter.createAuctionBidder();
					if (auctionBidder != null) {
						c2STestABuilder.addBid(mC2STestA, auctionBidder);
						adapter.reportBidPriceRequest();
					} else {
						c2STestABuilder.addBid(mC2STestA, null);
					}
				} else {
					// Unchecked adapters, like checked ones without a bidder, are registered in the
					// test group with a null bidder.
					c2STestABuilder.addBid(mC2STestA, null);
				}
			}
		}

		c2STestABuilder.addBid(mC2SControl,null);
		return c2STestABuilder.build();
	}

	/**
	 * Same grouping as the C2S builder, applied to type-2 adapters.
	 */
	private ABAuction getBKSAuctionBuilder() {
		ABAuction.ABAuctionBuilder bksTestABuilder = new ABAuction.ABAuctionBuilder(mBKSAbTest);
		Set<Map.Entry<Integer, BidAdapter>> entries = mBidAdapterMap.entrySet();
		Iterator<Map.Entry<Integer, BidAdapter>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			BidAdapter adapter = iterator.next().getValue();
			if (adapter.getBidType() == 2) {
				if (adapter.isCheck()) {
					AuctionBidder auctionBidder = adapter.createAuctionBidder();
					if (auctionBidder != null) {
						bksTestABuilder.addBid(mBKSTestA, auctionBidder);
						adapter.reportBidPriceRequest();
					} else {
						bksTestABuilder.addBid(mBKSTestA, null);
					}
				} else {
					bksTestABuilder.addBid(mBKSTestA, null);
				}
			}
		}

		bksTestABuilder.addBid(mBKSControl,null);
		return bksTestABuilder.build();
	}

	/**
	 * Same grouping as the C2S builder, applied to type-1 adapters; it runs only after the prepare
	 * stage succeeds.
	 */
	private ABAuction getS2SAuctionBuilder() {
		ABAuction.ABAuctionBuilder s2sTestABuilder = new ABAuction.ABAuctionBuilder(mS2SAbTest);
		Set<Map.Entry<Integer, BidAdapter>> entries = mBidAdapterMap.entrySet();
		Iterator<Map.Entry<Integer, BidAdapter>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			BidAdapter adapter = iterator.next().getValue();
			if (adapter.getBidType() == 1) {
				if( adapter.isCheck()){
					AuctionBidder auctionBidder = adapter.createAuctionBidder();
					if (auctionBidder != null) {
						s2sTestABuilder.addBid(mS2STestA, auctionBidder);
						adapter.reportBidPriceRequest();
					} else {
						s2sTestABuilder.addBid(mS2STestA, null);
					}
				}else{
					s2sTestABuilder.addBid(mS2STestA, null);
				}
			}
		}

		s2sTestABuilder.addBid(mS2SControl,null);
		return s2sTestABuilder.build();
	}

	/**
	 * Marks LOAD_BID and hands the winning Bid to the winning adapter. With no winner the state
	 * still changes, but nothing loads and no listener call follows.
	 */
	public void loadBid() {
		mState = STATE_LOAD_BID;
		if (mSuccessBid != null) {
			Bid bid = mSuccessBid.getBid();
			if (getBidAdapter() != null) {
				getBidAdapter().loadAd(bid);
			}
		}
	}


	public BidAdapter getBidAdapter() {
		return getBidAdapterByPlatId(mSuccessPlatId);
	}

	/**
	 * 0 is reserved for "no platform", so it returns null even if an adapter were registered under
	 * 0.
	 */
	private BidAdapter getBidAdapterByPlatId(int platId) {
		return (platId != 0 && mBidAdapterMap.containsKey(platId)) ? mBidAdapterMap.get(platId) : null;
	}

	public boolean isSuccessBid() {
		return mState == STATE_SUCCESS_BID;
	}

	/**
	 * True while bidding is off, while a round is running, while a won bid has not yet been priced
	 * against the waterfall, or when the last round ended without a usable ad. START_BID,
	 * SUCCESS_PRICE, LOAD_BID, LOAD_BID_SUCCESS, SHOW_BID and SHOW_BID_SUCCESS return false.
	 */
	public boolean isNotReady() {
		if(!isBidOpen){
			return true;
		}

		return (mState == STATE_GET_BID
				|| mState == STATE_GET_BID_TIMEOUT
				|| mState == STATE_SUCCESS_BID
				|| mState == STATE_FAILE_PRICE
				|| mState == STATE_LOAD_BID_FAILE
				|| mState == STATE_BID_CLOSE);
	}

	private void cancelTimeOut() {
		mHandler.removeCallbacks(getBidTimeOutRunable);
	}

	/**
	 * Fires after bidTimeOut seconds; only setBidWinAdapter removes it.
	 */
	private void startBidTimeOut() {
		int delayTime = (int) config.bidTimeOut * 1000;
		mHandler.postDelayed(getBidTimeOutRunable, delayTime);
	}

	/**
	 * Only changes the state and notifies nobody; a winner found later still moves the state to
	 * SUCCESS_BID through setBidWinAdapter.
	 */
	private Runnable getBidTimeOutRunable = new Runnable() {
		@Override
		public void run() {
			mState = STATE_GET_BID_TIMEOUT;
		}
	};

	/**
	 * One map reused by every pricing call and returned by reference, so callers see later
	 * overwrites; its keys are winPrice, losePrice and losePlat.
	 */
	HashMap<String,String> priceMap = new HashMap<>();

	/**
	 * When bidding is off the map is returned untouched, so it may be empty or hold the last
	 * round's values.
	 */
	public HashMap<String,String> getDefaultPriceMap(double defaultPrice){
		if (isBidOpen) {
			priceMap.put("winPrice",String.valueOf(defaultPrice));
			priceMap.put("losePrice",String.valueOf(0));
			priceMap.put("losePlat",String.valueOf(-1));
		}
		return priceMap;
	}

	public HashMap<String,String> getWinPriceMap(){
		return priceMap;
	}

	public boolean isBidOpen() {
		return isBidOpen;
	}

	/**
	 * Compares the winning bid with the waterfall's defaultPrice and fills priceMap with both
	 * sides. Only a timed-out, won or already-lost round is judged; any other state returns false
	 * and leaves the map as it was.
	 */
	public boolean isBidWon(double defaultPrice, int defaultFillPlat,boolean defaultWin) {
		if (mState == STATE_GET_BID_TIMEOUT) {
			priceMap.put("winPrice",String.valueOf(0));
			priceMap.put("losePrice",String.valueOf(0));
			priceMap.put("losePlat",String.valueOf(-1));
			return false;
		} else if (mState == STATE_SUCCESS_BID || mState == STATE_FAILE_PRICE) {
			// Without a config or a winner there is nothing to compare, and the round counts as
			// lost.
			if (config == null || mSuccessPlatId == 0) {
				mState = STATE_FAILE_PRICE;
				return false;
			}
			double bidPrice = getBidAdapter() != null ? getBidAdapter().getBidderPrice() : 0;
			// Bidder prices are scaled by 100000, so 150000 becomes 1.5 before it is compared with
			// the waterfall price.
			double realFloor = bidPrice / 100000.0;

			// Ties go to the bid: with defaultPrice 1.5 and realFloor 1.5 the bid wins, winPrice
			// becomes "1.50000000" and losePlat becomes the waterfall's fill platform.
			if (defaultPrice <= realFloor) {
				log(" isBidWon bid Win : ");
				mState = STATE_SUCCESS_PRICE;
				priceMap.put("winPrice",String.format(Locale.US,"%.8f",realFloor));
				priceMap.put("losePrice",String.format(Locale.US,"%.8f",defaultPrice));
				priceMap.put("losePlat",String.valueOf(defaultFillPlat));
				if(getBidAdapter() != null){
					getBidAdapter().setWinMap(priceMap);
				}
				beforeWinPrice = 0;
				notifyDisplayWinner();
				return true;
			} else {
				log(" isBidWon waterfall Win : ");
				mState = STATE_FAILE_PRICE;
				priceMap.put("winPrice",String.format(Locale.US,"%.8f",defaultPrice));
				priceMap.put("losePrice",String.format(Locale.US,"%.8f",realFloor));
				// losePlat is the bidding platform id, or an empty string when no adapter matches.
				priceMap.put("losePlat",String.valueOf((getBidAdapter() != null ? getBidAdapter().getAdPlatId() :"")));
				//defaultWin 时记录beforeWinPrice 但不进行结果上报
				if(!defaultWin){
					notifyDisplayWinner(defaultPrice);
				}else{
					beforeWinPrice = defaultPrice;
				}
				return false;
			}
		}
		return false;
	}

	public boolean isBidWonFailed() {
		return mState == STATE_FAILE_PRICE;
	}

	/**
	 * Shows through the winning adapter; without one, only the state changes.
	 */
	public void showBid() {
		mState = STATE_SHOW_BID;
		if (getBidAdapter() != null) {
			getBidAdapter().showAd();
		}
	}

	/**
	 * Adapters report here. Each callback updates mState or the load timeout and then forwards to
	 * the outer listener, which may be null.
	 */
	private AdListener2 controllerBidAdListener = new AdListener2() {
		@Override
		public void onAdLoaded() {
			log(" onAdLoaded  time : " + (System.currentTimeMillis() - mRequestTime) / 1000);
			cancelLoadBidTimeOut();
			mState = STATE_LOAD_BID_SUCCESS;
			if (mBidAdListener != null)
				mBidAdListener.onAdLoaded();
		}

		@Override
		public void onAdLoadFailed() {
			cancelLoadBidTimeOut();
			mState = STATE_LOAD_BID_FAILE;
			if (mBidAdListener != null)
				mBidAdListener.onAdLoadFailed();
		}

		@Override
		public void onAdRequest() {
			mRequestTime = System.currentTimeMillis();
			setLoadBidTimeOut();
			if (mBidAdListener != null)
				mBidAdListener.onAdRequest();
		}

		@Override
		public void onAdShow() {
			mState = STATE_SHOW_BID_SUCCESS;
			if (mBidAdListener != null)
				mBidAdListener.onAdShow();
		}

		@Override
		public void onAdShowFailed(String s) {
			if (mBidAdListener != null)
				mBidAdListener.onAdShowFailed(s);
		}

		@Override
		public void onAdClick() {
			if (mBidAdListener != null)
				mBidAdListener.onAdClick();
		}

		@Override
		public void onAdClosed() {
			// closeBid forwards the close and then starts the next round.
			closeBid();
		}

		@Override
		public void onAdCompleted() {
			if (mBidAdListener != null)
				mBidAdListener.onAdCompleted();
		}

		@Override
		public void onAdRewarded(String name) {
			if (mBidAdListener != null)
				mBidAdListener.onAdRewarded(name);
		}

		// The controller raises bid events to the outer listener itself, so adapter reports of
		// them are ignored.
		@Override
		public void onAdBidAuction() {
		}

		@Override
		public void onAdBidPrice(int platId) {
		}
	};

	/**
	 * Setting BID_CLOSE first is what lets startGitBid accept the restart at the end; the winner
	 * is cleared so the next round starts empty.
	 */
	private void closeBid() {
		mState = STATE_BID_CLOSE;
		if (mBidAdListener != null)
			mBidAdListener.onAdClosed();

		if (mSuccessBid != null) {
			mSuccessBid = null;
		}

		if (mSuccessPlatId != 0) {
			mSuccessPlatId = 0;
		}

		startGitBid();
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one, and all timeouts then run there. A second call replaces the handler, and callbacks
	 * posted to the old one can no longer be removed through mHandler.
	 */
	public void setBidAdListener(AdListener2 listener) {
		mBidAdListener = listener;
		mHandler = new Handler();
	}

	public void setAdType(String type) {
		AdType = type;
	}

	public boolean isCachedAd() {
		return mState == STATE_LOAD_BID_SUCCESS;
	}

	public void setLoadOutTime(long time) {
		mLoadOutTime = time;
	}

	private void setLoadBidTimeOut() {
		// Posting the same runnable again adds a second pending run; cancelLoadBidTimeOut removes
		// all of them.
		mHandler.postDelayed(loadBidTimeOutRunable, mLoadOutTime);
	}

	private void cancelLoadBidTimeOut() {
		mHandler.removeCallbacks(loadBidTimeOutRunable);
	}

	/**
	 * Marks the load as failed, tells the winning adapter through setLoadBack and reports the
	 * failure to the outer listener.
	 */
	private Runnable loadBidTimeOutRunable = new Runnable() {
		@Override
		public void run() {
			mState = STATE_LOAD_BID_FAILE;
			if(getBidAdapter() != null){
				getBidAdapter().setLoadBack();
			}
			if (mBidAdListener != null)
				mBidAdListener.onAdLoadFailed();
		}
	};

	/**
	 * Forwards to every registered adapter, winners and losers alike.
	 */
	public void onPause() {
		Set<Map.Entry<Integer, BidAdapter>> entries = mBidAdapterMap.entrySet();
		Iterator<Map.Entry<Integer, BidAdapter>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			BidAdapter adapter = iterator.next().getValue();
			adapter.onPause();
		}
	}

	/**
	 * Reaches only the winning adapter, so without a winner the view is dropped.
	 */
	public void setRootView(ViewGroup viewGroup) {
		if(getBidAdapter() != null){
			getBidAdapter().setRootView(viewGroup);
		}
	}

	public boolean isBidShow() {
		return mState == STATE_SHOW_BID_SUCCESS;
	}



	public void onResume() {
		Set<Map.Entry<Integer, BidAdapter>> entries = mBidAdapterMap.entrySet();
		Iterator<Map.Entry<Integer, BidAdapter>> iterator = entries.iterator();
		while (iterator.hasNext()) {
			BidAdapter bidAdapter = iterator.next().getValue();
			bidAdapter.onResume();
		}
	}

	/**
	 * Wraps the waterfall price in a synthetic Bid named "waterfall" with plat id 0. The price is
	 * scaled by 100000 to match bidder prices (1.2 becomes 120000), and the bid is reported to
	 * each auction created so far. The parameter shadows the field of the same name, so the field
	 * is not read here.
	 */
	public void notifyDisplayWinner(double beforeWinPrice){
		Bid bidRequest = new Bid() {
			@Override
			public double getPrice() {
				return beforeWinPrice * 100000;
			}

			@Override
			public String getPlacementId() {
				return null;
			}

			@Override
			public boolean isHigherFloorPirce() {
				return false;
			}

			@Override
			public String getPayload() {
				return null;
			}

			@Override
			public String getBidderName() {
				return "waterfall";
			}

			public String getCurrency() {
				return null;
			}

			@Override
			public int getPlatId() {
				return 0;
			}
		};
		PricedBid pricedBid = new PricedBid(bidRequest, bidRequest.getPrice(), bidRequest.getBidderName());
		if (mC2SABAuction != null) {
			mC2SABAuction.notifyDisplayWinner(pricedBid);
		}

		if (mS2SABAuction != null) {
			mS2SABAuction.notifyDisplayWinner(pricedBid);
		}

		if (mBKSABAuction != null) {
			mBKSABAuction.notifyDisplayWinner(pricedBid);
		}
	}

	/**
	 * Reports a price held back by isBidWon exactly once, then clears it so a second call does
	 * nothing.
	 */
	public void notifyBeforeWinner(){
		if(!isBidOpen){
			return;
		}

		if(beforeWinPrice != 0){
			notifyDisplayWinner(beforeWinPrice);
			beforeWinPrice = 0;
		}
	}

	/**
	 * Reports the stored winning entry to every auction created so far, including the auctions of
	 * types that did not produce it.
	 */
	public void notifyDisplayWinner(){
		if (mC2SABAuction != null) {
			mC2SABAuction.notifyDisplayWinner(mSuccessBid);
		}

		if (mS2SABAuction != null) {
			mS2SABAuction.notifyDisplayWinner(mSuccessBid);
		}

		if (mBKSABAuction != null) {
			mBKSABAuction.notifyDisplayWinner(mSuccessBid);
		}
	}
}

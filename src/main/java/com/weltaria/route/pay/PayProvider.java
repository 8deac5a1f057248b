/*
 * Declares what a payment provider must implement: several init entry points taking an Application
 * or Context, purchase, restore, subscription and order queries, store and game-center navigation,
 * event methods taking a message string, and hooks that receive Activity events. Some queries
 * return their answer directly as a String, boolean or int, while others pass it to one of the
 * imported callback interfaces. The interface fixes no call order between its init methods; any
 * such order rests with implementations.
 */
package com.weltaria.route.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.dbt.annotation.router.IProvider;
import com.weltaria.common.login.ThirdLoginCallback;
import com.weltaria.route.pay.callback.CertificationDelegate;
import com.weltaria.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.weltaria.route.pay.callback.GetFixOrdersByPlatCallback;
import com.weltaria.route.pay.callback.NewOrderInfoCallback;
import com.weltaria.route.pay.callback.ReportTestDeviceCallback;
import com.weltaria.route.pay.callback.StartRestoreStaticCallback;
import com.weltaria.route.pay.callback.SubscriptionResultCallback;
import com.weltaria.route.pay.callback.TrackPayResultToServerCallback;
import com.weltaria.route.pay.callback.TrackPlatPayResultToServerCallback;

/**
 * Extends IProvider, and every member is an abstract method with no default body, so all behaviour
 * lives in implementations.
 */
public interface PayProvider extends IProvider {

    boolean isSupportPayStatic();
    void initInApplication(Application application);
    void init(Context context);
    /**
     * Overload of init that adds the isUmengTestMode flag; how it relates to the one-argument form
     * is up to each implementation.
     */
    void init(Context context, boolean isUmengTestMode);
    void initInGameFirstSceneLoadEnd(Context context);
    void initInStartAct(Context context);
    void initAfterPrivacy(Context context);
    /**
     * Returns nothing; the result is handed to GetFixOrdersByPlatCallback, so callers must read it
     * there rather than from a return value.
     */
    void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback);

    void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback);

    void getSubscriptionResultStatic(String productId, String purchaseToken, SubscriptionResultCallback callback);

    void startCertification(CertificationDelegate delegate);

    /**
     * Same as the one-argument startCertification but also passes an int city value to the
     * implementation.
     */
    void startCertification(CertificationDelegate delegate, int city);

    void newOrderInfoByGameStatic(String productId, String payload, NewOrderInfoCallback callback);

    boolean needCertification(boolean isCommit);

    boolean isLimitPay();

    int getMarketType();

    boolean supportExit();

    void startRestoreStatic(StartRestoreStaticCallback callback);

    boolean isNeedResotreStatic();

    boolean isShowBuyPriceMoreThen30Static();

    /**
     * Takes an order id plus an int pay status whose values are defined by implementations, not by
     * this interface.
     */
    void queryOrderfromServerStatic(String orderId, int payStatus);

    void onRestoreAdsStatic();

    void onRemoveAdsStatic();

    void setPayStatusStatic(int payStatus, String msg);

    String getPayVarStatic();

    boolean canJumpStoreComment();

    void jumpStoreComment();

    void jumpLeisureSubject();

    void jumpGameRecommendStatic();

    void manageSubscriptionStatic(String productId);

    void gameCenterStatic();

    void onRestoreVideoAdsStatic();

    void onRemoveVideoAdsStatic();

    boolean supportMsgPayStatic();

    void jumpGameCenter();

    void buySuccessCallBackFormUserStatic(String productId, TrackPayResultToServerCallback callback);

    void fixOrderResultByPlatStatic(String orderId, String orderResultInfo, String payload);

    String getPlatKeyStatic();

    boolean launcherByGameCenter();

    void reportTestDevice(ReportTestDeviceCallback reportTestDeviceCallback);

    void payShowEventStatic(String msg);

    void payFailEventStatic(String msg);

    void payClickEventStatic(String msg);

    String getProductInfoStatic(String productId);

    boolean queryUnFinishOrderFromServerStatic();

    boolean hasUnFinishOrderStatic(String productId);

    int getPayStatusStatic();

    String getAllUnFinishOrderIDStatic();

    String getAllFailedOrderIDStatic();

    String getProductNameStatic(String productId);

    void loadProductInfoStatic(String productId);

    void buyProductEventStatic(String productId, String payload);

    /**
     * Callback-based purchase overload; the single-argument buyProductStatic below returns a
     * String directly instead.
     */
    void buyProductStatic(String productId, String payload, TrackPlatPayResultToServerCallback callback);

    String buyProductStatic(String productId);

    String restoreProductStatic(String productId);

    int getServerStatusStatic(String productId);

    void thirdUserLogin(ThirdLoginCallback callback);

    /**
     * These match the signatures of the same-named Activity methods, so a host Activity can relay
     * its own input, result, permission and lifecycle events unchanged.
     */
    void dispatchTouchEvent(MotionEvent ev);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void exit(Context context);

    void onStart();

    /**
     * Takes the Intent passed to a launcher activity's creation.
     */
    void launcherOnCreate(Intent intent);

}

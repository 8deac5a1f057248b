/*
 * Reads the device's advertising ID through Google Play services and turns every failure into an
 * empty string, so callers never see an exception from it. Nothing is cached, so each call asks
 * Play services again.
 */
package com.facebook.JA.ZsVpn;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.bidding.logging.Logger2;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdvertisingIdUtil {

    // 获取AdvertisingId
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info advertisingInfo = getAdvertisingInfo(context);
        return advertisingInfo != null ? advertisingInfo.getId() : "";
    }

    // 获取AdvertisingIdClient.Info
    @Nullable
    private static AdvertisingIdClient.Info getAdvertisingInfo(Context context) {
        try {
            // This client call blocks and is refused on the main thread; that error and any other
            // exception fall to the last catch, so the method returns null.
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        }catch (GooglePlayServicesNotAvailableException e){
            Logger2.error("Utils","Failed to get AdvertisingIdClient: ", e);
        }catch (GooglePlayServicesRepairableException e){
            Logger2.error("Utils","Failed to get AdvertisingIdClient: ", e);
        }catch (Exception e) {
            Logger2.error("Utils","Failed to get AdvertisingIdClient: ", e);
        }
        return null;
    }
}

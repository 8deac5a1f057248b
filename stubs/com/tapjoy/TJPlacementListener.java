// Stand-in for the Tapjoy SDK, written for this project: events of a placement.
package com.tapjoy;

/** Each event is optional: a listener overrides those it uses. */
public interface TJPlacementListener {
    default void onRequestSuccess(TJPlacement placement) {
    }

    default void onRequestFailure(TJPlacement placement, TJError error) {
    }

    default void onContentReady(TJPlacement placement) {
    }

    default void onContentShow(TJPlacement placement) {
    }

    default void onContentDismiss(TJPlacement placement) {
    }

    default void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    }

    default void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }

    default void onClick(TJPlacement placement) {
    }
}

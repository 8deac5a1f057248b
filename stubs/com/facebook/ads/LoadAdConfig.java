// Stand-in for the Facebook Audience Network SDK, written for this project: what every ad's load config holds (the listener and the bid
// payload), built in one chain: buildLoadAdConfig().withAdListener(l).withBid_2(bid).build_2().
package com.facebook.ads;

@SuppressWarnings("unchecked")
class LoadAdConfig<C extends LoadAdConfig<C, L>, L extends AdListener> {
    L listener;
    String bid;

    public C withAdListener(L listener) {
        this.listener = listener;
        return (C) this;
    }

    public C withBid_2(String bid) {
        this.bid = bid;
        return (C) this;
    }

    public C build_2() {
        return (C) this;
    }
}

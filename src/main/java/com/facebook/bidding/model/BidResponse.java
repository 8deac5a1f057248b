package com.facebook.bidding.model;

import com.facebook.JA.qtvWw.WG;
import com.facebook.JA.qtvWw.hus;

import java.util.ArrayList;
import java.util.List;

public class BidResponse implements WG {

    private hus winner;
    List<hus> bids = new ArrayList<>();


    public void addBid(hus keyName) {
        bids.add(keyName);
    }

    public void setWinner(hus value) {
        winner = value;
    }

    @Override
    public hus qtvWw() {
        return winner;
    }
}

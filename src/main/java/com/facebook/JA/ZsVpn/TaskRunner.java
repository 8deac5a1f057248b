package com.facebook.JA.ZsVpn;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the bidding kit's background work.
 */
public class TaskRunner {

    public static final Executor executor = Executors.newCachedThreadPool();
}

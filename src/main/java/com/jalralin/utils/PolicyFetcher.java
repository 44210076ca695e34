package com.jalralin.utils;

import com.jalralin.baseutils.util.Logger;

/**
 * Policy page request. This build has no policy server, so nothing goes out on the network: the
 * built-in switches stay in force and the attempt is reported as unsuccessful.
 */
final class PolicyFetcher extends CloudConfig.UrlTask {
    final PolicyCallback callback;

    PolicyFetcher(String url, PolicyCallback callback) {
        setUrl(url);
        this.callback = callback;
    }

    @Override
    public final void run() {
        Logger.e("PolicyFetcher", "no policy server, skipped " + url);
        callback.onFetched(false);
    }
}

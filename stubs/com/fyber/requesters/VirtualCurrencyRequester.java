/** Stand-in for Fyber's currency requester: keeps the server's coin ledger. */
package com.fyber.requesters;

import android.content.Context;
import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {
    private static double unreported;

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /** Stands for the network's server hearing the user completed an offer; tests call it. */
    public static synchronized void credit(double coins) {
        unreported += coins;
    }

    private static synchronized double takeUnreported() {
        double delta = unreported;
        unreported = 0;
        return delta;
    }

    /** Reports the coins credited since the last request. */
    public void request(Context context) {
        callback.onSuccess(new VirtualCurrencyResponse(takeUnreported()));
    }
}

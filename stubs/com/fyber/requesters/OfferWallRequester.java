/** Stand-in for Fyber's offer wall requester: answers with the wall's Intent. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

public class OfferWallRequester {
    public static final String ACTION = "com.fyber.action.OFFER_WALL";
    public static final String EXTRA_CLOSE_ON_REDIRECT = "closeOnRedirect";

    private final RequestCallback callback;
    private boolean closeOnRedirect;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester closeOnRedirect(boolean close) {
        closeOnRedirect = close;
        return this;
    }

    /**
     * Calls back at once and never with an error, whereas Fyber first asks its server.
     */
    public void request(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_CLOSE_ON_REDIRECT, closeOnRedirect);
        intent.setPackage(context.getPackageName());
        callback.onAdAvailable(intent);
    }
}

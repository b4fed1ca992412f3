/** Stand-in for Fyber's video requester: answers with the video's Intent. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

public class RewardedVideoRequester {
    public static final String ACTION = "com.fyber.action.REWARDED_VIDEO";

    private final RequestCallback callback;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    /**
     * Fills at once and never errs, unlike Fyber's network request.
     */
    public void request(Context context) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        callback.onAdAvailable(intent);
    }
}

/** Stand-in for the Fyber SDK: start() gives its settings. */
package com.fyber;

import android.app.Activity;

public class Fyber {
    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withSecurityToken(String token) {
        return this;
    }

    /**
     * Returns fresh Settings and starts nothing, unlike Fyber, whose start() launches its SDK.
     */
    public Settings start() {
        return new Settings();
    }

    public static class Settings {
        boolean notifyOnCompletion = true;
        boolean notifyOnReward = true;

        public Settings notifyUserOnCompletion(boolean notify) {
            notifyOnCompletion = notify;
            return this;
        }

        public Settings notifyUserOnReward(boolean notify) {
            notifyOnReward = notify;
            return this;
        }
    }
}

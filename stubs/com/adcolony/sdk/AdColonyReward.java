/** Stand-in for AdColony's reward. */
package com.adcolony.sdk;

public class AdColonyReward {
    private final int amount;
    private final boolean success;

    AdColonyReward(int amount, boolean success) {
        this.amount = amount;
        this.success = success;
    }

    public boolean success() {
        return success;
    }

    public int getRewardAmount() {
        return amount;
    }
}

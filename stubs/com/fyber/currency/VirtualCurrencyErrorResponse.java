/** Stand-in for Fyber's currency error response. */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
    private final String message;

    public VirtualCurrencyErrorResponse(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "VirtualCurrencyErrorResponse: " + message;
    }
}

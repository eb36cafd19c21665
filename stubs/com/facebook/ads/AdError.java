package com.facebook.ads;

/**
 * Stand-in for the Meta Audience Network SDK (see InterstitialAd): why an ad did not load.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

// A plain stand-in for the IMA ads SDK, which no registry here serves.
package com.google.ads.interactivemedia.v3.api;

/**
 * Why a request or an ad failed.
 */
public class AdError extends Exception {
    public AdError(String message) {
        super(message);
    }
}

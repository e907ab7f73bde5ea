package com.google.android.gms.ads;

/** Stand-in for an ad request of the Google Mobile Ads SDK. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

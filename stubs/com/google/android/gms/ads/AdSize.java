package com.google.android.gms.ads;

/** Stand-in for the banner sizes of the Google Mobile Ads SDK. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}

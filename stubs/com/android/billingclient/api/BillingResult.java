package com.android.billingclient.api;

/** Stand-in for Play Billing's result of a call. */
public class BillingResult {
}

// Stand-in for Google Play Billing (not served by the registry; no store here): answers unpaid.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;
    private final String purchaseToken;
    private final boolean acknowledged;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    /** Only a test creates a purchase, to hand it to BillingClient.addTestPurchase. */
    public Purchase(String productId, String purchaseToken, boolean acknowledged) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    /**
     * This is always PURCHASED, unlike Play Billing, which can report a pending purchase.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}

// Stand-in for Google Play Billing (not served by the registry; no store here): answers unpaid.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The token is dropped here, unlike Play Billing, whose params carry it.
         */
        public Builder setPurchaseToken(String value) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}

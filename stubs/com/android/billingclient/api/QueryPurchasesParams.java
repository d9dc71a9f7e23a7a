// Stand-in for Google Play Billing (not served by the registry; no store here): answers unpaid.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The type is dropped here.
         */
        public Builder setProductType(String value) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}

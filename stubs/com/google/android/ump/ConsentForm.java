// Stand-in for the User Messaging Platform (not served by the registry): consent is not required
// here, no form is available, and loading a form fails.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

// Stand-in for the User Messaging Platform (not served by the registry): consent is not required
// here, no form is available, and loading a form fails.
package com.google.android.ump;

public class FormError {
}

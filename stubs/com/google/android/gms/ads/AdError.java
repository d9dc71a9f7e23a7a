// Stand-in for Google Mobile Ads (not served by the registry; no ad network here): every load fails.
package com.google.android.gms.ads;

/**
 * Carries no code, message or domain, unlike the real AdError.
 */
public class AdError {
}

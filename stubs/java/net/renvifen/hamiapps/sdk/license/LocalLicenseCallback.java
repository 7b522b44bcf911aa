/*
 * Stand-in for the Hami store SDK's callback of an asynchronous local licence check.
 */
package net.renvifen.hamiapps.sdk.license;

public interface LocalLicenseCallback extends RequestCallback {
	void onResult(String nonce, boolean result);
}

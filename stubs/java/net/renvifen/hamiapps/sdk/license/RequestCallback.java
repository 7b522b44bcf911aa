/*
 * Stand-in for the Hami store SDK's licence request callback: errors come back by request id.
 */
package net.renvifen.hamiapps.sdk.license;

public interface RequestCallback {
	void onError(String nonce, int errorCode);
}

/*
 * Stand-in for the Hami store SDK's in-app store types (the Hami store app, which serves them, is
 * not on this machine; its service never binds here).
 */
package net.renvifen.hamiapps.sdk.store;

public interface TransactionStateRequestCallback extends RequestCallback {
	void onResult(String nonce, int state);
}
/*
 * Stand-in for the Hami store SDK's in-app store types (the Hami store app, which serves them, is
 * not on this machine; its service never binds here).
 */
package net.renvifen.hamiapps.sdk.store;

public class ProductRequest extends Request {
	private final String[] mProductIdentifiers;

	public ProductRequest(String nonce, String[] productIdentifiers) {
		super(nonce);
		mProductIdentifiers = productIdentifiers;
	}

	public String[] getProductIdentifiers() {
		return mProductIdentifiers;
	}
}
/*
 * Stand-in for the Hami store SDK's in-app store types (the Hami store app, which serves them, is
 * not on this machine; its service never binds here).
 */
package net.renvifen.hamiapps.sdk.store;

public class TransactionStateRequest extends Request {
	private final String mTransactionIdentifier;
	private final String mTransactionReceipt;

	public TransactionStateRequest(String nonce, String transactionIdentifier, String transactionReceipt) {
		super(nonce);
		mTransactionIdentifier = transactionIdentifier;
		mTransactionReceipt = transactionReceipt;
	}

	public String getTransactionIdentifier() {
		return mTransactionIdentifier;
	}

	public String getTransactionReceipt() {
		return mTransactionReceipt;
	}
}
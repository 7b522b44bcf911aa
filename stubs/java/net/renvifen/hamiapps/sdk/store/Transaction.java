/*
 * Stand-in for the Hami store SDK's in-app store types (the Hami store app, which serves them, is
 * not on this machine; its service never binds here).
 */
package net.renvifen.hamiapps.sdk.store;

public class Transaction {
	private final String mTransactionIdentifier;
	private final String mProductIdentifier;
	private final int mQuantity;
	private final String mReceipt;
	private final String mDate;
	private final String mRefundDueDate;

	public Transaction(String transactionIdentifier, String productIdentifier, int quantity,
			String receipt, String date, String refundDueDate) {
		mTransactionIdentifier = transactionIdentifier;
		mProductIdentifier = productIdentifier;
		mQuantity = quantity;
		mReceipt = receipt;
		mDate = date;
		mRefundDueDate = refundDueDate;
	}
}
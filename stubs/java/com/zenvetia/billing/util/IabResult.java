/*
 * Stand-in for the in-app billing helper's result (the store's billing service is not on this
 * machine). A response code and a message; 0 is success.
 */
package com.zenvetia.billing.util;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * The message is kept exactly as given, whereas the real IabResult appends the response's
     * description to it.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}

/* The outcome of a billing helper call (see IabHelper): the service's response code and a message. */
package com.android.googleIAB.util;

public class IabResult
{
    private final int response;
    private final String message;

    public IabResult(int response, String message)
    {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess()
    {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    @Override
    public String toString()
    {
        return message + " (response " + response + ")";
    }
}

/*
 * Gson model for a reply with an errorCode, a message and a nested payments object. Each of them
 * stays null when its JSON key is absent.
 */
package com.pelrorio.corelib.model;

import com.google.gson.annotations.SerializedName;

public class ResponseAuthMPos {

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("message")
    private String message;

    @SerializedName("payments")
    private Payments payments;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Payments getPayments() {
        return payments;
    }
}

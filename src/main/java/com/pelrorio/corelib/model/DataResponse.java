/*
 * Gson model that keeps only the statusCode of a reply, which stays null when the key is absent.
 */
package com.pelrorio.corelib.model;

import com.google.gson.annotations.SerializedName;

public class DataResponse {

    @SerializedName("statusCode")
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}

/*
 * Gson model that exposes only the status string of a reply.
 */
package com.pelrorio.corelib.model;

import com.google.gson.annotations.SerializedName;

public class PayLater {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}

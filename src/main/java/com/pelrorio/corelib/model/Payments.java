/*
 * Gson model for the payments block of an authorisation reply; Login checks the pay later status
 * inside it to choose the success flag.
 */
package com.pelrorio.corelib.model;

import com.google.gson.annotations.SerializedName;

public class Payments {

    @SerializedName("payLater")
    private PayLater payLater;

    public PayLater getPayLater() {
        return payLater;
    }

    public void setPayLater(PayLater payLater) {
        this.payLater = payLater;
    }

    @Override
    public String toString()
    {
        return
                "Payments{" +
                        ",payLater = '" + payLater + '\'' +
                        "}";
    }
}

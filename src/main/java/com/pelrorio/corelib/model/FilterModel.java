/*
 * Serializable value holder for a corporate filter entry: id, name, integer type, a list of
 * CORP_MID strings and a SINCE value.
 */
package com.pelrorio.corelib.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class FilterModel implements Serializable {

    private String CID;
    private String CORP_NAME;
    private int TYPE;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it show in the
     * model.
     */
    private ArrayList<String> CORP_MID;
    private String SINCE;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getCORP_NAME() {
        return CORP_NAME;
    }

    public void setCORP_NAME(String CORP_NAME) {
        this.CORP_NAME = CORP_NAME;
    }

    public int getTYPE() {
        return TYPE;
    }

    /**
     * TYPE is written through a method named TYPE, not a set-prefixed setter.
     */
    public void TYPE(int CORP_TYPE) {
        this.TYPE = CORP_TYPE;
    }

    public ArrayList<String> getCORP_MID() {
        return CORP_MID;
    }

    public void setCORP_MID(ArrayList<String> CORP_MID) {
        this.CORP_MID = CORP_MID;
    }

    public String getSINCE() {
        return SINCE;
    }

    public void setSINCE(String SINCE) {
        this.SINCE = SINCE;
    }
}

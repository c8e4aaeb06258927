/*
 * Callback delivering a call's status text, error message and JSON data.
 */
package com.pelrorio.corelib.interfaces;

import org.json.JSONObject;

public interface onReceived {
    public void onReceive(String resultSuccess,String errorMessage,JSONObject resultData);
}

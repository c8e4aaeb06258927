/*
 * Wraps DataEncryptor and DataDecryptor for request and response payloads. Object payloads go
 * through Util.unquoteArrays before encryption, and the result is a JSONObject with KEY, IV and
 * PAYLOAD, plus SKEY in the static overloads. getFinalJSON strips such a result to the three
 * fields. The instance overload hands the same data to an onReceived callback. getError sorts a
 * Throwable into connection-type failures by its message.
 */
package com.pelrorio.corelib.apiutil;

import android.util.Log;

import com.pelrorio.corelib.Util;
import com.pelrorio.corelib.encdec.DataDecryptor;
import com.pelrorio.corelib.encdec.DataEncryptor;
import com.pelrorio.corelib.interfaces.onReceived;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Encrypter {
    /**
     * Uses the key and IV given by the caller rather than the decryptor's defaults. Any exception
     * gives an empty string.
     */
    public static String getDecryptedResponse(String body, String SKEY, String IV) {
        DataDecryptor dataDecryptor = new DataDecryptor();
        String op = "";
        try {
            op = dataDecryptor.decryptData(body, SKEY, IV);
        } catch (Exception e) {
            Log.e("CORPDASHBOARD_DEBUG", "getDecryptedResponse:Exception:" + e.toString());
        }
        return op;
    }


    /**
     * Copies only KEY, IV and PAYLOAD, so the SKEY from getEncryptedJSON is left out. If any of
     * the three is missing, getString throws, and a partial object is returned.
     */
    public static JSONObject getFinalJSON(JSONObject enc) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("KEY", enc.getString("KEY"));
            jo.put("IV", enc.getString("IV"));
            jo.put("PAYLOAD", enc.getString("PAYLOAD"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Unlike Util.getEncryptedJSON, this adds SKEY. org.json's put removes a key given a null
     * value, so any entry missing from the map is simply absent.
     */
    public static JSONObject getEncryptedJSON(JSONObject jsonObject) {
        DataEncryptor dataEncryptor = new DataEncryptor();
        JSONObject result = new JSONObject();
        try {
            // Same array unquoting as Util.getEncryptedJSON.
            String jsp = Util.unquoteArrays(jsonObject).toString();
            Log.e("RXJavaCaller", "jsp length:" + jsp.length());
            Map<String, String> encrypted = dataEncryptor.encrypt(jsp);
            String skey = encrypted.get("SKEY");
            String key = encrypted.get("KEY");
            String iv = encrypted.get("IV");
            String payload = encrypted.get("PAYLOAD");
            result.put("KEY", key);
            result.put("IV", iv);
            result.put("PAYLOAD", payload);
            result.put("SKEY", skey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The string is encrypted exactly as given.
     */
    public static JSONObject getEncryptedJSONString(String strString) {
        DataEncryptor dataEncryptor = new DataEncryptor();
        JSONObject result = new JSONObject();
        try {
            // Sent as given, with none of the array unquoting the JSONObject overloads apply.
            Log.e("RXJavaCaller", "jsp length:" + strString.length());
            Map<String, String> encrypted = dataEncryptor.encrypt(strString);
            String skey = encrypted.get("SKEY");
            String key = encrypted.get("KEY");
            String iv = encrypted.get("IV");
            String payload = encrypted.get("PAYLOAD");
            result.put("KEY", key);
            result.put("IV", iv);
            result.put("PAYLOAD", payload);
            result.put("SKEY", skey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when the lower-cased message contains any of the three phrases. A null message throws
     * NullPointerException inside the try, which gives false.
     */
    public static boolean getError(Throwable t) {
        try {
            return (t.getMessage().toLowerCase().contains("failed to connect")
                    || t.getMessage().toLowerCase().contains("http 404")
                    || t.getMessage().toLowerCase().contains("unable to resolve host"));
        } catch (Exception e) {
            return false;
        }
    }

    public void getEncryptedJSON(JSONObject jsonObject, onReceived listener) {
        DataEncryptor dataEncryptor = new DataEncryptor();
        JSONObject result = new JSONObject();
        try {
            String jsp = Util.unquoteArrays(jsonObject).toString();
            Log.e("D/OkHttp", "jsp length:" + jsp.length());
            Map<String, String> encrypted = dataEncryptor.encrypt(jsp);
            String skey = encrypted.get("SKEY");
            String key = encrypted.get("KEY");
            String iv = encrypted.get("IV");
            String payload = encrypted.get("PAYLOAD");
            result.put("KEY", key);
            result.put("IV", iv);
            result.put("PAYLOAD", payload);
            // The callback receives SKEY and IV separately, and the object without SKEY. If a
            // JSONException is thrown before this line, the listener is never called.
            listener.onReceive(skey, iv, result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

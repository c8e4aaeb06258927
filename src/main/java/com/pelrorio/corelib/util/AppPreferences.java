/*
 * Saves and reads string pairs in the private preferences file PREFERENCE, transforming both key
 * and value before writing. Keys in a fixed list, matched ignoring case, go through encryptData
 * and decryptData, which use the SKInstanceEService and SKInstanceDService singletons. All other
 * keys use Util's Base64 helpers. A read rebuilds the stored key exactly as the write did, so both
 * key lists must stay identical and the same input must always give the same transformed text.
 */
package com.pelrorio.corelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrorio.corelib.LoggerUtils;
import com.pelrorio.corelib.Util;

public class AppPreferences {
    /**
     * Name of the single preferences file; it is not final, so changing it points every later
     * call, including the clear, at another file.
     */
    static  String  prefKey = "PREFERENCE";
    /**
     * Both fields hold whichever singleton the last encrypt or decrypt call fetched; each call
     * fetches it again.
     */
    private SKInstanceEService encryptor;
    private SKInstanceDService decryptor;

    public void setPreferences(Context _ct, String _key, String _value) {
        LoggerUtils.E("TPPPP SET : ", _key);

        // Sensitive keys are stored through the keystore cipher, the rest only Base64-encoded
        if (_key.equalsIgnoreCase("PMListV5")||_key.equalsIgnoreCase(Constants.SPPAYLATER) || _key.equalsIgnoreCase(Constants.SPINTROSKIP) || _key.equalsIgnoreCase(Constants.TID) || _key.equalsIgnoreCase(Constants.SPUSERNAME) || _key.equalsIgnoreCase(Constants.SPULDIALNO) || _key.equalsIgnoreCase(Constants.MERCHANTNAME) || _key.equalsIgnoreCase(Constants.SPMERCHANTMSISDN) || _key.equalsIgnoreCase(Constants.SPDLDIALNO) || _key.equalsIgnoreCase(Constants.DatesRange) || _key.equalsIgnoreCase(Constants.SPSWIPECREDENTIALS) || _key.equalsIgnoreCase(Constants.SPHASHKEY) || _key.equalsIgnoreCase(Constants.SPPASWORD) || _key.equalsIgnoreCase(Constants.MERCHANTID) || _key.equalsIgnoreCase(Constants.SIMNO)||_key.equalsIgnoreCase(Constants.SPMERCHANTIDREAL)) {
            SharedPreferences.Editor encrypted = _ct.getSharedPreferences(prefKey, Context.MODE_PRIVATE).edit();
            // An empty key or value is stored as "" without encryption, so reading an empty value
            // yields "".
            encrypted.putString(_key.length() > 0 ? encryptData( _key) : "", _value.length() > 0 ? encryptData(_value) : "");
            encrypted.apply();
        } else {
            SharedPreferences.Editor editor = _ct.getSharedPreferences(prefKey, Context.MODE_PRIVATE).edit();
            editor.putString(_key.length()>0 ? Util.getBEncoded(_key) : "", _value.length()>0 ? Util.getBEncoded(_value) : "");
            editor.apply();
        }
    }

    /**
     * Returns "" when the entry is missing, empty or cannot be decrypted, so callers cannot tell
     * these cases apart.
     */
    public String getPreferences(Context _ct, String _key) {

        LoggerUtils.E("TPPPP GET : ", _key);
        String value = "";
        if (_key.equalsIgnoreCase("PMListV5") ||_key.equalsIgnoreCase(Constants.SPPAYLATER) || _key.equalsIgnoreCase(Constants.SPINTROSKIP) || _key.equalsIgnoreCase(Constants.TID) || _key.equalsIgnoreCase(Constants.SPUSERNAME) || _key.equalsIgnoreCase(Constants.SPULDIALNO) || _key.equalsIgnoreCase(Constants.MERCHANTNAME) || _key.equalsIgnoreCase(Constants.SPMERCHANTMSISDN) || _key.equalsIgnoreCase(Constants.SPDLDIALNO) || _key.equalsIgnoreCase(Constants.DatesRange) || _key.equalsIgnoreCase(Constants.SPSWIPECREDENTIALS) || _key.equalsIgnoreCase(Constants.SPHASHKEY) || _key.equalsIgnoreCase(Constants.SPPASWORD) || _key.equalsIgnoreCase(Constants.MERCHANTID) || _key.equalsIgnoreCase(Constants.SIMNO)||_key.equalsIgnoreCase(Constants.SPMERCHANTIDREAL)) {
            SharedPreferences prefs = _ct.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
            // The entry is found only because encrypting the same key again gives the same text
            // that was used when it was stored.
            value = prefs.getString(encryptData(_key), "");
            value = value.length()>0 ? decryptData(value) : "";

            return value;
        } else {
            SharedPreferences prefs = _ct.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
            value = prefs.getString(Util.getBEncoded(_key), "");
            value = value.length()>0 ? Util.getBDecoded(value) : "";
            return value;
        }
    }

    /**
     * Removes every entry in the file, encrypted and Base64 alike, and writes the change
     * asynchronously through apply.
     */
    public void clearSharedPreference(Context _ct) {
        SharedPreferences settings = _ct.getSharedPreferences(prefKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns "" after printing the stack trace when the encryptor cannot be obtained or fails.
     */
    public String encryptData(String _realData) {
        String _encData = "";
        try {
            encryptor = SKInstanceEService.getInstance();
            _encData = encryptor.encryptText(_realData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _encData;
    }

    /**
     * Likewise returns "" on any failure, for example when the ciphertext was not produced by the
     * matching key.
     */
    public String decryptData(String _encData) {
        String _result = "";
        try {
            decryptor = SKInstanceDService.getInstance();
            _result = decryptor.decryptData(_encData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _result;
    }
}

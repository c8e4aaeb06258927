/*
 * Decrypts Base64 AES-GCM payloads into strings. The key and IV come in one of three ways: as
 * arguments, from the static SKEY and SIV fields, or from the static SKEY plus an IV looked up in
 * a map by position. Each public decryptData overload Base64-decodes the key and passes it to a
 * matching private decryptPayload, which builds the cipher and runs doFinal. All three catch every
 * exception and return null.
 */
package com.pelrorio.corelib.encdec;

import android.util.Base64;

import com.pelrorio.corelib.LoggerUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataDecryptor
{
    /**
     * Shared by every instance and read at call time; the one- and three-argument overloads need
     * SKEY, and the one-argument overload also needs SIV, set to Base64 strings first.
     */
    public static String SKEY = null;
    public static String SIV = null;



    public String decryptData(String  payload, String sKey,String siv)
            throws InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException,
            NoSuchAlgorithmException, NoSuchPaddingException
    {
        try {
            byte keyBytes[] = Base64.decode(sKey, Base64.NO_WRAP);
            // new String decodes the plaintext bytes with the platform default charset.
            return new String(decryptPayload(keyBytes, payload, siv));
        }
        catch (Exception e) {
            LoggerUtils.E("CORPDASHBOARD_DEBUG","decryptData:Exception:"+e.toString());
            e.printStackTrace();
        }
        return null;
    }

    public String decryptData(String  payload)
            throws InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException,
            NoSuchAlgorithmException, NoSuchPaddingException
    {
        try {
            byte keyBytes[] = Base64.decode(SKEY, Base64.NO_WRAP);
            return new String(decryptPayload(keyBytes, payload));
        }
        catch (Exception e) {
            LoggerUtils.E("CORPDASHBOARD_DEBUG","decryptData:Exception:"+e.toString());
            e.printStackTrace();
        }
        return null;
    }

    private byte[] decryptPayload(byte[] keyBytes, String payload) throws Exception,
            InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Keeps the first getBlockSize() bytes (16 for AES) of the decoded IV; copyOfRange pads a
        // shorter IV with zero bytes, so a 12-byte IV becomes 16 bytes with four trailing zeros,
        // and the result must equal the IV used to encrypt.
        byte[] iv = Arrays.copyOfRange(Base64.decode(SIV, Base64.NO_WRAP), 0, cipher.getBlockSize());
        // 128-bit tag: doFinal checks it against the last 16 bytes of the decoded payload and
        // throws AEADBadTagException if they differ.
        AlgorithmParameterSpec ivSpec = new GCMParameterSpec(128, iv);
        SecretKey key = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP));
    }


    public String decryptData(String  payload, HashMap<Integer,String> mapData, int pos)
            throws InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException,
            NoSuchAlgorithmException, NoSuchPaddingException
    {
        try {
            byte keyBytes[] = Base64.decode(SKEY, Base64.NO_WRAP);
            return new String(decryptPayload(keyBytes, payload,mapData,pos));
        }
        catch (Exception e) {
            // Unlike the other overloads, this one only prints the stack trace, without a
            // LoggerUtils entry, before returning null.
            e.printStackTrace();
        }
        return null;
    }

    private byte[] decryptPayload(byte[] keyBytes, String payload, HashMap<Integer,String> mapData, int pos) throws Exception,
            InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is the map entry at pos, so the caller must store the Base64 IV under the same
        // position it looks it up by.
        byte[] iv = Arrays.copyOfRange(Base64.decode(mapData.get(pos), Base64.NO_WRAP), 0, cipher.getBlockSize());
        AlgorithmParameterSpec ivSpec = new GCMParameterSpec(128, iv);
        SecretKey key = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP));
    }

    private byte[] decryptPayload(byte[] keyBytes, String payload,String siv) throws Exception
           {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        byte[] iv = Arrays.copyOfRange(Base64.decode(siv, Base64.NO_WRAP), 0, cipher.getBlockSize());
        AlgorithmParameterSpec ivSpec = new GCMParameterSpec(128, iv);
        SecretKey key = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP));
    }
}

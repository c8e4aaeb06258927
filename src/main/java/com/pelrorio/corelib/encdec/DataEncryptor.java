/*
 * Encrypts a string under GCM with a fresh AES-128 key, wraps that key with RSAUtil using
 * ApiConstants.publicKey, and returns the raw key, IV, wrapped key and ciphertext as Base64
 * strings in one map. The SKEY and IV entries are in the Base64 form that DataDecryptor decodes.
 */
package com.pelrorio.corelib.encdec;

import android.util.Base64;

import com.pelrorio.corelib.apiutil.ApiConstants;

import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataEncryptor {

    private static final SecureRandom secureRandom = new SecureRandom();

    /**
     * An object of Map. Following are present in Map
     * IV/SKEY in Base64 encoded String
     * "AES"-GCM encrypted data in Base64 encoded String
     * "AES"-RSA encrypted key in Base64 encoded String
     * */

    public Map<String, String> encrypt(String stringToBeEncrypted){
        Map<String, String> result = new HashMap<>(3);
        // Sixteen random bytes make a new AES-128 key on each call, so encrypting the same text
        // twice gives different output.
        byte rawKey[] = new byte[16];
        secureRandom.nextBytes(rawKey);

        try {

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKey key = new SecretKeySpec(rawKey, "AES");

            // The IV is one block, 16 bytes, which is the length DataDecryptor keeps.
            byte[] iv = new byte[cipher.getBlockSize()];
            secureRandom.nextBytes(iv);
            AlgorithmParameterSpec ivSpec = new GCMParameterSpec(128, iv);

            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            // getBytes() uses the platform default charset; the output is the ciphertext followed
            // by the 16-byte tag.
            byte[] encryptedData = cipher.doFinal(stringToBeEncrypted.getBytes());
            //here data is encrypted key
            byte[] encryptedSessionKey  = RSAUtil.encrypt(rawKey,ApiConstants.publicKey);

            // Entries are added only after both encryptions succeed, so an exception leaves the
            // returned map empty rather than partly filled.
            result.put("SKEY",new String(Base64.encode(rawKey, Base64.NO_WRAP)));
            result.put("IV",new String(Base64.encode(iv, Base64.NO_WRAP)));
            result.put("KEY",new String(Base64.encode(encryptedSessionKey, Base64.NO_WRAP)));
            result.put("PAYLOAD",new String(Base64.encode(encryptedData, Base64.NO_WRAP)));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

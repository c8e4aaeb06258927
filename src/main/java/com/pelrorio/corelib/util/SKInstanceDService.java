/*
 * Decrypts text that was Base64-encoded after AES encryption, using a key kept in the Android
 * keystore under a fixed alias together with a fixed IV. The constructor makes sure the alias
 * exists and generates it on first use, so getInstance must succeed before decryptData is called.
 * decryptData then fetches the key from the loaded keystore on each call. AppPreferences reaches
 * this class through getInstance and turns every exception into an empty result.
 */
package com.pelrorio.corelib.util;

import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.pelrorio.corelib.apiutil.MyApplication;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

public class SKInstanceDService {

    /**
     * Must agree with the CBC block mode and PKCS7 padding the key is created with below, or the
     * keystore refuses to initialise the cipher.
     */
    private final static String AES_MODE = "AES/CBC/PKCS7Padding";
    private static final String AndroidKeyStore = "AndroidKeyStore";
    private static SKInstanceDService instance;
    /**
     * Loaded once in the constructor and reused by getSecretKey.
     */
    private KeyStore keyStore;

    public SKInstanceDService() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, NoSuchProviderException, InvalidAlgorithmParameterException {
        keyStore = KeyStore.getInstance(AndroidKeyStore);
        // The Android keystore takes no input stream; loading it with null is how it is opened.
        keyStore.load(null);

        // Only a missing alias triggers generation, so the key created on first run survives later
        // runs and is shared by every instance.
        if(!keyStore.containsAlias(getKeyAlias())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyGenerator keyGenerator = KeyGenerator
                        .getInstance(KeyProperties.KEY_ALGORITHM_AES,
                                AndroidKeyStore);
                // Randomized encryption is turned off so the keystore accepts a caller-chosen IV
                // when encrypting with this key; with it on, encryption with a fixed IV would be
                // refused.
                keyGenerator.init(
                        new KeyGenParameterSpec.Builder(getKeyAlias(),
                                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                .setRandomizedEncryptionRequired(false)
                                .build());
                keyGenerator.generateKey();
            } else {
                // Below Android M, a key pair is generated under the same alias instead, with a
                // self-signed certificate that runs from now for 30 years and has serial number
                // 10. This branch needs the application context from MyApplication.
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, 30);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(MyApplication.getAppContext())
                        .setAlias(getKeyAlias())
                        .setSubject(new X500Principal("CN=" + getCertificateSubject()))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator kpg = KeyPairGenerator.getInstance(AndroidKeyStore);
                kpg.initialize(spec);
                kpg.generateKeyPair();
            }
        }
    }

    // Keystore alias of the preference key
    private static String getKeyAlias() {
        return "HM360IBinder";
    }

    /**
     * Returns fixed text that is placed after "CN=" in that certificate's subject; nothing else in
     * this class reads it.
     */
    private static String getCertificateSubject() {
        return "-----BEGIN CERTIFICATE-----\nMIIFhzCCBG+gAwIBAgIQA38igUHeV+/EAsRZJ9R0yTANBgkqhkiG9w0BAQsFADBGMQswCQYDVQQG\nEwJVUzEPMA0GA1UEChMGQW1hem9uMRUwEwYDVQQLEwxTZXJ2ZXIgQ0EgMUIxDzANBgNVBAMTBkFt\nYXpvbjAeFw0yMDAxMjgwMDAwMDBaFw0yMTAyMjgxMjAwMDBaMB4xHDAaBgNVBAMTE2hkZmNtbXAu\nbWludG9hay5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCr+Hfo7Odoq3CmUeXE\nT+JdWLcPnv0s1S8xa5C7jv3Qv4t7kPigaGjsxb4IYmzKVynAV5202GI2NS/HgUshRYir+5XMNYz/\n+Jt2IgsKVEEwqh5xN5WHDwBajGybex8ek92/IQQgFFISaPsFXOHDxan1Iks3EErKTAF89c6tMY7l\nDbuDAGebnX8Cub7inLgBI4Ua8NBBIQc0p6bsKTn5RTCBfv0RkJx91NoIDpvYd/3MjnAVFuydtk/0\nc4mj1cNfemPQGfKsY+WWCpTfGhedgetPRMtUbbHK5fxYG0ABH/wqO8gTsPL3oSPvPST2+/3JvYTU\n4LgXSYa5sbqtzavexgfvAgMBAAGjggKXMIICkzAfBgNVHSMEGDAWgBRZpGYGUqB7lZI8o5QHJ5Z0\nW/k90DAdBgNVHQ4EFgQUQmjbFtLgLbCYTQ2i1P7SbGB6YVwwNgYDVR0RBC8wLYITaGRmY21tcC5t\naW50b2FrLmNvbYIWaGRmYzM2MC5taW50b2FrMzYwLmNvbTAOBgNVHQ8BAf8EBAMCBaAwHQYDVR0l\nBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMDsGA1UdHwQ0MDIwMKAuoCyGKmh0dHA6Ly9jcmwuc2Nh\nMWIuYW1hem9udHJ1c3QuY29tL3NjYTFiLmNybDAgBgNVHSAEGTAXMAsGCWCGSAGG/WwBAjAIBgZn\ngQwBAgEwdQYIKwYBBQUHAQEEaTBnMC0GCCsGAQUFBzABhiFodHRwOi8vb2NzcC5zY2ExYi5hbWF6\nb250cnVzdC5jb20wNgYIKwYBBQUHMAKGKmh0dHA6Ly9jcnQuc2NhMWIuYW1hem9udHJ1c3QuY29t\nL3NjYTFiLmNydDAMBgNVHRMBAf8EAjAAMIIBBAYKKwYBBAHWeQIEAgSB9QSB8gDwAHYAu9nfvB+K\ncbWTlCOXqpJ7RzhXlQqrUugakJZkNo4e0YUAAAFv60YQUQAABAMARzBFAiEAnOxt2Vym7fZ8lCKW\nca1vScBNaxTHNypFDYrt1Z0TmP4CIFUUA8zS//L1elCKENPjWDR3eCGQhuBWs7FH3ggAFHcWAHYA\nh3W/51l8+IxDmV+9827/Vo1HVjb/SrVgwbTq/16ggw8AAAFv60YQ3wAABAMARzBFAiA3W9Q2xgIJ\n2ENzq56Fgn5qq0dGlhu4RxjeFyvLt3d45AIhAKvxiGWgLNJOSU+yjjfhRgUwNAPbNAWGYjEHiEFJ\nMU/3MA0GCSqGSIb3DQEBCwUAA4IBAQBEjN8zTjRESTgwbywkRq4jqT8XRZfAu9zDPtLygLztkdfq\nZkY0zuOuVdREMHNbHzzkKAm/5HUliqF0eXt5f2lUzs+p2JO3ERMDQQV4NqrbrYRW5M0Bsmi8sU48\nvcnxh0Uv01wqMkF/+ZzF8qn0jhOZIr4wKX1i3To/DcP/zqEJ9/p2iJcCPrwmFsqfQdjrtwcaWGTg\nEOm9X0AU0lXlsbXtYp/5o5iJ9XWVva8xBamzltFRW91dKdWMZ47l/AqBFt4IRqS4Qfjy8wvsp3s6\nO8HwAeqglE7/EfM0/3W5YJHf5HIhS49uLyF7oJkWzVg3/Y1FTrfLHFDqqbq82IxLK6wT\n-----END CERTIFICATE-----\n";
    }

    // Fixed IV used for the CBC cipher
    private static String getFixedIv() {
        // The 16 ASCII characters become 16 bytes through getBytes(), matching the AES block size
        // that CBC requires for its IV.
        return "jd5h7sd9kwfc80as";
    }

    /**
     * Builds the instance on the first call, which may also create the key; if the constructor
     * throws, instance stays null and the next call tries again.
     */
    public static SKInstanceDService getInstance() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException {
        if (instance == null)
            instance = new SKInstanceDService();
        return instance;
    }

    /**
     * Decodes the Base64 text, decrypts it with the alias key and the fixed IV, then reads the
     * bytes as UTF-8. A fresh Cipher is made on each call, so no state carries over between calls.
     */
    public String decryptData(String _encData) throws UnrecoverableEntryException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, IOException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        final Cipher cipher = Cipher.getInstance(AES_MODE);
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new IvParameterSpec(getFixedIv().getBytes()));
        // The decoding flag depends on the SDK: versions above M use DEFAULT, while M itself and
        // earlier versions use NO_WRAP.
        byte[] protText = Base64.decode(_encData, Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? Base64.DEFAULT : Base64.NO_WRAP );
        // Throws BadPaddingException when the input was not produced with this key and IV;
        // AppPreferences turns that into "".
        byte[] cipherText = cipher.doFinal(protText);

        return new String(cipherText, StandardCharsets.UTF_8);
    }

    /**
     * Reads the entry with no protection parameter and casts it to a secret-key entry, looking it
     * up again on every call.
     */
    private SecretKey getSecretKey() throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException {
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(
                getKeyAlias(), null);

        return secretKeyEntry.getSecretKey();
    }
}

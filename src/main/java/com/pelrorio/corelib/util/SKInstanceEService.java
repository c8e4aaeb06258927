/*
 * Encrypts strings with a key kept in the Android keystore and returns the result as Base64 text.
 * getInstance builds one shared object, and its constructor loads the keystore and makes a key
 * under the fixed alias only if none exists yet. Later encryptText calls fetch that key through
 * getSecretKey. On API 23 and above the key is AES for CBC with PKCS7 padding, while older
 * releases generate a key pair with a certificate valid for 30 years. Every encryption uses the
 * same fixed IV, so equal inputs give equal outputs.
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
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

public class SKInstanceEService {

  /**
   * Key creation and key lookup both use this value, so it must stay the same between them or
   * getSecretKey finds nothing.
   */
  private static String getKeyAlias() {
    return "HM360IBinder";
  }

  /**
   * Loaded once by the constructor and then read by getSecretKey on every encryption.
   */
  private KeyStore keyStore;
  /**
   * Set on the first successful getInstance call and reused after that.
   */
  private static SKInstanceEService instance;
  private static final String AndroidKeyStore = "AndroidKeyStore";
  /**
   * Must match the CBC block mode and PKCS7 padding set when the key is generated.
   */
  private static final String AES_MODE = "AES/CBC/PKCS7Padding";

  static {
    // Runs once during class initialization, before any instance exists; if the library is
    // missing, Java throws UnsatisfiedLinkError.
    System.loadLibrary("native-lib");
  }

  /**
   * Read only by the pre-API-23 branch, which places it after "CN=" in the certificate subject.
   */
  private static String getCertificateSubject() {
    return "-----BEGIN CERTIFICATE-----\n" +
            "MIIFhzCCBG+gAwIBAgIQA38igUHeV+/EAsRZJ9R0yTANBgkqhkiG9w0BAQsFADBGMQswCQYDVQQG\n" +
            "EwJVUzEPMA0GA1UEChMGQW1hem9uMRUwEwYDVQQLEwxTZXJ2ZXIgQ0EgMUIxDzANBgNVBAMTBkFt\n" +
            "YXpvbjAeFw0yMDAxMjgwMDAwMDBaFw0yMTAyMjgxMjAwMDBaMB4xHDAaBgNVBAMTE2hkZmNtbXAu\n" +
            "bWludG9hay5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCr+Hfo7Odoq3CmUeXE\n" +
            "T+JdWLcPnv0s1S8xa5C7jv3Qv4t7kPigaGjsxb4IYmzKVynAV5202GI2NS/HgUshRYir+5XMNYz/\n" +
            "+Jt2IgsKVEEwqh5xN5WHDwBajGybex8ek92/IQQgFFISaPsFXOHDxan1Iks3EErKTAF89c6tMY7l\n" +
            "DbuDAGebnX8Cub7inLgBI4Ua8NBBIQc0p6bsKTn5RTCBfv0RkJx91NoIDpvYd/3MjnAVFuydtk/0\n" +
            "c4mj1cNfemPQGfKsY+WWCpTfGhedgetPRMtUbbHK5fxYG0ABH/wqO8gTsPL3oSPvPST2+/3JvYTU\n" +
            "4LgXSYa5sbqtzavexgfvAgMBAAGjggKXMIICkzAfBgNVHSMEGDAWgBRZpGYGUqB7lZI8o5QHJ5Z0\n" +
            "W/k90DAdBgNVHQ4EFgQUQmjbFtLgLbCYTQ2i1P7SbGB6YVwwNgYDVR0RBC8wLYITaGRmY21tcC5t\n" +
            "aW50b2FrLmNvbYIWaGRmYzM2MC5taW50b2FrMzYwLmNvbTAOBgNVHQ8BAf8EBAMCBaAwHQYDVR0l\n" +
            "BBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMDsGA1UdHwQ0MDIwMKAuoCyGKmh0dHA6Ly9jcmwuc2Nh\n" +
            "MWIuYW1hem9udHJ1c3QuY29tL3NjYTFiLmNybDAgBgNVHSAEGTAXMAsGCWCGSAGG/WwBAjAIBgZn\n" +
            "gQwBAgEwdQYIKwYBBQUHAQEEaTBnMC0GCCsGAQUFBzABhiFodHRwOi8vb2NzcC5zY2ExYi5hbWF6\n" +
            "b250cnVzdC5jb20wNgYIKwYBBQUHMAKGKmh0dHA6Ly9jcnQuc2NhMWIuYW1hem9udHJ1c3QuY29t\n" +
            "L3NjYTFiLmNydDAMBgNVHRMBAf8EAjAAMIIBBAYKKwYBBAHWeQIEAgSB9QSB8gDwAHYAu9nfvB+K\n" +
            "cbWTlCOXqpJ7RzhXlQqrUugakJZkNo4e0YUAAAFv60YQUQAABAMARzBFAiEAnOxt2Vym7fZ8lCKW\n" +
            "ca1vScBNaxTHNypFDYrt1Z0TmP4CIFUUA8zS//L1elCKENPjWDR3eCGQhuBWs7FH3ggAFHcWAHYA\n" +
            "h3W/51l8+IxDmV+9827/Vo1HVjb/SrVgwbTq/16ggw8AAAFv60YQ3wAABAMARzBFAiA3W9Q2xgIJ\n" +
            "2ENzq56Fgn5qq0dGlhu4RxjeFyvLt3d45AIhAKvxiGWgLNJOSU+yjjfhRgUwNAPbNAWGYjEHiEFJ\n" +
            "MU/3MA0GCSqGSIb3DQEBCwUAA4IBAQBEjN8zTjRESTgwbywkRq4jqT8XRZfAu9zDPtLygLztkdfq\n" +
            "ZkY0zuOuVdREMHNbHzzkKAm/5HUliqF0eXt5f2lUzs+p2JO3ERMDQQV4NqrbrYRW5M0Bsmi8sU48\n" +
            "vcnxh0Uv01wqMkF/+ZzF8qn0jhOZIr4wKX1i3To/DcP/zqEJ9/p2iJcCPrwmFsqfQdjrtwcaWGTg\n" +
            "EOm9X0AU0lXlsbXtYp/5o5iJ9XWVva8xBamzltFRW91dKdWMZ47l/AqBFt4IRqS4Qfjy8wvsp3s6\n" +
            "O8HwAeqglE7/EfM0/3W5YJHf5HIhS49uLyF7oJkWzVg3/Y1FTrfLHFDqqbq82IxLK6wT\n" +
            "-----END CERTIFICATE-----\n";
  }

  /**
   * If the constructor throws, instance stays null, so the next call tries again from scratch.
   */
  public static SKInstanceEService getInstance() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException, IOException {
    if (instance == null) {
      instance = new SKInstanceEService();
    }
    return instance;
  }

  /**
   * AES-CBC needs a 16-byte IV, and these 16 ASCII characters become 16 bytes through getBytes.
   */
  private static String getFixedIv() {
    return "jd5h7sd9kwfc80as";
  }

  public SKInstanceEService() throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, CertificateException, IOException {

    keyStore = KeyStore.getInstance(AndroidKeyStore);
    // The AndroidKeyStore must be loaded, with a null parameter, before aliases can be queried.
    keyStore.load(null);

    // Generation is skipped when the alias already exists, so the same key is reused on every
    // later run.
    if (!keyStore.containsAlias(getKeyAlias())) {

      // Create new key if needed
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        KeyGenerator keyGenerator = KeyGenerator
                .getInstance(KeyProperties.KEY_ALGORITHM_AES, AndroidKeyStore);
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(getKeyAlias(),
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setRandomizedEncryptionRequired(false)
                        .build());
        keyGenerator.generateKey();
      } else {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The validity window runs from now until 30 years from now.
        end.add(Calendar.YEAR, 30);
        // This branch needs MyApplication.getAppContext() to return a usable context.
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

  public String encryptText(String textToEncrypt) throws Exception {
    Cipher c = Cipher.getInstance(AES_MODE);
    // A new Cipher is made on each call, so no cipher state is shared between calls.
    c.init(Cipher.ENCRYPT_MODE, getSecretKey(), new IvParameterSpec(getFixedIv().getBytes()));

    // PKCS7 pads the UTF-8 bytes up to the next 16-byte block: 5 bytes become 16, and exactly 16
    // bytes become 32.
    byte[] encodedBytes = c.doFinal(textToEncrypt.getBytes(StandardCharsets.UTF_8));
    // Only API levels above 23 get DEFAULT, which wraps lines and adds a newline; API 23 and below
    // get NO_WRAP. For example, 16 cipher bytes become 24 Base64 characters.
    return new String(Base64.encode(encodedBytes, (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) ? Base64.DEFAULT : Base64.NO_WRAP), StandardCharsets.UTF_8);
  }

  private Key getSecretKey() throws Exception {
    // Keystore entries here have no password, hence null; if the alias is absent, getKey returns
    // null.
    return keyStore.getKey(getKeyAlias(), null);
  }
}

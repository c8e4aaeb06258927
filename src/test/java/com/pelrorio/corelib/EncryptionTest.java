/*
 * Robolectric tests for the request and response encryption helpers, with the test acting as the
 * server. Before each test a fresh 2048-bit RSA pair is generated, and its public half becomes
 * ApiConstants.publicKey. The gcm helper does AES-GCM with a 128-bit tag. It opens what the client
 * sent and builds replies for the client to decrypt. The tests check that the AES key travels
 * RSA-wrapped, that the payload is the request JSON, that a wrong key yields null and that no
 * plain text reaches the log.
 */
package com.pelrorio.corelib;

import android.util.Base64;

import com.pelrorio.corelib.apiutil.ApiConstants;
import com.pelrorio.corelib.apiutil.Encrypter;
import com.pelrorio.corelib.encdec.DataDecryptor;
import com.pelrorio.corelib.encdec.DataEncryptor;
import com.pelrorio.corelib.util.Decryptor;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {
    private KeyPair server;

    @Before
    public void serverKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        server = generator.generateKeyPair();
        // The DEFAULT flag produces Base64 text with line breaks, in the form that RSAUtil decodes
        // with the same flag.
        ApiConstants.publicKey = Base64.encodeToString(server.getPublic().getEncoded(), Base64.DEFAULT);
    }

    private static byte[] b64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * The mode picks the direction. Encryption returns Base64 text and decryption returns a UTF-8
     * string. The helper is package-visible so that RXJavaCallerTest can build encrypted replies
     * with it.
     */
    static String gcm(int mode, String skey, String iv, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(mode, new SecretKeySpec(b64(skey), "AES"), new GCMParameterSpec(128, b64(iv)));
        byte[] out = aes.doFinal(data);
        return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(out, Base64.NO_WRAP) : new String(out, StandardCharsets.UTF_8);
    }

    @Test
    public void requestIsReadableByTheServerAndItsReplyComesBack() throws Exception {
        JSONObject request = new JSONObject().put("loginId", "T-1").put("ids", "[1,2]");
        JSONObject encrypted = Encrypter.getEncryptedJSON(request);
        // getFinalJSON is expected to drop SKEY and carry the key as an RSA-wrapped KEY field,
        // next to IV and PAYLOAD.
        JSONObject body = Encrypter.getFinalJSON(encrypted);
        String skey = encrypted.getString("SKEY"), iv = encrypted.getString("IV");
        assertFalse(body.has("SKEY"));
        // The IV is expected to be 16 bytes once decoded from Base64.
        assertEquals(16, b64(iv).length);

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        // Unwrapping KEY with the private key must give back the same raw AES key bytes that SKEY
        // encodes.
        assertEquals(skey, Base64.encodeToString(rsa.doFinal(b64(body.getString("KEY"))), Base64.NO_WRAP));
        assertEquals("{\"loginId\":\"T-1\",\"ids\":[1,2]}", gcm(Cipher.DECRYPT_MODE, skey, body.getString("IV"), b64(body.getString("PAYLOAD"))));

        // The reply reuses the request's key and IV, as the client expects when it decrypts.
        String reply = gcm(Cipher.ENCRYPT_MODE, skey, iv, "{\"statusCode\":\"S101\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"statusCode\":\"S101\"}", Decryptor.getDecryptedResponseFinal(reply, skey, iv));
        // This is a different 16-byte key. With it the GCM tag check fails, and both decryptors
        // are expected to return null rather than throw.
        String otherKey = Base64.encodeToString(new byte[16], Base64.NO_WRAP);
        assertNull(Decryptor.getDecryptedResponseFinal(reply, otherKey, iv));
        assertNull(Encrypter.getDecryptedResponse(reply, otherKey, iv));
    }

    @Test
    public void stringValuesArriveAsGivenAndNoPlainPayloadIsLogged() throws Exception {
        // Quotes, a backslash and brackets inside a longer string must survive unchanged. Only the
        // nested value that is exactly "[3]" is expected to become an array.
        JSONObject request = new JSONObject().put("name", "Joe's \"Best\" [Shop]").put("path", "a\\b")
                .put("inner", new JSONObject().put("ids", "[3]"));
        JSONObject encrypted = Encrypter.getEncryptedJSON(request);
        JSONObject sent = new JSONObject(gcm(Cipher.DECRYPT_MODE, encrypted.getString("SKEY"), encrypted.getString("IV"), b64(encrypted.getString("PAYLOAD"))));
        assertEquals("Joe's \"Best\" [Shop]", sent.getString("name"));
        assertEquals("a\\b", sent.getString("path"));
        assertEquals(3, sent.getJSONObject("inner").getJSONArray("ids").getInt(0));

        Util.getEncryptedJSON(request);
        Encrypter.getEncryptedJSONString(request.toString());
        new Encrypter().getEncryptedJSON(request, (skey, iv, result) -> { });
        TestHost.assertNotLogged("Best");
    }

    @Test
    public void otherOverloadsEncryptAndDecryptTheSameWay() throws Exception {
        JSONObject utilBody = Util.getEncryptedJSON(new JSONObject().put("a", "b"));
        // Util's variant is expected to return exactly three entries.
        assertEquals(3, utilBody.length());
        // This overload encrypts the given text as it stands, even when it is not a JSON object.
        JSONObject plain = Encrypter.getEncryptedJSONString("[\"raw\"]");
        assertEquals("[\"raw\"]", gcm(Cipher.DECRYPT_MODE, plain.getString("SKEY"), plain.getString("IV"), b64(plain.getString("PAYLOAD"))));

        String[] listened = new String[2];
        // The listener receives the key, the IV and a result without SKEY. Capturing them lets the
        // test build a reply that decrypts with the same key and IV.
        new Encrypter().getEncryptedJSON(new JSONObject().put("a", "b"), (skey, iv, result) -> {
            listened[0] = skey;
            listened[1] = iv;
            assertFalse(result.has("SKEY"));
        });
        String reply = gcm(Cipher.ENCRYPT_MODE, listened[0], listened[1], "ok".getBytes(StandardCharsets.UTF_8));
        assertEquals("ok", new Decryptor().getDecryptedResponse(reply, listened[0], listened[1]));
        assertEquals("ok", Encrypter.getDecryptedResponse(reply, listened[0], listened[1]));

        // DataDecryptor reads its key and IV from these static fields, so the fields have to be
        // set before decryptData and Util.getDecryptedResponse are called.
        DataDecryptor.SKEY = listened[0];
        DataDecryptor.SIV = listened[1];
        assertEquals("ok", new DataDecryptor().decryptData(reply));
        assertEquals("ok", Util.getDecryptedResponse(reply));
        HashMap<Integer, String> ivs = new HashMap<>();
        ivs.put(3, listened[1]);
        // With a map, the IV is chosen by the given number. A number with no entry, 4 here, is
        // expected to give null.
        assertEquals("ok", new DataDecryptor().decryptData(reply, ivs, 3));
        assertNull(new DataDecryptor().decryptData(reply, ivs, 4));
        // With SKEY null, Util.getDecryptedResponse is expected to return null. Clearing the field
        // also keeps the key out of later tests.
        DataDecryptor.SKEY = null;
        assertNull(Util.getDecryptedResponse(reply));
    }

    @Test
    public void withoutAServerKeyNothingIsEncrypted() {
        // Without a server key, encrypt is expected to return an empty string and getEncryptedJSON
        // an empty object.
        ApiConstants.publicKey = null;
        assertTrue(new DataEncryptor().encrypt("x").isEmpty());
        assertEquals(0, Encrypter.getEncryptedJSON(new JSONObject()).length());
    }
}

/*
 * Stand-in for the payments backend, which can't be had here. It serves the four calls that
 * Login makes, on a MockWebServer bound to 127.0.0.1: OneAppAuth/getKey answers its RSA public key
 * as Base64 X.509 text; ValidateUser, VerifyPin and AuthMpos take {KEY, IV, PAYLOAD}, unwrap the
 * AES key with the private key, read the AES/GCM payload and answer their JSON encrypted under the
 * same key and IV. VerifyPin and AuthMpos answer HTTP 401 without a sessionId that it issued. A
 * request wrapped with a public key that it has since replaced gets {"statusCode":"E105"}.
 */
package backend;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

public class PaymentsBackend extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private volatile KeyPair keyPair;
    private final Map<String, String[]> terminals = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    public PaymentsBackend() throws Exception {
        replaceKey();
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Replaces the key pair, so that requests wrapped with the old public key get E105. */
    public void replaceKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
    }

    public String getBaseUrl() {
        return server.url("/").toString();
    }

    /** Registers a terminal, its mPIN and its AuthMpos answer; payLaterStatus may be null. */
    public void addTerminal(String terminalId, String mPin, String errorCode, String message, String payLaterStatus) {
        terminals.put(terminalId, new String[]{mPin, errorCode, message, payLaterStatus});
    }

    /** Forgets every session issued, so that the next VerifyPin or AuthMpos gets HTTP 401. */
    public void forgetSessions() {
        sessions.clear();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        try {
            if (path.equals("/OneAppAuth/getKey")) {
                return new MockResponse().setBody(Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            }
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            SecretKeySpec key;
            try {
                key = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(body.getString("KEY"))), "AES");
            } catch (GeneralSecurityException e) {
                return new MockResponse().setBody("{\"statusCode\":\"E105\"}");
            }
            GCMParameterSpec iv = new GCMParameterSpec(128, Base64.getDecoder().decode(body.getString("IV")));
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, key, iv);
            JSONObject payload = new JSONObject(new String(aes.doFinal(Base64.getDecoder().decode(body.getString("PAYLOAD"))), StandardCharsets.UTF_8));

            JSONObject reply = new JSONObject();
            if (path.equals("/OneAppAuth/ValidateUser")) {
                if (terminals.containsKey(payload.getString("loginId"))) {
                    String sessionId = UUID.randomUUID().toString();
                    sessions.add(sessionId);
                    reply.put("statusCode", "S101").put("sessionId", sessionId);
                } else {
                    reply.put("statusCode", "E101").put("respMessage", "Unknown user");
                }
            } else if (!sessions.contains(String.valueOf(request.getHeader("sessionId")))) {
                return new MockResponse().setResponseCode(401);
            } else if (path.equals("/OneAppAuth/VerifyPin")) {
                String[] terminal = terminals.get(payload.getString("loginId"));
                boolean match = terminal != null && terminal[0].equals(payload.getString("mPin"));
                reply.put("statusCode", match ? "S101" : "E102");
            } else if (path.equals("/YONO360/V6/AuthMpos")) {
                String[] terminal = terminals.get(payload.getString("terminalId"));
                JSONObject payments = new JSONObject();
                if (terminal[3] != null) {
                    payments.put("payLater", new JSONObject().put("status", terminal[3]));
                }
                reply.put("errorCode", terminal[1]).put("message", terminal[2]).put("payments", payments);
            } else {
                return new MockResponse().setResponseCode(404);
            }
            aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] sealed = aes.doFinal(reply.toString().getBytes(StandardCharsets.UTF_8));
            return new MockResponse().setBody(Base64.getEncoder().encodeToString(sealed));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(e.toString());
        }
    }
}

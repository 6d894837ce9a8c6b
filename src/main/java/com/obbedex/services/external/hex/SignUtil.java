/*
 * Signs requests: joinHeaders flattens a header map into one string, and sign puts that string
 * together with the method, path and body into a hex HMAC keyed by the key that setAppKey last
 * set. randomString makes random text of lowercase letters and digits.
 */
package com.obbedex.services.external.hex;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests with HMAC-SHA256, keyed by the app key, over the method, the path with its query,
 * the signed headers and the body, each on a line of its own.
 */
public class SignUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static volatile String appKey = "";

    public static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }

    /**
     * Draws each of length characters from 36 with SecureRandom; 8 characters give 36^8, about 2.8
     * trillion, possible strings.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }

    /**
     * For example, {X-Client-Nonce=ab, X-Client-Ts=17} gives "x-client-nonce:ab;x-client-ts:17".
     */
    public static String joinHeaders(Map<String, String> headers) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            // Keys are lowercased with Locale.ROOT, so the device locale cannot change them.
            // Values stay as given, and the map's iteration order is the order that gets signed.
            builder.append(entry.getKey().toLowerCase(Locale.ROOT)).append(':').append(entry.getValue());
        }
        return builder.toString();
    }

    public static String sign(String method, String path, String headers, String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            // A new Mac is made on every call, so concurrent calls share no state; a null body
            // becomes the text "null" in the signed string.
            byte[] digest = mac.doFinal((method + "\n" + path + "\n" + headers + "\n" + body)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each of the 32 digest bytes becomes two lowercase hex digits, negative bytes
                // included: -1 gives "ff" and 10 gives "0a".
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

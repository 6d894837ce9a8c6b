/*
 * Sends one signed HTTP request per execute call over HttpURLConnection, blocking the calling
 * thread until the response is read, and reports the outcome through the callback. It sets the
 * common headers, a device id, a random nonce and a seconds timestamp, then signs the method, path
 * and query, joined headers and body, and sends that signature as a header. Bodies of success
 * codes are parsed into the request's response type; other codes and I/O errors go to onException.
 * The finally block releases the reader and connection.
 */
package com.obbedex.services.external.hex;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlConnectionClient implements RequestExecutor {

    private static final String TAG = "UrlConnectionClient";

    /**
     * Both timeouts are in milliseconds and default to five seconds; the two-argument constructor
     * replaces them per client.
     */
    private int readTimeout = 5000;
    private int connectTimeout = 5000;

    public UrlConnectionClient() {
    }

    /**
     * Argument order is read timeout first, then connect timeout.
     */
    public UrlConnectionClient(int readTimeout, int connectTimeout) {
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    @Override
    public void execute(ApiRequest request, ResponseCallback callback) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;
        try {
            Logger.debug("request url: " + request.getUrl());
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();

            // Collects the headers that enter the signature; LinkedHashMap keeps insertion order,
            // so joinHeaders receives the common headers first, then nonce, then timestamp.
            LinkedHashMap<String, String> signHeaders = new LinkedHashMap<>();

            // Requests that skip common headers are signed over the nonce and timestamp only.
            if (!request.skipsCommonHeaders()) {
                LinkedHashMap<String, String> commonHeaders = CommonHeaders.getHeaders();
                if (commonHeaders != null && !commonHeaders.isEmpty()) {
                    for (Map.Entry<String, String> entry : commonHeaders.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    signHeaders.putAll(commonHeaders);
                }
            }

            // The device id header is sent but not added to signHeaders, so it is not part of the
            // signature.
            String deviceId = DeviceIdentity.instance.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                connection.setRequestProperty("X-Param-device-id", deviceId);
            }

            String nonce = SignUtil.randomString(8);
            connection.setRequestProperty("X-Client-Nonce", nonce);
            signHeaders.put("X-Client-Nonce", nonce);

            // Seconds, not milliseconds: e.g. 12345678 ms becomes "12345".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            connection.setRequestProperty("X-Client-Ts", timestamp);
            signHeaders.put("X-Client-Ts", timestamp);

            String path = request.getPathAndQuery();
            Logger.debugWithTag(TAG, "execute: path_qs = " + path);

            String headersStr = SignUtil.joinHeaders(signHeaders);
            Logger.debugWithTag(TAG, "execute: sign_headers_str = " + headersStr);

            // Only a POST signs its body; other methods, and a POST with an empty body, sign an
            // empty string.
            String body = "";
            String requestBody = request.getBody();
            if ("POST".equals(request.getMethod())) {
                if (!TextUtils.isEmpty(requestBody)) {
                    body = requestBody;
                }
            }
            Logger.debugWithTag(TAG, "execute: body_str = " + body);

            // The method is uppercased for signing only; setRequestMethod below receives it
            // unchanged, and HttpURLConnection rejects a lowercase name with ProtocolException.
            String sign = SignUtil.sign(request.getMethod().toUpperCase(), path, headersStr, body);
            connection.setRequestProperty("X-Client-Sign", sign);
            Logger.debugWithTag(TAG, "execute: sign_str = " + sign);

            connection.setRequestMethod(request.getMethod());

            // Timeouts must be set before the POST body opens the connection
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);

            if ("POST".equals(request.getMethod())) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        request.isJson()
                                ? "application/json"
                                : "application/x-www-form-urlencoded");

                // Opening the output stream starts the request, so every header must already be
                // set at this point.
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.write(requestBody.getBytes(StandardCharsets.UTF_8));
                outputStream.close();
            }

            int responseCode = connection.getResponseCode();
            Logger.debug("response code: " + responseCode);

            // 200, 201, 202, 204, 205 and 206 count as success; any other code goes to onException
            // carrying the status message.
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_ACCEPTED
                    || responseCode == HttpURLConnection.HTTP_CREATED
                    || responseCode == HttpURLConnection.HTTP_NO_CONTENT
                    || responseCode == HttpURLConnection.HTTP_RESET
                    || responseCode == HttpURLConnection.HTTP_PARTIAL) {

                // Lines are joined without separators because readLine drops line endings; a 204
                // reply gives the parser an empty string.
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                }

                String responseContent = responseBuilder.toString();
                Logger.debug("response content: " + responseContent);

                if (callback != null) {
                    callback.onFinish(ResponseParser.parse(responseContent, request.getResponseType()));
                }
            } else {
                Logger.error("response code not valid, response message: " + connection.getResponseMessage());
                if (callback != null) {
                    callback.onException(new Exception(connection.getResponseMessage()));
                }
            }
        } catch (MalformedURLException e) {
            Logger.logThrowable(e);
            if (callback != null) callback.onException(e);
        } catch (ProtocolException e) {
            Logger.logThrowable(e);
            if (callback != null) callback.onException(e);
        } catch (IOException e) {
            Logger.logThrowable(e);
            if (callback != null) callback.onException(e);
        } finally {
            // Runs on every path, so the reader closes and the connection is disconnected even
            // after an error or a callback exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.logThrowable(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

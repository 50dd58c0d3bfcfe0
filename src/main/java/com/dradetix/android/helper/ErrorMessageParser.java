/*
 * Turns a failed Retrofit response into a readable message. readErrorBody buffers and decodes the
 * error body, and extractErrorMessage pulls a message out of the JSON text.
 */
package com.dradetix.android.helper;

import com.dradetix.baseproject.util.CompressUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Response;

public class ErrorMessageParser {
    public static String readErrorBody(Response response) throws IOException {
        ResponseBody responseBody = response.errorBody();
        // Read encoded body from server
        BufferedSource source = responseBody.source();
        // Requesting Long.MAX_VALUE bytes loads the whole body into the buffer. Reading from a
        // clone leaves that buffer intact.
        source.request(Long.MAX_VALUE); // Buffer entire body.
        Buffer buffer = source.buffer();
        // Clone buffer before reading from it
        return decodeBody(responseBody, response.headers().get("Content-Encoding"), buffer.clone());
    }

    public static String decodeBody(ResponseBody responseBody, String encoding, Buffer clonedBuffer) {
        String body;
        // The gzip and zlib encodings, matched case-insensitively, are decompressed through
        // CompressUtils. Any other body is read as text in the content type's charset, defaulting
        // to UTF-8.
        if (encoding != null && encoding.equalsIgnoreCase("gzip"))
            body = CompressUtils.gunzip(clonedBuffer.readByteArray());
        else if (encoding != null && encoding.equalsIgnoreCase("zlib"))
            body = CompressUtils.inflate(clonedBuffer.readByteArray());
        else {
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            body = clonedBuffer.readString(charset);
        }
        return body;
    }

    /**
     * Later matches overwrite earlier ones. For {"message":"Bad","errors":{"name":["required"]}},
     * message first sets Bad, then errors recurses into the name list and returns required. A
     * result from errors replaces message even when that result is empty.
     */
    public static String extractErrorMessage(String body) {
        String msg = "";

        Map<String, Object> map =
                new Gson().fromJson(
                        body, new TypeToken<Map<String, Object>>() {}.getType()
                );
        if (map == null) {
            return msg;
        }
        for (Map.Entry<String, Object> entry: map.entrySet()) {
            if (entry.getValue() instanceof String) {
                if ("message".equals(entry.getKey())) {
                    msg = (String) entry.getValue();
                }
            } else if (entry.getValue() instanceof Map) {
                if ("errors".equals(entry.getKey())) {
                    msg = extractErrorMessage(new Gson().toJson(entry.getValue()));
                }
            } else if (entry.getValue() instanceof String[]) {
                try {
                    msg = ((String[]) entry.getValue())[0];
                } catch (Exception e) {}
                break;
            } else if (entry.getValue() instanceof List) {
                try {
                    msg = (String) ((List) entry.getValue()).get(0);
                } catch (Exception e) {}
                break;
            }
        }

        return msg;
    }
}

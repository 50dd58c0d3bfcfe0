/*
 * Checks ErrorMessageParser at three depths. readErrorBody gets whole Retrofit error responses
 * with plain, gzip and zlib bodies, decodeBody gets a GBK body, and extractErrorMessage gets
 * several JSON shapes.
 */
package com.dradetix.android.helper;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.junit.Test;

import retrofit2.Response;

public class ErrorMessageParserTest {
    private static final String BODY = "{\"message\":\"未登录\"}";

    private static String read(String encoding, byte[] bytes) throws Exception {
        ResponseBody body = ResponseBody.create(MediaType.get("application/json"), bytes);
        // A null encoding sends no Content-Encoding header at all, which is the plain-body case.
        Headers headers = encoding == null ? Headers.of() : Headers.of("Content-Encoding", encoding);
        // Response.error needs a failed raw response, so a 401 carrying the chosen headers is
        // built around a dummy request.
        return ErrorMessageParser.readErrorBody(Response.error(body, new okhttp3.Response.Builder()
                .request(new okhttp3.Request.Builder().url("http://a.example/").build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(401).message("").headers(headers).build()));
    }

    /**
     * Closing out writes the compressor's trailer before the bytes are taken; bytes must be the
     * same buffer that out wraps.
     */
    private static byte[] compress(OutputStream out, ByteArrayOutputStream bytes) throws Exception {
        out.write(BODY.getBytes(StandardCharsets.UTF_8));
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void readsPlainGzipAndZlibBodies() throws Exception {
        assertEquals(BODY, read(null, BODY.getBytes(StandardCharsets.UTF_8)));
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        assertEquals(BODY, read("gzip", compress(new GZIPOutputStream(gzip), gzip)));
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        assertEquals(BODY, read("zlib", compress(new DeflaterOutputStream(zlib), zlib)));
    }

    @Test
    public void decodesTheBodysCharset() {
        ResponseBody body = ResponseBody.create(MediaType.get("text/plain; charset=GBK"), "");
        // The media type names GBK and the bytes are GBK, so this passes only if decoding follows
        // the body's charset rather than UTF-8.
        assertEquals("未登录", ErrorMessageParser.decodeBody(body, null, new Buffer().writeString("未登录", Charset.forName("GBK"))));
    }

    @Test
    public void extractsTheMessage() {
        // Expected shapes: a top-level message, one nested under errors, the first entry of a
        // field's array taking precedence over message, and an empty string when no message exists
        // or the input is empty.
        assertEquals("未登录", ErrorMessageParser.extractErrorMessage(BODY));
        assertEquals("手机号错误", ErrorMessageParser.extractErrorMessage("{\"code\":1,\"errors\":{\"message\":\"手机号错误\"}}"));
        assertEquals("名称太长", ErrorMessageParser.extractErrorMessage("{\"name\":[\"名称太长\",\"其他\"],\"message\":\"x\"}"));
        assertEquals("", ErrorMessageParser.extractErrorMessage("{\"code\":500}"));
        assertEquals("", ErrorMessageParser.extractErrorMessage(""));
    }
}

/*
 * Saves the raw response body to the given file, then delivers the file's absolute path as the
 * String result. It does this by feeding a rebuilt response, with the path as its body, through
 * the parent's text parsing.
 */
package com.velviria.base.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

/**
 * @描述 下载文件
 */
public class FileRequest extends CallbackStringRequest {

    private File file;

    public FileRequest(HttpRequest request, File file, HttpCallback<String> callback) {
        super(request, callback);
        this.file = file;
    }

    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        try {

            // Writes response.data as received, replacing any earlier file content. A write
            // failure yields a ParseError, and the callback's onResponse is never called.
            FileOutputStream os = new FileOutputStream(file);
            os.write(response.data);
            os.close();
        } catch (IOException ex) {

            return Response.error(new ParseError());
        }
        // pass the saved file's path on as the response body
        byte[] data = file.getAbsolutePath().getBytes(Charset.forName("UTF-8"));
        // the path bytes are plain text, so drop the body's content encoding
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        if (response.headers != null) {
            headers.putAll(response.headers);
        }
        // Removal goes through the case-insensitive copy, so the header is dropped whatever its
        // letter case, and the original response's headers stay unchanged.
        headers.remove("Content-Encoding");
        NetworkResponse networkResponse = new NetworkResponse(response.statusCode, data,
                headers, response.notModified, response.networkTimeMs);
        // The parent then calls onResponse with the path as body and delivers the path string,
        // with cache headers taken from the copied map.
        return super.parseNetworkResponse(networkResponse);
    }

}

/*
 * Uploads files as a multipart/form-data body, where each params entry maps a form field name to a
 * local file path. The server's reply is delivered as text through the parent's parsing. getBody
 * builds every part in memory, and getBodyContentType announces the same boundary.
 */
package com.velviria.base.http.request;

import com.android.volley.AuthFailureError;
import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @描述 上传文件
 */
public class MultipartRequest extends CallbackStringRequest {
    private Map<String, String> params = null;

    /**
     * Fixed once per instance, so the content-type header and every body built by this object
     * share the same value.
     */
    private final String boundary = "time-" + System.currentTimeMillis();

    public MultipartRequest(HttpRequest request, Map<String, String> params, HttpCallback<String> callback) {
        super(request, callback);
        this.params = params;
    }

    /**
     * Shared across calls, and cleared at the start of each getBody call.
     */
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private void writeBoundary() throws IOException {
        buffer.write(("--" + boundary + "\r\n").getBytes());
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            buffer.reset();

            // The DataOutputStream writes straight into buffer, so its output stays in order with
            // writeBoundary and the raw file bytes. writeBytes keeps only the low byte of each
            // char, which is why the file name is URL-encoded to ASCII first.
            DataOutputStream dos = new DataOutputStream(buffer);
            for (String key : params.keySet()) {
                writeBoundary();
                File file = new File(params.get(key));

                dos.writeBytes("Content-Type: application/octet-stream\r\n");
                dos.writeBytes("Content-Disposition: form-data; name=\"" + key
                        + "\"; filename=\"" + URLEncoder.encode(file.getName(), "UTF-8") + "\"\r\n");

                dos.writeBytes("Content-Transfer-Encoding: binary\r\n\r\n");


                // Each file is read whole into memory. A missing file throws, and the IOException
                // makes getBody return null.
                FileInputStream fileInput = new FileInputStream(file);
                byte[] readBuffer = new byte[4096];
                int read;
                while ((read = fileInput.read(readBuffer)) != -1) {
                    buffer.write(readBuffer, 0, read);
                }
                fileInput.close();

                dos.writeBytes("\r\n");
            }

            // With an empty map, the body is only this line break followed by the closing
            // boundary.
            dos.writeBytes("\r\n");


            dos.writeBytes("--" + boundary + "--\r\n");


            return buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }
}

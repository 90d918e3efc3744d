/*
 * Sends one file in a single multipart/form-data POST with one part, then reads the reply body as
 * UTF-8 text.
 */
package lt.bratero.fieldsareameasure.share;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one file as multipart/form-data (part "uploadedfile") and returns the server's answer,
 * the link to the stored file.
 */
public class HttpFileUploader {

    /**
     * Marks where the part begins and ends; the body must not contain this exact string, or the
     * server would split the part there.
     */
    private static final String BOUNDARY = "----FieldsAreaMeasureBoundary";
    private static final String CRLF = "\r\n";

    private final String url;

    public HttpFileUploader(String url) {
        this.url = url;
    }

    /**
     * Returns the whole response body, or null on any I/O error or a non-2xx answer.
     */
    public String doStart(FileInputStream fileInputStream, String fileName) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "close");
            // The boundary is given here without the leading "--"; the body lines below add that
            // prefix.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + BOUNDARY + CRLF);
            // The file name goes in as UTF-8 bytes, because writeBytes keeps only the low byte of
            // each char and would garble non-ASCII names.
            out.write(("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
                    + fileName + "\"" + CRLF).getBytes("UTF-8"));
            out.writeBytes("Content-Type: application/octet-stream" + CRLF);
            out.writeBytes(CRLF);
            byte[] buffer = new byte[4096];
            int read;
            // The file stream is read to its end but not closed here, so it is left for the
            // caller.
            while ((read = fileInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.writeBytes(CRLF);
            // The closing boundary ends with "--", which tells the server that no more parts
            // follow.
            out.writeBytes("--" + BOUNDARY + "--" + CRLF);
            out.flush();
            out.close();

            // getResponseCode sends the request and waits for the status line; a reply of 404 or
            // 500, for example, returns null before any body is read.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            while ((read = in.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, error and early return, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

/*
 * Sends one POST built by a subclass. post buffers what writeData writes through write, then sends
 * it with a fixed length and the subclass's content type. It answers the reply body as UTF-8 text;
 * each call blocks and opens its own connection.
 */
package com.elvetro.utils.net;

import com.elvetro.offerwall.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A POST of the body that writeData writes, to getUrl, with getContentType as its Content-Type.
 */
public abstract class AbstractPostRequest {
    private ByteArrayOutputStream _body;

    protected abstract String getContentType();

    public abstract String getUrl();

    public abstract void writeData() throws IOException;

    /**
     * Only valid while post runs writeData.
     */
    protected void write(String data) throws IOException {
        _body.write(data.getBytes("UTF-8"));
    }

    /**
     * Blocks until the server answers, so call it off the UI thread. Answers the reply's body; a
     * status other than 200 throws.
     */
    public String post() throws IOException {
        // A fresh buffer per call, so a repeated post never resends the previous body.
        _body = new ByteArrayOutputStream();
        writeData();
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        InputStream in = null;
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", getContentType());
            // The length must be known before sending, which is why the whole body is buffered
            // first.
            connection.setFixedLengthStreamingMode(_body.size());
            OutputStream out = connection.getOutputStream();
            _body.writeTo(out);
            // Closing the output ends the request body; getResponseCode then waits for the answer.
            out.close();
            int statusCode = connection.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new IOException(getUrl() + " answered " + statusCode);
            }
            in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte buf[] = new byte[1024];
            int readNum;
            // read answers -1 at the end of the stream, and every chunk before that is kept.
            while ((readNum = in.read(buf)) >= 0)
                reply.write(buf, 0, readNum);
            return reply.toString("UTF-8");
        } finally {
            // in is still null when an exception comes before the reply is opened; closeQuiet
            // accepts that.
            IOUtil.closeQuiet(in);
            connection.disconnect();
        }
    }
}

/*
 * Fetches the body of the URL given to setUrl() as UTF-8 text over one HttpURLConnection, which is
 * disconnected when the call ends; setUrl() must come first.
 */
package app.googlepay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A plain HTTP GET of one URL.
 */
public class HttpRequest {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /** The body of the answer as UTF-8 text; an error status throws. */
    public String getResponseAsString(int connectTimeout, int readTimeout, boolean followRedirects)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(followRedirects);
            // For a status of 400 or above getInputStream() throws an IOException, so error bodies
            // are never returned as text.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    body.write(chunk, 0, n);
                }
                // Decoding the whole buffer at once keeps multi-byte characters that straddle two
                // 4096-byte chunks intact.
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}

// Stand-in for the fir.im crash-report SDK: posts a report (JSON) to the crash collector at
// <api.server>/crash (system property api.server, else env API_SERVER, else a placeholder host)
// on a background thread. The callback gets start(), then onSuccess(body) for a 2xx answer or
// onFailure(message, code) otherwise, then finish(), all on that thread. When no answer comes
// (I/O error) the code is NO_ANSWER (600): above 500, so the saved report is kept for a resend.
package im.fir.sdk.data;

import android.content.Context;

import im.fir.sdk.callback.FIRResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

public class FIRApiClient {

    public static final int NO_ANSWER = 600;

    private static final String DEFAULT_SERVER = "http://crash-host.example";

    private static FIRApiClient instance;

    public static synchronized FIRApiClient a() {
        if (instance == null) {
            instance = new FIRApiClient();
        }
        return instance;
    }

    private static String crashUrl() {
        String server = System.getProperty("api.server");
        if (server == null || server.length() == 0) {
            server = System.getenv("API_SERVER");
        }
        if (server == null || server.length() == 0) {
            server = DEFAULT_SERVER;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/crash";
    }

    public void a(Context context, final HttpEntity entity, final FIRResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.start();
                post(entity, callback);
                callback.finish();
            }
        }).start();
    }

    private static void post(HttpEntity entity, FIRResultCallback callback) {
        HttpURLConnection conn = null;
        int code;
        String body;
        try {
            conn = (HttpURLConnection) new URL(crashUrl()).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            entity.writeTo(out);
            out.close();
            code = conn.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            body = in == null ? conn.getResponseMessage() : read(in);
        } catch (IOException e) {
            callback.onFailure(e.toString(), NO_ANSWER);
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (code >= 200 && code < 300) {
            callback.onSuccess(body);
        } else {
            callback.onFailure(body, code);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}

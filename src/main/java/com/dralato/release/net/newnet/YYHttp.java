/*
 * Runs one HTTP GET per call on a new thread and hands the result back on the main thread through
 * YYNetCallBack. The worker reads the whole body into memory, decodes it as UTF-8 and wraps it in
 * an RResult. A status outside 200 to 299, or an IOException, becomes an RError through fail. The
 * connection is disconnected in finally on every path.
 */
package com.dralato.release.net.newnet;

import android.os.Handler;
import android.os.Looper;

import com.dralato.release.net.newnet.bean.RError;
import com.dralato.release.net.newnet.bean.RResult;
import com.dralato.release.net.newnet.interfaces.YYNetCallBack;
import com.dralato.release.util.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class YYHttp {
    private static final String TAG = "YYHttp";

    /**
     * HTTP GET on a background thread. The reply body (UTF-8) goes to onSucces, an HTTP status other
     * than 2xx or an IO failure to onFail; both are called on the main thread.
     */
    public static void Get(final String url, final YYNetCallBack callBack) {
        // Built on the calling thread but bound to the main looper, so the callbacks land on the
        // main thread whichever thread calls Get.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("GET");
                    // Allows 15 seconds each for connecting and for reading; a timeout surfaces as
                    // an IOException and goes to onFail.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    int code = conn.getResponseCode();
                    // For example, a 404 gives onFail with "HTTP 404", while 200 through 299 go on
                    // to read the body.
                    if (code < 200 || code >= 300) {
                        fail(handler, callBack, "HTTP " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Reads in 4096-byte chunks until read returns -1, so a body of any length is
                    // read whole.
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    // Decoding happens only after all bytes are in, so a multi-byte character
                    // split across two chunks stays intact.
                    final RResult result = new RResult(new String(out.toByteArray(), "UTF-8"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSucces(result);
                        }
                    });
                } catch (IOException e) {
                    SDKLog.e(TAG, "Get " + url + " " + e);
                    // The exception goes only to the log; the callback gets a fixed message.
                    fail(handler, callBack, "网络请求失败");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Posts onFail through the handler, so failures reach the caller on the main thread just as
     * successes do.
     */
    private static void fail(Handler handler, final YYNetCallBack callBack, String msg) {
        final RError error = new RError(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(error);
            }
        });
    }
}

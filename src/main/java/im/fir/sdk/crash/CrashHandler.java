/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one so it can chain to it. On a crash it builds a JSON report under a fresh UUID request id,
 * writes the report to a file named by that id in the app's files dir under crashLog, and then
 * hands the exception to the previous handler. When the handler is constructed and some network
 * reports CONNECTED, it reads every file in that folder and posts each body through FIRApiClient
 * with a CrashResultCallback keyed by the file name. A report saved during one run is therefore
 * sent in a later run. The crashLog folder is the shared state, and its file names double as
 * request ids.
 */
package im.fir.sdk.crash;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import im.fir.sdk.FIR;
import im.fir.sdk.data.FIRApiClient;
import im.fir.sdk.utils.d;
import im.fir.sdk.utils.g;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    Context context;

    /**
     * The previous default must be read before setDefaultUncaughtExceptionHandler(this); in the
     * reverse order it would read back this object, and uncaughtException would then call itself.
     */
    public CrashHandler(Context ctx) {

        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        checkAndResend();
    }

    /**
     * Prints the throwable's trace, then follows getCause() and appends each cause's trace in
     * turn; for A caused by B, A's trace is followed by B's.
     */
    private static String stackTraceOf(Throwable error) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        error.printStackTrace(pw);

        Throwable cause = error.getCause();

        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.close();
        return sw.toString();
    }

    /**
     * Returns the JSON text with customize (when present), app, crash, device, ts, key, request_id
     * and sign, or null if a JSON or package-lookup exception occurs.
     */
    private String buildReport(Throwable e, String requestId) {
        try {
            JSONObject deviceInfo = g.b(context);
            im.fir.sdk.module.a.d_3 = context.getPackageName();
            im.fir.sdk.module.a.b = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
            im.fir.sdk.module.a.c = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            JSONObject appInfo = im.fir.sdk.module.a.a();
            String stack = stackTraceOf(e);
            im.fir.sdk.module.b.a = e.toString();
            im.fir.sdk.module.b.c = stack;
            im.fir.sdk.module.b.b = im.fir.sdk.utils.e.a(stack + im.fir.sdk.module.a.b + im.fir.sdk.module.a.c);
            JSONObject crashInfo = im.fir.sdk.module.b.a();
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            long timestamp = System.currentTimeMillis() / 1000;
            JSONObject jsonObject = new JSONObject();
            // The customize key is added only when customizeData() gives a non-null, non-empty
            // object.
            if (customizeData() != null && customizeData().length() > 0) {
                jsonObject.put("customize", customizeData());
            }
            jsonObject.put("app", appInfo);
            jsonObject.put("crash", crashInfo);
            jsonObject.put("device", deviceInfo);
            jsonObject.put("ts", timestamp + "");
            jsonObject.put("key", FIR.GENERAL_KEY);
            jsonObject.put("request_id", requestId);
            // The sign is computed from the same ts string that is stored above, so the two values
            // agree.
            jsonObject.put("sign", im.fir.sdk.utils.b.a(timestamp + "", FIR.GENERAL_KEY));
            return jsonObject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * 加载程序闪退时record的错误信息
     */
    private HashMap loadCrashLogs() {
        // Maps each file name in crashLog to its content decoded as UTF-8. If the folder is
        // missing the map is empty, and an IOException stops the loop and returns whatever was
        // read so far.
        HashMap hashMap = new HashMap();
        try {
            String path = context.getFilesDir() + "/crashLog";
            Log.e("path", path);
            File parent = new File(path);
            if (parent.exists()) {
                File[] files = parent.listFiles();
                if (files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        String fileName = files[i].getName();
                        FileInputStream is = new FileInputStream(path + "/" + fileName);

                        DataInputStream in = new DataInputStream(is);

                        byte[] buffer = new byte[in.available()];
                        in.read(buffer);

                        String body = EncodingUtils.getString(buffer, "UTF-8");
                        is.close();

                        hashMap.put(fileName, body);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * 有网络时发送之前闪退时保存的错误日志
     */
    private void checkAndResend() {
        // When no network is CONNECTED it returns at once, and the saved logs stay on disk for a
        // later attempt.
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cwjManager.getAllNetworkInfo();
        boolean isConnected = false;

        if (networkInfo != null) { // 注意，这个判断一定要的！不然会报空指针
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                    break;
                }
            }
        }

        if (!isConnected) {
            im.fir.sdk.utils.c.a("CrashHandler", "please check your network");
            return;
        }

        HashMap crashLogMap = loadCrashLogs();
        FIRApiClient fc = FIRApiClient.a();
        // Keys are the file names, which uncaughtException sets to the request id, so each
        // callback receives the same id that is inside the report body.
        for (Iterator it = crashLogMap.keySet().iterator(); it.hasNext(); ) {
            String requestId = (String) it.next();
            String crashLog = (String) crashLogMap.get(requestId);
            im.fir.sdk.utils.c.b(crashLog);
            try {
                StringEntity entity = new StringEntity(crashLog);
                fc.a(context, entity, new CrashResultCallback(this, requestId));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when any exception is thrown, for example when getCustomizeValue() returns null
     * and the putAll call throws.
     */
    private static JSONObject customizeData() {
        JSONObject data = null;
        try {
            Map customize = FIR.getCustomizeValue();
            customize.putAll(customize);
            data = d.a(customize);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return data;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        try {
            if (e != null) {
                // A new UUID is made for every crash; it names the log file and becomes the
                // report's request_id.
                String requestId = UUID.randomUUID().toString();
                String crashMessage = buildReport(e, requestId);
                im.fir.sdk.utils.c.b("crash---> " + crashMessage);
                try {
                    String dirPath = context.getFilesDir() + "/crashLog/";
                    final File fileDir = new File(dirPath);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    String filePath = dirPath + requestId;
                    // The file is opened for appending, but its UUID name makes it a new file in
                    // the usual case.
                    final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath, true));
                    bos.write(new String(crashMessage).getBytes());
                    bos.flush();
                    bos.close();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (Exception e2) {
                    im.fir.sdk.utils.c.c("an error occured while writing file... " + e2);
                }
            }
            // With no previous handler the exception is only logged and goes no further.
            if(defaultHandler == null){
                im.fir.sdk.utils.c.c("FirCrashHandler is disable,please check.");
            }else {
                defaultHandler.uncaughtException(thread, e);
            }
        } catch (Throwable e2){
            if(defaultHandler != null)
                defaultHandler.uncaughtException(thread, e);
        }
    }
}

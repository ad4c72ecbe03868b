/*
 * Receives the result of posting one saved crash log for one request id. On a reply whose status
 * is "ok" or whose errors is "request_id repeated", and on a failure with a state code of 500 or
 * less, it starts a new thread running c with the handler and that request id. Otherwise it only
 * logs.
 */
package im.fir.sdk.crash;

import im.fir.sdk.callback.FIRResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CrashResultCallback extends FIRResultCallback {
    CrashResultCallback(CrashHandler ch, String requestId) {
        this.requestId = requestId;
        handler = ch;
    }

    /**
     * This id is the crashLog file name the post came from; it is passed on to c.
     */
    final String requestId;
    final CrashHandler handler;

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            im.fir.sdk.utils.c.a("send crash success" + response);
            // Both checks call has() first so that getString cannot throw on a missing key; a
            // reply that is not JSON is only printed.
            if (responseObj.has("status") && responseObj.getString("status").equals("ok")) {
                new Thread(new c(handler, requestId)).start();
            } else if (responseObj.has("errors") && responseObj.getString("errors").equals("request_id repeated")) {
                new Thread(new c(handler, requestId)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String errorMsg, int stateCode) {
        // Codes above 500, such as 502, start no thread, so that request id is not passed to c.
        if (stateCode <= 500) {
            new Thread(new c(handler, requestId)).start();
        }
        im.fir.sdk.utils.c.a("StateCode---->" + stateCode + "   errorMsg" + errorMsg);
    }

    @Override
    public final void start() {

    }

    @Override
    public final void finish() {

    }

}

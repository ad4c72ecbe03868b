// Stand-in for the fir.im crash-report SDK: the result of one upload.
package im.fir.sdk.callback;

public abstract class FIRResultCallback {

    public abstract void onSuccess(String response);

    public abstract void onFailure(String errorMsg, int stateCode);

    public abstract void start();

    public abstract void finish();
}

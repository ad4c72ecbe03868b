// Stand-in for the fir.im crash-report SDK: deletes the saved report of one request id
// (files/crashLog/<requestId>) once the collector has it or refused it.
package im.fir.sdk.crash;

import java.io.File;

final class c implements Runnable {

    private final CrashHandler handler;
    private final String requestId;

    c(CrashHandler handler, String requestId) {
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        File file = new File(handler.context.getFilesDir() + "/crashLog/" + requestId);
        if (file.exists() && !file.delete()) {
            im.fir.sdk.utils.c.c("could not delete " + file);
        }
    }
}

/*
 * Tests crash reporting as FIR.init sets it up. An uncaught exception is written as one JSON
 * report under files/crashLog and still handed to the handler installed before. A later init
 * uploads the report. Reports stay on disk while the collector is unreachable or answers 503, and
 * are removed uncounted after a 500. Each test puts a recording handler beneath FIR and restores
 * the previous handler afterwards.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draviria.kiwi.KiwiTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import im.fir.sdk.FIR;
import kiwi.server.KiwiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CrashHandlerTest extends KiwiTestBase {

    private Thread.UncaughtExceptionHandler before;
    /**
     * Throwables that FIR's handler passed on to the recorder beneath it.
     */
    private final List<Throwable> handedOn = new ArrayList<Throwable>();
    private HttpServer collector;

    @Before
    public void installOverARecorder() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        // Set before FIR.init so the recorder sits beneath the handler it installs; crash() checks
        // that exceptions get through to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        FIR.init(app); // as KiwiApplication.onCreate does at the start
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        if (collector != null) {
            collector.stop(0);
        }
    }

    /** An uncaught exception reaches the handler the start installed; returns the saved report. */
    private File crash(String message) throws Exception {
        Throwable e = new IllegalStateException(message, new NullPointerException("cause"));
        // Called directly on this thread, so the test thread is never actually killed.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        assertSame(e, handedOn.get(handedOn.size() - 1));
        File[] saved = new File(app.getFilesDir(), "crashLog").listFiles();
        // Exactly one file, so the report is saved before the handler returns.
        assertEquals(1, saved.length);
        return saved[0];
    }

    @Test
    public void aCrashIsSavedHandedOnAndUploadedAtTheNextStart() throws Exception {
        File report = crash("boom");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(report.toPath()), "UTF-8"));
        assertEquals(report.getName(), json.getString("request_id"));
        assertTrue(json.getJSONObject("crash").toString().contains("boom"));
        // Saved but not sent: nothing has reached the server yet.
        assertEquals(0, KiwiServer.crashReportCount());

        FIR.init(app); // the next start, with a network
        waitUntil(() -> KiwiServer.crashReportCount() == 1 && !report.exists());
    }

    @Test
    public void keptWhileTheCollectorCannotBeReachedOrAnswersAbove500() throws Exception {
        File report = crash("boom");
        // A port that was bound and then closed, so the upload meets a refused connection.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("api.server", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        FIR.init(app);
        settle();
        assertTrue(report.exists());

        AtomicInteger asked = collector(503);
        FIR.init(app);
        waitUntil(() -> asked.get() == 1);
        settle();
        assertTrue(report.exists());

        // Stopped here because the field is about to be replaced, and restore() stops only the
        // last collector.
        collector.stop(0);
        collector(500); // refused for good: dropped
        FIR.init(app);
        waitUntil(() -> !report.exists());
        assertEquals(0, KiwiServer.crashReportCount());
    }

    /** A collector that answers every report with this status; counts what it is sent. */
    private AtomicInteger collector(int status) throws Exception {
        AtomicInteger asked = new AtomicInteger();
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        collector.createContext("/crash", ex -> {
            // The body is read to its end before the status is sent. A length of -1 means the
            // reply has no body.
            while (ex.getRequestBody().read() != -1) { }
            ex.sendResponseHeaders(status, -1);
            ex.close();
            // Counted after the exchange is closed, so a count of 1 means the reply went out.
            asked.incrementAndGet();
        });
        collector.start();
        System.setProperty("api.server", "http://127.0.0.1:" + collector.getAddress().getPort());
        return asked;
    }
}

/*
 * Tests PiwikObject.sendTrace, which returns seven flags, one for each of the seven setters that
 * filledIn calls. One test leaves the server address empty and expects a toast and no request. The
 * other points at a closed local port, so the request is built and logged but the connection is
 * refused. Logs, toasts and stderr are the only evidence, so the second test waits for the
 * background task before reading them.
 */
package com.zenvetia.piwikaar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Statistics: a trace goes out only with every field set. The statistics server can't be reached from
 * here; when the request can't be made, the program's own failure handling only prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class PiwikObjectTest {

    /**
     * Every field is set on each call, so the server address is the only thing a test varies.
     */
    private static PiwikObject filledIn(String aServerAddress) {
        PiwikObject piwik = PiwikObject.getInstance(RuntimeEnvironment.getApplication());
        piwik.setDeviceInfo("Mozilla/5.0 (Linux; Android 15; robolectric)");
        piwik.setRes("1080x1920");
        piwik.setUserID("pen user");
        piwik.setUniqueID("0123456789");
        piwik.setIDSite("4");
        piwik.setTraceServerAddress(aServerAddress);
        piwik.setURL("https://WDUSB/Android/v1.0/Dictionary");
        return piwik;
    }

    @Test
    public void aMissingFieldIsFlaggedAndNothingIsSent() {
        // With the address left empty, only the first of the seven returned flags is true.
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, false}, filledIn("").sendTrace());
        assertEquals("has parameter not filled in", ShadowToast.getTextOfLatestToast());
        // No log under this tag means no request URL was ever built.
        assertTrue(ShadowLog.getLogsForTag("20180925devLoga").isEmpty());
    }

    @Test
    public void aRequestThatCannotBeMadeIsOnlyPrinted() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket at once leaves no listener
        // there, so a connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stderr is swapped for an autoflushing stream so the printed stack trace is captured; the
        // finally block always restores it.
        System.setErr(new PrintStream(printed, true));
        try {
            // All seven flags are false when every field is set.
            assertArrayEquals(new boolean[7], filledIn("localhost:" + closedPort).sendTrace());
            // the trace's task runs on AsyncTask's serial executor: a task queued after it runs once it is done
            FutureTask<Void> after = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(after);
            // get throws TimeoutException if the queued task has not run within 60 s.
            after.get(60, TimeUnit.SECONDS);
        } finally {
            System.setErr(stderr);
        }
        // The fields appear as query parameters in this order, and the space in the user ID is
        // encoded as +.
        assertEquals("a urlstring: http://localhost:" + closedPort + "/piwik.php?idsite=4&rec=1&apiv=1&uid=pen+user"
                + "&res=1080x1920&_id=0123456789&url=https://WDUSB/Android/v1.0/Dictionary",
                ShadowLog.getLogsForTag("20180925devLoga").get(0).msg);
        // caught and printed by the request's own handler (not an uncaught failure of the task), no answer, no toast
        assertTrue(printed.toString(), printed.toString().matches("(?s)(.*\\n)?java\\.net\\.ConnectException.*"));
        assertTrue(ShadowLog.getLogsForTag("20180903devLog").isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

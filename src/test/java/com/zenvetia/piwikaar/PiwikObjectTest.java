package com.zenvetia.piwikaar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Statistics: a trace goes out only with every field set; the server address is a setting, here this machine. */
@RunWith(RobolectricTestRunner.class)
public class PiwikObjectTest {

    @Test
    public void aTraceNeedsEveryFieldAndThenReachesTheServer() throws Exception {
        PiwikObject piwik = PiwikObject.getInstance(RuntimeEnvironment.getApplication());
        piwik.setDeviceInfo("Mozilla/5.0 (Linux; Android 15; robolectric)");
        piwik.setRes("1080x1920");
        piwik.setUserID("pen user");
        piwik.setUniqueID("0123456789");
        piwik.setIDSite("4");
        piwik.setTraceServerAddress("");
        piwik.setURL("https://WDUSB/Android/v1.0/Dictionary");
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, false}, piwik.sendTrace());
        assertEquals("has parameter not filled in", ShadowToast.getTextOfLatestToast());

        BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString() + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            piwik.setTraceServerAddress("localhost:" + server.getAddress().getPort());
            assertArrayEquals(new boolean[7], piwik.sendTrace());
            String request = null;
            for (int i = 0; i < 100 && request == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                request = requests.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("/piwik.php?idsite=4&rec=1&apiv=1&uid=pen+user&res=1080x1920&_id=0123456789"
                    + "&url=https://WDUSB/Android/v1.0/Dictionary Mozilla/5.0 (Linux; Android 15; robolectric)", request);
        } finally {
            server.stop(0);
        }
    }
}

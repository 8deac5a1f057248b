/*
 * Robolectric tests of SyncInfoNetUtil's login, report, get and download calls against a local
 * UserDataServer. Every call gets an Outcome that records whichever callback arrives. The local
 * await spins the main looper until that happens, so several requests can be started before any is
 * awaited.
 */
package com.weltaria.syncInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weltaria.common.login.UserInfo;
import com.weltaria.stubs.UserDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncInfoNetUtilTest {

    /**
     * Not final: the failure test stops the server and sets this to null, and stopServer then
     * skips the second stop.
     */
    private UserDataServer server = new UserDataServer();

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void loginSucceedsAndReportedDataComesBackForThatUserAndKeyOnly() throws Exception {
        UserInfo info = new UserInfo();
        info.type = UserInfo.UserType.GOOGLE;
        info.userId = "g-1";
        Outcome<DBTSyncInfoLoginResponse> login = new Outcome<>(), report = new Outcome<>();
        SyncInfoNetUtil.syncLogin("u1", info, login);
        assertEquals("0", await(login).response.getCode());
        SyncInfoNetUtil.reportUserData("t", "u1", "level", "7", report);
        // A successful report passes the data key ("level") as msg, with response code "0".
        assertEquals("level", await(report).msg);
        assertEquals("0", report.response.getCode());

        Outcome<DBTSyncInfoDownloadResponse> got = new Outcome<>(), downloaded = new Outcome<>(),
                otherUser = new Outcome<>(), otherKey = new Outcome<>();
        SyncInfoNetUtil.getUserData("t", "u1", "level", got);
        SyncInfoNetUtil.downloadUserData("t", "u1", "level", downloaded);
        // Only the pair of user u1 and key "level" holds "7". Another user or another key must
        // give a null value, not an error.
        SyncInfoNetUtil.getUserData("t", "u2", "level", otherUser);
        SyncInfoNetUtil.downloadUserData("t", "u1", "coins", otherKey);
        assertEquals("7", await(got).response.getDataVal());
        assertEquals("7", await(downloaded).response.getDataVal());
        assertNull(await(otherUser).response.getDataVal());
        assertNull(await(otherKey).response.getDataVal());
    }

    @Test
    public void failuresReachOnFailedWithTheirCode() throws Exception {
        // The server refuses a request without a user id: its code and text reach onFailed.
        Outcome<DBTSyncInfoLoginResponse> refused = new Outcome<>();
        // An empty user id is refused by the server, and its code "1" and text "no user id" reach
        // onFailed unchanged.
        SyncInfoNetUtil.reportUserData(null, "", "level", "7", refused);
        assertEquals("1", await(refused).code);
        assertEquals("no user id", refused.text);

        server.garbleAnswers = true;
        Outcome<DBTSyncInfoDownloadResponse> garbled = new Outcome<>(), noServer = new Outcome<>();
        SyncInfoNetUtil.getUserData(null, "u1", "level", garbled);
        // An unreadable answer maps to SERVER_ERR's code rather than a network error.
        assertEquals(ErrorCode.SERVER_ERR.code, await(garbled).code);

        server.stop();
        server = null;
        SyncInfoNetUtil.downloadUserData(null, "u1", "level", noServer);
        // With no server listening, the failure carries both NET_ERR's code and its message.
        assertEquals(ErrorCode.NET_ERR.code, await(noServer).code);
        assertEquals(ErrorCode.NET_ERR.msg, noServer.text);
    }

    /** Runs the main looper until the outcome's callback came (at most 10 s). */
    private static <T> Outcome<T> await(Outcome<T> outcome) throws InterruptedException {
        // Idling runs callbacks already posted to the main looper. The 10 ms sleep gives the
        // requests' other threads time to answer, and the loop gives up after 10000 ms.
        for (long end = System.currentTimeMillis() + 10000; !outcome.done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test with "no callback" when neither callback came before the deadline.
        assertTrue("no callback", outcome.done);
        return outcome;
    }

    /**
     * done is set last in both callbacks. Fields of the path that did not run stay null, which
     * lets the asserts tell success from failure.
     */
    private static class Outcome<T> implements DBTNetCallback<T> {
        boolean done;
        String msg;
        T response;
        String code;
        String text;

        @Override
        public void onSuccess(String msg, T response) {
            this.msg = msg;
            this.response = response;
            done = true;
        }

        @Override
        public void onFailed(String msg, String code, String text) {
            this.msg = msg;
            this.code = code;
            this.text = text;
            done = true;
        }
    }
}

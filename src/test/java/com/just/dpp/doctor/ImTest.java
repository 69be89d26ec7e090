/*
 * Tests HisIMPlugin over real sockets on port 18583. The first test runs ImServer plus a second
 * peer and covers register, a repeated register, a dial-out whose invite reaches the peer, a
 * dial-out to an unknown user, unregister, and a dial-out after unregister. The second test binds
 * a bare ServerSocket and answers the register itself in two TCP writes. A frame is a four-byte
 * little-endian length followed by UTF-8 JSON with head and params. The register call's id stays
 * open and receives every later IM event.
 */
package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.just.im.client.SocketClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.just.dpp.doctor.ui.activity.MainActivity;

import stubs.ImServer;

/** Job 6 against the IM stand-in on the manifest's IM_SERVER and IM_PORT. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /**
     * Kept in a field so stopServer frees the port even when a test fails.
     */
    private ImServer server;

    @After
    public void stopServer() throws IOException {
        if (server != null) {
            server.stop();
        }
    }

    /** A second IM user, speaking the frame format through its own socket. */
    private static final class Peer implements AutoCloseable {
        final Socket socket;

        Peer() throws IOException {
            // Connects to the host and port the app's IM client is configured with.
            this(new Socket("127.0.0.1", 18583));
        }

        Peer(Socket socket) {
            this.socket = socket;
        }

        JSONObject send(String cmd, String spid) throws Exception {
            // Built by hand with cmd and spid inserted unescaped, so both must be plain ids.
            String text = "{\"head\":{\"cmd\":\"" + cmd + "\",\"spid\":\"" + spid + "\",\"dpid\":\"ims\"},\"params\":{}}";
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            int n = body.length;
            OutputStream out = socket.getOutputStream();
            // The length goes least significant byte first: a 300-byte body is written 0x2C 0x01
            // 0x00 0x00.
            out.write(new byte[] {(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
            out.write(body);
            // Waits for exactly one reply frame.
            return read();
        }

        JSONObject read() throws Exception {
            // Any read that blocks longer than 10 s throws SocketTimeoutException instead of
            // hanging the test.
            socket.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[4];
            // readFully waits until all four bytes have arrived, even if they come in separate
            // segments.
            in.readFully(header);
            // Only the two low bytes form the length: 0x2C and 0x01 give 0x2C + (0x01 << 8) = 300,
            // which covers bodies up to 65535 bytes.
            byte[] body = new byte[(header[0] & 0xFF) | (header[1] & 0xFF) << 8];
            in.readFully(body);
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    @Test
    public void registerDialOutAndUnregister() throws Exception {
        // Started before the activity, so the app's IM client finds the server already listening.
        server = new ImServer(18583);
        MainScreenTest.writeConfig("{\"startPage\":\"index.html\",\"versionName\":\"1.0.0\"}");
        Bridge bridge = new Bridge(Robolectric.buildActivity(MainActivity.class).setup().get());

        // This callback id is kept as events: its first result answers the register, and later
        // results are IM notifications.
        String events = bridge.exec("HisIMPlugin", "register", "docA", "", "", "tokenA");
        JSONObject registered = bridge.json(events);
        assertEquals("SUCC", registered.getString("result"));
        assertEquals("注册成功。", registered.getString("resultInfo"));
        // msg is the raw frame text and includes the reguser command.
        assertTrue(registered.getString("msg").contains("\"reguser\""));

        // Registering again for the same user answers fail.
        JSONObject again = bridge.json(bridge.exec("HisIMPlugin", "register", "docA", "", "", "tokenA"));
        assertEquals("fail", again.getString("result"));
        assertEquals("用户注册失败", again.getString("resultInfo"));

        try (Peer docB = new Peer()) {
            // docB registers on its own socket, and the reply head carries reguser.
            assertEquals("reguser", docB.send("reguser", "docB").getJSONObject("head").getString("cmd"));
            // dialOut's own callback is never read; its effect is checked on events and at docB.
            bridge.exec("HisIMPlugin", "dialOut", "docA", "docB");
            JSONObject receipt = bridge.json(events);
            assertEquals("NOTIFY", receipt.getString("msgType"));
            assertEquals("dialout", new JSONObject(receipt.getString("msg")).getJSONObject("head").getString("cmd"));
            // ImServer forwards an invite to docB carrying caller, callee and a non-empty call id.
            JSONObject invite = docB.read();
            assertEquals("invite", invite.getJSONObject("head").getString("cmd"));
            assertEquals("docA", invite.getJSONObject("params").getString("userid"));
            assertEquals("docB", invite.getJSONObject("params").getString("touserid"));
            assertTrue(invite.getJSONObject("params").getString("callid").length() > 0);
        }

        // Dialling an unknown user gives two events, in order: the dialout frame, then a routeerr.
        bridge.exec("HisIMPlugin", "dialOut", "docA", "nobody");
        assertEquals("dialout", new JSONObject(bridge.json(events).getString("msg")).getJSONObject("head").getString("cmd"));
        assertEquals("routeerr", new JSONObject(bridge.json(events).getString("msg")).getJSONObject("head").getString("cmd"));

        bridge.exec("HisIMPlugin", "unregister");
        JSONObject unregistered = bridge.json(events);
        assertEquals("注销成功", unregistered.getString("resultInfo"));
        // The socket may close after the answer arrives, so the test polls until the client
        // reports it is disconnected.
        Bridge.waitFor(() -> !SocketClient.getInstance().isConnected(), 10000);

        // Once unregistered, dialOut answers fail on its own callback.
        JSONObject refused = bridge.json(bridge.exec("HisIMPlugin", "dialOut", "docA", "docB"));
        assertEquals("fail", refused.getString("result"));
        assertEquals("外拨失败,请先注册", refused.getString("resultInfo"));
    }

    /** A server answer whose head has replyid 0, sent in two parts as TCP may deliver it. */
    @Test
    public void registerAnswerSplitOverTwoReadsIsAccepted() throws Exception {
        // A bare socket on the same port lets the test write the server's answer byte by byte.
        try (ServerSocket fake = new ServerSocket()) {
            // Must be set before bind, so the port can be rebound while connections from an
            // earlier test sit in TIME_WAIT.
            fake.setReuseAddress(true);
            fake.bind(new InetSocketAddress("127.0.0.1", 18583));
            MainScreenTest.writeConfig("{\"startPage\":\"index.html\",\"versionName\":\"1.0.0\"}");
            Bridge bridge = new Bridge(Robolectric.buildActivity(MainActivity.class).setup().get());
            String events = bridge.exec("HisIMPlugin", "register", "docA", "", "", "tokenA");
            // accept blocks until the app's IM client connects for the register.
            try (Peer client = new Peer(fake.accept())) {
                assertEquals("reguser", client.read().getJSONObject("head").getString("cmd"));
                byte[] body = ("{\"head\":{\"cmd\":\"reguser\",\"spid\":\"ims\",\"dpid\":\"docA\",\"replyid\":0,"
                        + "\"replyflag\":1,\"offline\":0},\"params\":{\"userid\":\"docA\"}}").getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.socket.getOutputStream();
                // The length is written as a single low byte followed by three zeros, so this body
                // must stay under 256 bytes.
                out.write(new byte[] {(byte) body.length, 0, 0, 0});
                // Only the first 20 bytes are sent, which cuts the JSON inside the head, so the
                // client's first read sees an incomplete body.
                out.write(body, 0, 20);
                out.flush();
                // The pause makes it likely that the two halves arrive in separate reads.
                Thread.sleep(300);
                out.write(body, 20, body.length - 20);
                out.flush();
                // Success here shows the client joined both parts before parsing the answer.
                assertEquals("注册成功。", bridge.json(events).getString("resultInfo"));
                bridge.exec("HisIMPlugin", "unregister");
                // Waiting for the disconnect frees the port before the next test binds it.
                Bridge.waitFor(() -> !SocketClient.getInstance().isConnected(), 10000);
            }
        }
    }
}

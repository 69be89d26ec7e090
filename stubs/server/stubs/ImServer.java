/* Stand-in (stubs/) for the IM server: TCP on 127.0.0.1, frames of a 4-byte little-endian length and a JSON body. See the README. */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes as the IM server does, and no more: reguser records the connection under the sender's
 * spid and answers reguser; dialout from a registered user answers the caller with a dialout
 * receipt and sends the called user an invite, or the caller a routeerr when the called user is
 * not registered; keepalive only keeps the connection.
 */
public final class ImServer {

    private final ServerSocket server;
    private final Map<String, Peer> users = new ConcurrentHashMap<>();

    public ImServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread acceptor = new Thread(this::accept, "im-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        server.close();
        for (Peer peer : users.values()) {
            peer.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                new Peer(server.accept()).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Peer extends Thread {
        private final Socket socket;
        private String user;

        Peer(Socket socket) {
            this.socket = socket;
            setDaemon(true);
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] header = new byte[4];
                    in.readFully(header);
                    int length = (header[0] & 0xFF) | (header[1] & 0xFF) << 8 | (header[2] & 0xFF) << 16 | (header[3] & 0xFF) << 24;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    handle(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        private void handle(JsonObject message) throws IOException {
            JsonObject head = message.getAsJsonObject("head");
            JsonObject params = message.has("params") && message.get("params").isJsonObject()
                    ? message.getAsJsonObject("params") : new JsonObject();
            String cmd = head.get("cmd").getAsString();
            if ("reguser".equals(cmd)) {
                user = head.get("spid").getAsString();
                users.put(user, this);
                JsonObject answer = new JsonObject();
                answer.addProperty("userid", user);
                send("reguser", "ims", answer);
            } else if ("dialout".equals(cmd) && user != null) {
                String called = params.has("touserid") ? params.get("touserid").getAsString() : "";
                JsonObject call = new JsonObject();
                call.addProperty("userid", user);
                call.addProperty("touserid", called);
                call.addProperty("callid", UUID.randomUUID().toString());
                send("dialout", "cti", call);
                Peer callee = users.get(called);
                if (callee != null) {
                    callee.send("invite", "cti", call);
                } else {
                    send("routeerr", "cti", call);
                }
            }
        }

        synchronized void send(String cmd, String spid, JsonObject params) throws IOException {
            JsonObject head = new JsonObject();
            head.addProperty("cmd", cmd);
            head.addProperty("spid", spid);
            head.addProperty("dpid", user);
            head.addProperty("replyid", 1);
            head.addProperty("replyflag", 1);
            head.addProperty("offline", 0);
            JsonObject message = new JsonObject();
            message.add("head", head);
            message.add("params", params);
            byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
            int n = body.length;
            OutputStream out = socket.getOutputStream();
            out.write(new byte[] {(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)});
            out.write(body);
            out.flush();
        }

        void close() {
            if (user != null) {
                users.remove(user, this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Argument: the port. */
    public static void main(String[] args) throws IOException {
        new ImServer(Integer.parseInt(args[0]));
        System.out.println("IM stand-in listening on 127.0.0.1:" + args[0]);
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

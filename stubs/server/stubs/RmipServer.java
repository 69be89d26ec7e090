/* Stand-in (stubs/) for the app's RMIP server: a small HTTP/JSON server on 127.0.0.1. See the README. */
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * POST /rmip_a009/doAction answers app_basecfg with the parameter list in params.json of its
 * folder (${server} there becomes its own host:port), and any other func from the request itself:
 * its func, its paralist and the user that its Basic Authorization names.
 * GET /rmip_a009/NAME.wgt answers the folder NAME zipped as a web package.
 */
public final class RmipServer {

    private final HttpServer server;
    private final File folder;

    public RmipServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rmip_a009/doAction", this::doAction);
        server.createContext("/rmip_a009/", this::download);
        server.start();
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void doAction(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String func = request.get("func").getAsString();
        JsonObject item = new JsonObject();
        if ("app_basecfg".equals(func)) {
            String params = new String(Files.readAllBytes(new File(folder, "params.json").toPath()),
                    StandardCharsets.UTF_8).replace("${server}", address());
            item.add("list", JsonParser.parseString(params));
        } else {
            item.addProperty("func", func);
            item.add("paralist", request.get("paralist"));
            item.addProperty("user", user(exchange.getRequestHeaders().getFirst("Authorization")));
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", "200");
        response.addProperty("func", func);
        response.addProperty("info", "操作成功");
        response.add("item", item);
        send(exchange, 200, "application/json; charset=utf-8", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String user(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return "";
        }
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon < 0 ? pair : pair.substring(0, colon);
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/rmip_a009/".length());
        File pack = new File(folder, name.replaceAll("\\.wgt$", ""));
        if (!name.endsWith(".wgt") || name.contains("/") || !pack.isDirectory()) {
            send(exchange, 404, "text/plain", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, pack, "");
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                zip.closeEntry();
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: the port, then the folder (default stubs/rmip). */
    public static void main(String[] args) throws IOException {
        RmipServer server = new RmipServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/rmip"));
        System.out.println("RMIP stand-in listening on " + server.address());
    }
}

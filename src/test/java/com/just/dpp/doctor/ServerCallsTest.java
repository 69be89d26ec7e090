package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.app.InitThread;
import com.just.dpp.doctor.app.UpdateManager;
import com.just.dpp.doctor.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.RmipServer;

/** Jobs 3, 4 and 5 against the RMIP stand-in on the address that rmip.server names. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /**
     * The app, not the test, chooses where to connect, so this has to be the port its server
     * address points at; the asserted download URLs also embed it.
     */
    static final int PORT = 18582;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private RmipServer server;

    @After
    public void stopServer() {
        // A test that stops the server itself sets the field to null, so it is not stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the stand-in on a copy of stubs/rmip whose params.json has the given replacements. */
    private void startServer(String... replacements) throws IOException {
        // The path is relative to the working directory the tests run in.
        Path source = Paths.get("stubs/rmip");
        Path folder = temp.newFolder().toPath();
        Bridge.copyTree(source, folder);
        Path params = folder.resolve("params.json");
        String text = new String(Files.readAllBytes(params), StandardCharsets.UTF_8);
        // Arguments come in find-then-replace pairs, each applied to every occurrence; an odd
        // count throws ArrayIndexOutOfBoundsException on the last find.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.write(params, text.getBytes(StandardCharsets.UTF_8));
        server = new RmipServer(PORT, folder.toFile());
    }

    private static MainActivity launchWithConfig(String versionName) throws IOException {
        // The config's versionName is the local web version, which the version-info tests compare
        // with the server's value.
        MainScreenTest.writeConfig("{\"startPage\":\"index.html\",\"versionName\":\"" + versionName + "\"}");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void awaitParaValue(String name, String value) {
        // Parameters arrive from the server after launch, so this polls for up to 10000 ms until
        // the named one holds the value.
        Bridge.waitFor(() -> value.equals(UpdateManager.getInstance().getParaValue(name)), 10000);
    }

    @Test
    public void ajaxPostsToServerAndAnswersJs() throws Exception {
        startServer();
        Bridge bridge = new Bridge(launchWithConfig("1.0.0"));

        JSONObject answer = bridge.json(bridge.exec("Rmip", "ajax", "patient_list", "{\"dept\":\"01\"}", false, 0));
        assertEquals("200", answer.getString("status"));
        JSONObject item = answer.getJSONObject("item");
        assertEquals("patient_list", item.getString("func"));
        assertEquals("01", item.getJSONObject("paralist").getString("dept"));
        // With the flag false the request goes out as guest.
        assertEquals("guest", item.getString("user"));

        // An empty parameter string is posted as an empty paralist, not rejected.
        answer = bridge.json(bridge.exec("Rmip", "ajax", "patient_list", "", false, 0));
        assertEquals(0, answer.getJSONObject("item").getJSONObject("paralist").length());

        bridge.exec("Rmip", "setAuthorizeUser", "doc001", "secret");
        // With the flag true the user set by setAuthorizeUser is sent instead of guest.
        answer = bridge.json(bridge.exec("Rmip", "ajax", "my_patients", "{}", true, 0));
        assertEquals("doc001", answer.getJSONObject("item").getString("user"));

        // Once the server is down the connection fails, and the plugin still answers JavaScript
        // with status 500 and its fixed message rather than throwing.
        server.stop();
        server = null;
        answer = bridge.json(bridge.exec("Rmip", "ajax", "patient_list", "{}", false, 0));
        assertEquals("500", answer.getString("status"));
        assertEquals("网络服务异常,请稍后重试...", answer.getString("info"));
    }

    @Test
    public void firstStartInstallsPackageLoadsStartPageAndOffersNewVersion() throws Exception {
        // Raises the server's version entry carrying that description from 1.0.0 to 2.0.0, so the
        // server advertises a newer app than the installed one.
        startServer("\"1.0.0\", \"para_desc\": \"当前已是最新版本\"", "\"2.0.0\", \"para_desc\": \"有新版本\"");
        // No config is written first, so this launch takes the first-start path that installs the
        // bundled package.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = MainScreenTest.webView(activity);
        String appDir = AppSetup.getAppDir(AppSetup.appCode);

        // Completion shows as the web view loading the start page from the installed app folder,
        // so the test waits on that URL for up to 15000 ms.
        Bridge.waitFor(() -> ("file:///" + appDir + "www/app/index.html").equals(shadowOf(webView).getLastLoadedUrl()), 15000);
        assertTrue(new File(appDir, "config.json").isFile());
        assertTrue(new File(appDir, "resource/android/drawable/ic_home.xml").isFile());
        // Both values come from the installed package's config.json, not from the server.
        assertEquals("1.0.0", UpdateManager.getAppInfo().version);
        assertEquals("index.html", UpdateManager.getAppInfo().startPage);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("有新版本", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's work is posted to the main thread, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The APK link comes from the server's parameters, wrapped in a chooser around a view
        // Intent.
        assertEquals("http://127.0.0.1:" + PORT + "/rmip_a009/doctor.apk", view.getDataString());
    }

    @Test
    public void webVersionComparesServerAndLocalAndInstallsPackage() throws Exception {
        // Raises the server's web package version to 1.0.1, equal to the local version launched
        // below.
        startServer("\"paravalue\": \"1.0.0\", \"para_desc\": \"web package version\"",
                "\"paravalue\": \"1.0.1\", \"para_desc\": \"web package version\"");
        Bridge bridge = new Bridge(launchWithConfig("1.0.1"));
        // Waits until the server's value is stored, or the comparison below could run against a
        // missing value.
        awaitParaValue("WEB_VERSION_doctor", "1.0.1");

        JSONObject info = bridge.json(bridge.exec("WebVersionInfoPlugin", "get_version_info"));
        // Equal local and server versions mean no upgrade is needed.
        assertEquals("false", info.getString("is_need_upgrade"));
        assertEquals("1.0.1", info.getString("local_web_version_name"));

        // Rewriting the config to 0.9.0 and reloading it makes the local version older than the
        // server's 1.0.1, so an upgrade is reported.
        MainScreenTest.writeConfig("{\"startPage\":\"index.html\",\"versionName\":\"0.9.0\"}");
        UpdateManager.loadConfig();
        info = bridge.json(bridge.exec("WebVersionInfoPlugin", "get_version_info"));
        assertEquals("true", info.getString("is_need_upgrade"));
        assertEquals("1.0.1", info.getString("server_web_version_name"));
        assertEquals("0.9.0", info.getString("local_web_version_name"));

        String done = bridge.result(bridge.exec("WebVersionInfoPlugin", "download_wgt_and_realease",
                "http://127.0.0.1:" + PORT + "/rmip_a009/doctor.wgt"));
        // A success result is S01, a space, then JSON, so substring(4) skips the code and the
        // space.
        assertEquals("S01", done.substring(0, 3));
        JSONObject json = new JSONObject(done.substring(4));
        assertEquals("操作完成", json.getString("info"));
        assertEquals("true", json.getString("status"));
        String appDir = AppSetup.getAppDir(AppSetup.appCode);
        assertTrue(new File(appDir, "www/app/index.html").isFile());
        // After the install the version is the package's own 1.0.0, replacing the 0.9.0 written
        // above.
        assertEquals("1.0.0", UpdateManager.getAppInfo().version);

        // a second install replaces the resource folder instead of nesting the new one in it
        assertEquals("S01", bridge.result(bridge.exec("WebVersionInfoPlugin", "download_wgt_and_realease",
                "http://127.0.0.1:" + PORT + "/rmip_a009/doctor.wgt")).substring(0, 3));
        // After a second install the resource file sits at its normal place, with no nested
        // resource folder.
        assertTrue(new File(appDir, "resource/android/drawable/ic_home.xml").isFile());
        assertFalse(new File(appDir, "resource/resource").exists());
    }

    @Test
    public void failedPackageDownloadsAreReportedToJs() throws Exception {
        startServer();
        Bridge bridge = new Bridge(launchWithConfig("1.0.0"));
        // A missing file and a body that is not an archive must give JavaScript the same F09
        // answer.
        String failed = "F09 {\"info\":\"网络异常，请稍后再试！\",\"status\":\"false\"}";
        assertEquals(failed, bridge.result(bridge.exec("WebVersionInfoPlugin", "download_wgt_and_realease",
                "http://127.0.0.1:" + PORT + "/rmip_a009/missing.wgt")));

        // Port 0 makes the system pick a free port, read back below through getAddress.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            // The declared length 8 is the exact byte count of "not zip!", so the download itself
            // succeeds and only unpacking fails.
            exchange.sendResponseHeaders(200, 8);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("not zip!".getBytes(StandardCharsets.UTF_8));
            }
        });
        broken.start();
        try {
            assertEquals(failed, bridge.result(bridge.exec("WebVersionInfoPlugin", "download_wgt_and_realease",
                    "http://127.0.0.1:" + broken.getAddress().getPort() + "/doctor.wgt")));
        } finally {
            // Stops at once, with no delay for open exchanges.
            broken.stop(0);
        }
    }

    @Test
    public void startUpCheckWithoutParameterListEndsQuietly() throws Exception {
        // Turns every [ into {"rows": [ and every ] into ]}, which wraps the top-level parameter
        // array in an object where the app expects a list.
        startServer("[", "{\"rows\": [", "]", "]}");
        // run() is called directly on the test thread, so the check has finished before the
        // assert.
        new InitThread(UpdateManager.getInstance(), new Handler(Looper.getMainLooper())).run();
        // A parameter absent after the failed read comes back as an empty string, not null.
        assertEquals("", UpdateManager.getInstance().getParaValue("ANDROID_VERSION"));
    }

    @Test
    public void webVersionWithoutServerVersionIsAnError() throws Exception {
        // Renaming the web version entry removes the server's web version; the APK name change
        // gives a distinct value to wait on.
        startServer("\"paraname\": \"WEB_VERSION_doctor\"", "\"paraname\": \"OTHER\"",
                "doctor.apk", "other.apk");
        Bridge bridge = new Bridge(launchWithConfig("1.0.0"));
        // Seeing other.apk proves the edited parameters have been loaded before the version check
        // runs.
        awaitParaValue("ANDROID_DOWNLOAD_URL", "http://127.0.0.1:" + PORT + "/rmip_a009/other.apk");

        String result = bridge.result(bridge.exec("WebVersionInfoPlugin", "get_version_info"));
        assertEquals("F09", result.substring(0, 3));
        JSONObject json = new JSONObject(result.substring(4));
        assertEquals("网络异常，最新版本号获取失败!", json.getString("info"));
        assertEquals("false", json.getString("status"));
    }
}

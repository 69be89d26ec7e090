/*
 * Builds the bottom menu bar from the sample package in stubs/rmip/doctor, copied into the app
 * folder with optional text edits to its config.json, then drives ConfMenuPlugin through Bridge.
 * The tests cover several things. setMenuVisible creates the bar once, even when called from
 * another thread. Selection and visibility reach the views. Clicks on buttons and popup rows reach
 * a start subscription. Bad entries, a missing image, a plain default image and a missing config
 * are each reported. Views are found by position: the bar's first child holds the buttons, with
 * dividers between them.
 */
package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.ui.activity.MainActivity;
import com.just.dpp.doctor.ui.menu.MenuBar;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the bottom menu bar from the package's config.json and its subscription events. */
@RunWith(RobolectricTestRunner.class)
public class MenuBarTest {

    /** Installs the sample package's config.json (edited) and resource folder in the app folder. */
    private static Bridge launch(String... replacements) throws IOException {
        // Resolved against the working directory of the test run.
        Path source = Paths.get("stubs/rmip/doctor");
        Path appDir = Paths.get(AppSetup.getAppDir(AppSetup.appCode));
        // copyTree refuses to overwrite, so each launch copies into an app folder that does not
        // yet hold these files.
        Bridge.copyTree(source.resolve("resource"), appDir.resolve("resource"));
        String config = new String(Files.readAllBytes(source.resolve("config.json")), StandardCharsets.UTF_8);
        // Replacements come in old/new pairs and are applied in order by plain text replace; an
        // odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < replacements.length; i += 2) {
            config = config.replace(replacements[i], replacements[i + 1]);
        }
        // The config is written before the activity starts, so it reads the edited text.
        Files.write(appDir.resolve("config.json"), config.getBytes(StandardCharsets.UTF_8));
        return new Bridge(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static MenuBar menuBar(Bridge bridge) {
        RelativeLayout content = bridge.activity.findViewById(R.id.confMenuContent);
        // The bar must be the only child; a second bar added to the layout fails this check.
        assertEquals(1, content.getChildCount());
        return (MenuBar) content.getChildAt(0);
    }

    private static ViewGroup buttons(MenuBar bar) {
        // Buttons and dividers appear in order inside the bar's first child.
        return (ViewGroup) bar.getChildAt(0);
    }

    private static String name(View button) {
        ViewGroup group = (ViewGroup) button;
        // A button's label is its last child, placed after the icon.
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void setMenuVisibleBuildsTheBarOnceAndSelectsButtons() throws Exception {
        Bridge bridge = launch();
        // Before setMenuVisible there is no bar, so selection fails with this message.
        assertEquals("F09 smenu is null!!", bridge.result(bridge.exec("ConfMenuPlugin", "setMenuSelected", 0)));

        // from the web view's bridge thread, before the UI thread adds the bar
        Thread bridgeThread = new Thread(() -> {
            try {
                // Two visible calls queue before the UI thread runs, yet only one bar may result.
                bridge.exec("ConfMenuPlugin", "setMenuVisible", true);
                bridge.exec("ConfMenuPlugin", "setMenuVisible", true);
                bridge.exec("ConfMenuPlugin", "setMenuSelected", 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        bridgeThread.start();
        // join makes sure all three calls were sent before the looper runs their work.
        bridgeThread.join();
        // Runs the queued work in order, so the selection lands on the bar just built.
        ShadowLooper.idleMainLooper();
        MenuBar bar = menuBar(bridge);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Two buttons, and three children including the divider between them.
        assertEquals(2, bar.getButtonCount());
        ViewGroup buttons = buttons(bar);
        assertEquals(3, buttons.getChildCount());
        assertEquals("首页", name(buttons.getChildAt(0)));
        // Index 1 is the divider: it has a background and no label.
        assertNotNull(buttons.getChildAt(1).getBackground());
        assertEquals("患者", name(buttons.getChildAt(2)));
        ImageView icon = (ImageView) ((ViewGroup) buttons.getChildAt(0)).getChildAt(0);
        StateListDrawable states = (StateListDrawable) icon.getBackground();
        assertEquals(4, states.getStateCount());
        assertTrue(buttons.getChildAt(0).getBackground() instanceof StateListDrawable);
        // A button's view id is its index, so findViewById(1) is the second button.
        assertTrue(bar.findViewById(1).isSelected());
        bridge.exec("ConfMenuPlugin", "setMenuSelected", 0);
        ShadowLooper.idleMainLooper();
        assertTrue(bar.findViewById(0).isSelected());
        // Selecting 0 clears 1, so only one button is selected at a time.
        assertFalse(bar.findViewById(1).isSelected());

        bridge.exec("ConfMenuPlugin", "setMenuVisible", false);
        ShadowLooper.idleMainLooper();
        // Hidden with GONE, not removed from the layout.
        assertEquals(View.GONE, bar.getVisibility());

        // a page load makes the plugins anew; the bar stays in the layout
        bridge.activity.loadUrl(MainScreenTest.INIT_PAGE);
        // A new Bridge does the handshake with the reloaded page.
        Bridge reloaded = new Bridge(bridge.activity);
        reloaded.exec("ConfMenuPlugin", "setMenuVisible", true);
        ShadowLooper.idleMainLooper();
        // The new plugin instance shows the existing bar rather than adding a second one.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(1, ((RelativeLayout) bridge.activity.findViewById(R.id.confMenuContent)).getChildCount());
    }

    @Test
    public void clicksReachTheSubscribedCallback() throws Exception {
        Bridge bridge = launch();
        bridge.exec("ConfMenuPlugin", "setMenuVisible", true);
        ShadowLooper.idleMainLooper();
        ViewGroup buttons = buttons(menuBar(bridge));

        // start keeps its callback open to receive click events.
        String events = bridge.exec("ConfMenuPlugin", "start");
        // A second start while one is running is refused.
        assertEquals("F09 sSubscription listener already running.", bridge.result(bridge.exec("ConfMenuPlugin", "start")));

        buttons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        String home = bridge.result(events);
        // S11 means success, keepCallback 1 and status OK, so more events may follow; substring(4)
        // skips "S11 ".
        assertTrue(home.startsWith("S11"));
        JSONObject json = new JSONObject(home.substring(4));
        assertEquals("home", json.getString("key"));
        assertEquals("首页", json.getString("name"));
        assertEquals("index.html", json.getString("url"));
        assertEquals("page", json.getString("type"));

        // Advances looper time so the second click does not land at the same moment as the first.
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        // This button opens a popup of rows, and its event is sent only when a row is chosen.
        buttons.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The rows sit in the first child of the popup's content view.
        ViewGroup rows = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        assertEquals("全部患者", name(rows.getChildAt(2)));
        rows.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing a row closes the popup and sends that sub item's key and url.
        assertFalse(popup.isShowing());
        JSONObject sub = bridge.json(events);
        assertEquals("patient", sub.getString("key"));
        assertEquals("all.html", sub.getString("url"));

        assertEquals("S01 sOK", bridge.result(bridge.exec("ConfMenuPlugin", "stop")));
        // stop ends the subscription with a final S01 {} on the start callback: keepCallback 0 and
        // an empty object.
        assertEquals("S01 {}", bridge.result(events));

        // a page that navigates away while subscribed: the next page subscribes anew
        bridge.exec("ConfMenuPlugin", "start");
        // A page start while subscribed drops the old subscription; otherwise the next page's
        // start would be refused and its json call would fail.
        shadowOf(bridge.webView).getWebViewClient().onPageStarted(bridge.webView, "file:///next.html", null);
        // A new Bridge for the page that onPageStarted announced.
        Bridge next = new Bridge(bridge.activity);
        String nextEvents = next.exec("ConfMenuPlugin", "start");
        buttons.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("home", next.json(nextEvents).getString("key"));
    }

    @Test
    public void malformedEntryAndMissingImageAreReported() throws Exception {
        // The first pair removes type from the home entry; the second points divider at the image
        // name line, which is not among the resources.
        Bridge bridge = launch("\"type\": \"page\", \"key\": \"home\"", "\"key\": \"home\"",
                "\"divider\": \"divider\"", "\"divider\": \"line\"");
        bridge.exec("ConfMenuPlugin", "setMenuVisible", true);
        ShadowLooper.idleMainLooper();
        // Both problems are reported as toasts rather than thrown.
        assertTrue(ShadowToast.showedToast("菜单配置格式有误!"));
        assertTrue(ShadowToast.showedToast("line is not found!"));
        // The bar still builds, with two buttons.
        assertEquals(2, menuBar(bridge).getButtonCount());
        assertEquals("患者", name(buttons(menuBar(bridge)).getChildAt(2)));
    }

    @Test
    public void plainDefaultImageIsUsedAndMissingConfigGivesAnEmptyBar() throws Exception {
        Path appDir = Paths.get(AppSetup.getAppDir(AppSetup.appCode));
        Bridge bridge = launch("\"divider\": \"divider\"", "\"divider\": \"line\"");
        // Copies the mdpi divider into the unqualified drawable folder under the name line.9.png.
        Files.copy(appDir.resolve("resource/android/drawable-mdpi/divider.png"), appDir.resolve("resource/android/drawable/line.9.png"));
        bridge.exec("ConfMenuPlugin", "setMenuVisible", true);
        ShadowLooper.idleMainLooper();
        BitmapDrawable line = (BitmapDrawable) buttons(menuBar(bridge)).getChildAt(1).getBackground();
        // A BitmapDrawable, 16 pixels tall, shows that the plain copied image was used for the
        // divider.
        assertEquals(16, line.getBitmap().getHeight());

        // Without config.json, the next launch still answers setMenuVisible with OK and builds a
        // bar with no buttons.
        Files.delete(appDir.resolve("config.json"));
        bridge = new Bridge(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("S01 sOK", bridge.result(bridge.exec("ConfMenuPlugin", "setMenuVisible", true)));
        ShadowLooper.idleMainLooper();
        assertEquals(0, menuBar(bridge).getButtonCount());
    }
}

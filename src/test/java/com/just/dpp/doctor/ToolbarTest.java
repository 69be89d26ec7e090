/*
 * Exercises the H5ActionPlugin toolbar API, the section registry and the two global-switch plugins
 * through Bridge, then checks the results on the Toolbar, its menu, the logo text view and the web
 * view's shadow. TAB describes one toolbar entry (id 100) whose first child (101) becomes the
 * navigation button and whose remaining children become menu items in order, so item(0), item(1)
 * and item(2) are 102, 103 and 104. The call helper idles the main looper after each action so
 * that changes posted to the main thread are applied before the asserts. The back-button and
 * back-key tests rely on the history that showStartThenDetailPage pushes.
 */
package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.just.dpp.doctor.app.AppConfig;
import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.h5.section.Section;
import com.just.dpp.doctor.ui.activity.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 12 and 13: toolbar actions from a page, global switches and the back key. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

    /**
     * 100's title becomes the logo text, and 101, with an icon, becomes the navigation button
     * titled by its title. 102 is checkable, checked and has a callback, 103 is hidden and 104 is
     * disabled, so each flag is covered once.
     */
    static final String TAB = "{\"firstTab\":{\"id\":100,\"title\":\"首页\",\"children\":["
            + "{\"id\":101,\"title\":\"返回\",\"icon\":\"ic_blue\"},"
            + "{\"id\":102,\"title\":\"扫码\",\"checkable\":true,\"checked\":true,\"callback\":\"onScan()\"},"
            + "{\"id\":103,\"title\":\"设置\",\"visible\":false},"
            + "{\"id\":104,\"title\":\"刷新\",\"enabled\":false}]}}";

    private MainActivity activity;
    private Bridge bridge;
    private Toolbar toolbar;

    @Before
    public void launch() throws Exception {
        MainScreenTest.writeConfig("{\"startPage\":\"index.html\",\"versionName\":\"1.0.0\"}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = new Bridge(activity);
        // The toolbar stays GONE until actions are registered.
        toolbar = activity.findViewById(R.id.toolbar);
    }

    private void call(String action, Object... args) throws Exception {
        bridge.exec("H5ActionPlugin", action, args);
        // Actions take effect on the main thread, so the looper is drained before anything is read
        // back.
        ShadowLooper.idleMainLooper();
    }

    private Menu menu() {
        return toolbar.getMenu();
    }

    private String logo() {
        return ((TextView) activity.findViewById(R.id.tvLogo)).getText().toString();
    }

    /**
     * Hidden and disabled items still occupy their index, so indices follow TAB's child order.
     */
    private android.view.MenuItem item(int index) {
        return menu().getItem(index);
    }

    @Test
    public void registerActionsAndResetNavigatorsBuildTheToolbar() throws Exception {
        assertEquals(View.GONE, toolbar.getVisibility());
        call("registerActions", TAB);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("首页", logo());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals("返回", toolbar.getNavigationContentDescription().toString());
        // Three, not four, because the first child goes to the navigation button.
        assertEquals(3, menu().size());
        assertEquals("扫码", item(0).getTitle().toString());
        assertTrue(item(0).isCheckable() && item(0).isChecked());
        assertFalse(item(1).isVisible());
        assertFalse(item(2).isEnabled());

        // resetNavigators replaces the whole set: 101 is hidden, so no navigation icon remains,
        // and only 105 is left as a menu item.
        call("resetNavigators", "{\"firstTab\":{\"id\":100,\"title\":\"患者\",\"children\":["
                + "{\"id\":101,\"title\":\"后退\",\"visible\":false},{\"id\":105,\"title\":\"新增\"}]}}");
        assertEquals("患者", logo());
        assertNull(toolbar.getNavigationIcon());
        assertEquals(1, menu().size());
        assertEquals("新增", item(0).getTitle().toString());
    }

    @Test
    public void settersByIdChangeTheToolbarAndMenu() throws Exception {
        call("registerActions", TAB);
        call("setActionTitleById", 102, "扫一扫");
        // Id 100 is the toolbar itself, so its title goes to the logo.
        call("setActionTitleById", 100, "工作台");
        call("setActionVisibleById", 103, true);
        call("setActionEnableById", 104, true);
        call("setActionCheckedById", 102, false);
        call("setActionIconById", 102, "ic_blue");
        // An unknown id changes nothing; the menu keeps its three items.
        call("setActionTitleById", 999, "无");
        assertEquals("扫一扫", item(0).getTitle().toString());
        assertEquals("工作台", logo());
        assertTrue(item(1).isVisible());
        assertTrue(item(2).isEnabled());
        assertFalse(item(0).isChecked());
        assertNotNull(item(0).getIcon());
        assertEquals(3, menu().size());

        call("setActionCallbackById", 102, "onScanAgain()");
        // Choosing a menu item loads its callback as a javascript: URL in the web view, so the new
        // callback shows as the last loaded URL.
        menu().performIdentifierAction(item(0).getItemId(), 0);
        assertEquals("javascript:onScanAgain()", shadowOf(MainScreenTest.webView(activity)).getLastLoadedUrl());

        // Hiding 101 removes the navigation icon, and hiding 100 hides the whole toolbar.
        call("setActionVisibleById", 101, false);
        assertNull(toolbar.getNavigationIcon());
        call("setActionVisibleById", 100, false);
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void batchSettersAndRefreshAction() throws Exception {
        call("registerActions", TAB);
        // Batch entries are keyed by sectionId, with title, visibility, enabled, checked,
        // description or iconUrl; description is the callback.
        call("setActionTitleBatch", new JSONArray("[{\"sectionId\":102,\"title\":\"扫一扫\"},{\"sectionId\":104,\"title\":\"重新载入\"}]"));
        call("setActionVisibleBatch", new JSONArray("[{\"sectionId\":103,\"visibility\":true}]"));
        call("setActionEnableBatch", new JSONArray("[{\"sectionId\":104,\"enabled\":true}]"));
        call("setActionCheckedBatch", new JSONArray("[{\"sectionId\":102,\"checked\":false}]"));
        call("setActionCallbackBatch", new JSONArray("[{\"sectionId\":104,\"description\":\"reload()\"}]"));
        call("setActionIconBatch", new JSONArray("[{\"sectionId\":103,\"iconUrl\":\"ic_blue\"}]"));
        assertEquals("扫一扫", item(0).getTitle().toString());
        assertEquals("重新载入", item(2).getTitle().toString());
        assertTrue(item(1).isVisible());
        assertTrue(item(2).isEnabled());
        assertFalse(item(0).isChecked());
        assertNotNull(item(1).getIcon());
        // item(2) is 104, whose callback was set to reload() above.
        menu().performIdentifierAction(item(2).getItemId(), 0);
        assertEquals("javascript:reload()", shadowOf(MainScreenTest.webView(activity)).getLastLoadedUrl());

        // refreshAction takes four arrays in this order: titles, visibility, enabled and
        // callbacks.
        call("refreshAction", new JSONArray("[{\"sectionId\":102,\"title\":\"扫码2\"}]"),
                new JSONArray("[{\"sectionId\":103,\"visibility\":false}]"),
                new JSONArray("[{\"sectionId\":104,\"enabled\":false}]"),
                new JSONArray("[{\"sectionId\":102,\"description\":\"scan2()\"}]"));
        assertEquals("扫码2", item(0).getTitle().toString());
        assertFalse(item(1).isVisible());
        assertFalse(item(2).isEnabled());
        menu().performIdentifierAction(item(0).getItemId(), 0);
        assertEquals("javascript:scan2()", shadowOf(MainScreenTest.webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void getVisiableByIdAnswersToolbarNavigationAndMenuItems() throws Exception {
        // Before registration the plugin answers F09; afterwards the toolbar (100) and the
        // navigation item (101) both report visible.
        assertEquals("F09 sactions is Null", bridge.result(bridge.exec("H5ActionPlugin", "getVisiableById", 100)));
        call("registerActions", TAB);
        assertEquals("S01 strue", bridge.result(bridge.exec("H5ActionPlugin", "getVisiableById", 100)));
        assertEquals("S01 strue", bridge.result(bridge.exec("H5ActionPlugin", "getVisiableById", 101)));
        // A hidden menu item answers JSON whose resule field is false.
        assertEquals("false", bridge.json(bridge.exec("H5ActionPlugin", "getVisiableById", 103)).getString("resule"));
    }

    @Test
    public void showActionBarAndSetBrowserTitle() throws Exception {
        call("registerActions", TAB);
        call("showActionBar", false);
        assertEquals(View.GONE, toolbar.getVisibility());
        call("showActionBar", true);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        call("setBrowserTitle", "病历");
        assertEquals("病历", logo());
    }

    /** The start page, then another page, in the web view's history as the host's WebView keeps it. */
    private String showStartThenDetailPage() {
        String start = "file:///" + AppSetup.getAppDir(AppSetup.appCode) + "www/app/index.html";
        shadowOf(MainScreenTest.webView(activity)).pushEntryToHistory(start);
        // The detail page is pushed last, so it is current and going back lands on the start page.
        shadowOf(MainScreenTest.webView(activity)).pushEntryToHistory(start.replace("index", "detail"));
        return start;
    }

    private View navigationButton() {
        ArrayList<View> found = new ArrayList<>();
        // The navigation button has no id, so it is found through its content description, which
        // registration sets to 101's title.
        toolbar.findViewsWithText(found, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void navigationClickRunsCallbackOrGoesBack() throws Exception {
        // Gives 101 the callback goHome(), so a click on the enabled navigation button runs it.
        call("registerActions", TAB.replace("\"icon\":\"ic_blue\"}", "\"icon\":\"ic_blue\",\"callback\":\"goHome()\"}"));
        // the toolbar (100) and the navigation item (101) are no menu items
        assertEquals("S01 sOK", bridge.result(bridge.exec("H5ActionPlugin", "setActionEnableById", 100, true)));
        assertEquals("S01 sOK", bridge.result(bridge.exec("H5ActionPlugin", "setActionCheckedById", 101, false)));
        // While 101 is disabled, a click must not run its callback.
        assertEquals("S01 sOK", bridge.result(bridge.exec("H5ActionPlugin", "setActionEnableById", 101, false)));
        navigationButton().performClick();
        assertFalse("javascript:goHome()".equals(shadowOf(MainScreenTest.webView(activity)).getLastLoadedUrl()));
        call("setActionEnableById", 101, true);
        navigationButton().performClick();
        assertEquals("javascript:goHome()", shadowOf(MainScreenTest.webView(activity)).getLastLoadedUrl());

        String start = showStartThenDetailPage();
        // Plain TAB gives 101 no callback, so the click goes back in the web view's history to the
        // start page.
        call("resetNavigators", TAB);
        navigationButton().performClick();
        assertEquals(start, MainScreenTest.webView(activity).getUrl());
    }

    @Test
    public void sectionsAreRegisteredFoundAndRemoved() throws Exception {
        // A section is registered by id, class name and JSON, and is created with the activity
        // attached.
        bridge.exec("H5ActionPlugin", "registerSection", 7, Section.class.getName(), "{}");
        bridge.exec("H5ActionPlugin", "registerSection", 8, Section.class.getName(), "{}");
        bridge.exec("H5ActionPlugin", "refreshSection", 7, "", "{}");
        // Two, not three: refreshing section 7 neither adds a section nor replaces one.
        assertEquals(2, activity.pluginRegistry.sections.size());
        assertEquals(7, ((Section) activity.pluginRegistry.sections.get(0)).id);
        assertEquals(activity, ((Section) activity.pluginRegistry.sections.get(0)).activity);

        bridge.exec("H5ActionPlugin", "removeSection", 7);
        assertEquals(1, activity.pluginRegistry.sections.size());
        // Removing 7 shifts 8 to index 0, so the list keeps registration order.
        assertEquals(8, ((Section) activity.pluginRegistry.sections.get(0)).id);
    }

    @Test
    public void globalSwitchesGovernTheBackKey() throws Exception {
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // With the global state false, back is consumed without finishing and without a toast.
        bridge.exec("SetupGlobalState", "action_set_global_state", false);
        assertTrue(activity.dispatchKeyEvent(back));
        assertFalse(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());

        // State true together with config false sets loggedIn and clears guestAllowed; back on the
        // start page then shows the press-again-to-exit toast.
        bridge.exec("SetupGlobalState", "action_set_global_state", true);
        bridge.exec("SetupGlobalCfg", "action_set_global_cfg", false);
        assertTrue(AppConfig.getInstance().loggedIn);
        assertFalse(AppConfig.getInstance().guestAllowed);
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

        // With a page behind the current one, back goes back in the web view instead, so the toast
        // count stays 1 and the activity stays open.
        showStartThenDetailPage();
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // AppConfig is a shared singleton, so the switches are reset to keep this state out of
        // other tests.
        bridge.exec("SetupGlobalCfg", "action_set_global_cfg", true);
        bridge.exec("SetupGlobalState", "action_set_global_state", false);
    }
}

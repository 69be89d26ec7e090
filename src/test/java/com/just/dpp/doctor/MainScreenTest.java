/*
 * Launches MainActivity under Robolectric in three states. With no package and no network, the
 * init page loads, then a toast and a dialog appear, and the dialog's confirm button finishes the
 * activity. With an installed package, the init page gives way to the start page after 1.5 s of
 * looper time. With a defaultCfg extra, the toolbar takes its title, navigation item and menu from
 * that extra. The other tests reuse writeConfig and INIT_PAGE.
 */
package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toolbar;

import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.ui.activity.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the main screen as the host launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The page every launch loads first.
     */
    static final String INIT_PAGE = "file:///android_asset/init/index.html";

    static WebView webView(MainActivity activity) {
        return (WebView) activity.getAppView().getView();
    }

    static void writeConfig(String json) throws IOException {
        // Writes the config where AppSetup looks for the current app code. FileWriter replaces any
        // earlier content and uses the default charset.
        try (FileWriter writer = new FileWriter(AppSetup.getConfigPath(AppSetup.appCode))) {
            writer.write(json);
        }
    }

    @Test
    public void noPackageAndNoNetworkShowsToastAndDialogThatClosesTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports no connection when the active network is null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No config is written before this launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(INIT_PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals("没有网络连接，请先打开您的网络", ShadowToast.getTextOfLatestToast());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络异常，请稍后再试！",
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        Button confirm = dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // Confirming the dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedPackageLoadsInitPageThenStartPage() throws IOException {
        writeConfig("{\"startPage\":\"index.html\",\"versionName\":\"1.0.0\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(INIT_PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
        // The start page is posted with a delay, so advancing 1.5 s of looper time lets it load.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // startPage index.html resolves under the app folder's www/app; the app folder string
        // already ends with a separator.
        assertEquals("file:///" + AppSetup.getAppDir(AppSetup.appCode) + "www/app/index.html",
                shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void defaultCfgRegistersToolbarItems() throws IOException {
        writeConfig("{\"startPage\":\"index.html\"}");
        // Child 101 becomes the navigation button, with its title as content description and
        // ic_blue as its icon; child 2 becomes the only menu entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("defaultCfg", "{\"firstTab\":{\"id\":1,\"title\":\"首页\",\"children\":["
                        + "{\"id\":101,\"title\":\"返回\",\"icon\":\"ic_blue\"},"
                        + "{\"id\":2,\"title\":\"扫码\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs posted work, so the toolbar is filled from the extra.
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The tab's title appears in tvLogo, not as the toolbar's own title.
        assertEquals("首页", ((TextView) activity.findViewById(R.id.tvLogo)).getText().toString());
        assertEquals("返回", toolbar.getNavigationContentDescription().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // Only one menu item, because the first child went to navigation.
        assertEquals(1, toolbar.getMenu().size());
        assertEquals("扫码", toolbar.getMenu().getItem(0).getTitle().toString());
    }
}

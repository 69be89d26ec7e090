/*
 * Checks, in one Robolectric start of the manifest's application, what start-up leaves behind: the
 * app's www folder with Cordova's scripts on external storage, the IM server address and port, the
 * IM event listener, and a log file named for the current day.
 */
package com.just.dpp.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.just.dpp.doctor.app.AppSetup;
import com.just.dpp.doctor.app.HApplication;
import com.just.dpp.doctor.plugins.hisim.HisIMEventHandler;
import com.just.im.client.ImService;
import com.just.im.core.ImConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the host creates HApplication from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void hostCreatesFoldersConfigListenerAndLog() {
        // Robolectric creates the application before the test runs, so its start-up work has
        // already happened.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HApplication);
        File root = Environment.getExternalStorageDirectory();
        File www = new File(AppSetup.getAppDir("doctor"), "www");
        // Only the suffix is compared, because the storage root differs from host to host.
        assertTrue(www.getPath().endsWith("JUST/hybrid_app/doctor/www"));
        assertTrue(www.isDirectory());
        assertTrue(new File(www, "cordova.js").isFile());
        assertTrue(new File(www, "cordova_plugins.js").isFile());
        assertTrue(new File(www, "cordova-js-src/exec.js").isFile());
        // ImTest's sockets use this same port.
        assertEquals("127.0.0.1", ImConfig.serverSettings.host);
        assertEquals(18583, ImConfig.serverSettings.port);
        assertTrue(ImService.getInstance().getListener() instanceof HisIMEventHandler);
        // The log file is named by the local day as yyyy-MM-dd and lives under JustLog/ys_app on
        // the storage root.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(new File(root, "JustLog/ys_app/" + day + ".log").isFile());
    }
}

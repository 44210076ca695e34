/*
 * Writes a small crash log into the app's files directory, starts LogService with its path and the
 * native-crash flag, and checks that the service deletes the file and stops itself.
 */
package com.jalralin.instashot.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalralin.instashot.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The crash log written by BaseActivity.reportNativeCrash, handed to the log service. */
@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {

    @Before
    public void resetState() {
        StaticState.reset();
    }

    @Test
    public void handsTheLogOverThenDeletesItAndStops() throws Exception {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".logFile");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("NativeCrash report".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogService.class)
                .putExtra("logFilePath", log.getPath()).putExtra("isNativeCrash", true);
        // create() runs first, then one start command with flags 0 and start id 1.
        LogService service = Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1).get();
        // The deletion is waited for, not expected at once: up to 100 rounds of 10 ms, about a
        // second, with the main looper idled each round for work the service posts.
        for (int i = 0; i < 100 && log.exists(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(log.exists());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}

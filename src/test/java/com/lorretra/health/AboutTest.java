/*
 * Drives the About screen opened from Settings and checks its version text, its link rows and the
 * update check against a HealthServer. The class-wide server from AppTest is expected to answer
 * with a version that is not newer. Tests that need an update start a second server through
 * serveUpdate, which repoints the app, and the @After method switches back. Progress, the loading
 * dialog and the updater are read straight from AboutActivity fields.
 */
package com.lorretra.health;

import static com.lorretra.health.AccountTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.res.IdRes;
import download.DownloadStatus;
import server.HealthServer;
import update.AppUpdater;

/**
 * The About screen (from Settings): version, links, and the app update against the server
 * stand-in's version record and package.
 */
public class AboutTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HealthServer updateServer;

    /**
     * Reaches About through its Settings row rather than building it directly, so the screen gets
     * the intent Settings sends; open also asserts that the intent targets AboutActivity.
     */
    private static AboutActivity openAbout() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(IdRes.setting_about).performClick();
        return open(AboutActivity.class, nextStarted(setting));
    }

    /** Serves a copy of the update files whose record names the given version and package. */
    private void serveUpdate(String versionName, String outputFile) throws IOException {
        // A new TemporaryFolder directory for each call, so the copied files never touch the stubs
        // directory and are removed after the test.
        File dir = folder.newFolder();
        Files.copy(new File("stubs/server/app-update.apk").toPath(), new File(dir, "app-update.apk").toPath());
        // Only the quoted literals "1.0.0" and "app-update.apk" are replaced. For example,
        // serveUpdate("1.0.1", "missing.apk") serves a record naming a newer version whose package
        // file is not in dir, because only app-update.apk was copied there.
        String json = new String(Files.readAllBytes(new File("stubs/server/app-update.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"1.0.0\"", "\"" + versionName + "\"").replace("\"app-update.apk\"", "\"" + outputFile + "\"");
        Files.write(new File(dir, "app-update.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        updateServer = new HealthServer(dir).start(0);
        pointAppAt(updateServer);
    }

    @After
    public void backToMainServer() {
        // Stays null when the test never called serveUpdate, so tests on the class-wide server
        // skip the restore.
        if (updateServer != null) {
            updateServer.stop();
            // Needed because pointAppAt sets a process-wide property and clears the cached
            // clients; without it, later tests in the class would keep calling a stopped server.
            pointAppAt(server);
        }
    }

    @Test
    public void aboutShowsVersionAndOpensLinks() {
        AboutActivity about = openAbout();

        assertEquals("当前版本V1.0.0", about.versionNameText.getText().toString());
        about.findViewById(IdRes.about_official_website_layout).performClick();
        Intent site = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https", site.getData().getScheme());
        about.findViewById(IdRes.about_agreement_layout).performClick();
        open(AgreementActivity.class, nextStarted(about));
        about.findViewById(IdRes.about_privacy_layout).performClick();
        open(PrivacyActivity.class, nextStarted(about));
        about.findViewById(IdRes.about_use_layout).performClick();
        WebViewActivity guide = open(WebViewActivity.class, nextStarted(about));
        assertEquals("脉搏健康检测仪使用流程", guide.pageInfo.title);
    }

    @Test
    public void noUpdateWhenServerVersionIsNotNewer() {
        AboutActivity about = openAbout();

        about.findViewById(IdRes.about_check_update_layout).performClick();
        // The outcome is only visible as dialog text, so the wait reads the latest dialog's decor
        // view instead of an activity field.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已是最新版本"));

        assertEquals(View.GONE, about.updateProgress.getVisibility());
        assertNull(about.loadingDialog);
        // Null means no installer or other screen was launched.
        assertNull(nextStarted(about));
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws IOException {
        serveUpdate("1.0.1", "app-update.apk");
        AboutActivity about = openAbout();

        about.findViewById(IdRes.about_check_update_layout).performClick();
        // Waits for a started activity rather than for progress, since the install intent comes
        // after the download. peek leaves the intent queued for nextStarted below.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(about).peekNextStartedActivity() != null);

        File apk = new File(about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk");
        // A byte-for-byte match shows the served file was written into the app's external
        // downloads directory under the name from the record.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/app-update.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertEquals(View.VISIBLE, about.updateProgress.getVisibility());
        assertEquals(100, about.updateProgress.getProgress());
        assertTrue(about.loadingDialog.isShowing());
        Intent install = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over as a content URI with this authority and a read grant, not as
        // a plain file path.
        assertEquals("com.lorretra.health.update", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void brokenDownloadReportsADownloadError() throws IOException {
        serveUpdate("1.0.1", "missing.apk");
        AboutActivity about = openAbout();
        List<String> calls = new ArrayList<>();

        // Calls the updater directly with a recording listener, so each callback is captured in
        // order instead of being turned into UI.
        about.updater.check(about, new AppUpdater.UpdateListener() {
            public void onStart() { calls.add("start"); }
            public void onNoUpdate() { calls.add("no update"); }
            public void onDownloadProgress(DownloadStatus status) { calls.add("progress"); }
            public void onDownloadError(String s) { calls.add("error " + s); }
            public void onDownloadFailed(String err) { calls.add("failed " + err); }
        });
        // Stops at exactly two entries: onStart, then one error callback.
        waitUntil(() -> calls.size() == 2);

        assertEquals("start", calls.get(0));
        // The record names a file that was never copied, so the download answers with a 500 and is
        // reported through onDownloadError, not onDownloadFailed. The entry doubles as the
        // assertion message, so a mismatch shows the actual call.
        assertTrue(calls.get(1), calls.get(1).startsWith("error") && calls.get(1).contains("500"));
        assertFalse(new File(about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "missing.apk").exists());
        assertNull(nextStarted(about));
    }
}

/*
 * Each test runs MelsaLiaSDK.init through GameHarness with an app id whose PlatformServer setup
 * picks the path. demo-forced has an update that installs without a prompt, demo-optional offers
 * one, demo-upgrade offers a later one, and demo-nopatch has none. The outcome is read from the
 * installed plugin's versionCode, the harness's events, and the loading screen's dialogs, toasts
 * and status text. The last two tests cover lower-level failures: a file that is not an APK, and a
 * download that breaks off.
 */
package com.melsalia.hostlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.file.FileUtils;
import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * MelsaLiaSDK.init as a game runs it, through the loading screen, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InitFlowTest {
	private GameHarness game;

	@After
	public void tearDown() {
		// Skipped when the test never made a harness, as in downloadCutOffPartwayKeepsNoFile.
		if (game != null)
			game.close();
	}

	private static int installedVersion() throws Exception {
		// The bundled plugin is version 1 and the served patches are 2 and up. When nothing is
		// installed, getPackageInfo gives null and this line throws.
		return PluginManager.getInstance().getPackageInfo(Constants.PLUGIN_APK_PACKAGE_NAME, 0).versionCode;
	}

	private void waitForSuccess() throws InterruptedException {
		// Init counts as done only when the callback has fired and the loading screen is
		// finishing, so a screen left open fails the wait.
		GameHarness.waitFor(() -> game.events.contains("init success") && game.screen.isFinishing());
	}

	/** The optional update's prompt (the served patch is well under 0.01 MB). */
	private Dialog updatePrompt() throws InterruptedException {
		// The message template is filled with the patch size in MB at two decimals, which for the
		// small served patch is 0.00.
		return game.dialogSaying(String.format(game.string("af_update_message"), "0.00"));
	}

	@Test
	public void forcedUpdateIsDownloadedInstalledAndStarted() throws Exception {
		game = new GameHarness(true);
		shadowOf(game.app).grantPermissions(GameHarness.STORAGE);
		// With no overlay permission, the overlay question comes first; declining it lets the
		// forced update go ahead with no prompt.
		game.init("demo-forced", false);
		Dialog overlay = game.dialogSaying(game.string("af_float_hit_message"));
		game.click(overlay, "af_dialog_cancel_bt");
		waitForSuccess();
		assertEquals(2, installedVersion());
		assertEquals(Arrays.asList("init success"), game.events);

		// A second init once the service is up answers at once.
		game.init("demo-forced", true);
		assertEquals(Arrays.asList("init success", "init success"), game.events);
	}

	@Test
	public void optionalUpdateIsDownloadedOnContinue() throws Exception {
		game = new GameHarness(true);
		shadowOf(game.app).grantPermissions(GameHarness.STORAGE);
		game.init("demo-optional", true);
		Dialog prompt = updatePrompt();
		assertEquals(game.string("af_update_title"), game.text(prompt, "af_dialog_title"));
		game.click(prompt, "af_dialog_continue_bt");
		waitForSuccess();
		assertEquals(2, installedVersion());
	}

	@Test
	public void optionalUpdateDeclinedStartsBundledPlugin() throws Exception {
		game = new GameHarness(true);
		shadowOf(game.app).grantPermissions(GameHarness.STORAGE);
		game.init("demo-optional", true);
		game.click(updatePrompt(), "af_dialog_cancel_bt");
		waitForSuccess();
		// Declining leaves the bundled version 1 installed.
		assertEquals(1, installedVersion());
	}

	@Test
	public void onlyPatchesNewerThanTheInstalledPluginCount() throws Exception {
		game = new GameHarness(true);
		shadowOf(game.app).grantPermissions(GameHarness.STORAGE);
		PluginManager.getInstance().installPackage("target/generated/patches/pluginapk-2.apk", 0);
		// Version 2 (forced) is installed; version 3 alone is offered.
		game.init("demo-upgrade", true);
		// If no optional prompt shows, the wait inside updatePrompt times out and the test fails.
		updatePrompt();
	}

	@Test
	public void noNewerPatchInstallsBundledPlugin() throws Exception {
		game = new GameHarness(true);
		InitActivity screen = game.init("demo-nopatch", true);
		waitForSuccess();
		assertEquals(1, installedVersion());
		// With nothing to download, the status text stops at the install step's string.
		assertEquals(game.string("af_install_package"), screen.statusText.getText().toString());
	}

	@Test
	public void badlySignedUpdateAnswerAsksToRetryAndRetryChecksAgain() throws Exception {
		game = new GameHarness(true);
		InitActivity screen = game.init("demo-forced", true);
		// Waits until the loading screen asks for storage, so the key can change between the
		// request and the check.
		GameHarness.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
		// The answer to the update check is signed with another key from here on.
		game.server.appKeys.put("demo-forced", "another-key");
		shadowOf(game.app).grantPermissions(GameHarness.STORAGE);
		// requestCode 1 with both storage permissions granted is the answer the screen waits for;
		// the check then runs against the changed key.
		screen.onRequestPermissionsResult(1, GameHarness.STORAGE,
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		Dialog retry = game.dialogSaying(game.string("af_sign_data_fail"));

		game.server.appKeys.put("demo-forced", "key-forced");
		// Continue on the retry dialog repeats the check, now signed with the matching key, and
		// the forced update completes.
		game.click(retry, "af_dialog_continue_bt");
		waitForSuccess();
		assertEquals(2, installedVersion());
	}

	@Test
	public void noServerAsksToRetry() throws Exception {
		game = new GameHarness(false);
		int closedPort;
		// Port 0 lets the system pick a free port. Once the socket closes nothing listens on it,
		// so every HTTP request through the proxy set below is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		try {
			game.init("demo-forced", true);
			game.dialogSaying(game.string("af_get_plugin_info_fail"));
		} finally {
			// Cleared in finally, since these properties are process-wide and would break the
			// tests that follow.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void refusedStoragePermissionFailsInit() throws Exception {
		game = new GameHarness(true);
		InitActivity screen = game.init("demo-forced", true);
		GameHarness.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
		screen.onRequestPermissionsResult(1, GameHarness.STORAGE,
				new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		// The refusal ends init with one error event and a toast, checked next.
		GameHarness.waitFor(() -> !game.events.isEmpty());
		assertEquals(game.string("af_request_perssion_fail_hit"), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("init error: " + game.string("af_request_perssion_fail")), game.events);
	}

	@Test
	public void overlayDialogContinueAsksForThePermissionThenChecks() throws Exception {
		game = new GameHarness(true);
		InitActivity screen = game.init("demo-nopatch", false);
		Dialog overlay = game.dialogSaying(game.string("af_float_hit_message"));
		assertEquals(game.string("af_float_hit_title"), game.text(overlay, "af_dialog_title"));
		game.click(overlay, "af_dialog_continue_bt");
		// Continue opens the overlay settings screen for a result, rather than asking for a
		// permission at run time.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", asked.getAction());
		// A RESULT_OK answer lets the check go on to success.
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		waitForSuccess();
	}

	@Test
	public void fileThatIsNotAnApkFailsInstall() throws Exception {
		game = new GameHarness(true);
		game.init("demo-nopatch", true);
		waitForSuccess();
		File notApk = new File(game.app.getCacheDir(), "broken.apk");
		// Three bytes that cannot be parsed as an APK.
		Files.write(notApk.toPath(), new byte[] {1, 2, 3});
		MelsaLiaSDK.getInstance().installPlugin(Constants.PLUGIN_APK_PACKAGE_NAME, notApk.getPath());
		// The failed install reaches the game as an init error with this text, after the earlier
		// success.
		GameHarness.waitFor(() -> game.events.contains("init error: 安装资源失败，请强制退出游戏并重启！"));
		// The failed file is deleted, not left in the cache.
		assertFalse(notApk.exists());
	}

	@Test
	public void downloadCutOffPartwayKeepsNoFile() {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// A stream that yields ten bytes of value 1 and then throws, as a dropped connection
		// would.
		InputStream cutOff = new InputStream() {
			private int left = 10;

			@Override
			public int read() throws IOException {
				if (left-- <= 0)
					throw new IOException("connection reset");
				return 1;
			}
		};
		// A write cut off midway returns null and removes the partial file.
		assertNull(new FileUtils().write2SDFromInput(dir.getPath(), "plugin.apk", cutOff));
		assertFalse(new File(dir, "plugin.apk").exists());
	}
}

/*
 * Sets up what a host gives a game before init: PlatformServer when asked for, PluginService's
 * binder behind the plugin component, and the SMS and phone-state permissions. init runs
 * MelsaLiaSDK.init from a bare activity and builds the loading screen from the intent it starts.
 * waitFor then drives the main looper while background work goes on, and the dialog helpers find
 * views by name through ResUtil. close ends the SDK and the server; tests call it after each run.
 */
package com.melsalia.hostlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.listener.InitCallback;
import com.melsalia.hostlib.util.ResUtil;
import com.melsalia.platform.PlatformServer;
import com.melsalia.pluginapk.services.PluginService;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/**
 * Plays the host's part around a game: the platform stand-in, the plugin service's binder routed to
 * bindService, and the loading screen launched from the intent init starts.
 */
class GameHarness {
	/**
	 * Left out of the constructor's grants, so each test grants storage itself when the loading
	 * screen must not ask for it.
	 */
	static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One instance serves the whole test, so tests can read its state, such as whether the float
	 * is shown.
	 */
	final PluginService plugin = new PluginService(app);
	/**
	 * A plain activity plays the game; its started intents are how init is seen to launch the
	 * loading screen.
	 */
	final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Callbacks can run off the test thread, so a copy-on-write list lets waitFor read it while
	 * entries are added.
	 */
	final List<String> events = new CopyOnWriteArrayList<>();
	PlatformServer server;
	InitActivity screen;

	/**
	 * With withServer false, server stays null and init's requests find no platform to answer
	 * them.
	 */
	GameHarness(boolean withServer) throws Exception {
		if (withServer) {
			server = new PlatformServer();
			server.start();
		}
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(Constants.PLUGIN_APK_PACKAGE_NAME, Constants.PLUGIN_APK_SERVICE_NAME), plugin);
		shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.READ_PHONE_STATE);
	}

	void close() {
		// After exitSDK, SDK calls fail until init runs again, so the next test starts from an
		// uninitialised SDK.
		MelsaLiaSDK.getInstance().exitSDK();
		if (server != null) {
			server.stop();
		}
	}

	/** The game's init call, then the loading screen it starts, if it starts one. */
	InitActivity init(String appId, boolean canDrawOverlays) {
		// Set before init, since the loading screen asks the overlay question only when this is
		// false.
		ShadowSettings.setCanDrawOverlays(canDrawOverlays);
		HashMap config = new HashMap();
		config.put("app_id", appId);
		// The key must match the one PlatformServer holds for the id, or its signed answers are
		// refused; with no server, any key will do.
		config.put("app_key", server != null ? server.appKeys.get(appId) : "key");
		config.put("channel", "1");
		config.put("orientation", "0");
		config.put("is_debug", "false");
		MelsaLiaSDK.init(game, config, new InitCallback() {
			public void onSuccess() {
				events.add("init success");
			}

			public void onError(String message) {
				events.add("init error: " + message);
			}
		});
		// Null when init started no activity, as when the plugin service is already up; screen
		// then keeps the screen from the earlier call.
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent != null) {
			screen = Robolectric.buildActivity(InitActivity.class, intent).setup().get();
		}
		return screen;
	}

	/** Runs the main looper, with the background threads, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 100 ms of looper time and 20 ms of real sleep, checking after each
		// round.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// Reached only after the last round; asserting the condition once more fails the test with
		// "timed out" unless it has just become true.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Waits for a shown dialog whose message is the given text. */
	Dialog dialogSaying(String message) throws InterruptedException {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The latest dialog must be showing and must carry exactly this message; no looper
			// step runs before the return, so the same dialog is returned.
			return dialog != null && dialog.isShowing() && message.equals(text(dialog, "af_dialog_text_message"));
		});
		return ShadowDialog.getLatestDialog();
	}

	String text(Dialog dialog, String viewName) {
		return ((TextView) dialog.findViewById(ResUtil.getResId(app, viewName))).getText().toString();
	}

	void click(Dialog dialog, String buttonName) {
		dialog.findViewById(ResUtil.getResId(app, buttonName)).performClick();
	}

	String string(String name) {
		return ResUtil.getResString(app, name);
	}
}

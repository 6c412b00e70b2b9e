/*
 * Hosts ExampleGame in Robolectric. It starts PlatformServer, routes the plugin package's service
 * name to a PluginService binder, grants the permissions, and then builds the game, whose onCreate
 * starts init. The loading screen the game launches is built from its intent. A loop then steps
 * the main looper and answers each new dialog once, until the game's exited flag turns true or the
 * rounds run out. The server is stopped however the run ends.
 */
package com.melsalia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melsalia.hostlib.InitActivity;
import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.util.ResUtil;
import com.melsalia.platform.PlatformServer;
import com.melsalia.pluginapk.services.PluginService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs ExampleGame with Robolectric as its Android, doing the host's part: the platform stand-in,
 * the plugin service's binder for bindService, the permissions, the loading screen and its dialogs.
 * Started by `mvn -q -Pexample test`.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ExampleGameRun {

	@Test
	public void run() throws Exception {
		PlatformServer server = new PlatformServer();
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		// Without this mapping, bindService to the plugin's component would find no service; with
		// it, the SDK gets PluginService's binder in the same process.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(Constants.PLUGIN_APK_PACKAGE_NAME, Constants.PLUGIN_APK_SERVICE_NAME), new PluginService(app));
		// Storage is granted here too, unlike in GameHarness, so the loading screen has no storage
		// request to make.
		shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		try {
			// setup runs onCreate, so init has already been called and has asked for the loading
			// screen by the next line.
			ExampleGame game = Robolectric.buildActivity(ExampleGame.class).setup().get();
			// The loading screen is only recorded as an intent and has to be built by hand before
			// it runs.
			Intent loading = shadowOf(game).getNextStartedActivity();
			Robolectric.buildActivity(InitActivity.class, loading).setup();
			Dialog answered = null;
			// At most 300 rounds, each 100 ms of looper time plus 20 ms of real sleep for the
			// background threads. That is about 30 s of looper time before the loop ends without
			// any failure.
			for (int i = 0; i < 300 && !game.exited; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Dialog dialog = ShadowDialog.getLatestDialog();
				// answered keeps a dialog that stays showing after its click from being clicked
				// again on the next round.
				if (dialog != null && dialog != answered && dialog.isShowing()) {
					// The overlay question is declined; the update offer is taken.
					TextView title = dialog.findViewById(ResUtil.getResId(app, "af_dialog_title"));
					TextView message = dialog.findViewById(ResUtil.getResId(app, "af_dialog_text_message"));
					// The title is compared with the overlay question's own string; any other
					// dialog counts as the update offer.
					boolean overlay = title.getText().equals(ResUtil.getResString(app, "af_float_hit_title"));
					System.out.println("dialog: " + title.getText() + " / " + message.getText() + (overlay ? " -> decline" : " -> continue"));
					dialog.findViewById(ResUtil.getResId(app, overlay ? "af_dialog_cancel_bt" : "af_dialog_continue_bt")).performClick();
					answered = dialog;
				}
				Thread.sleep(20);
			}
		} finally {
			// Stopping in finally ends the server even when a step throws.
			server.stop();
		}
	}
}

/*
 * Starts each test from a finished init against demo-nopatch, then makes game calls through
 * MelsaLiaSDK. Every callback is recorded as one string in results, so order and content are
 * checked together. PluginService answers with broadcasts handled on the main looper, so most
 * tests wait for a count of results. A few check at once, where the answer comes during the call.
 */
package com.melsalia.hostlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.listener.ICallback;
import com.melsalia.hostlib.listener.LoginCallback;
import com.melsalia.hostlib.listener.PayCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's calls after init, answered by the plugin service stand-in's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginCallsTest {
	private GameHarness game;
	/**
	 * Filled only by callbacks, in arrival order; waitForResults counts entries rather than
	 * matching text.
	 */
	private final List<String> results = new ArrayList<>();

	private final LoginCallback login = new LoginCallback() {
		public void onSuccess(String userId, String token, String name) {
			results.add("login " + userId + " " + token + " " + name);
		}

		public void onCancle() {
			results.add("login cancel");
		}

		public void onError(String message) {
			results.add("login error: " + message);
		}

		public void onLogout() {
			results.add("logout");
		}

		public void onSwitchAccount(String userId, String token, String name) {
			results.add("switch " + userId);
		}
	};

	private final ICallback invokeCallback = new ICallback() {
		public void success(JSONObject result) {
			results.add("invoke " + result);
		}

		public void cancel() {
			results.add("invoke cancel");
		}

		public void error(int code, String message) {
			results.add("invoke error " + code + ": " + message);
		}
	};

	@Before
	public void initialised() throws Exception {
		game = new GameHarness(true);
		// Overlay permission is granted and there is no patch, so init runs without any dialog to
		// answer.
		game.init("demo-nopatch", true);
		GameHarness.waitFor(() -> game.events.contains("init success"));
	}

	@After
	public void tearDown() {
		game.close();
	}

	private void waitForResults(int count) throws InterruptedException {
		GameHarness.waitFor(() -> results.size() >= count);
	}

	@Test
	public void loginAnswersTheGuestAccount() throws Exception {
		MelsaLiaSDK.getInstance().login(game.game, login);
		waitForResults(1);
		// The user id is guest plus 8 word characters and the token is 32 lowercase hex digits. \1
		// makes the name end with the same 8 characters as the id.
		assertTrue(results.get(0), results.get(0).matches("login guest(\\w{8}) [0-9a-f]{32} 游客\\1"));
	}

	@Test
	public void refusedLoginPermissionIsAnError() throws Exception {
		// Denying makes PermissionsManager queue the request instead of granting it at once.
		shadowOf(game.app).denyPermissions(Manifest.permission.READ_SMS);
		MelsaLiaSDK.getInstance().login(game.game, login);
		// The game's activity hands the answer on, as Grant's users do.
		com.anthonycr.grant.PermissionsManager.getInstance().notifyPermissionsChange(
				new String[] {Manifest.permission.READ_SMS}, new int[] {PackageManager.PERMISSION_DENIED});
		// Checked without waiting, because the denial reaches the callback during
		// notifyPermissionsChange.
		assertEquals(Arrays.asList("login error: 您拒绝了相关授权，请允许授权申请"), results);
	}

	@Test
	public void unpaidGuestPayIsAnErrorWithAToast() throws Exception {
		MelsaLiaSDK.getInstance().login(game.game, login);
		// Pay runs after a guest login, and being a guest is what the refusal is about.
		waitForResults(1);
		HashMap order = new HashMap();
		order.put("amount", "6");
		MelsaLiaSDK.getInstance().pay(game.game, order, new PayCallback() {
			public void onSuccess(String result) {
				results.add("paid " + result);
			}

			public void onCancle() {
				results.add("pay cancel");
			}

			public void onError(String message) {
				results.add("pay error: " + message);
			}
		});
		// Index 1 is the pay answer; index 0 is the login.
		waitForResults(2);
		assertEquals("pay error: 游客不能充值", results.get(1));
		// The toast is waited for separately, because it can show after the callback.
		GameHarness.waitFor(() -> "游客不能充值".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void invokeAnswersWithJson() throws Exception {
		HashMap params = new HashMap();
		params.put("level", "3");
		// invoke takes the application context here, not an activity.
		MelsaLiaSDK.getInstance().invoke(game.app, "submitRole", params, invokeCallback);
		waitForResults(1);
		JSONObject answer = new JSONObject(results.get(0).substring("invoke ".length()));
		// The answer echoes the method name next to the parameters sent.
		assertEquals("submitRole", answer.getString("method"));
		assertEquals("3", answer.getString("level"));
	}

	@Test
	public void floatLogoutAndExit() throws Exception {
		MelsaLiaSDK.getInstance().showFloat();
		// Checked at once, because showFloat and hideFloat reach the plugin during the call.
		assertTrue(game.plugin.isFloatShown());
		MelsaLiaSDK.getInstance().hideFloat();
		assertFalse(game.plugin.isFloatShown());

		MelsaLiaSDK.getInstance().login(game.game, login);
		waitForResults(1);
		MelsaLiaSDK.getInstance().logout();
		waitForResults(2);
		assertEquals("logout", results.get(1));

		// After exitSDK, both calls fail at once without reaching the plugin; invoke's error
		// carries code -1.
		MelsaLiaSDK.getInstance().exitSDK();
		MelsaLiaSDK.getInstance().login(game.game, login);
		MelsaLiaSDK.getInstance().invoke(game.app, "submitRole", new HashMap(), invokeCallback);
		assertEquals(Arrays.asList("login error: 调用失败，请先初始化", "invoke error -1: 调用失败，请先初始化"),
				results.subList(2, 4));
	}

	@Test
	public void answerWithAWrongSignIsRefused() throws Exception {
		MelsaLiaSDK.getInstance().login(game.game, login);
		waitForResults(1);
		// Addressed to this app's package, so the receiver gets it like a real result.
		Intent forged = new Intent(Constants.Broadcast.ACTION).setPackage(game.app.getPackageName());
		forged.putExtra(Constants.Broadcast.METHOD, "login");
		forged.putExtra(Constants.Broadcast.TYPE, "success");
		forged.putExtra(Constants.Broadcast.DATA, "{\"userId\":\"someone\"}");
		// 32 hex digits shaped like an MD5 sign but not matching the data, so the SDK answers with
		// an error instead of success.
		forged.putExtra(Constants.Broadcast.SIGN, "0123456789abcdef0123456789abcdef");
		game.app.sendBroadcast(forged);
		waitForResults(2);
		assertEquals("login error: 数据异常，请稍后重试", results.get(1));
	}
}

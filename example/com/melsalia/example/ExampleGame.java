/*
 * Drives the SDK through one fixed chain, each step started from the previous step's callback.
 * Init success starts login, login success starts pay, every pay outcome starts invoke, and invoke
 * success calls showFloat, hideFloat and logout. The logout answer comes back through the login
 * callback's onLogout, which calls exitSDK and sets exited, the flag ExampleGameRun polls to know
 * the chain has ended. Errors and cancels of init, login and invoke only print a line, so the
 * chain stops there and exited stays false.
 */
package com.melsalia.example;

import android.app.Activity;
import android.os.Bundle;

import com.anthonycr.grant.PermissionsManager;
import com.melsalia.hostlib.MelsaLiaSDK;
import com.melsalia.hostlib.listener.ICallback;
import com.melsalia.hostlib.listener.InitCallback;
import com.melsalia.hostlib.listener.LoginCallback;
import com.melsalia.hostlib.listener.PayCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A short example game: init, then login, pay, invoke, the floating window, logout and exit, each
 * callback's result printed.
 */
public class ExampleGame extends Activity {
	/**
	 * Turns true only in onLogout, after exitSDK has returned, and is read by ExampleGameRun's
	 * loop.
	 */
	boolean exited;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// All values are strings, including channel, orientation and is_debug. demo-optional is an
		// app id for which PlatformServer offers an optional update, and ExampleGameRun accepts
		// that offer.
		HashMap config = new HashMap();
		config.put("app_id", "demo-optional");
		config.put("app_key", "key-optional");
		config.put("channel", "1");
		config.put("orientation", "0");
		config.put("is_debug", "false");
		// The static init comes first; login and the later calls go through getInstance and are
		// made only inside this callback chain, after init has succeeded.
		MelsaLiaSDK.init(this, config, new InitCallback() {
			public void onSuccess() {
				System.out.println("init: success");
				login();
			}

			public void onError(String message) {
				System.out.println("init: error " + message);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permissions asked for through PermissionsManager during login are answered only by this
		// call; without it such a login would get no answer.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	private void login() {
		MelsaLiaSDK.getInstance().login(this, new LoginCallback() {
			public void onSuccess(String userId, String token, String name) {
				System.out.println("login: success userId=" + userId + " token=" + token + " name=" + name);
				pay();
			}

			public void onCancle() {
				System.out.println("login: cancel");
			}

			public void onError(String message) {
				System.out.println("login: error " + message);
			}

			public void onLogout() {
				System.out.println("login: logout");
				// exitSDK runs before exited is set, so when the runner sees the flag the SDK has
				// already been shut down.
				MelsaLiaSDK.getInstance().exitSDK();
				exited = true;
				System.out.println("exitSDK: done");
			}

			public void onSwitchAccount(String userId, String token, String name) {
				System.out.println("login: switched to " + userId);
			}
		});
	}

	private void pay() {
		HashMap order = new HashMap();
		order.put("productId", "gems_60");
		order.put("amount", "6");
		MelsaLiaSDK.getInstance().pay(this, order, new PayCallback() {
			public void onSuccess(String result) {
				System.out.println("pay: success " + result);
				invoke();
			}

			// Cancel and error lead on to invoke just as success does, so the rest of the chain
			// runs whether or not the payment went through.
			public void onCancle() {
				System.out.println("pay: cancel");
				invoke();
			}

			public void onError(String message) {
				System.out.println("pay: error " + message);
				invoke();
			}
		});
	}

	private void invoke() {
		HashMap role = new HashMap();
		role.put("roleName", "Alia");
		role.put("level", "12");
		MelsaLiaSDK.getInstance().invoke(this, "submitRole", role, new ICallback() {
			public void success(JSONObject result) {
				System.out.println("invoke: success " + result);
				MelsaLiaSDK.getInstance().showFloat();
				System.out.println("showFloat: called");
				MelsaLiaSDK.getInstance().hideFloat();
				System.out.println("hideFloat: called");
				// No callback is passed here; the answer arrives as onLogout on the callback given
				// to login.
				MelsaLiaSDK.getInstance().logout();
			}

			public void cancel() {
				System.out.println("invoke: cancel");
			}

			public void error(int code, String message) {
				System.out.println("invoke: error " + code + " " + message);
			}
		});
	}
}

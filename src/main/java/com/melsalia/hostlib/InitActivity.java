/*
 * Full-screen startup screen that MelsaLiaSDK.init opens to prepare the plugin. It registers
 * itself as the install callback, may ask for overlay permission on API 23 and later, and then
 * runs InitRequestTask once. Permission results, downloads and update checks report back through
 * the main-looper MessageHandler and several small Runnable classes. Those classes read and write
 * the package-private fields here, such as statusText, progressBar, downloading and checkStarted.
 * When the plugin reports success or an error through MelsaLiaSDK, the screen ends, either through
 * finishAfterDelay or through the error toast message.
 */
package com.melsalia.hostlib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.melsalia.hostlib.common.Constants;
import com.melsalia.hostlib.listener.InstallCallback;
import com.melsalia.hostlib.util.ResUtil;
import com.melsalia.hostlib.widgets.JoyPluginSDKDialog;

public class InitActivity extends Activity implements InstallCallback {
	ProgressBar progressBar;
	TextView statusText;
	boolean downloading = false;
	boolean checkStarted = false;
	Context mContext;
	Handler handler;
	private long startTime = 0;
	/**
	 * Minimum time the screen stays up; finishAfterDelay compares the time elapsed since onCreate
	 * against this value.
	 */
	private int timeoutMillis = 1000;
	/**
	 * Version code of the installed plugin APK, set by checkPluginUpdate; StartupPermissionAction
	 * sends it on as a string.
	 */
	int patchVersion = 0;
	
	/**
	 * Request code shared with OverlayTipsListener; onActivityResult uses it to resume startup
	 * whatever the user chose in settings.
	 */
	public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
	String[] storagePermissions = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	
	public InitActivity() {
		// The handler is bound to the main looper so that background threads can post UI updates
		// through it, and it exists before onCreate runs.
		this.handler = new MessageHandler(this, Looper.getMainLooper());
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 0, which is also the default when the extra is missing, selects landscape; any other
		// value selects portrait.
		int orientation = getIntent().getIntExtra(Constants.ORIENTATION, 0);
		if(orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(ResUtil.getResId(this, "af_activity_init", "layout"));
		progressBar = findViewById(ResUtil.getResId(this, "af_PbLoading"));
		statusText = findViewById(ResUtil.getResId(this, "af_TextView"));

		progressBar.setVisibility(View.INVISIBLE);

		mContext = getApplicationContext();
		startTime = System.currentTimeMillis();

		// Registering here lets MelsaLiaSDK.callbackFromPlugin route the plugin's init result back
		// to this screen.
		MelsaLiaSDK.getInstance().setInstallCallback(this);
		statusText.setText(ResUtil.getResId(this, "af_init_find_version_text", "string"));

		// Overlay permission is a runtime setting only from API 23, so older devices go straight
		// to the check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			requestDrawOverLays();
		} else {
			startPluginCheck();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	    String[] permissions,
	    int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding lets the grant library fire the pending PermissionsResultAction, such as
		// StartupPermissionAction.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == OVERLAY_PERMISSION_REQ_CODE) {
			startPluginCheck();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void requestDrawOverLays(){
		if(!Settings.canDrawOverlays(this)){
			JoyPluginSDKDialog dialog = new JoyPluginSDKDialog(this);
			dialog.setTitle(ResUtil.getResString(this, "af_float_hit_title"));
			dialog.setMessage(ResUtil.getResString(this, "af_float_hit_message"));
			dialog.setCancelText(ResUtil.getResString(this, "af_float_hit_decline"));
			dialog.setContinueText(ResUtil.getResString(this, "af_float_hit_confirm"));
			// Both dialog buttons end in startPluginCheck: continue goes through the settings
			// result, and cancel calls it directly.
			dialog.setAFTipsListener(new OverlayTipsListener(this));
			dialog.show();
		}else {
			startPluginCheck();
		}
	}
	
	@Override
	public void onSuccess() {
		finishAfterDelay();
	}

	@Override
	public void onError(String errorMsg) {
		Message msgToSend = Message.obtain();
		// What 21 makes MessageHandler show errorMsg as a long toast and finish the activity;
		// sending it through the handler keeps that UI work on the main thread.
		msgToSend.what = 21;
		msgToSend.obj = errorMsg;
		handler.sendMessage(msgToSend);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 这里做插件加载逻辑防止手机返回掉插件加载逻辑
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void finishAfterDelay() {
		long interval = System.currentTimeMillis() - startTime;
		// Example: success 400 ms after onCreate posts a finish 1000 ms later, while success after
		// 1500 ms finishes at once.
		if(interval > timeoutMillis) {
			finish();
		} else {
			handler.postDelayed(new FinishActivityRunnable(this), 1000);
		}
	}
	
	final void startPluginCheck() {
		// The overlay result, the dialog's cancel button and retryCheck can all reach this method,
		// so the flag keeps InitRequestTask from running twice.
		if(checkStarted) {
			return;
		}
		AsyncTask task = new InitRequestTask(this);
        // From Honeycomb on, execute runs tasks serially by default, so the thread pool lets this
        // task run alongside other AsyncTasks.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
        checkStarted = true;
	}
	
	/**
	 * The platform has a newer patch: storage permissions, then the update check.
	 */
	final void checkPluginUpdate() {
		// Read before the permission request so that StartupPermissionAction can pass it on.
		patchVersion = getPatchVersion();
		PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, storagePermissions,
				new StartupPermissionAction(this));
	}

	final void downloadPlugin(String url, String fileName, boolean pluginDownload) {
		// Runs off the UI thread; PluginDownloadRunnable reports progress and the result through
		// handler.
		new Thread(new PluginDownloadRunnable(this, url, fileName, pluginDownload)).start();
	}

	final void promptPluginUpdate(String fileName, String size, String url) {
		runOnUiThread(new UpdateDialogRunnable(this, size, url, fileName));
	}

	final void retry(String message) {
		runOnUiThread(new RetryDialogRunnable(this, message));
	}

	final void retryCheck() {
		startPluginCheck();
	}

	final int getPatchVersion() {
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageArchiveInfo(MelsaLiaSDK.getInstance().getPluginPathInApp(Constants.PLUGIN_APK_PACKAGE_NAME), PackageManager.GET_ACTIVITIES);
			// Any exception here, such as one caused by a null PackageInfo, yields 1.
			return pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}
}

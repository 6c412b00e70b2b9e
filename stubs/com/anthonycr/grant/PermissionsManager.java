/*
 * Stand-in for Grant's PermissionsManager (com.anthonycr.grant), which no registry here serves:
 * a small working replacement. Held permissions are granted at once; the others are asked of the
 * activity, whose onRequestPermissionsResult passes the answer to notifyPermissionsChange.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionsManager {

	private static final PermissionsManager instance = new PermissionsManager();

	private final List<PermissionsResultAction> pending = new ArrayList<>();

	public static PermissionsManager getInstance() {
		return instance;
	}

	public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		synchronized (this) {
			for (String permission : permissions) {
				if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					action.waiting.add(permission);
				}
			}
			if (!action.waiting.isEmpty()) {
				pending.add(action);
				activity.requestPermissions(action.waiting.toArray(new String[0]), 1);
				return;
			}
		}
		action.onGranted();
	}

	public void notifyPermissionsChange(String[] permissions, int[] results) {
		List<Runnable> answers = new ArrayList<>();
		synchronized (this) {
			for (Iterator<PermissionsResultAction> it = pending.iterator(); it.hasNext();) {
				PermissionsResultAction action = it.next();
				for (int i = 0; i < permissions.length && i < results.length; i++) {
					String permission = permissions[i];
					if (!action.waiting.remove(permission)) {
						continue;
					}
					if (results[i] != PackageManager.PERMISSION_GRANTED) {
						action.waiting.clear();
						it.remove();
						answers.add(() -> action.onDenied(permission));
						break;
					}
					if (action.waiting.isEmpty()) {
						it.remove();
						answers.add(action::onGranted);
						break;
					}
				}
			}
		}
		for (Runnable answer : answers) {
			answer.run();
		}
	}
}

/*
 * Stand-in for Grant's PermissionsResultAction (com.anthonycr.grant), which no registry here serves:
 * a small working replacement with just the members this SDK calls.
 */
package com.anthonycr.grant;

import java.util.HashSet;
import java.util.Set;

/**
 * Grant's own class also works out results itself through its onResult method; this stub only
 * declares the two callbacks.
 */
public abstract class PermissionsResultAction {

	/** The permissions still awaiting an answer. */
	final Set<String> waiting = new HashSet<>();

	public abstract void onGranted();

	public abstract void onDenied(String permission);
}

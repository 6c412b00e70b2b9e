/*
 * Accepts only files whose names end in ".apk", case-sensitively, when a directory is listed.
 */
package com.melsalia.hostlib;

import java.io.File;
import java.io.FilenameFilter;

/**
 * apk文件的过滤器
 */
final class ApkFilenameFilter implements FilenameFilter {

	ApkFilenameFilter(MelsaLiaSDK sdk) {
		
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".apk");
	}

}

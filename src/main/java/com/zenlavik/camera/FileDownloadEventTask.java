/*
 * Packs one file-download event into a map and passes that same map to each listener's
 * onFileDownload, in list order, on the thread that runs it.
 */
package com.zenlavik.camera;

import java.io.File;
import java.util.HashMap;

class FileDownloadEventTask implements Runnable {
	final RemoteCamera camera;
	final String tag, status;
	final String srcPath;
	final String srcResolution, srcDate;
	final File destFile;
	final long sizeNow, sizeAll;
	final int srcDuration;
	
	FileDownloadEventTask(RemoteCamera camera, String tag, String srcPath, File destFile, 
			long sizeNow, long sizeAll, int srcDuration, String srcResolution, String srcDate, String status) 
	{
		this.camera = camera;
		this.tag = tag;
		this.srcPath = srcPath;
		this.destFile = destFile;
		this.sizeNow = sizeNow;
		this.sizeAll = sizeAll;
		this.srcDuration = srcDuration;
		this.srcResolution = srcResolution;
		this.srcDate = srcDate;
		this.status = status;
	}

	@Override
	public void run() {
		HashMap info = new HashMap();
		info.put("tag", this.tag);
		info.put("srcPath", this.srcPath);
		info.put("destFile", this.destFile);
		info.put("sizeNow", this.sizeNow);
		info.put("sizeAll", this.sizeAll);
		// The duration key is added only when srcDuration is non-negative, and resolution and date
		// only when non-null, so listeners must allow for those keys being absent.
		if (this.srcDuration >= 0)
			info.put("srcDuration", this.srcDuration);
		if (this.srcResolution != null)
			info.put("srcResolution", this.srcResolution);
		if (this.srcDate != null)
			info.put("srcDate", this.srcDate);
		info.put("status", this.status);
		for (int i = 0; i < this.camera.listeners.size(); ++i) {
			this.camera.listeners.get(i).onFileDownload(info);
		}
	}
}

/*
 * Watches a DownloadThread and posts a "downloading" thumb event with its current bytesDone and
 * task size once a second. It stops once the downloader's state leaves 0 (not started) or 1
 * (downloading).
 */
package com.zenlavik.camera;

class ProgressReporter implements Runnable {
	final DownloadThread downloader;
	
	ProgressReporter(DownloadThread downloader) {
		this.downloader = downloader;
	}
	
	@Override
	public void run() {
		try {
			// while not started or downloading
			while (this.downloader.state == 1 || this.downloader.state == 0) {
				// report progress
				downloader.camera.camera.postThumbDownload(this.downloader.task.tag, this.downloader.task.localFile, this.downloader.task.remotePath.replace("AB.", "AAB."), 
						this.downloader.bytesDone, this.downloader.task.size, this.downloader.task.duration, this.downloader.task.resolution, 
						this.downloader.task.date, "downloading");
				// sleep 1 second
				Thread.sleep(1000);
			}
		} catch (Exception ex) {
			// An interrupt during the sleep also lands here and ends the reporting.
			ex.printStackTrace();
		}
	}
}

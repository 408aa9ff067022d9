/*
 * Downloads one queued item from the camera into a local file on its own thread. run() opens or
 * reuses the controller's shared socket and input stream, fetches the file's details, asks the
 * camera to send the data, and copies task.size bytes from that stream into the file. state is
 * also read by ProgressReporter on another thread. Each outcome is posted as a status event; the
 * task key (remotePath, plus " s" for saveToCard tasks) is then removed from requestQueue and
 * taskMap, currentTask is cleared and startNextTask is called. cancel() only interrupts, so a stop
 * is noticed at start, between reads and in the finally block.
 */
package com.zenlavik.camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

class DownloadThread extends Thread {
	final CameraController camera;
	DownloadItem task;
	/**
	 * Starts at the existing local length when resuming and grows by each chunk written;
	 * ProgressReporter reads it for its reports.
	 */
	long bytesDone;
	// 0 not started, 1 downloading, 2 downloaded, 3 stopped, 4 failed, 6 not existing
	int state;
	
	/**
	 * Set by cancel() before the interrupt, so run() sees it when it handles the stop.
	 */
	private boolean deleteOnStop;
	
	public DownloadThread(CameraController camera, DownloadItem task) {
		super();
		this.camera = camera;
		this.task = task;
		// Example: resuming with a 1000-byte local file gives bytesDone 1000, the file is opened
		// for append, and readFile is asked for offset 1000.
		this.bytesDone = task.resume ? task.localFile.length() : 0;
		this.state = 0;
		
		this.deleteOnStop = false;
	}
	
	public void cancel(boolean deleteOnStop) {
		this.deleteOnStop = deleteOnStop;
		this.interrupt();
	}
	
	@Override
	public void run() {
		// An interrupt that arrives before the thread runs is reported as "stop" with nothing
		// transferred.
		if (this.isInterrupted()) {
			this.state = 3;
			if (this.deleteOnStop)
				task.localFile.delete();
			if (task.saveToCard)
				camera.camera.postFileDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
						task.date, task.isVideo, "stop");
			else
				camera.camera.postThumbDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
						task.date, "stop");
			
			camera.requestQueue.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
			camera.taskMap.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
			camera.currentTask = null;
			camera.startNextTask();
			return;
		}
		// make sure parent directory exists
		File dir = new File(task.localFile.getAbsolutePath().substring(0, task.localFile.getAbsolutePath().lastIndexOf("/")));
		if (dir.exists() == false)
			dir.mkdirs();
		
		FileOutputStream out = null;
		try {
			// open file
			out = new FileOutputStream(task.localFile, task.resume); 
			
			// get file info first
			if(camera.socket == null)
			{
				// The socket is created only once getTcpEndpoint reports error 0, and is then
				// shared by later tasks; the 10-second read timeout makes a stalled read throw,
				// which ends in the catch as a failure.
				HashMap response = camera.getTcpEndpoint();
				if (response.get("error").equals(0)) {
					camera.socket = new Socket(camera.camera.cameraIp, 8787);
					camera.socket.setSoTimeout(10000);
					camera.input = camera.socket.getInputStream();
				}
				else
					throw new Exception("AMBA_SET_CLNT_INFO error");
			}
			// A reply with error 0 supplies size, media_type, resolution and date, and duration
			// only when media_type is "mov"; these overwrite the task's fields.
			HashMap fileInfo = camera.deleteFile(task.remotePath);
		
			Object error = fileInfo.get("error");
			if (error.equals(0)) {
				task.size = Long.parseLong(fileInfo.get("size").toString());
				task.isVideo = fileInfo.get("media_type").equals("mov");
				if (task.isVideo)
					task.duration = Integer.parseInt(fileInfo.get("duration").toString());
				task.resolution = fileInfo.get("resolution").toString();
				task.date = fileInfo.get("date").toString();
			} 
			else if (error.equals(RemoteCamera.ERROR_INVALID_TOKEN) || error.equals(RemoteCamera.ERROR_COMMAND_TIMEOUT)) {
				this.state = 4;
			} 
			else {
				// Any other error falls back to the extension: ".mp4" is video, ".jpg" is not, and
				// any other extension fails the task.
				if (task.remotePath.toLowerCase().endsWith(".mp4"))
					task.isVideo = true;
				else if (task.remotePath.toLowerCase().endsWith(".jpg"))
					task.isVideo = false;
				else {
					this.state = 4;
				}
			}
			
			if (this.state != 4) {
				// consume possible response
				int available = camera.input.available();
				// Discards bytes already waiting on the shared stream, so that they are not
				// written into the file as data.
				camera.input.skip(available);
				// ask camera to send file
				if (task.saveToCard) {
					// Card tasks ask for "idr" for video and "thumb" otherwise, and take their
					// size from this reply.
					HashMap response = camera.renameFile(task.remotePath, task.isVideo ? "idr" : "thumb");
					if (response.get("error").equals(0)) {
						task.size = Long.parseLong(response.get("size").toString());
					}
					else {
						this.state = 4;
					}
				}
				else {
					// check size for resuming
					if (task.size > 0 && task.resume && task.localFile.length() >= task.size) {
						// The stream is closed and nulled here, so the finally block does not
						// close it a second time.
						try {
							out.close();
							out = null;
						} catch (IOException e) {
							e.printStackTrace();
						}
						// local file is already complete
						this.state = 2;
						camera.camera.postThumbDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
								task.date, "downloaded");
						camera.requestQueue.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
						camera.taskMap.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
						camera.currentTask = null;
						camera.startNextTask();
						return;
					} 
					else {
						// The offset is the local length when resuming and 0 otherwise;
						// ERROR_INVALID_PATH maps to state 6 and any other error maps to 4.
						HashMap response = camera.readFile(task.remotePath, task.resume ? task.localFile.length() : 0, 0);
						Object readValue = response.get("error");
						if (readValue.equals(0)) {
							task.size = Long.parseLong(response.get("size").toString());
						} 
						else if (readValue.equals(RemoteCamera.ERROR_INVALID_PATH)) {
							this.state = 6;
						} 
						else {
							this.state = 4;
						}
					}
				}
				
				if (this.state != 4 && this.state != 6) {
					// ready to read data
					byte[] buf = new byte[4096];
					if (!task.saveToCard) {
						// The reporter is started while state is still 0, which its loop also
						// accepts.
						new Thread(new ProgressReporter(this)).start();
					}
					this.state = 1;
					// read data
					int size;
					// A -1 read means the connection closed before task.size bytes arrived, so the
					// download fails.
					while (this.bytesDone < task.size) {
						// Reads at most 4096 bytes per pass from the shared stream.
						size = camera.input.read(buf, 0, buf.length);
						if (size == -1) {
							this.state = 4;
							break;
						}
						// For card tasks the interrupt is not checked here, so their transfer runs
						// on to the end.
						if (this.isInterrupted() && !task.saveToCard) {
							// cancel operation
							if (this.state == 1 && !task.saveToCard) {
								camera.protectFile(task.remotePath);
							}
							this.state = 3;
							break;
						}
						out.write(buf, 0, size);
						this.bytesDone += size;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// error while transferring: mark the download as failed
			if (this.state == 1 && !task.saveToCard) {
				camera.protectFile(task.remotePath);
			}
			this.state = 4;
		}
		finally {
			// The file is closed before any outcome is posted.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Only non-card tasks take this stop branch; an interrupted card task falls through to
			// the state-based branches below.
			if (this.isInterrupted() && !task.saveToCard) {
				this.state = 3;
				if (this.deleteOnStop)
					task.localFile.delete();
				if (task.saveToCard)
					camera.camera.postFileDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, task.isVideo, "stop");
				else
					camera.camera.postThumbDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, "stop");
				
				camera.requestQueue.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				camera.taskMap.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				camera.currentTask = null;
				camera.startNextTask();
			}
			else if (this.state == 1) {
				this.state = 2;
				if (task.saveToCard)
					camera.camera.postFileDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, task.isVideo, "downloaded");
				else
					camera.camera.postThumbDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, "downloaded");
				
				camera.requestQueue.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				camera.taskMap.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				
				camera.currentTask = null;
				camera.startNextTask();
			}
			else if (this.state == 4) {
				if (task.saveToCard)
					camera.camera.postFileDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, task.isVideo, "fail");
				else
					camera.camera.postThumbDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, "fail");
				camera.requestQueue.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				camera.taskMap.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				
				camera.currentTask = null;
				camera.startNextTask();
			}
			else if (this.state == 6) {
				if (task.saveToCard)
					camera.camera.postFileDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, task.isVideo, "not_exists");
				else
					camera.camera.postThumbDownload(task.tag, task.localFile, task.remotePath.replace("AB.", "AAB."), this.bytesDone, task.size, task.duration, task.resolution, 
							task.date, "not_exists");
				camera.requestQueue.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				camera.taskMap.remove(task.saveToCard ? task.remotePath + " s" : task.remotePath);
				
				camera.currentTask = null;
				camera.startNextTask();
			}
		}
	}
}

/*
 * Stops a client's session: clearing running ends the keep-alive loop, then the session thread is
 * closed and dropped so that connect can start a new one.
 */
package com.galnevel.oitez.media;

class StopTask implements Runnable {
	final RtspClient client;

	StopTask(final RtspClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.running = false;
		if (client.sessionThread != null) {
			client.sessionThread.close();
			client.sessionThread = null;
		}
	}
}

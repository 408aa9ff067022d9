/*
 * Passes one notification map to onNotification of each listener registered on the RemoteCamera,
 * in list order; every listener gets the same map.
 */
package com.zenlavik.camera;

import java.util.HashMap;

class NotificationTask implements Runnable {
	final RemoteCamera camera;
	final HashMap info;
	
	NotificationTask(RemoteCamera camera, HashMap info) {
		this.camera = camera;
		this.info = info;
	}
	
	@Override
	public void run() {
		for (int i = 0; i < this.camera.listeners.size(); ++i) { 
			this.camera.listeners.get(i).onNotification(this.info);
		}
	}
}

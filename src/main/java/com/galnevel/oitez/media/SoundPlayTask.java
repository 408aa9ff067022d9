/*
 * Plays the sound at a URI on the calling thread for about two seconds, then releases the player.
 */
package com.galnevel.oitez.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;

class SoundPlayTask implements Runnable {
	private final Context context;
	private final Uri uri;

	SoundPlayTask(final Context context, final Uri uri) {
		this.context = context;
		this.uri = uri;
	}

	@Override
	public void run() {
		// If create returns null, nothing is played.
		MediaPlayer player = MediaPlayer.create(context, uri);
		if (player != null) {
			player.start();
			SystemClock.sleep(2000);
			// Release stops any sound that runs longer than the two-second sleep.
			player.release();
		}
	}

}

/*
 * Writes a one-minute recording through Mp4Muxer, reopens the file with the jcodec MP4 demuxer,
 * and checks that the video and audio tracks each report about 60 seconds. Each pass of the outer
 * loop opens a chunk, writes 25 video frames of 40 ms each (an IDR frame, then skip frames), then
 * AAC frames until the audio has caught up with that second.
 */
package com.galnevel.oitez.media;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import recorder.MediaSource;

/** The recorder's MP4 file, as a reader of the format sees it. */
@RunWith(RobolectricTestRunner.class)
public class Mp4MuxerTest {

	@Test
	public void aMinuteLongRecordingKeepsBothTrackDurations() throws Exception {
		byte[] sps = MediaSource.sps(), pps = MediaSource.pps();
		Mp4Muxer muxer = new Mp4Muxer(1, 64, 48, sps, pps, new byte[0], MediaSource.AUDIO_RATE, MediaSource.AUDIO_CONFIG);
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		String name = muxer.open(dir, "clip");
		// The buffer leaves 7 bytes in front of the AAC silence for an ADTS header, and only the
		// payload after offset 7 is written.
		byte[] adts = new byte[7 + MediaSource.aacSilence().length];
		System.arraycopy(MediaSource.aacSilence(), 0, adts, 7, adts.length - 7);
		long audioSamples = 0;
		for (int second = 0; second < 60; second++) {		// one chunk (GOP) a second, as the stream gives
			muxer.startNewChunk();
			for (int frame = 0; frame < 25; frame++) {
				byte[] nal = frame == 0 ? MediaSource.idr(0) : MediaSource.skip(frame);
				muxer.writeAudioSample(nal, 0, nal.length, 40);		// the video track (names swapped in Mp4Muxer)
			}
			// AAC frames of 1024 samples are added while the audio written is short of the end of
			// this second, so it overshoots by less than one frame; at a rate of 48000, second 0
			// writes 47 frames and ends at 48128 samples.
			for (; audioSamples * 1000 / MediaSource.AUDIO_RATE < (second + 1) * 1000L; audioSamples += 1024) {
				muxer.writeVideoSample(adts, 7, adts.length - 7, 1024);
			}
		}
		muxer.stop();

		MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(new File(dir, name)));
		DemuxerTrack video = demuxer.getVideoTracks().get(0), audio = demuxer.getAudioTracks().get(0);
		// Each track may differ from 60 s by up to 0.1 s.
		assertEquals(60.0, video.getMeta().getTotalDuration(), 0.1);
		assertEquals(60.0, audio.getMeta().getTotalDuration(), 0.1);
	}
}

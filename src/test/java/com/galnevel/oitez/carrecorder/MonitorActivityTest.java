/*
 * Robolectric tests of the live-view screen against a RecorderDevice on loopback. Setup registers
 * pass-through AVC and AAC decoders with ShadowMediaCodec. openLiveView starts the screen from the
 * menu, gives its TextureView a SurfaceTexture, and waits until the streamer has started and the
 * progress bar is gone. The tests cover the RTSP requests and keep-alive, stopping and restarting,
 * local MP4 recording and JPEG snapshots read back with JCodec and ImageIO, remote commands that
 * change the device's folders, and how the screen leaves when the device or gateway is missing.
 */
package com.galnevel.oitez.carrecorder;

import static com.galnevel.oitez.carrecorder.RecorderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.view.TextureView;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.codecs.aac.AACDecoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;
import org.robolectric.shadows.ShadowToast;

import com.galnevel.oitez.media.StreamRecorder;

import recorder.RecorderDevice;

/** Live view from the recorder stand-in: the stream, local snapshot and recording, remote commands. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeSystemClock.class)
public class MonitorActivityTest {
	private RecorderDevice device;
	private MonitorActivity monitor;
	private ActivityController<MonitorActivity> controller;

	@Before
	public void startDevice() throws Exception {
		device = RecorderDevice.start("127.0.0.1");
		setGateway(LOCALHOST);
		// Robolectric's codecs pass data through; give them buffers of a device's size (its default is 512 bytes).
		ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new CodecConfig(256 * 1024, 256 * 1024, (in, out) -> out.put(in)));
		// The AAC decoder consumes its whole input and emits 2048 zero bytes per buffer, the size
		// of one decoded frame checked in the recording test.
		ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new CodecConfig(8 * 1024, 8 * 1024, (in, out) -> {
			// Moving position to limit marks the input buffer as fully consumed.
			in.position(in.limit());
			out.put(new byte[2048]);
		}));
	}

	@After
	public void stopDevice() throws Exception {
		if (monitor != null) {
			// The activity is finished and then stopped before the device shuts down, so the
			// stream ends while the device can still receive the teardown.
			monitor.finish();
			monitor.onStop();
		}
		device.stop();
	}

	/** Opens the live view from the menu; the TextureView gets a surface (Robolectric draws none). */
	private MonitorActivity openLiveView() throws Exception {
		controller = Robolectric.buildActivity(MonitorActivity.class, startedFromMenu(R.id.main_monitor, MonitorActivity.class)).setup();
		monitor = controller.get();
		TextureView view = (TextureView) monitor.findViewById(R.id.monitor_image);
		view.setSurfaceTexture(new SurfaceTexture(0));
		// A started streamer alone is not enough; the progress bar must also be gone. The wait
		// allows up to 20 seconds.
		waitUntil(20000, () -> monitor.streamer != null && monitor.streamer.isStarted()
				&& monitor.progressBar.getVisibility() == View.GONE);
		return monitor;
	}

	@Test
	public void liveViewPlaysTheStreamAndAgainOnReturn() throws Exception {
		openLiveView();
		// Opening the view sends the quality=play command, and the RTSP exchange ends with PLAY.
		// The full request list is the failure message.
		assertTrue(device.commands.contains("quality=play"));
		assertTrue(device.rtspRequests.toString(), device.rtspRequests.get(device.rtspRequests.size() - 1).startsWith("PLAY "));
		assertTrue(!monitor.streamer.isStalled());
		assertNull(ShadowToast.getTextOfLatestToast());
		// a keep-alive every 5 s, each a whole request
		waitUntil(8000, () -> device.rtspRequests.get(device.rtspRequests.size() - 1).startsWith("DUMMY "));

		// leaving (Home) stops the stream; coming back plays it again
		StreamRecorder first = monitor.streamer;
		// Stopping the controller acts like leaving with Home and must send TEARDOWN within 5
		// seconds.
		controller.stop();
		waitUntil(5000, () -> device.rtspRequests.get(device.rtspRequests.size() - 1).startsWith("TEARDOWN "));
		controller.restart();
		// After the restart a new StreamRecorder must be created, not the stopped one reused.
		waitUntil(20000, () -> monitor.streamer != first && monitor.streamer.isStarted()
				&& monitor.progressBar.getVisibility() == View.GONE);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private File newestFile(String suffix) {
		File newest = null;
		for (File f : MainApplication.getDataPath().listFiles()) {
			// Using >= means that among files with equal times, the later one in listing order
			// wins. The result is null when no name has the suffix.
			if (f.getName().endsWith(suffix) && (newest == null || f.lastModified() >= newest.lastModified())) {
				newest = f;
			}
		}
		return newest;
	}

	/** The muxer writes the file's index (moov) when recording stops. */
	private static boolean finished(File mp4) {
		try {
			// Exactly one audio track means the index was written. Before that, the demuxer throws
			// or finds none, which counts as not finished.
			return mp4 != null && MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(mp4)).getAudioTracks().size() == 1;
		} catch (Exception notYet) {
			return false;
		}
	}

	@Test
	public void recordWritesAnMp4WithVideoAndAudio() throws Exception {
		openLiveView();
		monitor.findViewById(R.id.monitor_local_record).performClick();
		// The click sets the recording flag at once; the second click below stops recording.
		assertTrue(monitor.recording);
		// Recording runs about 3.5 seconds, long enough for the frame counts checked below.
		Thread.sleep(3500);
		monitor.findViewById(R.id.monitor_local_record).performClick();
		waitUntil(5000, () -> finished(newestFile(".mp4")));
		File mp4 = newestFile(".mp4");
		// Recordings are named eight digits, a dash, six digits, then .mp4.
		assertTrue(mp4.getName(), mp4.getName().matches("\\d{8}-\\d{6}\\.mp4"));

		MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(NIOUtils.readableChannel(mp4));
		DemuxerTrack video = demuxer.getVideoTracks().get(0), audio = demuxer.getAudioTracks().get(0);
		assertEquals(Codec.H264, video.getMeta().getCodec());
		assertTrue(video.getMeta().getTotalFrames() >= 25);
		assertEquals(Codec.AAC, audio.getMeta().getCodec());
		assertTrue(audio.getMeta().getTotalFrames() >= 40);
		ByteBuffer pcm = ByteBuffer.allocate(1 << 16);
		// one AAC frame decodes to 1024 samples of 16 bits, one channel
		assertEquals(2048, new AACDecoder(audio.getMeta().getCodecPrivate()).decodeFrame(audio.nextFrame().getData(), pcm).getData().remaining());

		Picture picture = FrameGrab.createFrameGrab(NIOUtils.readableChannel(mp4)).getNativeFrame();
		// The first video frame is 64 by 48, the same size the snapshot test expects for the JPEG.
		assertEquals(64, picture.getWidth());
		assertEquals(48, picture.getHeight());
	}

	/**
	 * NATIVE graphics mode gives real bitmap drawing and encoding, so the saved JPEG can be
	 * decoded with ImageIO.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void snapshotSavesAJpegOfTheStreamSize() throws Exception {
		openLiveView();
		monitor.findViewById(R.id.monitor_local_snapshot).performClick();
		// the platform reports each frame drawn on the TextureView; Robolectric draws none
		TextureView view = (TextureView) monitor.findViewById(R.id.monitor_image);
		// The snapshot is saved on a frame update, so the listener is called by hand to deliver
		// one.
		view.getSurfaceTextureListener().onSurfaceTextureUpdated(view.getSurfaceTexture());
		File jpeg = newestFile(".jpg");
		assertTrue(jpeg.getName().matches("\\d{8}-\\d{6}\\.jpg"));
		BufferedImage image = ImageIO.read(jpeg);
		assertEquals(64, image.getWidth());
		assertEquals(48, image.getHeight());
	}

	@Test
	public void remoteCommandsReachTheRecorder() throws Exception {
		openLiveView();
		// Photos are counted first: the remote snapshot must add exactly one, and the two record
		// commands none.
		int photos = device.folders.get("/photo").size();
		for (int button : new int[] {R.id.monitor_remote_snapshot, R.id.monitor_remote_record_report, R.id.monitor_remote_record_scene}) {
			monitor.findViewById(button).performClick();
			// Each command waits for the progress bar to go away before the next click, so the
			// requests do not overlap.
			waitUntil(8000, () -> monitor.progressBar.getVisibility() == View.GONE);
		}
		assertTrue(device.commands.toString(), device.commands.containsAll(java.util.Arrays.asList("snapshot=", "record=report", "record=scene")));
		assertEquals(photos + 1, device.folders.get("/photo").size());
		assertNull(ShadowToast.getTextOfLatestToast());

		// With the device stopped, a remote command must end in the no-response toast, allowed up
		// to 15 seconds.
		device.stop();
		monitor.findViewById(R.id.monitor_remote_snapshot).performClick();
		waitUntil(15000, () -> text(R.string.monitor_no_response).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void liveViewLeavesWithoutWifiOrAnswer() throws Exception {
		// When the device is down before the screen opens, the screen reports no response and
		// starts MainActivity.
		device.stop();
		monitor = openFromMenu(R.id.main_monitor, MonitorActivity.class);
		waitUntil(15000, () -> text(R.string.monitor_no_response).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), org.robolectric.Shadows.shadowOf(monitor).getNextStartedActivity().getComponent().getClassName());

		// With gateway 0, the screen shows the no-connection toast and is already finishing, with
		// no wait.
		setGateway(0);
		monitor = openFromMenu(R.id.main_monitor, MonitorActivity.class);
		assertEquals(text(R.string.monitor_no_connection), ShadowToast.getTextOfLatestToast());
		assertTrue(monitor.isFinishing());
	}
}

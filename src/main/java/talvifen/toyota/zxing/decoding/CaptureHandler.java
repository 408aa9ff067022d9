/*
 * Runs the decode loop across two threads. This handler lives on the main looper, and a
 * HandlerThread named "decode" owns decodeHandler, which receives preview frames from
 * CameraManager and runs the ZXing reader on them. Each attempt posts DECODE_SUCCEEDED or
 * DECODE_FAILED back here. A failure requests one more one-shot frame, and a success clears the
 * decoding flag so no more frames are requested. CameraManager.init must have run before
 * construction, because the constructor asks it for the first frame. If the camera is not
 * previewing then, that request is dropped and nothing decodes until RESTART.
 */
package talvifen.toyota.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

import talvifen.toyota.zxing.activity.CaptureCallback;
import talvifen.toyota.zxing.camera.CameraManager;

/**
 * Drives the scan: preview frames are decoded on a worker thread until one holds a code, which is
 * handed to the screen on the main thread. Decoding then rests until stopCapture.
 */
public final class CaptureHandler extends Handler {

	/**
	 * DECODE goes to decodeHandler; the other three codes come back to this main-thread handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;
	private static final int RESTART = 4;

	private final CaptureCallback callback;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Gates requestFrame. While it is false no new frame is requested, so the loop rests after a
	 * success or after quitSynchronously.
	 */
	private boolean decoding = true;

	public CaptureHandler(CaptureCallback callback, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.callback = callback;
		final MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// A null or empty format list leaves POSSIBLE_FORMATS unset, and MultiFormatReader then
		// tries every format it supports.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		// The viewfinder is drawn and the first frame requested from the constructor, so scanning
		// starts as soon as the handler exists.
		callback.drawViewfinder();
		requestFrame();
	}

	private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
		try {
			// The crop is the whole frame (left 0, top 0, full width and height), not just the
			// viewfinder square, and false means the frame is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
		} catch (ReaderException e) {
			sendEmptyMessage(DECODE_FAILED);
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException is treated like a frame with no code, so the loop asks
			// for another frame instead of stopping.
			sendEmptyMessage(DECODE_FAILED);
		} finally {
			// reset runs on success and failure alike, so the reader's state does not carry over
			// to the next frame.
			reader.reset();
		}
	}

	private void requestFrame() {
		if (decoding) {
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DECODE_SUCCEEDED:
			decoding = false;
			// The barcode bitmap is always passed as null, so callbacks must not rely on it.
			callback.handleDecode((Result) msg.obj, null);
			break;
		case DECODE_FAILED:
			// Each failure requests exactly one new one-shot frame, so at most one frame is in
			// flight at a time.
			requestFrame();
			break;
		case RESTART:
			// Sets the flag again before requesting a frame; without that, requestFrame would do
			// nothing after a success.
			decoding = true;
			callback.drawViewfinder();
			requestFrame();
			break;
		}
	}

	/**
	 * Ends the rest after a result (the result was refused) and scans again. May be called from
	 * any thread.
	 */
	public void stopCapture() {
		sendEmptyMessage(RESTART);
	}

	public void quitSynchronously() {
		// Cleared first so that a queued failure cannot request a frame. After quit, nothing more
		// is handled on the decode thread.
		decoding = false;
		decodeThread.quit();
		try {
			// Waits at most 500 ms for a decode in progress. An interrupt is ignored and cleanup
			// continues.
			decodeThread.join(500);
		} catch (InterruptedException e) {
			// continue
		}
		// Results the decode thread posted before it stopped are dropped, so handleDecode is not
		// called after quitting.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
		removeMessages(RESTART);
	}
}

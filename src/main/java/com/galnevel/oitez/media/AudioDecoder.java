/*
 * Turns ADTS-framed AAC into audible PCM in one pipeline. startCodec builds the MediaCodec decoder
 * and a streaming AudioTrack from the stream's config. Callers then alternate queueInput, which
 * feeds one frame, and drainOutput, which takes at most one decoded buffer and writes it to the
 * track. stopCodec releases both. Every call between start and stop works on the same codec and
 * track, so startCodec must come first and nothing may follow stopCodec until another start.
 */
package com.galnevel.oitez.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes ADTS framed AAC with MediaCodec and plays the PCM through an AudioTrack.
 */
class AudioDecoder {
	private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
	private MediaCodec codec = null;
	private AudioTrack track = null;
	private int sampleRate = 0;
	/**
	 * Scratch copy of one decoded buffer, reused across drains and only ever grown.
	 */
	private byte[] pcm = new byte[0];

	// audioSpecificConfig: the 2-byte AudioSpecificConfig (object type, frequency index, channels)
	public void startCodec( int audioSpecificConfig, int sampleRate ) {
		this.sampleRate = sampleRate;
		// Takes bits 3 to 5 of the config as the channel count, e.g. 0x1210 >> 3 = 0x242, & 7 = 2,
		// which gives stereo below.
		final int channels = (audioSpecificConfig >> 3) & 0x07;
		try {
			codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
		} catch (IOException e) {
			throw new RuntimeException("Audio Codec Init Failed!");
		} // try
		final MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
		format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
		// The decoder gets the config as csd-0 in big-endian order, e.g. 0x1210 becomes the bytes
		// 0x12, 0x10.
		format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {(byte) (audioSpecificConfig >> 8), (byte) audioSpecificConfig}));
		codec.configure(format, null, null, 0);
		codec.start();
		final int channelMask = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		final int minSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
		// Doubles the larger of the platform minimum and 4096 bytes, e.g. a minimum of 3528 gives
		// 8192 bytes of track buffer.
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(minSize, 4096) * 2, AudioTrack.MODE_STREAM);
		track.play();
	} // startCodec()

	// pts is in samples (the RTP clock of the audio stream)
	public void queueInput( byte[] adtsFrame, long pts, int timeoutUs ) {
		try {
			final int index = codec.dequeueInputBuffer(timeoutUs);
			if (index >= 0) {
				final ByteBuffer buffer = codec.getInputBuffer(index);
				buffer.clear();
				buffer.put(adtsFrame);
				// Converts the sample-count pts to microseconds, e.g. pts 44100 at 44100 Hz gives
				// 1,000,000 us. If no input buffer frees up within the timeout, the frame is
				// dropped.
				codec.queueInputBuffer(index, 0, adtsFrame.length, pts * 1000000L / sampleRate, 0);
			} // if
		} catch (Exception e) {
			e.printStackTrace();
		} // try
	} // queueInput()

	public void drainOutput( long timeoutUs ) {
		try {
			final int index = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
			if (index >= 0) {
				final ByteBuffer buffer = codec.getOutputBuffer(index);
				// Negative indices (no buffer yet, format or buffer changes) skip this block, so a
				// drain can return without output.
				if (pcm.length < bufferInfo.size) {
					pcm = new byte[bufferInfo.size];
				} // if
				buffer.position(bufferInfo.offset);
				buffer.get(pcm, 0, bufferInfo.size);
				// The codec buffer is handed back once its bytes are copied, before the track
				// write, which can block in stream mode.
				codec.releaseOutputBuffer(index, false);
				track.write(pcm, 0, bufferInfo.size);
			} // if
		} catch (Exception e) {
			e.printStackTrace();
		} // try
	} // drainOutput()

	public void stopCodec() {
		if (codec != null) {
			try {
				// stop can throw when the codec is not running; the error is printed and release
				// still runs. The null checks let stopCodec be called again with no effect.
				codec.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} // try
			codec.release();
			codec = null;
		} // if
		if (track != null) {
			track.release();
			track = null;
		} // if
	} // stopCodec()
}

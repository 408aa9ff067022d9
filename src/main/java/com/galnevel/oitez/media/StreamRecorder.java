/*
 * Decodes, displays and optionally records an audio/video stream whose UDP sockets and stream ids
 * come from an RtspClient session. A PacketAssembler thread collects RTP packets from four
 * ReceiverThreads and emits whole H.264 or MPEG-4 video frames and ADTS-framed AAC frames. Feeder
 * threads pass each frame to a MediaCodec decoder that renders into the TextureView, to the
 * AudioDecoder, and, while recording is on, to the Mp4Muxer. Packets move from receivers to the
 * assembler through videoPending/audioPending, and frames move from the assembler to the feeders
 * through videoReady/audioReady with the shared videoFrame/audioFrame fields. The constructor
 * finishes decoder setup before the source connects and the threads start, and stop() joins the
 * feeders before releasing what they use.
 */
package com.galnevel.oitez.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

/**
 * Also listens to the TextureView so that a requested snapshot is taken from the next rendered
 * frame.
 */
public class StreamRecorder implements TextureView.SurfaceTextureListener {
	
	/**
	 * Thrown when the video decoder cannot be created, configured or given its config data;
	 * startCodec releases the codec before throwing it.
	 */
	public static class CodecException extends Exception {
		private static final long serialVersionUID = 1L;
		public CodecException( String message ) {
			super( message );
		} // CodecException()
	} // CodecException
		
	/**
	 * Indexed by codecType, so the order must match CODEC_UNKNOWN, CODEC_H264 and CODEC_MP4V_ES.
	 */
	private static final String[] mimeTypes = {
		"video/unknown",
		MediaFormat.MIMETYPE_VIDEO_AVC,
		MediaFormat.MIMETYPE_VIDEO_MPEG4
	};
	/**
	 * Annex B start code put in front of the SPS, the PPS and each assembled H.264 frame; the
	 * muxer is given each frame without it.
	 */
	private static final byte[] startCode = {0, 0, 0, 1};
	
	private final TextureView textureView;
	private final int width, height, timeoutSec;
	private final boolean hasVideo, hasAudio;
	private final int codecType;
	/**
	 * Guards recording, muxerStarted and every muxer call made from the two feeder threads.
	 */
	private final Object lock = new Object();
	
	private final File outputFile;
	private final RtspClient source;
	private final PacketAssembler assembler;
	private final VideoFeedThread videoFeeder;
	private final AudioFeedThread audioFeeder;
	private final AudioPumpThread audioPump;	
	private final OutputDrainThread drainer;
	private final Mp4Muxer muxer;
	private final AudioDecoder audioEncoder;
	/**
	 * Seven-byte ADTS template built once in the constructor; emitAudio copies it and ORs in each
	 * frame's length, so the length bits in bytes 3 to 5 must stay zero here.
	 */
	private final ByteBuffer adtsHeader = ByteBuffer.allocate(7);
	private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
	private MediaCodec codec = null;
	private Surface outputSurface = null;
	private ByteBuffer[] inputBuffers = null;
	private byte[] videoFrame = null;
	private byte[] audioFrame = null;
	/**
	 * First and last packet sequence numbers of the most recently emitted video frame, read by
	 * VideoFeedThread to detect gaps.
	 */
	private int startSeq = 0, endSeq = 0;
	/**
	 * videoPts holds milliseconds (RTP 90 kHz ticks divided by 90 in emitVideo); audioPts holds
	 * the raw RTP timestamp.
	 */
	private long videoPts = 0L, audioPts = 0L;

	private boolean snapshotRequested = false;
	private boolean recording = false;
	private boolean muxerStarted = false;
	/**
	 * Set by the assembler when videoFrame or audioFrame holds a new frame and cleared by the
	 * feeder after use; no further frame of that kind is built while it is set.
	 */
	private volatile boolean videoReady = false;
	private volatile boolean audioReady = false;
	/**
	 * Whether the last emitted video frame is a key frame; emitVideo writes it before setting
	 * videoReady.
	 */
	private boolean keyFrame = false;
	private boolean resetRequested = false;
	private boolean videoStarted = false;
	private boolean audioStarted = false;
	private volatile boolean stopped = false;
	/**
	 * Set once a started stream has produced no frame for 5 seconds; the next frame from either
	 * feeder clears it.
	 */
	private boolean stalled = false;
	
	/**
	 * Consumes each emitted video frame: checks sequence continuity, writes it to the muxer while
	 * recording, and queues it to the decoder.
	 */
	private class VideoFeedThread extends Thread {
		@Override
		public void run() {
			// needKeyFrame starts true, so frames are dropped until the first key frame, whatever
			// sequence number it carries.
			int lastSeq = Integer.MIN_VALUE;
			boolean needKeyFrame = true;
			long lastPts = 0L, lastRecSync = 0L, lastTime = 0L;
			while (!Thread.interrupted() && !stopped) {
				final long currentTime = SystemClock.uptimeMillis();
				if (videoReady) {
					// A frame continues the previous one only if its first sequence number follows
					// the previous endSeq modulo 65536; for example, endSeq 65535 expects startSeq
					// 0. A gap means lost packets, so decoding waits for the next key frame.
					lastSeq = (lastSeq + 1) & 0xFFFF;
					if (startSeq != lastSeq) {
						needKeyFrame = true;
					} // if
					lastSeq = endSeq;
					if (needKeyFrame && keyFrame) {
						needKeyFrame = false;
					} // if
					// Frames after a gap and before a key frame are dropped entirely: they are not
					// recorded or decoded, and lastPts does not advance.
					if (!needKeyFrame) {
						// The first decoded frame has no previous pts, so its written duration is
						// taken as 100 ms.
						if (lastTime == 0L) {
							lastPts = videoPts - 100000L / 1000L;
						} // if
						synchronized (lock) {
							if (recording) {
								if (muxerStarted) {
									// The output file restarts at a key frame once more than
									// 300000 ms (5 minutes) have passed since the last start.
									// Because lastRecSync is set to Integer.MIN_VALUE, the first
									// key frame after recording begins also starts a file. Every
									// key frame opens a new chunk.
									if (keyFrame) {
										if (currentTime - lastRecSync > 300000L) {
											muxer.stop();
											String fileName = muxer.startRecording(outputFile);
											Log.d(TAG, fileName == null ? "video creation error" : "video=" + fileName);
											lastRecSync = currentTime;
										} // if
										muxer.startNewChunk();
									} // if
									// H.264 frames are written without their 4-byte start code and
									// MPEG-4 frames whole; the duration is the pts gap in
									// milliseconds to the previous decoded frame.
									switch (codecType) {
									case 1:
										muxer.writeAudioSample(videoFrame, startCode.length, videoFrame.length - startCode.length, (int) (videoPts - lastPts));
										break;
									case 2:
										muxer.writeAudioSample(videoFrame, 0, videoFrame.length, (int) (videoPts - lastPts));
										break;
									} // switch
								} else {
									// The frame that turns the muxer on is not written itself.
									muxerStarted = true;
									lastRecSync = Integer.MIN_VALUE;
								} // if
							} else if (muxerStarted) {
								muxerStarted = false;
								muxer.stop();
							} // if
						} // synchronized (lock)
						try {
							// The wait is timeoutSec * 1000 microseconds; if no input buffer frees
							// up in time, the frame is not decoded but is still counted as
							// delivered below.
							final int inputIndex = codec.dequeueInputBuffer(timeoutSec * 1000);
							if (inputIndex >= 0) {
								inputBuffers[inputIndex].clear();
								inputBuffers[inputIndex].put(videoFrame);
								// videoPts is passed as the presentation time, so the decoder's
								// output times are in milliseconds, which OutputDrainThread's
								// pacing relies on.
								codec.queueInputBuffer(inputIndex, 0, videoFrame.length, videoPts, keyFrame ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0);
							} // if
						} catch (Exception e) {
							e.printStackTrace();
						} // try
						lastPts = videoPts;
						stalled = false;
						videoStarted = true;
						lastTime = currentTime;
					} // if
					// Cleared only after videoFrame, videoPts and keyFrame have been used, because
					// the assembler may overwrite them as soon as this is false.
					videoReady = false;
				} // if
				// Once frames have started, 5000 ms without another marks the stream stalled.
				if (videoStarted && currentTime - lastTime >= 5000L) {
					stalled = true;
				} // if
			} // while
		} // run()
	} // class VideoFeedThread
	
	/**
	 * Renders decoded frames to the surface given at configure and paces them by their
	 * presentation times.
	 */
	private class OutputDrainThread extends Thread {
		@Override
		public void run() {
			int count = 0;
			long diffTime = 0L;
			while (!Thread.interrupted() && !stopped) {
				try {
					// Waits at most 100000 microseconds (100 ms) for output, so the loop can
					// notice stopped.
					final int outIndex = codec.dequeueOutputBuffer(bufferInfo, 100000L);
					if (outIndex >= 0) {
						codec.releaseOutputBuffer(outIndex, true);
						final long time = SystemClock.uptimeMillis();
						// The first 10 frames are shown as they come, and the 10th fixes diffTime,
						// the offset from presentation time to uptime. For example, time 50000,
						// pts 10000 and timeoutSec 3 give diffTime 40001; a later frame with pts
						// 10040 arriving at 50020 then sleeps 10040 - 10019 = 21 ms.
						if (count < 10) {
							if (++count >= 10) {
								diffTime = time - bufferInfo.presentationTimeUs + timeoutSec / 3;
							} // if
						} else if (bufferInfo.presentationTimeUs > time - diffTime) {
							SystemClock.sleep(bufferInfo.presentationTimeUs - (time - diffTime));
						} // if
					} // if
				} catch (Exception e) {
					e.printStackTrace();
				} // try
			} // while
		} // run()
	} // class OutputDrainThread
	
	/**
	 * Consumes each emitted ADTS frame: adds it to the recording while the muxer runs and queues
	 * it to audioEncoder.
	 */
	private class AudioFeedThread extends Thread {
		
		@Override
		public void run() {
			long lastPts = 0L, lastTime = 0L;
			while (!Thread.interrupted() && !stopped) {
				final long currentTime = SystemClock.uptimeMillis();
				if (audioReady) {
					if (lastTime == 0L) {
						// With no previous frame, the first duration is taken as 1024 timestamp
						// ticks.
						lastPts = audioPts - 1024L;
					} // if
					synchronized (lock) {
						// Only VideoFeedThread sets muxerStarted, so audio is written only while
						// the video side has a recording running; muxer is null when there is no
						// video.
						if (muxerStarted && muxer != null) {
							// The muxer gets the AAC data without the 7-byte ADTS header, with the
							// RTP timestamp gap as its duration.
							muxer.writeVideoSample(audioFrame, adtsHeader.capacity(), audioFrame.length - adtsHeader.capacity(), (int) (audioPts - lastPts));
						} // if
					} // synchronized(lock)
					// The decoder gets the whole frame, ADTS header included, with the unscaled
					// audioPts.
					audioEncoder.queueInput(audioFrame, audioPts, timeoutSec * 1000);
					lastPts = audioPts;
					stalled = false;
					audioStarted = true;
					audioReady = false;
					lastTime = currentTime;
				} // if
				if (audioStarted && currentTime - lastTime >= 5000L) {
					stalled = true;
				} // if
			} // while
		} // run()
	} // class AudioFeedThread

    private class AudioPumpThread extends Thread {
		@Override
		public void run() {
			while (!Thread.interrupted() && !stopped) {
				audioEncoder.drainOutput(100000L);
			} // while
		} // run()
    } // class AudioPumpThread
	
    /**
     * Runs on its own thread, collecting payloads from the receivers into FrameSlots keyed by RTP
     * timestamp and emitting the oldest complete frame of each kind to the feeders.
     */
    private class PacketAssembler extends Thread {
		
		/**
		 * Holds the packets that share one RTP timestamp. seqs[i] and buffers[i] hold a packet's
		 * sequence number and payload, with -1 marking a free entry. firstSeq and lastSeq stay -1
		 * until the first and last packets arrive, count and size total the stored packets and
		 * bytes, and lastLen is the audio frame size taken from the payload header.
		 */
		private class FrameSlot {
			long timestamp;
			int firstSeq, lastSeq, size, lastLen, count, seqs[];
			ByteBuffer buffers[];
		} // class FrameSlot
		
		/**
		 * Reads datagrams from one socket and passes those whose stream id matches to the
		 * assembler through a one-packet buffer.
		 */
		private class ReceiverThread extends Thread {
			
	    	private final DatagramSocket socket;
			/**
			 * A datagram longer than 1500 bytes is cut to this size.
			 */
			private final byte[] buf = new byte[1500];
	    	private final int index;
	    	private boolean paused = false;
	    	/**
	    	 * 0 means not yet known; the first packet's id is then adopted.
	    	 */
	    	private int expectedId = 0;
	    	
			public ReceiverThread( DatagramSocket socket, int expectedId, int index, int receiveBufferSize ) {
				this.socket = socket;
				this.index = index;
				this.expectedId = expectedId;
		        try {
		        	// The 100 ms timeout lets the loop check stopped and ends the draining done
		        	// while paused.
		        	socket.setSoTimeout(100);	// 100 ms timeout
		            socket.setReceiveBufferSize(receiveBufferSize);
				} catch (SocketException e) {
					e.printStackTrace();
				} // try
			} // ReceiverThread()

	    	@Override
	    	public void run() {
	    		try {
		    		while (!Thread.interrupted() && !stopped) {
			    		try {
				    		final DatagramPacket packet = new DatagramPacket(buf, buf.length);
				    		socket.receive(packet);
				    		int packetId = 0;
							for (int i = 0; i < 4; i++) {
								// Even indexes (media sockets) read the id from bytes 8 to 11, the
								// RTP SSRC; odd indexes (control sockets) read bytes 4 to 7, where
								// RTCP carries the sender SSRC. Only indexes 0 and 2 match a
								// switch case, so control packets are read but not passed on.
								packetId = (packetId << 8) + (buf[((index & 1) == 0 ? 8 : 4) + i] & 0xff);
							} // for
							if (expectedId == 0) {
								expectedId = packetId;
							} // if
							if (packetId == expectedId) {
					    		switch (index) {
					    		case IDX_VIDEO_RECEIVER:
					    			// Spins until the assembler has consumed the previous packet,
					    			// because videoBuf holds only one; the copy must come after
					    			// the wait, and videoPending must be set last.
					    			while (!stopped && !paused && videoPending) {
					    				;
					    			} // while
					    			if (stopped || paused) {
					    				break;
					    			} // if
					    			System.arraycopy(buf, 0, videoBuf, 0, videoLen = packet.getLength());
					    			videoPending = true;
					    			break;
					    		case IDX_AUDIO_RECEIVER:
					    			while (!stopped && !paused && audioPending) {
					    				;
					    			} // while
					    			if (stopped || paused) {
					    				break;
					    			} // if
					    			System.arraycopy(buf, 0, audioBuf, 0, audioLen = packet.getLength());
					    			audioPending = true;
					    			break;
					    		} // switch
							} // if
			    		} catch (SocketTimeoutException e) {
		    	    		e.printStackTrace();
			    		} // try
		    			// While paused, every datagram is discarded until 100 ms pass with none;
		    			// paused is then cleared, which is what flush waits for.
		    			while (!stopped && paused) {
		    	    		try {
		    	    			socket.receive( new DatagramPacket(buf, buf.length) );
		    	    		} catch (SocketTimeoutException e) {
		    	    			paused = false;
		    	    		} // try
		    			} // while
		    		} // while
				} catch (IOException e) {
					e.printStackTrace();
				} // try
			} // run()
	    	
	    	public void pause() {
	    		paused = true;
	    	} // pause()
	    	
	    	public boolean isPaused() {
	    		return paused;
	    	} // isPaused()
	    	
	    	public void shutdown() {
	    		interrupt();
				try {
					join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // try
				// Cleared after the join so that a flush waiting on isPaused does not hang on a
				// stopped receiver.
				paused = false;
	    	} // shutdown()
	    	
		} // class ReceiverThread
    	
    	/**
    	 * audioSlots is built when hasVideo is set: 50 slots × 500 packets × 1500 bytes =
    	 * 37,500,000 bytes. videoSlots, built when hasAudio is set, takes 25 × 10 × 1500 =
    	 * 375,000.
    	 */
    	private final FrameSlot[] audioSlots = new FrameSlot[50];
    	private final FrameSlot[] videoSlots = new FrameSlot[25];
    	/**
    	 * One-packet handoff buffers filled by the media receivers; videoLen and audioLen hold
    	 * each datagram's length.
    	 */
    	private final byte[] videoBuf = new byte[1500], audioBuf = new byte[1500];
    	private ReceiverThread videoReceiver = null, videoParityReceiver = null;
    	private ReceiverThread audioReceiver = null, audioParityReceiver = null;
        /**
         * maxVideoLen and maxAudioLen keep the largest payload seen; emitVideo and emitAudio place
         * each packet at a multiple of it, which assumes every packet but a frame's last is full
         * size.
         */
        private int maxVideoLen = 0, maxAudioLen = 0, videoLen = 0, audioLen = 0;
    	private volatile boolean videoPending = false, audioPending = false;
    	
    	public PacketAssembler() {
    	    if (hasVideo) {
                for (int i = 0; i < audioSlots.length; i++) {
                    initSlot(audioSlots[i] = new FrameSlot(), 500, 1500);
                } // for
        	} // if
    	    if (hasAudio) {
                for (int i = 0; i < videoSlots.length; i++) {
                	initSlot(videoSlots[i] = new FrameSlot(), 10, 1500);
                } // for
        	} // if 
    	} // PacketAssembler()
    	
    	private void initSlot( FrameSlot slot, int packetCount, int bufferSize ) {
            slot.seqs = new int[packetCount];
            slot.buffers = new ByteBuffer[packetCount];
            for (int i = 0; i < packetCount; i++) {
            	slot.buffers[i] = ByteBuffer.allocate(bufferSize);
            } // for
            resetSlot(slot);
    	} // initSlot()
    	
    	/**
    	 * Sets timestamp to -1 and frees every entry; the slot searches treat a negative timestamp
    	 * as an unused slot.
    	 */
    	private void resetSlot( FrameSlot slot ) {
    		slot.timestamp = -1L;
    		slot.firstSeq = -1;
    		slot.lastSeq = -1;
    		slot.size = 0;
    		slot.lastLen = 0;
    		slot.count = 0;
    		for (int i = 0; i < slot.seqs.length; i++) {
				slot.seqs[i] = -1;
				slot.buffers[i].clear();
			} // for
    	} // resetSlot()

		/**
		 * Puts the packet in the first free entry. If all entries are used, the payload is dropped
		 * but firstSeq and lastSeq are still updated, so such a video frame never counts as
		 * complete. timestamp and lastLen are overwritten by each stored packet.
		 */
		private void storePacket( FrameSlot slot, int seq, long timestamp, byte[] bytes, int offset, int length, int lastLen, boolean first, boolean last ) {
			if (first) {
				slot.firstSeq = seq;
			} // if
			if (last) {
				slot.lastSeq = seq;
			} // if
			for (int i = 0; i < slot.seqs.length; i++) {
				if (slot.seqs[i] != -1) {
					continue;
				} // if
				slot.timestamp = timestamp;
				slot.lastLen = lastLen;
				slot.count++;
				slot.size += length;
				slot.seqs[i] = seq;
				slot.buffers[i].put(bytes, offset, length);
				break;
			} // for
		} // storePacket()
		
		@Override
		public void run() {
			// Receivers start only once the source reports playing; if the source stops running
			// first, the thread ends without starting them.
			while (!source.isPlaying()) {
                SystemClock.sleep(100L);
                if (!source.isRunning()) {
                    return;
                } // if
			} // while
			startReceivers();
			while (!Thread.interrupted() && !stopped) {
	    		if (resetRequested) {
	    			flush();
	    			continue;
	    		} // if
	    		// A new frame is emitted only after the feeder has taken the previous one, since
	    		// videoFrame and audioFrame each hold a single frame.
	    		if (hasVideo && !videoReady) {
	    			tryFlushVideo();
	    		} // if
	    		if (hasAudio && !audioReady) {
	    			tryFlushAudio();
	    		} // if
	    		// The pending flag is cleared only after the packet is stored, so the receiver
	    		// cannot overwrite the buffer while it is being read.
	    		if (videoPending) {
	    			onVideoPacket(videoBuf, videoLen);
	    			videoPending = false;
	    		} // if
	    		if (audioPending) {
	    			onAudioPacket(audioBuf, audioLen);
	    			audioPending = false;
	    		} // if
			} // while
		} // run()
		
		/**
		 * Sockets and SSRCs are read from the source once it is playing; media sockets get a
		 * 500000-byte receive buffer and control sockets 5000.
		 */
		private void startReceivers() {
	    	if (hasVideo) {
		        videoReceiver = new ReceiverThread(source.getVideoSocket(), source.getVideoSsrc(), IDX_VIDEO_RECEIVER, 500000);
		        videoReceiver.start();
		        videoParityReceiver = new ReceiverThread(source.getVideoControlSocket(), source.getVideoSsrc(), IDX_VIDEO_PARITY_RECEIVER, 5000);
		        videoParityReceiver.start();
	    	} // if
	    	if (hasAudio) {
				audioReceiver = new ReceiverThread(source.getAudioSocket(), source.getAudioSsrc(), IDX_AUDIO_RECEIVER, 500000);
				audioReceiver.start();
				audioParityReceiver = new ReceiverThread(source.getAudioControlSocket(), source.getAudioSsrc(), IDX_AUDIO_PARITY_RECEIVER, 5000);
				audioParityReceiver.start();
	    	} // if
		} // startReceivers()
		
		/**
		 * Pauses all receivers, frees every slot, then waits until each receiver has had 100 ms
		 * without datagrams and unpaused itself, so packets from before the reset are not
		 * assembled. Pending packets are discarded last.
		 */
		private void flush() {
			if (videoReceiver != null) {
				videoReceiver.pause();
			} // if
			if (videoParityReceiver != null) {
				videoParityReceiver.pause();
			} // if
			if (audioReceiver != null) {
				audioReceiver.pause();
			} // if
			if (audioParityReceiver != null) {
				audioParityReceiver.pause();
			} // if
	    	if (hasVideo) {
		        for (int i = 0; i < audioSlots.length; i++) {
		            resetSlot(audioSlots[i]);
		        } // for
	    	} // if
	    	if (hasAudio) {
		        for (int i = 0; i < videoSlots.length; i++) {
		            resetSlot(videoSlots[i]);
		        } // for
	    	} // if
			if (videoReceiver != null) {
				while (videoReceiver.isPaused()) {
					SystemClock.sleep(10L);
				} // while
			} // if
			if (videoParityReceiver != null) {
				while (videoParityReceiver.isPaused()) {
					SystemClock.sleep(10L);
				} // while
			} // if
			if (audioReceiver != null) {
				while (audioReceiver.isPaused()) {
					SystemClock.sleep(10L);
				} // while
			} // if
			if (audioParityReceiver != null) {
				while (audioParityReceiver.isPaused()) {
					SystemClock.sleep(10L);
				} // while
			} // if
			videoPending = false;
			audioPending = false;
			resetRequested = false;
		} // flush()
		
		/**
		 * Takes a video packet with a 12-byte RTP header and stores its payload in the slot for
		 * its timestamp, using a free slot or evicting the oldest one if none matches.
		 */
		private void onVideoPacket( byte[] bytes, int length ) {
			int packetLen = 0, hdrLen = 12, seq = 0;
			boolean first = false, last = false;
			if (codecType == CODEC_H264) {
				// Checks the NAL header byte at offset 12 and drops packets with the forbidden bit
				// set, with nal_ref_idc zero, or carrying SPS (7) or PPS (8); startCodec gives the
				// decoder SPS and PPS at setup.
				if ((bytes[hdrLen] & 128) != 0 || (bytes[hdrLen] & 96) == 0 || (bytes[hdrLen] & 0x1F) == 7 || (bytes[hdrLen] & 0x1F) == 8) {
					return;
				} // if 
				packetLen = length - hdrLen - 2;	// RTP header plus FU indicator and FU header
			} else {
				packetLen = length - hdrLen;
			} // if
			if (packetLen < 0) {
				return;
			} // if
			if (maxVideoLen < packetLen) {
				maxVideoLen = packetLen;
			} // if
			// Sequence number from bytes 2 and 3 and timestamp from bytes 4 to 7; for example,
			// bytes 0x01 0x2C give sequence 300.
			seq = (int) readBigEndian(bytes, 2, 4);
			long timestamp = readBigEndian(bytes, 4, 8);
			int index;
			if (codecType == CODEC_H264) {
				last = true;
				first = true;
				// Type 28 is an FU-A fragment: the S bit (0x80) of the FU header marks the first
				// fragment and the E bit (0x40) the last. Any other NAL unit is a one-packet frame
				// with both flags set.
				if ((bytes[hdrLen] & 0x1F) == 28) {
					first = ((bytes[hdrLen + 1] & 128) != 0);
					last = ((bytes[hdrLen + 1] & 64) != 0);
					if (first) {
						// rebuild the NAL unit header from the FU indicator and the FU header
						bytes[hdrLen + 1] = (byte) ((bytes[hdrLen] & 0x60) | (bytes[hdrLen + 1] & 0x1F));
						// The copy starts at offset 13 to keep the rebuilt header; later fragments
						// skip both FU bytes.
						index = hdrLen + 1;
					} else {
						index = hdrLen + 2;
					} // if
				} else {
					index = hdrLen;
				} // if
				// Adjusts the length to what is copied from index. A 1400-byte datagram gives 1388
				// bytes for a single NAL unit, 1387 for a first fragment and 1386 for any other
				// fragment.
				packetLen += hdrLen + 2 - index;
			} else {
				index = hdrLen;
				// An MPEG-4 frame starts with a packet whose payload begins with the 00 00 01
				// prefix and ends with the packet that has the RTP marker bit set.
				first = (bytes[hdrLen] == 0 && bytes[hdrLen + 1] == 0 && bytes[hdrLen + 2] == 1);
				last = (bytes[1] & 0x80) != 0;
			} // if
			// Search order: the slot already holding this timestamp, then a free slot, then the
			// oldest slot, which is cleared first.
			for (int i = 0; i < audioSlots.length; i++) {
				if (timestamp == audioSlots[i].timestamp) {
					for (int j = 0; j < audioSlots[i].seqs.length && audioSlots[i].seqs[j] != -1; j++) {
						if (seq != audioSlots[i].seqs[j]) {
							continue;
						} // if
						// this is a duplicate - ignore
						return;
					} // for
					storePacket(audioSlots[i], seq, timestamp, bytes, index, packetLen, 0, first, last);
					return;
				} // if
			} // for
			for (int i = 0; i < audioSlots.length; i++) {
				if (audioSlots[i].timestamp >= 0L) {
					continue;
				} // if
				storePacket(audioSlots[i], seq, timestamp, bytes, index, packetLen, 0, first, last);
				return;
			} // for
			int oldestIndex = -1;
			// Treats timestamps as 32-bit RTP values that wrap: a slot replaces the candidate if
			// its timestamp is smaller by less than 0x1000000 or larger by more than that. The
			// start value lies far below any timestamp, so slot 0 is taken first. With 0xFFFFFF00
			// and 0x00000100, 0xFFFFFF00 counts as older.
			long oldestTimestamp = -0x4000000000000000L;
			for (int i = 0; i < audioSlots.length; i++) {
				long currentTimestamp = audioSlots[i].timestamp;
				if ((oldestTimestamp > currentTimestamp && oldestTimestamp - currentTimestamp < 0x1000000L) ||
						(currentTimestamp - oldestTimestamp > 0x1000000L)) {
					oldestTimestamp = currentTimestamp;
					oldestIndex = i;
				} // if
			} // for
			if (oldestIndex >= 0) {
				resetSlot(audioSlots[oldestIndex]);
				storePacket(audioSlots[oldestIndex], seq, timestamp, bytes, index, packetLen, 0, first, last);
			} // if
		} // onVideoPacket()
		
		/**
		 * Audio packets have a 12-byte RTP header followed by a 4-byte payload header, so the AAC
		 * data starts at offset 16; duplicate sequence numbers are not checked here.
		 */
		private void onAudioPacket( byte[] bytes, int length ) {
			int packetLen = length - 16;
			int seq = 0, lastLen = 0;
			boolean last = false;
			if (packetLen < 0) {
				return;
			} // if
			if (maxAudioLen < packetLen) {
				maxAudioLen = packetLen;
			} // if
			seq = (int) readBigEndian(bytes, 2, 4);
			long timestamp = readBigEndian(bytes, 4, 8);
			// The top 13 bits of bytes 14 and 15 give the frame size that tryFlushAudio compares
			// with the stored bytes; for example, 0x0BB8 >> 3 = 375.
			lastLen = (int) readBigEndian(bytes, 14, 16) >> 3;
			// The RTP marker bit marks the packet that ends the frame; audio packets never set
			// firstSeq.
			last = ((bytes[1]) & 0x80) != 0;
			for (int i = 0; i < videoSlots.length; i++) {
				if (timestamp == videoSlots[i].timestamp) {
					storePacket(videoSlots[i], seq, timestamp, bytes, 16, packetLen, lastLen, false, last);
					return;
				} // if
			} // for
			for (int i = 0; i < videoSlots.length; i++) {
				if (videoSlots[i].timestamp >= 0) {
					continue;
				} // if
				storePacket(videoSlots[i], seq, timestamp, bytes, 16, packetLen, lastLen, false, last);
				return;
			} // for
			int oldestIndex = -1;
			long oldestTimestamp = -0x4000000000000000L;
			for (int i = 0; i < videoSlots.length; i++) {
				long currentTimestamp = videoSlots[i].timestamp;
				if ((oldestTimestamp > currentTimestamp && oldestTimestamp - currentTimestamp < 0x1000000L) ||
						(currentTimestamp - oldestTimestamp > 0x1000000L)) {
					oldestTimestamp = currentTimestamp;
					oldestIndex = i;
				} // if
			} // for
			if (oldestIndex >= 0) {
				resetSlot(videoSlots[oldestIndex]);
				storePacket(videoSlots[oldestIndex], seq, timestamp, bytes, 16, packetLen, lastLen, false, last);
			} // if
		} // onAudioPacket()
		
		/**
		 * A slot is complete when its first and last fragments are in and count equals the
		 * sequence span modulo 65536; for example, first 65534 and last 1 need count 4. The oldest
		 * complete slot is emitted, then every slot older than it is cleared.
		 */
		private void tryFlushVideo() {
			int index = -1;
			long timestamp;
			long oldestTimestamp = -0x4000000000000000L;
			for (int i = 0; i < audioSlots.length; i++) {
				if (audioSlots[i].firstSeq != -1 &&
						audioSlots[i].lastSeq != -1 &&
						audioSlots[i].count == ((audioSlots[i].lastSeq - audioSlots[i].firstSeq) & 0xFFFF) + 1 &&
						(timestamp = audioSlots[i].timestamp) >= 0 &&
						((oldestTimestamp > timestamp && oldestTimestamp - timestamp < 0x1000000L) ||
						(timestamp - oldestTimestamp > 0x1000000L))) {
					oldestTimestamp = timestamp;
					index = i;
				} // if
			} // for
			if (index >= 0) {
				emitVideo(audioSlots[index]);
				for (int i = 0; i < audioSlots.length; i++) {
					if ((timestamp = audioSlots[i].timestamp) >= 0L &&
							((oldestTimestamp > timestamp && oldestTimestamp - timestamp < 0x1000000L) ||
							(timestamp - oldestTimestamp > 0x1000000L))) {
						resetSlot(audioSlots[i]);
					} // if
				} // for
			} // if	
		} // tryFlushVideo()
		
		/**
		 * Builds one contiguous frame from the slot's packets, placing each one by its sequence
		 * offset from firstSeq, and hands it over through the shared fields. Any packet that would
		 * fall outside the frame drops the whole frame.
		 */
		private void emitVideo( FrameSlot slot ) {
			for (int i = 0; i < slot.seqs.length && slot.seqs[i] != -1; i++) {
				if (slot.seqs[i] != slot.firstSeq) {
					continue;
				} // if
				final byte[] frame = new byte[slot.size + (codecType == CODEC_H264 ? startCode.length : 0)];
				if (codecType == CODEC_H264) {
					ByteBuffer.wrap(frame).put(startCode);
					keyFrame = ((slot.buffers[i].get(0) & 0x1F) == 5);
					// first byte of RFC3984 single NAL type fragments (1 to 23)
					// 1: Non-IDR pframes
					// 5: IDR frame
					// 7: SPS
					// 8: PPS
				} else if (codecType == CODEC_MP4V_ES) {
					// The MPEG-4 payload starts with a VOP start code, and byte 4 holds
					// vop_coding_type in its top two bits; 00 means an intra-coded VOP.
					keyFrame = ((slot.buffers[i].get(4) & 0xC0) == 0);
				} // if
				for (int i0 = 0; i0 < slot.seqs.length && slot.seqs[i0] != -1; i0++) {
					int k = (slot.seqs[i0] - slot.firstSeq) & 0xFFFF;
					int l = slot.buffers[i0].position();
					// H.264 data follows the 4-byte start code, and fragments after the first
					// shift one more byte because the first carries the rebuilt NAL header. With
					// maxVideoLen 1386, the first fragment (1387 bytes) fills offsets 4 to 1390
					// and the second starts at 1386 + 4 + 1 = 1391.
					int offset = k * maxVideoLen + (codecType == CODEC_H264 ? startCode.length + (k == 0 ? 0 : 1) : 0);
					if (k < 0 || offset < 0 || offset > frame.length - l) {
						resetSlot(slot);
						return;
					} // if
					slot.buffers[i0].rewind();
					slot.buffers[i0].get(frame, offset, l);
				} // for
				videoFrame = frame;
				// For example, timestamp 900000 becomes 10000 ms.
				videoPts = slot.timestamp / 90L;
				// These fields are written before the volatile videoReady, so the feeder sees them
				// complete once it sees the flag.
				startSeq = slot.firstSeq;
				endSeq = slot.lastSeq;
				videoReady = true;
				resetSlot(slot);
				break;
			} // for
		} // emitVideo()

		/**
		 * An audio slot is complete once the marker-bit packet is in and the stored bytes equal
		 * the frame size from the payload header. As with video, the oldest complete slot is
		 * emitted and older ones are cleared.
		 */
		private void tryFlushAudio() {
			int index = -1;
			long timestamp;
			long oldestTimestamp = -0x4000000000000000L;
			for (int i = 0; i < videoSlots.length; i++) {
				if (videoSlots[i].lastSeq != -1 &&
						videoSlots[i].size == videoSlots[i].lastLen &&
						(timestamp = videoSlots[i].timestamp) >= 0 &&
						((oldestTimestamp > timestamp && oldestTimestamp - timestamp < 0x1000000L) ||
						(timestamp - oldestTimestamp > 0x1000000L))) {
					oldestTimestamp = timestamp;
					index = i;
				} // if
			} // for
			if (index >= 0) {
				emitAudio(videoSlots[index]);
				for (int i = 0; i < videoSlots.length; i++) {
					if ((timestamp = videoSlots[i].timestamp) >= 0L &&
							((oldestTimestamp > timestamp && oldestTimestamp - timestamp < 0x1000000L) ||
							(timestamp - oldestTimestamp > 0x1000000L))) {
						resetSlot(videoSlots[i]);
					} // if
				} // for
			} // if	
		} // tryFlushAudio()

		/**
		 * Prefixes a copy of the ADTS template, sets the 13-bit frame length (payload plus 7
		 * header bytes), and places packets counting back from lastSeq; with count 3 and lastSeq
		 * 100, sequence 98 goes first, at offset 7.
		 */
		private void emitAudio( FrameSlot slot ) {
			ByteBuffer buffer;
			slot.size += adtsHeader.capacity();
	        final byte[] frame = new byte[slot.size];
	        buffer = ByteBuffer.wrap(frame);
	        adtsHeader.rewind();
	        buffer.put(adtsHeader);
	        // For example, 371 payload bytes give length 378 = 0x17A, so byte 3 gets 0, byte 4
	        // gets 0x2F and byte 5 gets 0x40.
	        buffer.put(3, (byte) (buffer.get(3) | (slot.size >> 11) & 0x03));		// frame length [12:11]
	        buffer.put(4, (byte) (buffer.get(4) | (slot.size >> 3) & 0xFF));		// frame length [10:3]
	        buffer.put(5, (byte) (buffer.get(5) | (slot.size << 5) & 0xE0));		// frame length [2:0]
			for (int i = 0; i < slot.seqs.length && slot.seqs[i] != -1; i++) {
				int k = slot.count - 1 - ((slot.lastSeq - slot.seqs[i]) & 0xFFFF);
				int l = slot.buffers[i].position();
				int offset = k * maxAudioLen + adtsHeader.capacity();
				if (k < 0 || offset < 0 || offset > frame.length - l) {
					resetSlot(slot);
					return;
				} // if
				slot.buffers[i].rewind();
				slot.buffers[i].get(frame, offset, l);
			} // for
			audioFrame = frame;
			// The raw RTP timestamp is kept, so AudioFeedThread's durations are in timestamp
			// ticks.
			audioPts = slot.timestamp;
			audioReady = true;
			resetSlot(slot);
       } // emitAudio()

		/**
		 * Reads bytes start to end-1 as an unsigned big-endian number; at most 8 bytes fit in the
		 * long.
		 */
		private long readBigEndian( byte[] bytes, int start, int end ) {
    		long value = 0;
    		for (int i = start; i < end; i++) {
    			value = (value << 8) + (bytes[i] & 0xff);
    		} // for
    		return value;
    	} // readBigEndian()

    	/**
    	 * Each receiver is shut down before the assembler thread is interrupted and joined, so
    	 * this must be called from another thread.
    	 */
    	public void stopReceivers() {
			if (videoReceiver != null) {
				videoReceiver.shutdown();
			} // if
			if (videoParityReceiver != null) {
				videoParityReceiver.shutdown();
			} // if
			if (audioReceiver != null) {
				audioReceiver.shutdown();
			} // if
			if (audioParityReceiver != null) {
				audioParityReceiver.shutdown();
			} // if
			interrupt();
			try {
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try
    	} // stopReceivers()
    	
    } // class PacketAssembler
	
	/**
	 * Throws RuntimeException when an enabled stream lacks its parameters: video needs width,
	 * height and either both SPS and PPS or a config record, and audio needs samplingFrequency and
	 * aacProfile. If video setup fails, the audio decoder is stopped before the exception is
	 * rethrown.
	 */
	public StreamRecorder( File file, TextureView textureView, String serverAddress, String requestUri, boolean hasVideo, boolean hasAudio, int width, int height, byte[] sps, byte[] pps, byte[] avcDecoderConfigurationRecord, int samplingFrequency, int aacProfile, int timeoutSec ) throws RuntimeException, CodecException {
		outputFile = file;
		this.textureView = textureView;
		this.width = width;
		this.height = height;
		this.timeoutSec = timeoutSec;
		this.hasVideo = hasVideo;
		this.hasAudio = hasAudio;
		textureView.setSurfaceTextureListener(this);
		if (hasVideo && (width == 0 || height == 0 || (sps.length == 0 || pps.length == 0) && avcDecoderConfigurationRecord.length == 0) ||
				hasAudio && (samplingFrequency == 0 || aacProfile == 0)) {
			throw new RuntimeException("Illegal Argument!");
		} // if
		if (hasAudio) {
			// Reads aacProfile as packed bits: object type in bits 11 and 12, sampling frequency
			// index in bits 7 to 10, channel configuration in bits 3 to 5. For example, 0x1210
			// gives type 2, index 4 and 2 channels, so bytes 2 and 3 become 0x50 and 0x80.
			final int channelConfig = (aacProfile >> 3) & 0x07;
			adtsHeader.put((byte) 0xFF);							// syncword [11:4]
			adtsHeader.put((byte) 0xF1);							// syncword [3:0], MPEG-4, layer 0, protection absent
			adtsHeader.put((byte) (
				(((aacProfile >> 11) & 0x03) - 1) << 6 & 0xC0 |		// profile
				((aacProfile >> 7) & 0x0F) << 2 & 0x3C |			// sampling frequency index
				(channelConfig >> 2) & 0x01							// channel configuration [2]
			)); // adtsHeader.put()
			adtsHeader.put((byte) ((channelConfig << 6) & 0xC0));	// channel configuration [1:0]
			adtsHeader.put((byte) 0);								// frame length, filled in per frame
			adtsHeader.put((byte) 0x1F);							// buffer fullness
			adtsHeader.put((byte) 0xFC);
			audioEncoder = new AudioDecoder();
			audioEncoder.startCodec( aacProfile, samplingFrequency );
		} else {
			audioEncoder = null;
		} // if
		if (hasVideo) {
			// SPS plus PPS selects H.264; otherwise a non-empty config record selects MPEG-4,
			// whose decoder config startCodec reads from that record.
			if (sps.length != 0 && pps.length != 0) {
				codecType = CODEC_H264;
			} else if (avcDecoderConfigurationRecord.length != 0) {
				codecType = CODEC_MP4V_ES;
			} else {
				codecType = CODEC_UNKNOWN;
			} // if 
			muxer = new Mp4Muxer( codecType, width, height, sps, pps, avcDecoderConfigurationRecord, samplingFrequency, aacProfile );
			try {
				startCodec( codecType, width, height, sps, pps, avcDecoderConfigurationRecord );
			} catch (RuntimeException | CodecException e) {
				if (audioEncoder != null) {
					audioEncoder.stopCodec();
				} // if
				throw e;
			} // try
		} else {
			muxer = null;
			codecType = CODEC_UNKNOWN;
		} // if
		source = new RtspClient( serverAddress, requestUri, 1, hasVideo, hasAudio );
		source.connect();
		// The PacketAssembler receives the packets on separate threads and assembles the frames.
		// This component assembles audio packets stored in videoSlots and video packets stored
		// in audioSlots.
		assembler = new PacketAssembler();
		assembler.start();
		if (hasVideo) {
			videoFeeder = new VideoFeedThread();
			videoFeeder.start();
			drainer = new OutputDrainThread();
			drainer.start();
		} else {
			videoFeeder = null;
			drainer = null;
		} // if
		if (hasAudio) {
			audioFeeder = new AudioFeedThread();
			audioFeeder.start();
			audioPump = new AudioPumpThread();
			audioPump.start();
		} else {
			audioFeeder = null;
			audioPump = null;
		} // if
	} // StreamRecorder()

	/**
	 * True once every enabled stream has delivered at least one frame to its feeder.
	 */
	public boolean isStarted() {
		return (!hasVideo || videoStarted) && (!hasAudio || audioStarted);
	} // isStarted()
	
	public boolean isStalled() {
		return stalled;
	} // isStalled()
	
	/**
	 * Maps the display rectangle onto a target rectangle through a matrix on the TextureView, and
	 * SCALE_STRETCH gives the identity. SCALE_FULL_PRESERVE_ASPECT fits the video inside the
	 * screen and centres it: a 1920×1080 screen and 640×480 video give zoom min(3, 2.25) = 2.25, a
	 * 1440×1080 rectangle 240 px from the left. Any other mode leaves the transform unchanged.
	 */
	public void setDisplayFormat( Context context, int scaleMode ) {
		WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		Point screenSize = new Point(0, 0);
		windowManager.getDefaultDisplay().getSize(screenSize);
		RectF display = new RectF(0f, 0f, screenSize.x, screenSize.y);
		RectF scaled;
		switch (scaleMode) {
		case SCALE_STRETCH:
			scaled = new RectF(0f, 0f, screenSize.x, screenSize.y);
			break;
		case SCALE_FULL_PRESERVE_ASPECT:
			float fx = (float) screenSize.x / (float) width;
			float fy = (float) screenSize.y / (float) height;
			float zoom = fx <= fy ? fx : fy;
			scaled = new RectF(0, 0, zoom * width, zoom * height);
			scaled.offset(display.centerX() - scaled.centerX(), display.centerY() - scaled.centerY());
			break;
		default:
			return;
		} // switch
		Matrix matrix = new Matrix();
		matrix.setRectToRect(display, scaled, Matrix.ScaleToFit.FILL);
		textureView.setTransform(matrix);
	} // setDisplayFormat()
	
	/**
	 * VideoFeedThread reads this on its next decoded frame, where it opens or closes the
	 * recording; audio follows the video side.
	 */
	public void setRecording( boolean recording ) {
		this.recording = recording;
	} // setRecording()
	
	/**
	 * The next frame rendered to the TextureView is captured at the video's width and height and
	 * saved through MediaUtil.saveJpeg to outputFile.
	 */
	public void requestSnapshot() {
		snapshotRequested = true;
	} // requestSnapshot()
	
	/**
	 * Sets stopped so every loop ends, joins the feeder threads before stopping their decoders and
	 * the muxer, then stops the source and finally the receivers and the assembler.
	 */
	public void stop() {
		stopped = true;
		if (hasAudio) {
			audioFeeder.interrupt();
			try {
				audioFeeder.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try
			audioPump.interrupt();
			try {
				audioPump.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try
			audioEncoder.stopCodec();
		} // if
		if (hasVideo) {
			videoFeeder.interrupt();
			try {
				videoFeeder.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try
			drainer.interrupt();
			try {
				drainer.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} // try
			muxer.stop();
			releaseCodec();
		} // if
		source.stop();
		assembler.stopReceivers();
	} // stop()

	/**
	 * Waits about one second at most for the TextureView surface, then creates a decoder that
	 * renders to it and queues the codec config data with flag 2. Every path that does not return,
	 * CODEC_UNKNOWN and exceptions included, releases the codec and throws CodecException.
	 */
	public void startCodec( int codecType, int width, int height, byte[] sps, byte[] pps, byte[] avcDecoderConfigurationRecord ) throws RuntimeException, CodecException {
		final long time = SystemClock.uptimeMillis();
		while (!textureView.isAvailable()) {
			SystemClock.sleep(100L);
			if (SystemClock.uptimeMillis() - time > 1000L) {
				throw new RuntimeException("No Surface!");
			} // if 
		} // while
		try {
			codec = MediaCodec.createDecoderByType(mimeTypes[codecType]);
			final MediaFormat format = MediaFormat.createVideoFormat( mimeTypes[codecType], width, height );
			switch (codecType) {
			case CODEC_H264:
				// SPS and PPS each go in a separate buffer behind the start code; if either input
				// buffer does not come free within one second, setup fails.
				final ByteBuffer spsBuffer = ByteBuffer.allocate(startCode.length + sps.length);
				spsBuffer.put(startCode);
				spsBuffer.put(sps);
				final ByteBuffer ppsBuffer = ByteBuffer.allocate(startCode.length + pps.length);
				ppsBuffer.put(startCode);
				ppsBuffer.put(pps);
				outputSurface = new Surface(textureView.getSurfaceTexture());
				codec.configure(format, outputSurface, null, 0);
				codec.start();
				inputBuffers = codec.getInputBuffers();
				int index = codec.dequeueInputBuffer(1000000L);
				if (index >= 0) {
					spsBuffer.rewind();
					inputBuffers[index].clear();
					inputBuffers[index].put(spsBuffer);
					codec.queueInputBuffer(index, 0, spsBuffer.capacity(), 0L, 2);	// BUFFER_FLAG_CODEC_CONFIG
					index = codec.dequeueInputBuffer(1000000L);
					if (index >= 0) {
						ppsBuffer.rewind();
						inputBuffers[index].clear();
						inputBuffers[index].put(ppsBuffer);
						codec.queueInputBuffer(index, 0, ppsBuffer.capacity(), 0L, 2);	// BUFFER_FLAG_CODEC_CONFIG
						return;
					} // if
				} // if
				break;
			case CODEC_MP4V_ES:
				// Byte 19 of the record gives the length of the decoder config that starts at byte
				// 20.
				final ByteBuffer config = ByteBuffer.allocate(avcDecoderConfigurationRecord[19] & 0xFF);
				config.put(avcDecoderConfigurationRecord, 20, config.capacity());
				outputSurface = new Surface(textureView.getSurfaceTexture());
				codec.configure(format, outputSurface, null, 0);
				codec.start();
				inputBuffers = codec.getInputBuffers();
				if ((index = codec.dequeueInputBuffer(1000000L)) >= 0) {
					config.rewind();
					inputBuffers[index].clear();
					inputBuffers[index].put(config);
					codec.queueInputBuffer(index, 0, config.capacity(), 0L, 2);	// BUFFER_FLAG_CODEC_CONFIG
					return;
				} // if
				break;
			} // switch
		} catch (Exception e) {
			e.printStackTrace();
		} // try
		releaseCodec();
		throw new CodecException("Video Codec Init Failed!");
	} // startCodec()

	/**
	 * stop() may throw if the codec never started, so that exception is caught and release still
	 * runs; the fields are nulled so a second call does nothing.
	 */
	public void releaseCodec() {
		if (codec != null) {
			try {
				codec.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} // try
			codec.release();
			codec = null;
		} // if
		if (outputSurface != null) {
			outputSurface.release();
			outputSurface = null;
		} // if
	} // releaseCodec()
	
	@Override
	public void onSurfaceTextureAvailable( SurfaceTexture surface, int width, int height ) {
		// nothing
	} // onSurfaceTextureAvailable()

	@Override
	public void onSurfaceTextureSizeChanged( SurfaceTexture surface, int width, int height ) {
		// nothing
	} // onSurfaceTextureSizeChanged()

	/**
	 * Returning true lets the TextureView release the SurfaceTexture itself after this call.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed( SurfaceTexture surface ) {
		return true;
	} // onSurfaceTextureDestroyed()

	@Override
	public void onSurfaceTextureUpdated( SurfaceTexture surface ) {
		// The flag is cleared before the capture so that one request yields one image.
		if (snapshotRequested) {
			snapshotRequested = false;
			Bitmap bitmap = textureView.getBitmap(width, height);
			if (bitmap != null) {
				MediaUtil.saveJpeg(outputFile, bitmap);
				bitmap.recycle();
			} // if
		} // if
	} // onSurfaceTextureUpdated()

	private static final String TAG = "OiTEZ-Recorder";

	/**
	 * Indexes into mimeTypes.
	 */
	private static final int CODEC_UNKNOWN = 0;
	private static final int CODEC_H264 = 1;
	private static final int CODEC_MP4V_ES = 2;

	/**
	 * Modes accepted by setDisplayFormat.
	 */
	private static final int SCALE_STRETCH = 0;
	private static final int SCALE_FULL_PRESERVE_ASPECT = 1;

	/**
	 * ReceiverThread indexes; whether an index is odd or even decides where the stream id is read.
	 */
	private static final int IDX_VIDEO_RECEIVER = 0;
	private static final int IDX_VIDEO_PARITY_RECEIVER = 1;
	private static final int IDX_AUDIO_RECEIVER = 2;
	private static final int IDX_AUDIO_PARITY_RECEIVER = 3;

} // class StreamRecorder

/*
 * Writes an MP4 or 3GP file by appending boxes to a RandomAccessFile. open writes the ftyp box and
 * an mdat header. startNewChunk and the two sample-write methods fill mdat chunk by chunk, and
 * stop patches the mdat size and appends a moov box built from tables recorded along the way.
 * Every box is written the same way: note the end-of-file offset, skip four bytes, write the type
 * and body, then seek back and store the new length minus that offset as the size; children are
 * appended before the parent's size is patched, so nested sizes come out right. Callers must call
 * open or startRecording, then startNewChunk before any sample, then stop. The arrays and
 * TrackState counters are shared across these calls and reset by open.
 */
package com.galnevel.oitez.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Mp4Muxer {
	/**
	 * The audio* arrays are filled by writeAudioSample and startNewChunk and end up in the stbl of
	 * track 1, whose handler is "vide" and whose sample entry comes from writeVideoStsd; each
	 * table holds at most 10500 entries and samples past that are ignored.
	 */
	private final int[] audioDurations = new int[10500];
	private final int[] audioSampleSizes = new int[10500];
	private final int[] audioSamplesPerChunk = new int[10500];
	private final int[] audioChunkOffsets = new int[10500];
	/**
	 * The video* arrays are filled by writeVideoSample and startNewChunk and end up in track 2,
	 * whose handler is "soun" and whose sample entry is the mp4a built by writeAudioStsd.
	 */
	private final int[] videoDurations = new int[10500];
	private final int[] videoSampleSizes = new int[10500];
	private final int[] videoSamplesPerChunk = new int[10500];
	/**
	 * syncSamples[i] is the 1-based number, counted over writeAudioSample calls, of the first
	 * sample of chunk i; writeVideoStss lists these for track 1.
	 */
	private final int[] syncSamples = new int[10500];
	private final int[] videoChunkOffsets = new int[10500];
	/**
	 * Non-null only between a successful open and stop; every public writer checks it, so calls
	 * outside that window do nothing.
	 */
	private RandomAccessFile output = null;
	/**
	 * File offset of the mdat header while recording; stop reuses it for the moov header once the
	 * mdat size is patched.
	 */
	private int mdatStart = 0;
	/**
	 * Set once startNewChunk has opened a chunk; sample writes are ignored while it is false, and
	 * startNewChunk flushes videoBuffer only when it is true.
	 */
	private boolean chunkOpen = false;
	/**
	 * Holds the writeVideoSample bytes of the open chunk; they reach the file only when
	 * startNewChunk flushes them after that chunk's directly written samples.
	 */
	private final ByteBuffer videoBuffer;
	private final TrackState state = new TrackState();

	/**
	 * Constructor settings plus counters reset by open; videoSampleCount is advanced by
	 * writeAudioSample and audioSampleCount by writeVideoSample.
	 */
	private class TrackState {
		int videoCodec = 0;
		int width = 0;
		int height = 0;
		int audioSampleRate = 0;
		int audioConfiguration = 0;
		/**
		 * Starts at -1 after open so the first startNewChunk makes it 0; after stop it equals the
		 * number of chunks in the tables, because stop's own startNewChunk opens one more empty
		 * chunk that the table loops leave out.
		 */
		int chunkIndex = 0; // index of the current chunk
		int videoSampleCount = 0;
		int audioSampleCount = 0;
	    /**
	     * 1-based number the next writeAudioSample sample will get; startNewChunk copies it into
	     * syncSamples.
	     */
	    int nextSample = 1;
	    /**
	     * Sum of writeAudioSample durations, in the 1000-per-second timescale of the movie and of
	     * track 1.
	     */
	    int duration = 0;
	    byte[] sps = new byte[0];
	    byte[] pps = new byte[0];
		byte[] esds = new byte[0];
	}

	/**
	 * Codec 1 selects the avc1 sample entry built from sps and pps, codec 2 the mp4v entry built
	 * from esds; any other value leaves the ftyp brands and the track 1 sample entry empty.
	 * audio_samplerate becomes the timescale of track 2.
	 */
	public Mp4Muxer(int video_codec, int width, int height, byte[] sps,
			byte[] pps, byte[] esds, int audio_samplerate,
			int audio_configuration) {

		state.videoCodec = video_codec;
		state.width = width;
		state.height = height;
		state.sps = sps;
		state.pps = pps;
		state.esds = esds;
		state.audioSampleRate = audio_samplerate;
		state.audioConfiguration = audio_configuration;
		// The capacity taken from audio_samplerate caps the bytes buffered per chunk: with 44100,
		// a chunk holds at most 44100 bytes of writeVideoSample data, and a sample that does not
		// fit in what is left is dropped.
		this.videoBuffer = ByteBuffer.allocate(audio_samplerate);
	}

	/**
	 * The name comes from the current local time to the second, so two recordings started in the
	 * same second get the same name and the second open deletes the first file.
	 */
	public String startRecording(File dir) {
		String name = (new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH))
				.format(Calendar.getInstance(Locale.ENGLISH).getTime());
		return open(dir, name);
	}

	/**
	 * Returns the file name, or null when dir is null, MediaUtil.hasFreeSpace rejects it, or the
	 * file cannot be opened. Sample writes are ignored until startNewChunk opens a chunk.
	 */
	public String open(File dir, final String LOG_TAG) {
		// Resetting here lets one muxer record several files in turn; the first startNewChunk
		// moves chunkIndex from -1 to 0.
		state.chunkIndex = -1;
		state.videoSampleCount = 0;
		state.audioSampleCount = 0;
	    state.nextSample = 1;
	    state.duration = 0;

		String name = null;

		if (dir != null && MediaUtil.hasFreeSpace(dir)) {

			// LOG_TAG is used as the file's base name.
			final File file = new File(dir, LOG_TAG + ".mp4");

			// Mode "rw" does not truncate an existing file, so deleting it first makes the new
			// file start at length 0, which the length-based box offsets rely on.
			if (file.exists()) {
				file.delete();
			}

			try {
				output = new RandomAccessFile(file, "rw");
			} catch (final IOException e) {
				output = null;
			}

			if (output != null) {

				try {
					// Skipping four bytes reserves the ftyp size field, filled once the brands are
					// written.
					output.seek(4);
					output.writeBytes("ftyp");

					// Codec 1 writes major brand isom, minor version 0x200 and compatible brands
					// isom, iso2 and mp41, for a 28-byte ftyp; codec 2 writes 3gp4 with isom and
					// 3gp4, for 24 bytes; any other codec leaves an 8-byte ftyp with no brands.
					if (state.videoCodec == 1) {
						output.writeBytes("isom");
						output.writeInt(0x200);
						output.writeBytes("isomiso2mp41");
					} else if (state.videoCodec == 2) {
						output.writeBytes("3gp4");
						output.writeInt(0);
						output.writeBytes("isom3gp4");
					}

					// mdat starts right after ftyp; its four size bytes stay unset until stop, and
					// sample data is appended after the "mdat" type.
					mdatStart = (int) output.length();
					output.seek(0);
					output.writeInt(mdatStart);
					output.seek(mdatStart + 4);
					output.writeBytes("mdat");
				} catch (final IOException e) {
					e.printStackTrace();
				}
				// The name is returned whenever the file opened, even if writing the header then
				// failed.
				name = LOG_TAG + ".mp4";
			}
		}
		return name;
	}

	public void stop() {
		if (output != null) {
			try {
				// Flushes the open chunk's buffered bytes; when room remains it also opens one
				// more, empty, chunk that the table writers leave out.
				startNewChunk();

				// The mdat size covers everything from its header to the end of file: a header at
				// 28 and a length of 1000028 give 1000000.
				output.seek(mdatStart);
				output.writeInt((int) output.length() - mdatStart);

				// moov is appended after mdat, with mdatStart reused as its offset.
				mdatStart = (int) output.length();
				output.seek(mdatStart + 4);
				output.writeBytes("moov");

				writeMoov();

				output.seek(mdatStart);
				output.writeInt((int) output.length() - mdatStart);
			} catch (final IOException e) {
				e.printStackTrace();
			} finally {
				// close runs in finally so the handle is released even when finishing the boxes
				// fails, which can leave size fields unpatched.
				try {
					output.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			output = null;
		}
		// Cleared even when no file was open, so sample writes stay ignored until the next open
		// and startNewChunk.
		chunkOpen = false;
	}

	public void startNewChunk() {
		if (output != null) {
			// Each chunk holds the writeAudioSample data written directly as it arrived, then the
			// buffered writeVideoSample bytes; the flush offset stored here becomes that chunk's
			// track 2 offset.
			if (chunkOpen) {
				try {
					videoChunkOffsets[state.chunkIndex] = (int) output.length();
					// Only the filled part of the backing array, up to position, is written; the
					// clear that follows lets the next chunk fill the buffer from its start.
					output.write(videoBuffer.array(), 0, videoBuffer.position());
					((Buffer) videoBuffer).clear();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			// Once chunkIndex reaches 10499 no new chunk opens and chunkOpen stays true, so later
			// samples are counted in the last chunk.
			if (state.chunkIndex < 10499) {
				try {
					++state.chunkIndex;
					// Marks the first writeAudioSample sample of each chunk as a sync sample: 30
					// samples in chunk 0 give chunk 1 the number 31.
					syncSamples[state.chunkIndex] = state.nextSample;
					audioSamplesPerChunk[state.chunkIndex] = 0;
					videoSamplesPerChunk[state.chunkIndex] = 0;
					// The track 1 chunk offset is the file end at chunk start, where the next
					// writeAudioSample data lands.
					audioChunkOffsets[state.chunkIndex] = (int) output.length();
					chunkOpen = true;
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void writeAudioSample(byte[] data, int offset, int size,
			int duration) {
		// Data goes straight to the file; the bound is on videoSampleCount, the index this method
		// advances, so the 10500-entry arrays are never overrun.
		if (output != null && chunkOpen && state.videoSampleCount < 10500) {
			try {
				state.nextSample++;
				// duration is counted in the 1000-per-second timescale used by track 1's mdhd and
				// by the movie header.
				state.duration += duration;
				++audioSamplesPerChunk[state.chunkIndex];
				audioDurations[state.videoSampleCount] = duration;
				// The prefix matches the lengthSizeMinusOne of 3 in avcC, so a 1200-byte sample is
				// recorded as 1204. For a codec other than 1 or 2 the data is still written but no
				// size is recorded and the count does not advance.
				if (state.videoCodec == 1) {
					// samples are stored with a 4-byte length prefix
					audioSampleSizes[state.videoSampleCount++] = size + 4;
					output.writeInt(size);
				} else if (state.videoCodec == 2) {
					audioSampleSizes[state.videoSampleCount++] = size;
				}
				output.write(data, offset, size);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void writeVideoSample(byte[] data, int offset, int size,
			int duration) {
		// Samples are only buffered, and one that does not fit in videoBuffer's remaining space is
		// dropped without being counted, so the tables match the bytes later flushed.
		if (output != null && chunkOpen && state.audioSampleCount < 10500
				&& videoBuffer.remaining() >= size) {
			++videoSamplesPerChunk[state.chunkIndex];
			// duration is counted in units of audioSampleRate, the timescale of track 2's mdhd.
			videoDurations[state.audioSampleCount] = duration;
			videoSampleSizes[state.audioSampleCount++] = size;
			videoBuffer.put(data, offset, size);
		}
	}

	/**
	 * Each child appends at the end of file, so mvhd, track 1 and track 2 appear in this order.
	 */
	private void writeMoov() throws IOException {
		if (output != null) {
			writeMvhd();
			writeAudioTrak();
			writeVideoTrak();
		}
	}

	private void writeMvhd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("mvhd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(0); // creation time
		output.writeInt(0); // modification time
		// A timescale of 1000 makes duration count thousandths of a second, so 5000 is five
		// seconds.
		output.writeInt(1000); // timescale
		output.writeInt(state.duration); // duration
		// Rate 0x00010000 is 1.0 in 16.16, volume 0x0100 is 1.0 in 8.8, and the matrix values
		// below form the identity, the last in 2.30 fixed point.
		output.writeInt(0x00010000); // rate
		output.writeShort(0x0100); // volume
		output.writeShort(0); // reserved
		output.writeShort(0); // reserved
		output.writeShort(0); // reserved
		output.writeShort(0); // reserved
		output.writeShort(0); // reserved
		output.writeInt(0x00010000); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0x00010000); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0x40000000); // matrix
		output.writeInt(0); // pre_defined
		output.writeInt(0); // pre_defined
		output.writeInt(0); // pre_defined
		output.writeInt(0); // pre_defined
		output.writeInt(0); // pre_defined
		output.writeInt(0); // pre_defined
		// Two tracks are written with ids 1 and 2, so the next free id is 3.
		output.writeInt(3); // next_track_id
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * Track 2: tkhd with id 2 and an mdia whose handler is "soun" and whose tables come from
	 * writeVideoSample.
	 */
	private void writeVideoTrak() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("trak");
		writeVideoTkhd();
		writeVideoMdia();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * Track 1: tkhd with id 1 and an mdia whose handler is "vide" and whose tables come from
	 * writeAudioSample and the chunk starts.
	 */
	private void writeAudioTrak() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("trak");
		writeAudioTkhd();
		writeAudioMdia();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioTkhd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("tkhd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// 0x0F sets the four low flag bits, among them track enabled and in movie.
		output.writeByte(0x0F); // flags
		output.writeInt(0); // creation time
		output.writeInt(0); // modification time
		output.writeInt(1); // track id
		output.writeInt(0); // pre_defined
		// tkhd durations are in the movie timescale, so state.duration is used unscaled in both
		// tracks.
		output.writeInt(state.duration); // duration
		output.writeLong(0); // pre_defined
		output.writeShort(0); // layer
		output.writeShort(0); // alternate_group
		output.writeShort(0); // volume
		output.writeShort(0); // reserved
		output.writeInt(0x00010000); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0x00010000); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0x40000000); // matrix
		// Width and height are 16.16 fixed point, so 1280 becomes 1280 << 16, that is 0x05000000.
		output.writeInt(state.width << 16); // width
		output.writeInt(state.height << 16); // height
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoTkhd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("tkhd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0x0F); // flags
		output.writeInt(0); // creation time
		output.writeInt(0); // modification time
		output.writeInt(2); // track id
		output.writeInt(0); // pre_defined
		output.writeInt(state.duration); // duration
		output.writeLong(0); // pre_defined
		output.writeShort(0); // layer
		output.writeShort(0); // alternate_group
		// Volume 1.0 and zero width and height, the values written for track 2.
		output.writeShort(0x0100); // volume
		output.writeShort(0); // reserved
		output.writeInt(0x00010000); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0x00010000); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0); // matrix
		output.writeInt(0x40000000); // matrix
		output.writeInt(0); // width
		output.writeInt(0); // height
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * Track 1 media: mdhd at timescale 1000, the "vide" handler and a minf with vmhd.
	 */
	private void writeAudioMdia() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("mdia");
		writeAudioMdhd();
		writeVideoHdlr();
		writeAudioMinf();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * Track 2 media: mdhd at the sample-rate timescale, the "soun" handler and a minf with smhd.
	 */
	private void writeVideoMdia() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("mdia");
		writeVideoMdhd();
		writeAudioHdlr();
		writeVideoMinf();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioMdhd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("mdhd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(0); // creation time
		output.writeInt(0); // modification time
		// Same timescale as the movie, so the duration is copied unchanged.
		output.writeInt(1000); // timescale
		output.writeInt(state.duration); // duration
		output.writeShort(0); // pre-defined
		output.writeShort(0); // pre-defined
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoMdhd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("mdhd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(0); // creation time
		output.writeInt(0); // modification time
		output.writeInt(state.audioSampleRate); // timescale
		// Rescaled to the sample-rate timescale in long arithmetic: 5000 at 44100 gives 5000 *
		// 44100 / 1000 = 220500, and in int the product would overflow past about 48.7 seconds at
		// that rate.
		output.writeInt((int) ((long) state.duration * state.audioSampleRate / 1000)); // duration
		output.writeShort(0); // pre-defined
		output.writeShort(0); // pre-defined
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * Handler for track 1, whose sample entry is avc1 or mp4v.
	 */
	private void writeVideoHdlr() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("hdlr");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(0); // pre_defined
		output.writeBytes("vide"); // handler type
		output.writeInt(0); // reserved
		output.writeInt(0); // reserved
		output.writeInt(0); // reserved
		output.writeBytes("VideoHandler");
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * Handler for track 2, whose sample entry is mp4a.
	 */
	private void writeAudioHdlr() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("hdlr");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(0); // pre_defined
		output.writeBytes("soun"); // handler type
		output.writeInt(0); // reserved
		output.writeInt(0); // reserved
		output.writeInt(0); // reserved
		output.writeBytes("SoundHandler");
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioMinf() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("minf");
		writeVmhd();
		writeAudioDinf();
		writeAudioStbl();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoMinf() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("minf");
		writeSmhd();
		writeVideoDinf();
		writeVideoStbl();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVmhd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("vmhd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// vmhd carries flags 1, with graphics mode 0 and a zero opcolor.
		output.writeByte(1); // flags
		output.writeShort(0); // graphicsmode
		output.writeShort(0); // opcolor
		output.writeShort(0); // opcolor
		output.writeShort(0); // opcolor
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeSmhd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("smhd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeShort(0); // balance
		output.writeShort(0); // reserved
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * One "url " entry with flag 1, meaning the media is in this same file; the entry_size of 12
	 * is that entry's box size: size, type and version-and-flags, four bytes each.
	 */
	private void writeAudioDinf() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("dinf");
		int pos2 = (int) output.length();
		output.seek(pos2 + 4);
		output.writeBytes("dref");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(1); // entry_count
		output.writeInt(12); // entry_size
		output.writeBytes("url ");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0x01); // flags
		output.seek(pos2);
		output.writeInt((int) output.length() - pos2);
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoDinf() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("dinf");
		int pos2 = (int) output.length();
		output.seek(pos2 + 4);
		output.writeBytes("dref");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(1); // entry_count
		output.writeInt(12); // entry_size
		output.writeBytes("url ");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0x01); // flags
		output.seek(pos2);
		output.writeInt((int) output.length() - pos2);
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * Track 1 tables: sample entry, one stts entry per sample, the chunk-start sync list, and
	 * per-chunk stsc and stco.
	 */
	private void writeAudioStbl() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stbl");
		writeVideoStsd();
		writeAudioStts();
		writeVideoStss();
		writeAudioStsc();
		writeAudioStsz();
		writeAudioStco();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	/**
	 * No stss is written for track 2, so every sample there counts as a sync sample.
	 */
	private void writeVideoStbl() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stbl");
		writeAudioStsd();
		writeVideoStts();
		writeVideoStsc();
		writeVideoStsz();
		writeVideoStco();
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoStsd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stsd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(1); // entry_count
		if (state.videoCodec == 1) {
			int pos2 = (int) output.length();
			output.seek(pos2 + 4);
			output.writeBytes("avc1");
			output.writeShort(0); // reserved_1[0]
			output.writeShort(0); // reserved_1[1]
			output.writeShort(0); // reserved_1[2]
			output.writeShort(1); // data_reference_index
			output.writeShort(0); // pre_defined
			output.writeShort(0); // reserved_2
			output.writeInt(0); // pre_defined[0]
			output.writeInt(0); // pre_defined[1]
			output.writeInt(0); // pre_defined[2]
			output.writeShort(state.width); // width
			output.writeShort(state.height); // height
			// 0x00480000 is 72 dpi in 16.16; the four zero longs fill the 32-byte compressor name,
			// 0x18 is a 24-bit depth and 0xFFFF is pre_defined -1.
			output.writeInt(0x00480000); // horizresolution
			output.writeInt(0x00480000); // vertresolution
			output.writeInt(0); // reserved_3
			output.writeShort(1); // frame count
			output.writeLong(0);
			output.writeLong(0);
			output.writeLong(0);
			output.writeLong(0);
			output.writeShort(0x18); // depth
			output.writeShort(0xFFFF);
			int pos3 = (int) output.length();
			output.seek(pos3 + 4);
			output.writeBytes("avcC");
			output.writeByte(1); // configurationVersion
			// These three bytes are read from sps[1..3], past its first header byte, so sps must
			// be at least four bytes long.
			output.writeByte(state.sps[1]); // AVCProfileIndication
			output.writeByte(state.sps[2]); // profile_compatibility
			output.writeByte(state.sps[3]); // AVCLevelIndication
			// 0xFF keeps six reserved bits set with lengthSizeMinusOne 3, that is 4-byte prefixes
			// as writeAudioSample writes them; 0xE1 is three reserved bits with a count of one
			// SPS.
			output.writeByte(0xFF); // lengthSizeMinusOne
			output.writeByte(0xE1); // numOfSequenceParameterSets
			output.writeShort(state.sps.length);
			output.write(state.sps);
			output.writeByte(1); // numOfPictureParameterSets
			output.writeShort(state.pps.length);
			output.write(state.pps);
			output.seek(pos3);
			output.writeInt((int) output.length() - pos3);
			output.seek(pos2);
			output.writeInt((int) output.length() - pos2);
		} else if (state.videoCodec == 2) {
			int pos2 = (int) output.length();
			output.seek(pos2 + 4);
			output.writeBytes("mp4v");
			output.writeShort(0); // reserved_1[0]
			output.writeShort(0); // reserved_1[1]
			output.writeShort(0); // reserved_1[2]
			output.writeShort(1); // data_reference_index
			output.writeShort(0); // pre_defined
			output.writeShort(0); // reserved_2
			output.writeInt(0); // pre_defined[0]
			output.writeInt(0); // pre_defined[1]
			output.writeInt(0); // pre_defined[2]
			output.writeShort(state.width); // width
			output.writeShort(state.height); // height
			output.writeInt(0x00480000); // horizresolution
			output.writeInt(0x00480000); // vertresolution
			output.writeInt(0); // reserved_3
			output.writeShort(1); // frame count
			output.writeLong(0);
			output.writeLong(0);
			output.writeLong(0);
			output.writeLong(0);
			output.writeShort(0x18); // depth
			output.writeShort(0xFFFF);
			int pos3 = (int) output.length();
			output.seek(pos3 + 4);
			output.writeBytes("esds");
			output.writeByte(0); // version
			output.writeByte(0); // flags
			output.writeByte(0); // flags
			output.writeByte(0); // flags
			output.writeByte(3); // descriptor_type
			// The descriptor length is a single byte and writeByte keeps only the low 8 bits, so
			// esds must stay under 128 bytes to read back as one length byte.
			output.writeByte(state.esds.length); // length
			output.write(state.esds);
			output.seek(pos3);
			output.writeInt((int) output.length() - pos3);
			output.seek(pos2);
			output.writeInt((int) output.length() - pos2);
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioStsd() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stsd");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(1); // entry_count
		int pos2 = (int) output.length();
		output.seek(pos2 + 4);
		output.writeBytes("mp4a");
		output.writeShort(0); // reserved_1[0]
		output.writeShort(0); // reserved_1[1]
		output.writeShort(0); // reserved_1[2]
		output.writeShort(1); // data_reference_index
		output.writeShort(0); // version
		output.writeShort(0); // revision level
		output.writeInt(0); // vendor
		output.writeShort(1); // channel number
		output.writeShort(0x10); // sample size
		output.writeShort(0); // compression id
		output.writeShort(0); // packet_size
		// The rate is 16.16 fixed point, integer part here and zero fraction next; writeShort
		// keeps the low 16 bits, so rates above 65535 do not fit.
		output.writeShort(state.audioSampleRate); // timescale
		output.writeShort(0); // timescale
		int pos3 = (int) output.length();
		output.seek(pos3 + 4);
		output.writeBytes("esds");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(3); // descriptor_type
		// 25 bytes: 2 for ES_ID, 1 for flags, 19 for the decoder config descriptor (2-byte header
		// plus 17), and 3 for the SL descriptor.
		output.writeByte(0x19); // length
		output.writeShort(0); // ES_ID
		output.writeByte(0); // streamDependenceFlag, URL_flag, reserved,
								// streamPriority
		output.writeByte(4); // descriptor_type
		// 17 bytes: object type, stream type, 3 buffer bytes, two 4-byte bitrates and the 4-byte
		// decoder-specific descriptor.
		output.writeByte(17); // length
		output.writeByte(0x40); // codec : mpeg4_audio
		// 0x15 is stream type 5, audio, shifted left two, with the upstream bit clear and the
		// reserved bit set.
		output.writeByte(0x15); // streamType
		output.writeByte(0); // buffer_size_db
		output.writeByte(0); // buffer_size_db
		output.writeByte(0);
		output.writeInt(0); // maxBitrate
		output.writeInt(0); // avgBitrate
		output.writeByte(5); // descriptor_type
		output.writeByte(2); // length
		// audioConfiguration becomes the two-byte decoder-specific info, so only its low 16 bits
		// are used.
		output.writeShort(state.audioConfiguration); // audio profile
		output.writeByte(6); // descriptor_type
		output.writeByte(1); // length
		output.writeByte(2); // sl
		output.seek(pos3);
		output.writeInt((int) output.length() - pos3);
		output.seek(pos2);
		output.writeInt((int) output.length() - pos2);
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioStts() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stts");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// Each entry covers one sample, so the entry count equals the sample count; the 10500
		// bound matches the arrays.
		output.writeInt(state.videoSampleCount); // entry count
		for (int i = 0; i < state.videoSampleCount && i < 10500; ++i) {
			output.writeInt(1); // sample count
			output.writeInt(audioDurations[i]); // sample duration
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoStts() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stts");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// Same one-sample-per-entry layout for track 2, from writeVideoSample durations.
		output.writeInt(state.audioSampleCount); // entry count
		for (int i = 0; i < state.audioSampleCount && i < 10500; ++i) {
			output.writeInt(1); // sample count
			output.writeInt(videoDurations[i]); // sample duration
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoStss() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stss");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// One sync sample per chunk; using chunkIndex rather than chunkIndex + 1 leaves out the
		// empty chunk opened by stop.
		output.writeInt(state.chunkIndex); // entry count
		for (int i = 0; i < state.chunkIndex && i < 10500; ++i) {
			output.writeInt(syncSamples[i]); // sample number
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioStsc() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stsc");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// One entry per chunk with 1-based first_chunk: entry i says chunk i + 1 holds
		// audioSamplesPerChunk[i] samples.
		output.writeInt(state.chunkIndex); // entry_count
		for (int i = 0; i < state.chunkIndex && i < 10500; ++i) {
			output.writeInt(i + 1); // first_chunk
			output.writeInt(audioSamplesPerChunk[i]); // samples_per_chunk
			output.writeInt(1); // sample_description_index
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoStsc() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stsc");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// Same per-chunk layout for track 2, from the writeVideoSample counts.
		output.writeInt(state.chunkIndex); // entry_count
		for (int i = 0; i < state.chunkIndex && i < 10500; ++i) {
			output.writeInt(i + 1); // first_chunk
			output.writeInt(videoSamplesPerChunk[i]); // samples_per_chunk
			output.writeInt(1); // sample_description_index
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioStsz() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stsz");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// A sample_size of 0 means each sample's size is listed after the count.
		output.writeInt(0); // sample_size
		output.writeInt(state.videoSampleCount); // sample count
		for (int i = 0; i < state.videoSampleCount && i < 10500; ++i) {
			output.writeInt(audioSampleSizes[i]); // sample size
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoStsz() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stsz");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeInt(0); // sample_size
		output.writeInt(state.audioSampleCount); // sample count
		for (int i = 0; i < state.audioSampleCount && i < 10500; ++i) {
			output.writeInt(videoSampleSizes[i]); // sample size
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeAudioStco() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stco");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// Offsets come from file lengths cast to int, so they hold only while the file stays under
		// 2 GiB.
		output.writeInt(state.chunkIndex); // entry_count
		for (int i = 0; i < state.chunkIndex && i < 10500; ++i) {
			output.writeInt(audioChunkOffsets[i]); // chunk_offset
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}

	private void writeVideoStco() throws IOException {
		int pos = (int) output.length();
		output.seek(pos + 4);
		output.writeBytes("stco");
		output.writeByte(0); // version
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		output.writeByte(0); // flags
		// Track 2 offsets are the positions where startNewChunk flushed videoBuffer.
		output.writeInt(state.chunkIndex); // entry_count
		for (int i = 0; i < state.chunkIndex && i < 10500; ++i) {
			output.writeInt(videoChunkOffsets[i]); // chunk_offset
		}
		output.seek(pos);
		output.writeInt((int) output.length() - pos);
	}
}

// Part of the car-recorder stand-in: makes the small H.264 and AAC frames its stream carries.
// Video: baseline H.264, 64x48, an IDR of I_PCM macroblocks (a fixed picture) then P frames of
// skipped macroblocks; audio: AAC-LC mono 44.1 kHz frames of silence. Nothing is downloaded.
package recorder;

import java.io.ByteArrayOutputStream;

public final class MediaSource {
	public static final int WIDTH = 64, HEIGHT = 48;
	static final int MBS = (WIDTH / 16) * (HEIGHT / 16);
	/** AudioSpecificConfig: AAC-LC (2), 44100 Hz (index 4), one channel. */
	public static final int AUDIO_CONFIG = (2 << 11) | (4 << 7) | (1 << 3);
	public static final int AUDIO_RATE = 44100;

	private MediaSource() {
	}

	/** The luma sample of the IDR picture at (x, y). */
	static int luma(int x, int y) {
		return 16 + (x * 3 + y * 2) % 200;
	}

	public static byte[] sps() {
		Bits b = new Bits();
		b.u(8, 66).u(8, 0xC0).u(8, 30);		// profile_idc baseline, constraint flags, level 3.0
		b.ue(0).ue(0).ue(2);				// sps id, log2_max_frame_num - 4, pic_order_cnt_type 2
		b.ue(1).u(1, 0);					// max_num_ref_frames, gaps not allowed
		b.ue(WIDTH / 16 - 1).ue(HEIGHT / 16 - 1);
		b.u(1, 1).u(1, 1).u(1, 0).u(1, 0);	// frame_mbs_only, direct_8x8, no cropping, no VUI
		return b.nal(0x67);
	}

	public static byte[] pps() {
		Bits b = new Bits();
		b.ue(0).ue(0).u(1, 0).u(1, 0).ue(0);	// pps id, sps id, CAVLC, no field order, one slice group
		b.ue(0).ue(0).u(1, 0).u(2, 0);		// ref idx defaults, no weighted prediction
		b.se(0).se(0).se(0);				// qp, qs, chroma qp offset
		b.u(1, 0).u(1, 0).u(1, 0);			// no deblocking control, no constrained intra, no redundant pic cnt
		return b.nal(0x68);
	}

	/** An IDR slice: every macroblock I_PCM. */
	public static byte[] idr(int idrId) {
		Bits b = new Bits();
		b.ue(0).ue(7).ue(0).u(4, 0).ue(idrId);	// first mb, I slice, pps id, frame_num 0, idr_pic_id
		b.u(1, 0).u(1, 0).se(0);				// dec_ref_pic_marking, slice_qp_delta
		for (int mb = 0; mb < MBS; mb++) {
			int mx = (mb % (WIDTH / 16)) * 16, my = (mb / (WIDTH / 16)) * 16;
			b.ue(25).align();					// mb_type I_PCM, pcm_alignment_zero_bits
			for (int i = 0; i < 256; i++) {
				b.u(8, luma(mx + i % 16, my + i / 16));
			}
			for (int i = 0; i < 128; i++) {
				b.u(8, 128);
			}
		}
		return b.nal(0x65);
	}

	/** A P slice that skips every macroblock (the picture stays). */
	public static byte[] skip(int frameNum) {
		Bits b = new Bits();
		b.ue(0).ue(5).ue(0).u(4, frameNum & 15);	// first mb, P slice, pps id, frame_num
		b.u(1, 0).u(1, 0).u(1, 0).se(0);			// no override, no reordering, sliding window, qp delta
		b.ue(MBS);									// mb_skip_run
		return b.nal(0x41);
	}

	/** One AAC-LC raw frame: a single channel element with no bands (silence), then END. */
	public static byte[] aacSilence() {
		Bits b = new Bits();
		b.u(3, 0).u(4, 0).u(8, 100);				// SCE, tag, global_gain
		b.u(1, 0).u(2, 0).u(1, 0).u(6, 0).u(1, 0);	// ics_info: long window, max_sfb 0, no prediction
		b.u(1, 0).u(1, 0).u(1, 0);					// no pulse, TNS or gain control data
		b.u(3, 7).align();							// END
		return b.bytes();
	}

	/** Writes bits most significant first. */
	static final class Bits {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private int cur, n;

		Bits u(int count, int value) {
			for (int i = count - 1; i >= 0; i--) {
				cur = (cur << 1) | ((value >> i) & 1);
				if (++n == 8) {
					out.write(cur);
					cur = 0;
					n = 0;
				}
			}
			return this;
		}

		Bits ue(int value) {
			int v = value + 1, len = 32 - Integer.numberOfLeadingZeros(v);
			return u(len - 1, 0).u(len, v);
		}

		Bits se(int value) {
			return ue(value > 0 ? 2 * value - 1 : -2 * value);
		}

		Bits align() {
			while (n != 0) {
				u(1, 0);
			}
			return this;
		}

		byte[] bytes() {
			return out.toByteArray();
		}

		/** rbsp_trailing_bits, then the NAL header and emulation prevention bytes. */
		byte[] nal(int header) {
			u(1, 1).align();
			byte[] rbsp = out.toByteArray();
			ByteArrayOutputStream nal = new ByteArrayOutputStream();
			nal.write(header);
			int zeros = 0;
			for (byte x : rbsp) {
				if (zeros >= 2 && (x & 0xFF) <= 3) {
					nal.write(3);
					zeros = 0;
				}
				nal.write(x);
				zeros = x == 0 ? zeros + 1 : 0;
			}
			return nal.toByteArray();
		}
	}
}

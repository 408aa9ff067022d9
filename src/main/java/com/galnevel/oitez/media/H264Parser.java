/*
 * Pulls the picture size out of an H.264 sequence parameter set and checks a picture parameter
 * set. start strips the NAL header and emulation-prevention bytes into a shared RBSP buffer. bits,
 * ue and se then read it MSB-first, advancing one shared bit cursor. Because the buffer, cursor
 * and size are static, one parse must finish before another begins. The size read with getWidth
 * and getHeight stays at its last good value when a later parse throws.
 */
package com.galnevel.oitez.media;

/**
 * Reads the picture size from an H.264 sequence parameter set (NAL type 7, header byte
 * included) and checks a picture parameter set (NAL type 8). Bad data throws RuntimeException.
 */
public class H264Parser {
	/**
	 * Zero until an SPS parses successfully.
	 */
	private static int width = 0;
	private static int height = 0;

	/**
	 * Payload and read cursor of the parameter set being parsed, reset by start.
	 */
	private static byte[] rbsp;
	private static int bitPos;

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static void parseSps(byte[] sps) {
		start(sps, 7);
		final int profileIdc = bits(8);
		bits(16);								// constraint flags, level_idc
		ue();									// seq_parameter_set_id
		int chromaFormatIdc = 1;
		// Only these profiles carry chroma_format_idc and the fields after it; every other profile
		// keeps the 4:2:0 value 1.
		if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 244 ||
				profileIdc == 44 || profileIdc == 83 || profileIdc == 86 || profileIdc == 118 ||
				profileIdc == 128 || profileIdc == 138 || profileIdc == 139 || profileIdc == 134) {
			chromaFormatIdc = ue();
			if (chromaFormatIdc == 3) {
				bits(1);						// separate_colour_plane_flag
			}
			ue();								// bit_depth_luma_minus8
			ue();								// bit_depth_chroma_minus8
			bits(1);							// qpprime_y_zero_transform_bypass_flag
			if (bits(1) == 1) {					// seq_scaling_matrix_present_flag
				// One flag per scaling list: 8 lists, or 12 when chroma_format_idc is 3; lists 0
				// to 5 hold 16 coefficients and the rest 64.
				for (int i = 0; i < (chromaFormatIdc != 3 ? 8 : 12); i++) {
					if (bits(1) == 1) {
						skipScalingList(i < 6 ? 16 : 64);
					}
				}
			}
		}
		ue();									// log2_max_frame_num_minus4
		final int pocType = ue();
		// Only pocType 0 and 1 carry extra fields; any other value has none to skip.
		if (pocType == 0) {
			ue();								// log2_max_pic_order_cnt_lsb_minus4
		} else if (pocType == 1) {
			bits(1);							// delta_pic_order_always_zero_flag
			se();								// offset_for_non_ref_pic
			se();								// offset_for_top_to_bottom_field
			final int cycle = ue();
			for (int i = 0; i < cycle; i++) {
				se();
			}
		}
		ue();									// max_num_ref_frames
		bits(1);								// gaps_in_frame_num_value_allowed_flag
		// Sizes are stored minus one, so a coded 119 gives 120 macroblocks.
		final int widthInMbs = ue() + 1;
		final int heightInMapUnits = ue() + 1;
		final int frameMbsOnly = bits(1);
		if (frameMbsOnly == 0) {
			bits(1);							// mb_adaptive_frame_field_flag
		}
		bits(1);								// direct_8x8_inference_flag
		int cropLeft = 0, cropRight = 0, cropTop = 0, cropBottom = 0;
		if (bits(1) == 1) {						// frame_cropping_flag
			cropLeft = ue();
			cropRight = ue();
			cropTop = ue();
			cropBottom = ue();
		}
		// Crop offsets count in chroma units. For 4:2:0 progressive video that is 2 pixels each
		// way, and the vertical unit doubles when frameMbsOnly is 0.
		final int cropUnitX = chromaFormatIdc == 1 || chromaFormatIdc == 2 ? 2 : 1;
		final int cropUnitY = (chromaFormatIdc == 1 ? 2 : 1) * (2 - frameMbsOnly);
		// Example 1080p, 4:2:0, progressive: 120 and 68 macroblocks with cropBottom 4 give w =
		// 1920 and h = 68*16 - 4*2 = 1080.
		final int w = widthInMbs * 16 - (cropLeft + cropRight) * cropUnitX;
		final int h = (2 - frameMbsOnly) * heightInMapUnits * 16 - (cropTop + cropBottom) * cropUnitY;
		if (w <= 0 || h <= 0) {
			throw new RuntimeException("Bad SPS size");
		}
		// The size is stored only after the check, so a bad SPS leaves the old size.
		width = w;
		height = h;
	}

	/**
	 * Reads only the two ids and rejects a seq_parameter_set_id above 31.
	 */
	public static void parsePps(byte[] pps) {
		start(pps, 8);
		ue();									// pic_parameter_set_id
		if (ue() > 31) {						// seq_parameter_set_id
			throw new RuntimeException("Bad PPS");
		}
	}

	private static void start(byte[] nal, int type) {
		// The NAL type is the low five bits of the header byte, e.g. 0x67 & 0x1F = 7.
		if (nal == null || nal.length < 2 || (nal[0] & 0x1F) != type) {
			throw new RuntimeException("Not a NAL unit of type " + type);
		}
		// drop the header byte and the emulation prevention bytes (00 00 03)
		rbsp = new byte[nal.length - 1];
		int n = 0, zeros = 0;
		for (int i = 1; i < nal.length; i++) {
			// After two zero bytes, a 03 is dropped and the zero count resets, e.g. 00 00 03 01
			// becomes 00 00 01.
			if (zeros >= 2 && nal[i] == 3) {
				zeros = 0;
				continue;
			}
			zeros = nal[i] == 0 ? zeros + 1 : 0;
			rbsp[n++] = nal[i];
		}
		// Trims the buffer to the bytes actually kept.
		rbsp = java.util.Arrays.copyOf(rbsp, n);
		bitPos = 0;
	}

	private static int bits(int count) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			if (bitPos >= rbsp.length * 8) {
				throw new RuntimeException("Parameter set too short");
			}
			// Reads bit (7 - bitPos % 8) of byte bitPos / 8, e.g. bitPos 10 takes bit 5 of byte 1.
			value = (value << 1) | ((rbsp[bitPos >> 3] >> (7 - (bitPos & 7))) & 1);
			bitPos++;
		}
		return value;
	}

	private static int ue() {
		int zeros = 0;
		while (bits(1) == 0) {
			if (++zeros > 31) {
				throw new RuntimeException("Bad Exp-Golomb code");
			}
		}
		// Exp-Golomb: value = 2^zeros - 1 + the next zeros bits. For bits 00111, zeros is 2 and
		// the suffix is 3, giving 6. The sum is built in long.
		return (int) ((1L << zeros) - 1 + (zeros == 0 ? 0 : bits(zeros) & 0xFFFFFFFFL));
	}

	private static int se() {
		final int k = ue();
		// Maps k to a signed value as 0, 1, -1, 2, -2...: k 3 gives 2, k 4 gives -2.
		return (k & 1) == 1 ? (k + 1) / 2 : -(k / 2);
	}

	private static void skipScalingList(int size) {
		int last = 8, next = 8;
		for (int j = 0; j < size; j++) {
			// Once a delta drives next to 0, no more deltas are read and the rest of the list
			// repeats last, so exactly the list's coded bits are consumed.
			if (next != 0) {
				next = (last + se() + 256) % 256;
			}
			last = next == 0 ? last : next;
		}
	}
}

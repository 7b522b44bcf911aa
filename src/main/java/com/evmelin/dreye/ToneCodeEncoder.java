/*
 * Converts bytes into a string of mapped tone codes. encode rewrites each 63 byte as the pair -6,
 * 32 and lets DreEngine.getTone fill an int array of tone codes. It then maps each code up to the
 * terminator through a lookup table that is built on first use and kept in a static field. The
 * result has four header bytes chosen by flags, followed by one mapped byte per tone.
 */
package com.evmelin.dreye;

import java.util.HashMap;

final class ToneCodeEncoder {
	/**
	 * Maps keys 0 to 52 to output byte values. The first encode call fills it, and later calls
	 * reuse it.
	 */
	private static HashMap toneCodeMap = null;

	public static String encode(DreEngine engine, byte[] data, int flags) {
		// Input over 256 bytes or empty returns "". The input buffer is sized to hold the
		// expanded input, since each 63 byte becomes two bytes.
		if (data.length > 0 && data.length <= 256) {
			int[] tones = new int[256];
			byte[] input = new byte[Math.max(256, data.length * 2)];
			int offset = 0;
			// tone code that ends the engine's output
			int terminator = 44;
			
			for (int i = 0; i < data.length; ++i) {
				if (data[i] == 63) {
					input[offset++] = -6;
					input[offset++] = 32;
				}
				else
				{
					input[offset++] = data[i];
				}
			}
			
			// A lone 63 byte is caught only after expansion, and it returns "" without calling the
			// engine.
			if (data.length == 1 && data[0] == 63) {
				return "";
			}
			
			engine.getTone(input, offset, tones);
			int count = 0;

			// count includes the terminator itself, so tones 5, 12, 44 give count 3. With no 44 in
			// the array, count reaches 256.
			for (int ch : tones) {
				++count;
				if (ch == terminator) {
					break;
				}
			}
			if (toneCodeMap == null) {
				toneCodeMap = new HashMap();
				toneCodeMap.put(0, 100);
				toneCodeMap.put(1, 101);
				toneCodeMap.put(2, 102);
				toneCodeMap.put(3, 103);
				toneCodeMap.put(4, 104);
				toneCodeMap.put(5, 118);
				toneCodeMap.put(6, 88);
				toneCodeMap.put(7, 89);
				toneCodeMap.put(8, 105);
				toneCodeMap.put(9, 106);
				toneCodeMap.put(10, 90);
				toneCodeMap.put(11, 92);
				toneCodeMap.put(12, 107);
				toneCodeMap.put(13, 108);
				toneCodeMap.put(14, 111);
				toneCodeMap.put(15, 109);
				toneCodeMap.put(16, 110);
				toneCodeMap.put(17, 112);
				toneCodeMap.put(18, 86);
				toneCodeMap.put(19, 113);
				toneCodeMap.put(20, 115);
				toneCodeMap.put(21, 114);
				toneCodeMap.put(22, 120);
				toneCodeMap.put(23, 121);
				toneCodeMap.put(24, 122);
				toneCodeMap.put(25, 116);
				toneCodeMap.put(26, 117);
				toneCodeMap.put(27, 66);
				toneCodeMap.put(28, 97);
				toneCodeMap.put(29, 96);
				toneCodeMap.put(30, 85);
				toneCodeMap.put(31, 84);
				toneCodeMap.put(32, 64);
				toneCodeMap.put(33, 65);
				toneCodeMap.put(34, 79);
				toneCodeMap.put(35, 98);
				toneCodeMap.put(36, 83);
				toneCodeMap.put(37, 82);
				toneCodeMap.put(38, 81);
				toneCodeMap.put(39, 99);
				toneCodeMap.put(40, 70);
				toneCodeMap.put(41, 80);
				toneCodeMap.put(42, 78);
				toneCodeMap.put(43, 91);
				toneCodeMap.put(44, 93);
				toneCodeMap.put(45, 47);
				toneCodeMap.put(46, 32);
				toneCodeMap.put(47, 40);
				toneCodeMap.put(48, 41);
				toneCodeMap.put(49, 75);
				toneCodeMap.put(50, 68);
				toneCodeMap.put(51, 58);
				toneCodeMap.put(52, 74);
			}
		  	// flags 0 and 1 pick different first two header bytes. Any other value leaves all four
		  	// header bytes zero.
		  	byte[] outData = new byte[count + 4];
		  	if (flags == 0) {
		  		outData[0] = ((byte) ((Integer) toneCodeMap.get(49)).intValue());
		  		outData[1] = ((byte) ((Integer) toneCodeMap.get(49)).intValue());
		  		outData[2] = ((byte) ((Integer) toneCodeMap.get(51)).intValue());
		  		outData[3] = ((byte) ((Integer) toneCodeMap.get(46)).intValue());
		  	}
		  	else if (flags == 1) {
		  		outData[0] = ((byte) ((Integer) toneCodeMap.get(50)).intValue());
		  		outData[1] = ((byte) ((Integer) toneCodeMap.get(52)).intValue());
		  		outData[2] = ((byte) ((Integer) toneCodeMap.get(51)).intValue());
		  		outData[3] = ((byte) ((Integer) toneCodeMap.get(46)).intValue());
		  	}
		  	int num;
			for (int i = 0; i < count; ++i) {
				// Each tone up to count is looked up as a table key, terminator included.
				num = ((Integer) toneCodeMap.get(tones[i])).intValue();
				outData[i + 4] = ((byte) num);
			}
			// The byte-to-String conversion uses the platform default charset.
			return new String(outData);
		}
		return "";
	}
}

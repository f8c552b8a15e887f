package com.dornenex.bluetoothauotpair;

import com.cysator.lifebit.weight.utils.ScaleDataUtils;

/**
 * Hex text of the scale's frames, both ways, and the XOR check byte that closes a frame.
 */
public class StringUtils {

	/** Two lower-case hex digits per byte, no separators. */
	public static String bytes2HexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		return sb.toString();
	}

	/** Reads pairs of hex digits, upper or lower case. */
	public static byte[] hexStringToByteArray(String s) {
		return ScaleDataUtils.hexStringToByteArray(s);
	}

	/** XOR of all the bytes, as two hex digits. */
	public static String getBCC(byte[] data) {
		int bcc = 0;
		for (byte x : data) {
			bcc ^= x;
		}
		return String.format("%02x", bcc & 0xFF);
	}
}

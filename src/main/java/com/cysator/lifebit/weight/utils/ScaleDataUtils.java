/*
 * Static helpers that read unsigned bytes, nibbles, bit fields and big-endian 16-bit values out of
 * raw scale packets, plus a parser that turns a hex string into such a byte array.
 */
package com.cysator.lifebit.weight.utils;

public final class ScaleDataUtils {

    private ScaleDataUtils() {
    }

    public static int getByte(byte[] data, int index) {
        // Masking with 0xFF undoes Java's sign extension, so the byte -1 reads as 255.
        return 0xFF & (data[index]);
    }

    // Returns the highest `range` bits of the byte, shifted down to the lowest positions.
    public static int getHiBits(byte[] data, int index, int range) {
        int bitMask = (1 << range) - 1;
        int bitOffset = 8 - range;
        // Example with range 3 on 0xB4: the mask 0x7 shifted up becomes 0xE0, which keeps 0xA0,
        // and shifting right by 5 gives 5.
        return ((getByte(data, index) & (bitMask << bitOffset))) >> bitOffset;
    }

    public static int getHiBits(byte[] data, int index) {
        // The 0xF mask drops the sign bits that >> copies in for negative bytes.
        return 0xF & (data[index] >> 4);
    }

    public static int getLoBits(byte[] data, int index, int range) {
        // Because of operator precedence this is (0xFF >> (8 - range)) & data[index], a mask over
        // the lowest range bits.
        return 0xFF >> (8 - range) & (data[index]);
    }


    public static int getLoBits(byte[] data, int index) {
        return 0xF & (data[index]);
    }

    public static int getTwoBytes(byte[] data, int index) {
        // The byte at index is the high byte, so {0x01, 0x2C} gives 300.
        return (getByte(data, index) << 8) | getByte(data, index + 1);
    }


    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Each pair of characters becomes one byte, high digit first. An odd length makes charAt(i
        // + 1) throw on the last pass.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}

/*
 * Holds fixed byte patterns for the monitor link: two outgoing commands, and the reply patterns
 * that DecoderBytesToAction.analyze compares incoming packets against. Each getter builds a new
 * array on every call, so a caller may change the returned array without affecting later calls.
 */
package com.cysator.lifebit.bpmonitor.util;

public class ByteBuffers {

	public static byte[] getBufferPowerOff_Sending() {
		return new byte[] { -3, -3, -2, 6, 13, 10 };
	}

	public static byte[] getBufferStartMeasurement_Sending() {
		return new byte[] { -3, -3, -6, 5, 13, 10 };
	}

	
	
	
	
	/*********************************************************************************/
	/*** odpowiedzi ************************************ odpowiedzi ***************/
	/*********************************************************************************/

	public static byte[] getBufferStartMeasurement_Reply() {
		return new byte[] { -3, -3, 6, 13, 10 };
	}

	public static byte[] getBufferWaitingForConnection_Reply() {
		// This pattern is a single byte, and checkWaitingBT compares only buffer[0]. Because
		// analyze tests it first, any packet that starts with this byte is taken as this reply.
		return new byte[] { -91 };
	}

	public static byte[] getBufferLiveMeasurement_Reply() {
		// checkLiveM compares only indexes 0 to 2, so the zeros at indexes 3 and 4 never have to
		// match. Those two indexes are where getLiveResult reads the value.
		return new byte[] { -3, -3, -5, 0, 0, 13, 10 };
	}

	public static byte[] getBufferResult_Reply() {
		// checkEndResult also compares only indexes 0 to 2. The zeros at indexes 3 to 5 are the
		// slots that getEndResult reads.
		return new byte[] { -3, -3, -4, 0, 0, 0, 13, 10 };
	}

	public static byte[] getBufferErrorE_Reply() {
		// The error replies differ only at index 3. Their checks compare the whole array, so the
		// packet must hold at least six bytes.
		return new byte[] { -3, -3, -3, 14, 13, 10 };
	}

	public static byte[] getBufferError1_Reply() {
		return new byte[] { -3, -3, -3, 1, 13, 10 }; /* ERR-1 */
	}

	public static byte[] getBufferError2_Reply() {
		return new byte[] { -3, -3, -3, 2, 13, 10 };
	}

	public static byte[] getBufferError3_Reply() {
		return new byte[] { -3, -3, -3, 3, 13, 10 };
	}

	public static byte[] getBufferError5_Reply() {
		return new byte[] { -3, -3, -3, 5, 13, 10 }; /* ERR-5 */
	}

	public static byte[] getBufferErrorC_Reply() {
		return new byte[] { -3, -3, -3, 12, 13, 10 };
	}

	public static byte[] getBufferErrorB_Reply() {
		return new byte[] { -3, -3, -3, 11, 13, 10 };
	}
}

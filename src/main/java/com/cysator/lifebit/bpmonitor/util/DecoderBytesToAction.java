package com.cysator.lifebit.bpmonitor.util;

/**
 * 
 * Klasa analizuje pakiet danych i na podstawie jego zawartosci stwierdza o co
 * chodzi. Zwraca stringiem nazwe kodu errora (jesli wystapi) lub odpowie na co
 * urzadzenie na to reaguje
 * 
 * 
 */
public class DecoderBytesToAction {

	/*** errory ***/
	public static final String ERR_1 = "ERR-1";
	public static final String ERR_2 = "ERR-2";
	public static final String ERR_3 = "ERR-3";
	public static final String ERR_5 = "ERR-5";
	public static final String ERR_E = "ERR-E";
	public static final String ERR_C = "ERR-C";
	public static final String ERR_B = "ERR-B";

	/**** pozytywne komunikaty ***/
	public static final String BT_WAITING_FOR_CONNECTION = "bt waiting for connection";
	public static final String STARTING_MEASURMENT = "starting measurement";
	public static final String LIVE_RESULT = "live result";
	public static final String END_RESULT = "end result";
	public static final String UNKNOWN_SIGNAL = "unknown signal";
	public static final String POWER_OFF = "power off";

	/**
	 * Analizuje kod bajtowy i na jego podstawie czy wystapil error, jesli tak,
	 * to jaki
	 * 
	 * @param buf
	 * @return nazwa kodu error, stala zdefiniowana w klasie
	 *         DecoderBytesToAction, jesli wartosc jest ostatnia w dostepnej
	 *         liscie , DecoderBytesToAction.UNKNOWN_SIGNAL jesli program nie
	 *         rozpoznal kodu
	 */
	public static String analyze(byte[] buf) {
		// Order matters. The first matching check wins, and the waiting check looks at a single
		// byte. So any buffer whose first byte matches it is reported as waiting, whatever
		// follows.
		String result;

		if (checkWaitingBT(buf)) {
			result = BT_WAITING_FOR_CONNECTION;
		} else if (checkStartM(buf)) {
			result = STARTING_MEASURMENT;
		} else if (checkLiveM(buf)) {
			// The live and end frames share their first two bytes and differ at index 2. Error
			// frames are tested only after both.
			result = LIVE_RESULT;
		} else if (checkEndResult(buf)) {
			result = END_RESULT;
		} else if (checkError1(buf))
			result = ERR_1;
		else if (checkError2(buf)) {
			result = ERR_2;
		} else if (checkError3(buf)) {
			result = ERR_3;
		} else if (checkError5(buf)) {
			result = ERR_5;
		} else if (checkErrorE(buf)) {
			result = DecoderBytesToAction.ERR_E;
		} else if (checkErrorC(buf)) {
			result = ERR_C;
		} else if (checkErrorB(buf)) {
			result = ERR_B;
		} else

			/****** TODO: dodac kody w dokumentacji reszty przypadkow, Ch oraz C **** */

			result = DecoderBytesToAction.UNKNOWN_SIGNAL;

		return result;
	}

	/**
	 * Reads buffer[0], so an empty buffer throws ArrayIndexOutOfBoundsException.
	 */
	private static boolean checkWaitingBT(byte[] buffer) {
		boolean genuine = true;
		byte[] bufReceived = ByteBuffers
				.getBufferWaitingForConnection_Reply();

		if (buffer[0] != bufReceived[0])
			genuine = false;

		return genuine;
	}

	private static boolean checkStartM(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferStartMeasurement_Reply();

		// The input must be at least as long as the reference, or indexing throws. Extra trailing
		// bytes are ignored.
		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i]) {
				genuine = false;
			}
		return genuine;
	}

	/**
	 * Sprawdza czy powstal pakiet wyniku danych liczbowych mierzonych w
	 * czasie rzeczywistym, tj. podczas pomiaru.
	 */
	private static boolean checkLiveM(byte[] buffer) {
		boolean genuine = true;
		byte[] bufLiveWynikBluetooth = ByteBuffers.getBufferLiveMeasurement_Reply();

		/*
		 * TODO : powinno sprawdzac cos oprocz samego porownania pierwszych trzech bajtow
		 */

		for (int i = 0; i < 3; i++)
			if (buffer[i] != bufLiveWynikBluetooth[i]) {
				genuine = false;
			}
		return (genuine);
	}

	private static boolean checkEndResult(byte[] buffer) {
		boolean genuine = true;
		byte[] bufWynikBluetooth = ByteBuffers.getBufferResult_Reply();

		/*
		 * TODO : powinno sprawdzac cos oprocz samego porownania pierwszych trzech bajtow
		 */

		for (int i = 0; i < 3; i++) {
			if (buffer[i] != bufWynikBluetooth[i]) {
				genuine = false;
			}
		}

		return (genuine);
	}

	private static boolean checkErrorE(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferErrorE_Reply();

		// This check and the error checks below keep scanning after a mismatch. The result is the
		// same, only without an early exit.
		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i])
				genuine = false;

		return genuine;
	}

	private static boolean checkError1(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferError1_Reply();

		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i])
				genuine = false;

		return genuine;
	}

	private static boolean checkError2(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferError2_Reply();

		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i])
				genuine = false;

		return genuine;
	}

	private static boolean checkError3(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferError3_Reply();

		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i])
				genuine = false;

		return genuine;
	}

	private static boolean checkError5(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferError5_Reply();

		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i])
				genuine = false;

		return genuine;
	}

	private static boolean checkErrorC(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferErrorC_Reply();

		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i])
				genuine = false;

		return genuine;
	}

	private static boolean checkErrorB(byte[] buffer) {
		boolean genuine = true;
		byte[] refBuffer = ByteBuffers.getBufferErrorB_Reply();

		for (int i = 0; i < refBuffer.length; i++)
			if (buffer[i] != refBuffer[i])
				genuine = false;

		return genuine;
	}

}

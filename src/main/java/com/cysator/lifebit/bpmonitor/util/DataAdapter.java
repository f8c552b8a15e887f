package com.cysator.lifebit.bpmonitor.util;

public class DataAdapter {

	/**
	 * Adapter bufora z danymi bpm. Na pozycji 3 i 4 w buforze znajduja sie dane
	 * o pomiarze bpm. Pozycja 3: trzy (2 najstarsze bity) bity rownaja sie 0 gdy
	 * zakończono pomiar, 0 reszta gdy figuruje wynik maksymalny (?). Reszta
	 * bitów w tej pozycji zawiera pierwsze dwie cyfry wyniku dzisiętnego. Pozycja
	 * 4: podobnie, dwa najo zna cza jace bity(?) wyznaczaja ile cyfr ma ostatnia
	 * liczba, ktora tworzy trzecia cyfre (lub druga dla wyniku dwucyfrowego w reszcie bitow).
	 * 
	 * TODO: wyznaczanie tego 'ktoledgo' bitu
	 * 
	 * @param buffer
	 * @return wynik dzisiejtny
	 */
	public static int getLiveResult(byte[] buffer) {

		// buffer[4] is a signed byte here, so values above 127 come out negative before the mask.
		int last = buffer[4]; // ostatnia dwucyfrowa pozycja jako dzieista liczba

		int CYFRY_PRZED_OSTATNIA = 256 * buffer[3];

		return CYFRY_PRZED_OSTATNIA + (last & 0xFF);
	}

	/**
	 * Metoda wyciaga z buffer[3], buffer[4] oraz buffer[5] wyniki suklowania (blood preasure) 
	 * w jednoinikach: mmHg skurczowe (sistolic), rozkurczowe (diastolic) oraz puls netto. 
	 * Puls netto ma wartosc 0 jesli nie udalo sie go zmierzyc
	 * 
	 * @param buffer
	 * @return
	 */
	public static int[] getEndResult(byte[] buffer) {
		/*
		 * 0: skurczowe, 1: rozkurczowe, 2: puls
		 */
		int[] result = new int[3];
		// Masking with 0xFF turns each signed byte into 0..255. For example, byte -56 becomes 200.
		result[0] = (buffer[3]) & 0xFF;
		result[1] = (buffer[4]) & 0xFF;
		// A zero here means the pulse was not measured.
		result[2] = (buffer[5]) & 0xFF;

		return result;
	}
}

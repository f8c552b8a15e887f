package com.cysator.lifebit.bpmonitor.util;

public class ResultBPMDataAdapter {

	/**
	 * This is 2^8, so buffer[3] acts as the high byte. For example, bytes 1 and 44 give 256 + 44 =
	 * 300.
	 */
	private static final int CYFRY_PRZED_OSTATNIA = 256;
	
	/**
	 * Adapter bufora z danymi bpmteru 
	 * Pozycja 3: trzy (2 najstarsze bity) bity rowne 0 gdy zakończono pomiar, 0 reszta gdy 
	 * 	bity sa rozne od 0 gdy uklad aktualnie wykonuje pomiar
	 * 0 w tej pozycji == 256 (liczba 8 cyfrowa) razy wartosc tej pozycji jako liczba dziesiatkowa 
	 * Pozycja 4: 
	 * 		1. liste reprezentuje liczba jako 8-, 10-, 12-, 14-bitowa liczbe binarna
	 * 		2. liczbe reprezentuje jako 8 bitow z pozycji buffer[3] ktora wynosi 2^8 * bufer[3]
	 * 		3. numerem cyfry jest numer pozycji, na ktorej zapalony jest bit i dodaje do 
	 * 		   wartosci z pkt2 iloczyn numeru pozycji i 2^<numer pozycji> (numeracja pozycji od 1)
	 * Pozycja 5: zero oznacza ze przyrzad nie zmierzyl pulsu
	 * 
	 * @param buffer
	 * @return wynik dzisiejtny
	 */
	public static int getLiveResult(byte[] buffer) {

		int last = buffer[4]; // ostatnia dwucyfrowa pozycja jako dzieista liczba

		return (CYFRY_PRZED_OSTATNIA * buffer[3]) + (last & 0xFF);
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
		// Each field is masked to 0..255 independently. No value here can exceed 255.
		result[0] = (buffer[3]) & 0xFF;
		result[1] = (buffer[4]) & 0xFF;
		result[2] = (buffer[5]) & 0xFF;

		return result;
	}
}

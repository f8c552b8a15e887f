package com.cysator.lifebit.bpmonitor.interfaces;

/**
 * Implemented by whatever shows the transfer-interrupted alert. Called only after the user
 * confirms it.
 */
public interface ConnectionLost {

	/**
	 * Wywolywana, gdy uzytkownik wcisnie okay na alercie powstajacym gdy transfer
	 * danych zostal przerwany
	 */
	public void onConnectionLostInfoConfirmed();
}

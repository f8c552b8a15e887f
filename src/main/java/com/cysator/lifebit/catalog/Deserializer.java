package com.cysator.lifebit.catalog;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Deserializer zaprojektowany do uzyskania objektu reprezentujacego zawartosc
 * xml zarowno elementow jak i ich atrybutow z pliku znajdujacego sie w assetach
 * 
 * 
 */
public class Deserializer {

	/**
	 * This is static state set on every deserialize call. getXmlString reads it, so it must be
	 * assigned before that call; it is cleared again before deserialize returns.
	 */
	private static Activity activity;

	/**
	 * Deserializuje plik xml do jednego objektu DesRows
	 * 
	 * @param act
	 *            uzywane do stworzenia AssetManager, ktory da dostep do pliku z
	 *            assetow (do ktorego program nie ma bezposredniego dostepu)
	 * @param fileName
	 *            nazwa pliku xml w assetach
	 * @return Objekt zawierajacy zawartosc elementow i dane atrybutow oryginalnego
	 *         pliku xml albo null, jesli deserializacja sie nie powiodla
	 */
	public static DesRows deserialize(Activity act, String fileName) {

		// Objekty Serializer i Persister pochodza z biblioteki
		// simpleframework-xml
		// Wymagana biblioteka simpleframework-xml zewnetrzna i w buildpath.

		activity = act;

		// This stays null when reading or parsing fails. Callers must handle a null result.
		DesRows rows = null;

		try {
			Serializer serializer = new Persister();
			// Simple XML maps the elements and attributes onto DesRows. Any parse failure is
			// caught by the general handler below.
			rows = serializer.read(DesRows.class, getXmlString(fileName));

		} catch (IOException ioException) {

			// TODO: dokonczyc errorrr handling
			ioException.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

		activity = null;
		return rows;
	}

	/**
	 * preparuje inputStream z assets jako czytelny String
	 * 
	 * @param xmlFileName
	 *            nazwa pliku
	 * @return rzecz czytelna
	 * @throws IOException
	 */
	private static String getXmlString(String xmlFileName) throws IOException {

		InputStream inputStream = activity.getAssets().open(xmlFileName);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

			StringBuilder total = new StringBuilder();

			// readLine strips line terminators, so each line gets its separator back.
			for (String line; (line = reader.readLine()) != null;)
				total.append(line).append('\n');

			return total.toString();
		}
	}

}

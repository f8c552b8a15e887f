package com.cysator.lifebit.diet.utils;

import java.text.Normalizer;
import java.util.Locale;

public class UtilsString {

	/**
	 * Lower-cases the text and strips its diacritics (ą ć ę ń ó ś ź ż become a c e n o s z z).
	 * ł has no decomposition, so it is mapped to l by hand.
	 */
	public static String removeAccentsToLowerCase(String text) {
		String lower = text.toLowerCase(Locale.ROOT).replace('ł', 'l');
		return Normalizer.normalize(lower, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}
}

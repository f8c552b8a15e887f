package com.cysator.lifebit.bpmonitor.util;

import android.content.Context;

import com.cysator.lifebit.R;

/**
 * Klasa do generowania stringow bedacych informacjami o bledach wyslanymi przez
 * monitor cisnienia
 * 
 * 
 */
public class ErrorsInfo {
	
	/**
	 * Zwraca opis errora.
	 * 
	 * TODO: Zmienic sposob indentyfikowania/rozrozniania errorow na liczbowy,
	 * string bedzie tylko w spinnerze uzytkownika.
	 * 
	 * @param ctx 
	 * @param name
	 *            nazwa errora, stringi klasy DecoderBytesToAction
	 * @return opis
	 */
	public static String getInfo(Context ctx, String name) {
		// name must not be null, since equals is called on it. The comparison is exact and
		// case-sensitive, using the constants from DecoderBytesToAction.
		String title;

		if (name.equals(DecoderBytesToAction.ERR_1))
			title = ctx.getString(R.string.err1_info);
		else if (name.equals(DecoderBytesToAction.ERR_2))
			title = ctx.getString(R.string.err2_info);
		else if (name.equals(DecoderBytesToAction.ERR_3))
			title = ctx.getString(R.string.err3_info);
		else if (name.equals(DecoderBytesToAction.ERR_5))
			title = ctx.getString(R.string.err5_info);
		else if (name.equals(DecoderBytesToAction.ERR_E))
			title = ctx.getString(R.string.errE_info);
		else if (name.equals(DecoderBytesToAction.ERR_C))
			title = ctx.getString(R.string.errC_info);
		else if (name.equals(DecoderBytesToAction.ERR_B))
			title = ctx.getString(R.string.errB_info);

		else
			title = "another error?";

		return title;

	}
}

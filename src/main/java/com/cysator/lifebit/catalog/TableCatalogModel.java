/*
 * Defines integer codes for five danger levels, from safe (1) to dangerous (5), and 0/1 flags for
 * harm to children and for carcinogenicity. It also declares private fields for one catalogue
 * entry.
 */
package com.cysator.lifebit.catalog;

public class TableCatalogModel {

	public static final int DANGER_SAFE = 1;
	public static final int DANGER_CAUTION_RECOMMENDED = 2;
	public static final int DANGER_SHOULD_BE_AVOIDED = 3;
	public static final int DANGER_ADVERSE = 4;
	public static final int DANGER_DANGEROUS = 5;
	
	/**
	 * Both flag pairs use 0 for false and 1 for true.
	 */
	public static final int ANTY_KIDS_FALSE = 0;
	public static final int ANTY_KIDS_TRUE = 1;
	
	public static final int CARCINOGEN_FALSE = 0;
	public static final int CARCINOGEN_TRUE = 1;
	
	private long id_auto;
	private String code, name, name2, purpose, daily_dosage;
	private int danger;
	private String danger_txt, overdose, info_source, origin, desc;
	private int cancer;
	private String metabolism, forbidden;
	private int anty_kids;
	private String other_usage;
	private int active;
	
	
}

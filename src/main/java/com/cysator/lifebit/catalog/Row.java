/*
 * Maps one "row" XML element to a plain object using Simple XML. Each child element is bound to
 * the field with the same lowercase name. Fields without required=false (nr,
 * przeciwwskazaniadzieci, kod, funkcja, szkodliwosc, skutki, krajezakazano) must be present, or
 * reading the row fails. nazwa and inna1 to inna4 may be absent and are then null. Callers use the
 * camelCase getters and setters, whose names differ from the XML element names.
 */
package com.cysator.lifebit.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "row")
public class Row {
	@Element
	private String nr;
	@Element
	private String przeciwwskazaniadzieci;
	@Element
	private String kod;
	/**
	 * Optional, so a parsed Row can have a null name; the alternative names below are also
	 * optional, and prepareOtherNamesToDisplay skips them when null or empty.
	 */
	@Element(required = false)
	private String nazwa;
	@Element(required = false)
	private String inna1;
	@Element(required = false)
	private String inna2;
	@Element(required = false)
	private String inna3;
	@Element(required = false)
	private String inna4;
	@Element
	private String funkcja;
	@Element
	private String szkodliwosc;
	@Element
	private String skutki;
	@Element
	private String krajezakazano;

	public String getNr() {
		return nr;
	}

	public void setNr(String nr) {
		this.nr = nr;
	}

	public String getPrzeciwwskazaniaDzieci() {
		return przeciwwskazaniadzieci;
	}

	public void setPrzeciwwskazaniaDzieci(String przeciwwskazaniaDzieci) {
		this.przeciwwskazaniadzieci = przeciwwskazaniaDzieci;
	}

	public String getKod() {
		return kod;
	}

	public void setKod(String kod) {
		this.kod = kod;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getInna1() {
		return inna1;
	}

	public void setInna1(String inna1) {
		this.inna1 = inna1;
	}

	public String getInna2() {
		return inna2;
	}

	public void setInna2(String inna2) {
		this.inna2 = inna2;
	}

	public String getInna3() {
		return inna3;
	}

	public void setInna3(String inna3) {
		this.inna3 = inna3;
	}

	public String getInna4() {
		return inna4;
	}

	public void setInna4(String inna4) {
		this.inna4 = inna4;
	}

	public String getFunkcja() {
		return funkcja;
	}

	public void setFunkcja(String funkcja) {
		this.funkcja = funkcja;
	}

	public String getSzkodliwosc() {
		return szkodliwosc;
	}

	public void setSzkodliwosc(String szkodliwosc) {
		this.szkodliwosc = szkodliwosc;
	}

	public String getSkutki() {
		return skutki;
	}

	public void setSkutki(String skutki) {
		this.skutki = skutki;
	}

	public String getKrajeZakazano() {
		return krajezakazano;
	}

	public void setKrajeZakazano(String krajeZakazano) {
		this.krajezakazano = krajeZakazano;
	}
}

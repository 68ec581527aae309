/*
 * Holds one row of the LANGUAGE table. The constructor sets all five fields and the class has no
 * setters, so the values cannot change after the object is built.
 */
package br.com.dravilio.util;

/**
 * Linha da tabela LANGUAGE.
 */
public class Language {

	private int id;
	private String abbrev;
	private String name;
	private boolean active;
	private String imgPath;

	public Language(int id, String abbrev, String name, boolean active, String imgPath) {
		this.id = id;
		this.abbrev = abbrev;
		this.name = name;
		this.active = active;
		this.imgPath = imgPath;
	}

	public int getId() {
		return id;
	}

	public String getAbbrev() {
		return abbrev;
	}

	public String getName() {
		return name;
	}

	public boolean isActive() {
		return active;
	}

	public String getImgPath() {
		return imgPath;
	}
}

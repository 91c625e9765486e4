/*
 * Holds one holiday row (locale, date text and content) together with the table and column names
 * used by HolidayDao and DatabaseOpenHelper. It implements Serializable, so instances can be
 * written through Java serialization.
 */
package info.androidx.lifelog.db;

import java.io.Serializable;

public class Holiday implements Serializable {

	public static final String TABLE_NAME = "holiday";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_LOCALE = "locale";
	public static final String COLUMN_LOCALE_NAME = "locale";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";

	private Long rowid = null;
	private String locale = null;
	private String content = null;
	private String hiduke = null;

	public Holiday() {
		super();
		ini();
	}

	/**
	 * getContent and getHiduke replace null with an empty string, but getLocale returns null as
	 * is, and toString then contains the text null.
	 */
	public String getContent() {
		if( content == null ) {
			content = "";
		}
		return content;
	}

	public String getHiduke() {
		if( hiduke == null ) {
			hiduke = "";
		}
		return hiduke;
	}

	public String getLocale() {
		return locale;
	}

	public Long getRowid() {
		return rowid;
	}

	/**
	 * Resets only the three text fields; rowid is kept.
	 */
	public void ini() {
		this.locale = "";
		this.content = "";
		this.hiduke = "";
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
			sb.append(getLocale())
				.append(getContent())
				.append(getHiduke())
			;
		return sb.toString();
	}

}

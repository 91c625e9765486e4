/*
 * Holds one daymemo row in memory plus derived date parts, with constants naming the table and its
 * columns for the SQL built elsewhere. The constructor calls ini, so every text field starts as an
 * empty string. rowid stays null until the row is saved or read back, and DayMemoDao.save uses
 * that null to choose insert over update. Setting hiduke also fills fromy, fromm and fromd. The
 * to* fields and extetion change only through their setters, and DayMemoDao.setValue never writes
 * them to the table.
 */
package info.androidx.lifelog.db;

public class DayMemo {
	public static final String TABLE_NAME = "daymemo";
	public static final String COLUMN_ID = "_id";
	/**
	 * Each COLUMN_ constant is the real column name used in SQL. Its _NAME partner is a separate
	 * label, which differs from it for id, hiduke and check.
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_CHECK_NAME = "check";
	public static final String COLUMN_MARKID = "markid";
	public static final String COLUMN_MARKID_NAME = "markid";
	public static final String COLUMN_MARK = "mark";
	public static final String COLUMN_MARK_NAME = "mark";
	public static final String COLUMN_MARK2_NAME = "mark2";
	public static final String COLUMN_MARK2 = "mark2";
	public static final String COLUMN_MARK2ID_NAME = "mark2id";
	public static final String COLUMN_MARK2ID = "mark2id";

	private Long rowid = null;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	private String extetion = null;
	private int fromy = 0;
	private int fromm = 0;
	private int fromd = 0;
	private int toy = 0;
	private int tom = 0;
	private int tod = 0;

	/**
	 * Chooses the toString form: false gives the title alone, true gives title, content and hiduke
	 * joined with no separator.
	 */
	private boolean istostringLong = false;


	public DayMemo() {
		super();
		ini();
	}

	public String getChecka() {
		return checka;
	}

	/**
	 * getContent, getHiduke, getMarkid and getMark2id turn a stored null into an empty string and
	 * keep it, so those columns are saved as empty text rather than NULL. getTitle, getChecka,
	 * getMark and getMark2 return null as is.
	 */
	public String getContent() {
		if( content == null ) {
			content = "";
		}
		return content;
	}

	public String getExtetion() {
		return extetion;
	}

	public int getFromd() {
		return fromd;
	}

	public int getFromm() {
		return fromm;
	}

	public int getFromy() {
		return fromy;
	}

	public String getHiduke() {
		if( hiduke == null ) {
			hiduke = "";
		}
		return hiduke;
	}

	public String getMark() {
		return mark;
	}

	public String getMark2() {
		return mark2;
	}

	public String getMark2id() {
		if( mark2id == null ) {
			mark2id = "";
		}
		return mark2id;
	}

	public String getMarkid() {
		if( markid == null ) {
			markid = "";
		}
		return markid;
	}

	public Long getRowid() {
		return rowid;
	}

	public String getTitle() {
		return title;
	}

	public int getTod() {
		return tod;
	}

	public int getTom() {
		return tom;
	}

	public int getToy() {
		return toy;
	}

	/**
	 * Resets every text field to empty and every date part to 0, but leaves rowid and
	 * istostringLong untouched.
	 */
	public void ini() {
		this.title = "";
		this.content = "";
		this.hiduke = "";
		this.checka = "";
		this.mark = "";
		this.mark2 = "";
		this.markid = "";
		this.mark2id = "";
		this.extetion = "";
		this.fromy = 0;
		this.fromm = 0;
		this.fromd = 0;
		this.toy = 0;
		this.tom = 0;
		this.tod = 0;
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}

	public void setFromd(int fromd) {
		this.fromd = fromd;
	}

	public void setFromm(int fromm) {
		this.fromm = fromm;
	}

	public void setFromy(int fromy) {
		this.fromy = fromy;
	}

	/**
	 * The value is stored before parsing, so a parse failure still leaves hiduke changed. A null
	 * argument throws at length(), and a string of 8 or fewer characters leaves the from fields as
	 * they were.
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
		// expects "yyyy/MM/dd"
		if( hiduke.length() > 8 ) {
			// For yyyy/MM/dd the characters at 0-3, 5-6 and 8-9 give year, month and day, and a
			// zero-padded month 07 becomes 7. A 9-character string passes the length check but
			// throws at substring(8, 10), and non-digits throw NumberFormatException.
			fromy = Integer.parseInt(hiduke.substring(0, 4));
			fromm = Integer.parseInt(hiduke.substring(5, 7));
			fromd = Integer.parseInt(hiduke.substring(8, 10));
		}
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setMark2(String mark2) {
		this.mark2 = mark2;
	}

	public void setMark2id(String mark2id) {
		this.mark2id = mark2id;
	}

	public void setMarkid(String markid) {
		this.markid = markid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTod(int tod) {
		this.tod = tod;
	}

	public void setTom(int tom) {
		this.tom = tom;
	}

	public void setTostringLong(boolean istostringLong) {
		this.istostringLong = istostringLong;
	}

	public void setToy(int toy) {
		this.toy = toy;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A null title is appended as the text null.
		if( istostringLong ) {
			sb.append(getTitle())
				.append(getContent())
				.append(getHiduke())
			;
		}else {
			sb.append(getTitle());
		}
		return sb.toString();
	}

}

/*
 * Holds one row of the premama table as a mutable bean: a pair of constants for each column, one
 * String field per column, and plain accessors. The constructor calls ini, which sets every string
 * field to empty and every number to zero. Most getters also turn a null field into an empty
 * string and store it. Setting the date text also splits out year, month and day and derives a
 * long value through UtilString, which callers read through getHidukeU. toString returns either
 * the title alone or the title, content and date run together, depending on a flag set by
 * setTostringLong.
 */
package info.androidx.lifelog.db;

import info.androidx.lifelog.util.UtilString;

import java.io.Serializable;

/**
 * プレママデータをあつかうクラス
 *
 */
public class Lifelog implements Serializable {
    /**
     * データベース関係の値定義
     */
    //データベーステーブルID名
    public static final String TABLE_NAME = "premama";
    /**
     * Three one-letter flag values; nothing in this class reads them, so which fields hold them is
     * decided by callers.
     */
    public static final String YESNO_YES= "Y";
    public static final String YESNO_NO = "N";
    public static final String YESNO_UN = "U";

    //id
    public static final String COLUMN_ID = "_id";
    /**
     * Most _NAME constants repeat their column text, but the id, date and check pairs differ, so
     * code that matches one constant cannot switch to its partner without changing the text it
     * expects.
     */
    public static final String COLUMN_ID_NAME = "calenid";
    //タイトル
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_NAME = "title"; 
    //概要
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = "content";
    //日付
    public static final String COLUMN_HIDUKE = "hiduke";
    /**
     * The column is stored as "hiduke", while its _NAME partner reads "date".
     */
    public static final String COLUMN_HIDUKE_NAME = "date";
    //チェック
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_CHECK_NAME = "check";
    //睡眠時間
    public static final String COLUMN_SLEEPINGTIME= "sleepingtime";
    public static final String COLUMN_SLEEPINGTIME_NAME = "sleepingtime";
    //便通
    public static final String COLUMN_BENTU = "bentu";
    public static final String COLUMN_BENTU_NAME = "bentu";
    //体重
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_WEIGHT_NAME = "weight";
    public static final String COLUMN_WEIGHT2 = "weight2";
    public static final String COLUMN_WEIGHT2_NAME = "weight2";
    //カロリー
    public static final String COLUMN_CALORIE = "calorie";
    public static final String COLUMN_CALORIE_NAME = "calorie";
    public static final String COLUMN_CALORIE2 = "calorie2";
    public static final String COLUMN_CALORIE2_NAME = "calorie2";
    //スポーツ
    public static final String COLUMN_SPORTS = "sports";
    public static final String COLUMN_SPORTS_NAME = "sports";
    public static final String COLUMN_SPORTSJ = "sportsj";
    public static final String COLUMN_SPORTSJ_NAME = "sportsj";
    public static final String COLUMN_SPORTSK = "sportsk";
    public static final String COLUMN_SPORTSK_NAME = "sportsk";
    //血圧
    public static final String COLUMN_KATUATU1 = "ketuatu1";
    public static final String COLUMN_KATUATU1_NAME = "ketuatu1";
    public static final String COLUMN_KATUATU2 = "ketuatu2";
    public static final String COLUMN_KATUATU2_NAME = "ketuatu2";
    public static final String COLUMN_KATUATU21 = "ketuatu21";
    public static final String COLUMN_KATUATU21_NAME = "ketuatu21";
    public static final String COLUMN_KATUATU22 = "ketuatu22";
    public static final String COLUMN_KATUATU22_NAME = "ketuatu22";
    //起床
    public static final String COLUMN_KISYO = "kisyo";
    public static final String COLUMN_KISYO_NAME = "kisyo";
    //就寝
    public static final String COLUMN_SYUSIN = "syusin";
    public static final String COLUMN_SYUSIN_NAME = "syusin";
    //便通数
    public static final String COLUMN_BENTUSU = "bentusu";
    public static final String COLUMN_BENTUSU_NAME = "bentusu";
    //タバコ
    public static final String COLUMN_TABAKO = "tabako";
    public static final String COLUMN_TABAKO_NAME = "tabako";
    //お酒
    public static final String COLUMN_OSAKE = "osake";
    public static final String COLUMN_OSAKE_NAME = "osake";
    //お水
    public static final String COLUMN_WATER = "water";
    public static final String COLUMN_WATER_NAME = "water";
    //体調
    public static final String COLUMN_CONDITION = "condition";
    public static final String COLUMN_CONDITION_NAME = "condition";
    //体温
    public static final String COLUMN_TAION = "taion";
    public static final String COLUMN_TAION_NAME = "taion";
    //身長
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_HEIGHT_NAME = "height";
    //体脂肪率
    public static final String COLUMN_BODYFATPER = "bodyfatper";
    public static final String COLUMN_BODYFATPER_NAME = "bodyfatper";
    public static final String COLUMN_BODYFATPER2 = "bodyfatper2";
    public static final String COLUMN_BODYFATPER2_NAME = "bodyfatper2";
    //歩数
    public static final String COLUMN_HOSU = "hosu";
    public static final String COLUMN_HOSU_NAME = "hosu";
    //脈拍
    public static final String COLUMN_MYAKU1 = "myaku1";
    public static final String COLUMN_MYAKU1_NAME = "myaku1";
    public static final String COLUMN_MYAKU2 = "myaku2";
    public static final String COLUMN_MYAKU2_NAME = "myaku2";

    //エキストラ用
    private int fromy;
    private int fromm;
    private int fromd;
    /**
     * No method in this class sets toy, tom or tod except their setters and ini.
     */
    private int toy;
    private int tom;
    private int tod;
    /**
     * Holds the result of UtilString.getJuliusGetL for the last date text longer than 8
     * characters; it is 0 after ini.
     */
    private long hidukeu;
    /**
     * Defaults to false, so toString returns only the title until setTostringLong(true); ini does
     * not reset it.
     */
    private boolean istostringLong;

    /*プロパティ*/
    private Long rowid = null;
	private String title = null;
	private String content = null;
    private String hiduke = null;
    private String checka = null;
    private String weight = null;
    private String weight2 = null;
    private String calorie = null;
    private String calorie2 = null;
    private String sports = null;
    private String sportsj = null;
    private String sportsk = null;
    private String ketuatu1 = null;
    private String ketuatu2 = null;
    private String ketuatu21 = null;
    private String ketuatu22 = null;
    private String kisyo = null;
    private String syusin = null;
    private String sleepingtime = null;
    private String bentu = null;
    private String bentusu = null;
    private String tabako = null;
    private String osake = null;
    private String water = null;
    private String condition = null;
    private String taion = null;
    private String height = null;
    private String bodyfatper = null;
    private String bodyfatper2 = null;
    private String hosu = null;
    private String myaku1 = null;
    private String myaku2 = null;

    /**
     * Set to empty by ini, but its getter has no null default, so setExtetion(null) makes
     * getExtetion return null.
     */
    private String extetion = null;

    /**
     * コンストラクタ
     */
    public Lifelog(){
    	// Starting every string as empty lets checkEmpty and the getters work on a fresh object
    	// without further setup.
    	ini();
    }

    /**
     * タイトルと概要が未入力のとき空白のレコードか否かチェックする。
     * @return 空白ならtrue
     */
    public boolean checkEmpty() {
    	// Returns true only when both title and content equal the empty string; for example, title
    	// "" with content "x" gives false.
    	boolean eb = true;
    	// The fields are read directly rather than through getters, so a null title or content set
    	// through its setter makes this call throw NullPointerException.
    	if(title.equals("") == false) eb = false;
    	if(content.equals("") == false) eb = false;    	
    	return eb;
    }

    /*自動Getter Setter*/
	public Long getRowid() {
		return rowid;
	}
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}
	public String getTitle() {
		// Unlike most getters here, this one returns the field as it is, including null.
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
        // A null is replaced by "" and written back to the field, so later direct reads also see
        // ""; most getters below repeat this pattern.
        if (content == null) content = "";
		return content;
	}
	public String getHiduke() {
        if (hiduke == null) hiduke = "";
		return hiduke;
	}
	public void setHiduke(String hiduke) {
		// The field is assigned before any parsing, so it keeps the new text even if parsing below
		// throws.
		this.hiduke = hiduke;
		// Text of 8 characters or fewer is stored only; the date parts and hidukeu keep their
		// earlier values (0 after ini). A null argument throws NullPointerException here, after
		// the field has already become null.
		if(hiduke.length() > 8) {
	        // Fixed positions are used: characters 0 to 3 are the year, 5 and 6 the month, 8 and 9
	        // the day, and positions 4 and 7 are skipped as separators. A month written "07"
	        // parses to 7. Text of exactly 9 characters throws StringIndexOutOfBoundsException at
	        // the day substring, and non-digits throw NumberFormatException.
	        this.fromy = Integer.parseInt(hiduke.substring(0, 4));
	        this.fromm = Integer.parseInt(hiduke.substring(5, 7));
	        this.fromd = Integer.parseInt(hiduke.substring(8, 10));
	        //日付のユリウス値を取得
	        hidukeu = UtilString.getJuliusGetL(fromy, fromm, fromd);
		}
	}
	public String getExtetion() {
		return extetion;
	}
	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}
	/**
	 * No null default here; ini sets the field to empty, but setChecka(null) passes through
	 * unchanged.
	 */
	public String getChecka() {
		return checka;
	}
	public void setChecka(String checka) {
		this.checka = checka;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSleepingtime() {
        if (sleepingtime == null) sleepingtime = "";
		return sleepingtime;
	}
	public void setSleepingtime(String sleepingtime) {
		this.sleepingtime = sleepingtime;
	}
	public String getBentu() {
        if (bentu == null) bentu = "";
		return bentu;
	}
	public void setBentu(String bentu) {
		this.bentu = bentu;
	}
	public String getWeight() {
        if (weight == null) weight = "";
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getWeight2() {
        if (weight2 == null) weight2 = "";
		return weight2;
	}
	public void setWeight2(String weight2) {
		this.weight2 = weight2;
	}
	public String getCalorie() {
        if (calorie == null) calorie = "";
		return calorie;
	}
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	public String getCalorie2() {
        if (calorie2 == null) calorie2 = "";
		return calorie2;
	}
	public void setCalorie2(String calorie2) {
		this.calorie2 = calorie2;
	}
	public String getSports() {
        if (sports == null) sports = "";
		return sports;
	}
	public void setSports(String sports) {
		this.sports = sports;
	}
	public String getSportsj() {
        if (sportsj == null) sportsj = "";
		return sportsj;
	}
	public void setSportsj(String sportsj) {
		this.sportsj = sportsj;
	}
	public String getSportsk() {
        if (sportsk == null) sportsk = "";
		return sportsk;
	}
	public void setSportsk(String sportsk) {
		this.sportsk = sportsk;
	}
	public String getKetuatu1() {
        if (ketuatu1 == null) ketuatu1 = "";
		return ketuatu1;
	}
	public void setKetuatu1(String ketuatu1) {
		this.ketuatu1 = ketuatu1;
	}
	public String getKetuatu2() {
        if (ketuatu2 == null) ketuatu2 = "";
		return ketuatu2;
	}
	public void setKetuatu2(String ketuatu2) {
		this.ketuatu2 = ketuatu2;
	}

	public String getKetuatu21() {
        if (ketuatu21 == null) ketuatu21 = "";
		return ketuatu21;
	}
	public void setKetuatu21(String ketuatu21) {
		this.ketuatu21 = ketuatu21;
	}
	public String getKetuatu22() {
        if (ketuatu22 == null) ketuatu22 = "";
		return ketuatu22;
	}
	public void setKetuatu22(String ketuatu22) {
		this.ketuatu22 = ketuatu22;
	}
	public String getKisyo() {
        if (kisyo == null) kisyo = "";
		return kisyo;
	}
	public void setKisyo(String kisyo) {
		this.kisyo = kisyo;
	}
	public String getSyusin() {
        if (syusin == null) syusin = "";
		return syusin;
	}
	public void setSyusin(String syusin) {
		this.syusin = syusin;
	}
	public String getTaion() {
        if (taion == null) taion = "";
		return taion;
	}
	public void setTaion(String taion) {
		this.taion = taion;
	}	
	public String getBentusu() {
        if (bentusu == null) bentusu = "";
		return bentusu;
	}
	public void setBentusu(String bentusu) {
		this.bentusu = bentusu;
	}
	public String getTabako() {
        if (tabako == null) tabako = "";
		return tabako;
	}
	public void setTabako(String tabako) {
		this.tabako = tabako;
	}
	public String getOsake() {
        if (osake == null) osake = "";
		return osake;
	}
	public void setOsake(String osake) {
		this.osake = osake;
	}
	public String getWater() {
        if (water == null) water = "";
		return water;
	}
	public void setWater(String water) {
		this.water = water;
	}
	public String getCondition() {
        if (condition == null) condition = "";
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getHeight() {
        if (height == null) height = "";
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getBodyfatper() {
        if (bodyfatper == null) bodyfatper = "";
		return bodyfatper;
	}
	public void setBodyfatper(String bodyfatper) {
		this.bodyfatper = bodyfatper;
	}
	public String getBodyfatper2() {
        if (bodyfatper2 == null) bodyfatper2 = "";
		return bodyfatper2;
	}
	public void setBodyfatper2(String bodyfatper2) {
		this.bodyfatper2 = bodyfatper2;
	}
	public String getHosu() {
        if (hosu == null) hosu = "";
		return hosu;
	}
	public void setHosu(String hosu) {
		this.hosu = hosu;
	}
	public String getMyaku1() {
        if (myaku1 == null) myaku1 = "";
		return myaku1;
	}
	public void setMyaku1(String myaku1) {
		this.myaku1 = myaku1;
	}
	public String getMyaku2() {
        if (myaku2 == null) myaku2 = "";
		return myaku2;
	}
	public void setMyaku2(String myaku2) {
		this.myaku2 = myaku2;
	}
	
	/**
	 * The from setters change the parts without recomputing hidukeu, so the two can disagree until
	 * setHiduke is called again.
	 */
	public int getFromy() {
		return fromy;
	}
	public void setFromy(int fromy) {
		this.fromy = fromy;
	}
	public int getFromm() {
		return fromm;
	}
	public void setFromm(int fromm) {
		this.fromm = fromm;
	}
	public int getFromd() {
		return fromd;
	}
	public void setFromd(int fromd) {
		this.fromd = fromd;
	}
	public int getToy() {
		return toy;
	}
	public void setToy(int toy) {
		this.toy = toy;
	}
	public int getTom() {
		return tom;
	}
	public void setTom(int tom) {
		this.tom = tom;
	}
	public int getTod() {
		return tod;
	}
	public void setTod(int tod) {
		this.tod = tod;
	}
	/**
	 * Returns 0 until setHiduke receives text longer than 8 characters, and again after ini.
	 */
	public long getHidukeU() {
		return hidukeu;
	}
	/**
	 * Selects which form toString produces; the flag stays set until it is changed here.
	 */
	public void setTostringLong(boolean istostringLong) {
		this.istostringLong = istostringLong;
	}
	/**
	 * Callable again to clear a record for reuse; it resets every string field and every date
	 * number but leaves rowid and the toString flag untouched.
	 */
	public void ini() {
		/*プロパティ*/
		this.title = "";
		this.content = "";
		this.hiduke = "";
		this.checka = "";
		this.sleepingtime = "";
		this.bentu = "";
		this.weight = "";
		this.weight2 = "";
		this.calorie = "";
		this.calorie2 = "";
		this.sports = "";
		this.sportsj = "";
		this.sportsk = "";
		this.ketuatu1 = "";
		this.ketuatu2 = "";
		this.ketuatu21 = "";
		this.ketuatu22 = "";
		this.kisyo = "";
		this.syusin = "";
		this.sleepingtime = "";
		this.bentu = "";
		this.bentusu = "";
		this.tabako = "";
		this.osake = "";
		this.water = "";
		this.condition = "";
		this.taion = "";
		this.height = "";
		this.bodyfatper = "";
		this.bodyfatper2 = "";
		this.hosu = "";
		this.myaku1 = "";
		this.myaku2 = "";
	    this.extetion = "";
	    this.fromy = 0;
	    this.fromm = 0;
	    this.fromd = 0;
	    this.toy = 0;
	    this.tom = 0;
	    this.tod = 0;
	    // Resetting hidukeu together with the parts returns getHidukeU to 0, matching the cleared
	    // date text.
	    this.hidukeu = 0;
	}
	@Override
	public String toString() {
		//リスト表示を切り替える場合、ここの処理を変える
		StringBuilder sb= new StringBuilder();
		// The long form appends title, content and date with no separator, so title "A", content
		// "B" and date "C" give "ABC". getContent and getHiduke default null to empty, but
		// getTitle does not, so a null title appends the text "null".
		if(istostringLong == true) {
		    sb.append(getTitle());
		    sb.append(getContent());
		    sb.append(getHiduke());
		} else {
			// This short form is the default, since the flag starts false.
			sb.append(getTitle());
		}

		return sb.toString();
	}
	
}

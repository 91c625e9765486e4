/*
 * Holds one premamadetail row as a serializable bean, with constants naming the table and its
 * columns for LifelogDetailDao to key ContentValues with. A new instance starts from ini's
 * defaults and a null rowid, which the DAO's save treats as not yet stored.
 */
package info.androidx.lifelog.db;

import java.io.Serializable;

/**
 * LifelogDetailレコードPOJOクラス
 * 
 */
public class LifelogDetail implements Serializable {
    /**
     * LifelogDetailDao.setValue keys its values with the COLUMN_ constants, while its queries
     * spell out premamadetail and _id as literals.
     */
    public static final String TABLE_NAME = "premamadetail";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "buyid";
    public static final String COLUMN_SHOPID = "shopid";
    public static final String COLUMN_SHOPID_NAME = "shopid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = "shopid";
    public static final String COLUMN_ITEMID = "itemid";
    public static final String COLUMN_ITEMID_NAME = "itemid";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NUMBER_NAME = "number";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_AMOUNT_NAME = "amount";
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_CHECK_NAME = "check";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_WEIGHT_NAME = "weight";

    /**
     * Stays null until the record is loaded or saved; null makes save insert rather than update.
     * ini leaves it unchanged, so a reset record keeps its identity.
     */
    private Long rowid = null;
    private Long shopid = null;
    private String name = null;
    private Long itemid = null;
    private int number = 0;
    private float amount = 0;
    private String checka = null;
    private float weight = 0;
    /**
     * hiduke and buyname are neither read by LifelogDetailDao.getRecord nor written by its
     * setValue, so they exist only in memory.
     */
    private String hiduke = null;
    private String buyname = null;

    /**
     *	コンストラクタ
     */
    public LifelogDetail() {
        ini();
    }
    /**
     *	フィールド初期化
     */
    public void ini() {
        // Resets every field except rowid to empty or zero defaults, with checka set to "N";
        // because the constructor calls this, no field but rowid starts out null.
        shopid = 0L;
        name = "";
        itemid = 0L;
        number = 0;
        amount = 0;
        checka = "N";
        weight = 0;
        hiduke = "";
        buyname = "";
    }
    /**
     * @return rowid
     */
    public Long getRowid() {
        return rowid;
    }
    /**
     * @param rowid 設定する rowid
     */
    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }
    /**
     * @return shopid
     */
    public Long getShopid() {
        return shopid;
    }
    /**
     * @param shopid 設定する shopid
     */
    public void setShopid(Long shopid) {
        this.shopid = shopid;
    }
    /**
     * @return name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name 設定する name
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return itemid
     */
    public Long getItemid() {
        return itemid;
    }
    /**
     * @param itemid 設定する itemid
     */
    public void setItemid(Long itemid) {
        this.itemid = itemid;
    }
    /**
     * @return number
     */
    public int getNumber() {
        return number;
    }
    /**
     * @param number 設定する number
     */
    public void setNumber(int number) {
        this.number = number;
    }
    /**
     * @return amount
     */
    public float getAmount() {
        return amount;
    }
    /**
     * @param amount 設定する amount
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }
    /**
     * @return checka
     */
    public String getChecka() {
        return checka;
    }
    /**
     * @param checka 設定する checka
     */
    public void setChecka(String checka) {
        this.checka = checka;
    }
    /**
     * @return weight
     */
    public float getWeight() {
        return weight;
    }
    /**
     * @param weight 設定する weight
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }
    /**
     * @return hiduke
     */
    public String getHiduke() {
        return hiduke;
    }
    /**
     * @param hiduke 設定する hiduke
     */
    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }
    /**
     * @return buyname
     */
    public String getBuyName() {
        return buyname;
    }
    /**
     * @param buyname 設定する buyname
     */
    public void setBuyName(String buyname) {
        this.buyname = buyname;
    }
    @Override
    public String toString() {
        // Concatenating onto "" makes a null name print as "null" instead of throwing.
        return "" + this.getName();
    }

}

/*
 * Reads and writes premamadetail rows as LifelogDetail objects in the same pattern as LifelogDao:
 * each call opens a database from the DAO's own DatabaseOpenHelper, walks the cursor, and closes
 * the database in finally. Rows map to objects by column position in getRecord and back by column
 * name in setValue. Detail rows are tied to a Lifelog by shopid holding its rowid, as
 * delete(Lifelog) shows.
 */
package info.androidx.lifelog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * DBのアクセスクラス(CRUD)
 * 
 */
public class LifelogDetailDao {
    private DatabaseOpenHelper helper = null;
    /**
     * コンストラクタ
     * @param context 
     */
    public LifelogDetailDao(Context context) {
          helper = new DatabaseOpenHelper(context);
    }
       /**
     *  DBからカーソルを取得し、LifelogDetailクラスに設定
     * @param c 
     * @return 
     */
    private LifelogDetail getRecord(Cursor c) {
        // Reads the first eight columns by position, assuming the table order _id, shopid, name,
        // itemid, number, amount, checka, weight; hiduke and buyname keep the defaults set by the
        // constructor.
        LifelogDetail rec = new LifelogDetail();
        rec.setRowid(c.getLong(0));
        rec.setShopid(c.getLong(1));
        rec.setName(c.getString(2));
        rec.setItemid(c.getLong(3));
        rec.setNumber(c.getInt(4));
        rec.setAmount(c.getFloat(5));
        rec.setChecka(c.getString(6));
        rec.setWeight(c.getFloat(7));
        return rec;
    }
    /**
     * DBデータ一覧取得
     * @return
     */
    public List<LifelogDetail> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<LifelogDetail> list = new ArrayList<LifelogDetail>();
        try {
            // Whole table ordered by number, then _id, so rows with the same number come out in id
            // order. Failures propagate after the database is closed.
            Cursor c = db.query("premamadetail",
                    null,
                    null,null,null,null,"number,_id");
           
            c.moveToFirst();
            while (!c.isAfterLast()) {
                  list.add(getRecord(c));
                  c.moveToNext();
            }
        c.close();
        } finally {
            db.close();
        }
        return list;
    }
    /**
     * DBデータ一覧取得(条件指定)
     * @param select 
     * @param args 
     * @return
     */
    public List<LifelogDetail> list(String select,String args[]) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<LifelogDetail> list = new ArrayList<LifelogDetail>();
        try {
            // Uses the same number,_id order as list(); errors are logged and the rows gathered so
            // far are returned.
            Cursor c1 = db.query("premamadetail",
                    null,
                    select,
                    args, null, null, "number,_id");

            c1.moveToFirst();
            while (!c1.isAfterLast()) {
                list.add(getRecord(c1));
                c1.moveToNext();
            }
            c1.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }
        /**
     * DBデータ一覧取得(条件指定,並び順指定)
     * @param select 
     * @param args 
     * @param order 
     * @return
     */
    public List<LifelogDetail> list(String select,String args[],String order)
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null order sorts by name, unlike the two-argument list, which sorts by number and then
        // _id.
        if (order == null) {
            order = "name";
        }
        
        List<LifelogDetail> list = new ArrayList<LifelogDetail>();
        try {
            Cursor c1 = db.query("premamadetail",
                    null,
                    select,
                    args,
                    null, null, order);
            
            c1.moveToFirst();
            while (!c1.isAfterLast()) {
                list.add(getRecord(c1));
                c1.moveToNext();
            }
            c1.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
            return list;
    }
    /**
     * DBデータ取得
     * @param rowid
     * @return
     */
    public LifelogDetail load(Long rowid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        LifelogDetail rec = null;
        try {
            // Returns null when no row has this _id; a null rowid binds the text "null" and finds
            // nothing.
            Cursor c = db.query(
                    "premamadetail",
                    null,
                    "_id=?",
                    new String[]{String.valueOf(rowid)},
                    null, null, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                rec = getRecord(c);
            }
            c.close();
        } finally {
            db.close();
        }
        return rec;
    }
    /**
     * DBデータ取得(条件指定)
     * @param select 
     * @param args 
     * @return
     */
    public LifelogDetail load(String select,String args[])
    {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A miss or a caught exception returns this default-filled record with a null rowid rather
        // than null, so passing it to save would insert a new row.
        LifelogDetail rec = new LifelogDetail();
        try {
            Cursor c1 = db.query(
                    "premamadetail",
                    null,
                    select,
                    args,
                 null, null, null);

            c1.moveToFirst();

            if (!c1.isAfterLast()) {
                rec = getRecord(c1);
            }

            c1.close();

        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return rec;
    }
        /**
     * DBデータを保存
     * @param rec 
     * @return
     */
    public LifelogDetail save(LifelogDetail rec) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues val = setValue(rec);
            // A null rowid inserts and takes the new id from insert; otherwise the row with that
            // _id is overwritten. The result is re-read with load, so an insert failure (-1) or an
            // id with no row yields null.
            Long rowid = rec.getRowid();
            if (rowid == null) {
                rowid = db.insert("premamadetail", null, val);
            } else {
                db.update(
                    "premamadetail",
                    val,
                    "_id=?",
                    new String[]{String.valueOf(rowid)});
            }
            return load(rowid);
        } finally {
            db.close();
        }
    }
    /**
     * ContentValues値設定
     * @param rec 
     * @return
     */
    public ContentValues setValue(LifelogDetail rec) {
        ContentValues val = new ContentValues();
    
        // _id is left out so the database assigns it on insert and update keeps it; hiduke and
        // buyname are not stored.
        val.put(LifelogDetail.COLUMN_NAME, rec.getName());
        val.put(LifelogDetail.COLUMN_SHOPID, rec.getShopid());
        val.put(LifelogDetail.COLUMN_ITEMID, rec.getItemid());
        val.put(LifelogDetail.COLUMN_NUMBER, rec.getNumber());
        val.put(LifelogDetail.COLUMN_AMOUNT, rec.getAmount());
        val.put(LifelogDetail.COLUMN_CHECK, rec.getChecka());
        val.put(LifelogDetail.COLUMN_WEIGHT, rec.getWeight());
        

        return val;
    }
    /**
     * DBデータを削除
     * @param rec 
     */
    public void delete(LifelogDetail rec) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Deletes only the row with this record's _id.
            db.delete(
                    "premamadetail",
                    "_id=?",
                    new String[]{String.valueOf(rec.getRowid())});
        } finally {
            db.close();
        }
    }
    /**
     * DBデータを削除
     * @param rec 
     */
    public void delete(Lifelog rec) {
          SQLiteDatabase db = helper.getWritableDatabase();
          try {
               // Deletes every detail row whose shopid equals the given Lifelog's rowid, which may
               // be several or none; the Lifelog row itself stays.
               db.delete(
                   "premamadetail",
                    "shopid=?",
                    new String[]{String.valueOf(rec.getRowid())});
          } finally {
                db.close();
          }
    }

}

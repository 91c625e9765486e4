/*
 * Reads and writes rows of the premama table, mapping each row to a Lifelog by column position and
 * back through ContentValues keyed by column name. Every query method gets a database from the
 * shared DatabaseOpenHelper, walks the cursor from the first row to past the last, and closes the
 * database in a finally block, so no connection is held between calls. save picks insert or update
 * from whether the record's rowid is null, then re-reads the row with load so the caller gets back
 * what the table now holds. Lookups take either an _id bound as an argument or a caller-supplied
 * where clause, with fixed or chosen ordering, and two methods return one entry per distinct
 * hiduke or title.
 */
package info.androidx.lifelog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * DBのアクセスクラス(CRUD)
 *
 */
public class LifelogDao {

    /**
     * Built once per DAO from the context; each method asks it for a readable or writable database
     * and closes that database before returning.
     */
    private DatabaseOpenHelper helper = null;

    private SQLiteDatabase mReadDb = null;

    /**
     * コンストラクトリ
     * @param context 
     */
    public LifelogDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }
    /**
     * Maps the cursor's current row to a Lifelog purely by column index, relying on a null
     * projection or select * returning the table's columns in declared order with _id at 0.
     * Indices 1 to 31 match the 31 keys put in setValue in the same order, so a column added or
     * moved in the table shifts every later index and must be mirrored both here and there. Only
     * _id is read as a number; every other field is read as a string.
     */
    private Lifelog getRecord(Cursor c) {
        Lifelog rec = new Lifelog();
        rec.setRowid(c.getLong(0));
        rec.setTitle(c.getString(1));
        rec.setContent(c.getString(2));
        rec.setHiduke(c.getString(3));
        rec.setChecka(c.getString(4));
        rec.setWeight(c.getString(5));
        rec.setWeight2(c.getString(6));
        rec.setCalorie(c.getString(7));
        rec.setCalorie2(c.getString(8));
        rec.setSports(c.getString(9));
        rec.setSportsj(c.getString(10));
        rec.setSportsk(c.getString(11));
        rec.setKetuatu1(c.getString(12));
        rec.setKetuatu2(c.getString(13));
        rec.setKisyo(c.getString(14));
        rec.setSyusin(c.getString(15));
        rec.setSleepingtime(c.getString(16));
        rec.setBentu(c.getString(17));
        rec.setBentusu(c.getString(18));
        rec.setTabako(c.getString(19));
        rec.setOsake(c.getString(20));
        rec.setWater(c.getString(21));
        rec.setCondition(c.getString(22));
        rec.setTaion(c.getString(23));
        rec.setHeight(c.getString(24));
        rec.setBodyfatper(c.getString(25));
        rec.setBodyfatper2(c.getString(26));
        rec.setHosu(c.getString(27));
        rec.setKetuatu21(c.getString(28));
        rec.setKetuatu22(c.getString(29));
        rec.setMyaku1(c.getString(30));
        rec.setMyaku2(c.getString(31));
                    
        
        return rec;
    }       
    /**
     * Reads only column 0, which fits the grouped query in listHidukeGroup whose first projected
     * column is hiduke; the count(*) in column 1 is ignored and no other field is set.
     */
    private Lifelog getRecHiduke(Cursor c1) {
        Lifelog rec = new Lifelog();
        rec.setHiduke(c1.getString(0));
        return rec;
    }          
    /**
     * Reads only column 0, the title projected first by listTitleGroup; the count(*) beside it is
     * ignored.
     */
    private Lifelog getRecTitle(Cursor c1) {
        Lifelog rec = new Lifelog();
        rec.setTitle(c1.getString(0));
        return rec;
    }          
   /**
     * DBをクロースする
     */
    public void closeDb() {
          if (mReadDb != null) {
              mReadDb.close();
          }
    }   

    /**
     * DBデータ取得(rowidを指定)
     * @param rowid 
     * @return 
     */
    public Lifelog load(Long rowid) {
          // Returns null when no row has this _id. The id is bound as a string argument, so a null
          // rowid becomes the text "null" and matches nothing. Query exceptions are not caught,
          // but the database is still closed.
          SQLiteDatabase db = helper.getReadableDatabase();
          Lifelog rec = null;
          try {
               Cursor c = db.query(
                    "premama",
                    null,
                    "_id=?",
                    new String[]{String.valueOf(rowid)},
                    null, null, null);
               // On an empty cursor moveToFirst leaves the position past the last row, so
               // isAfterLast is the empty-result test.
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
     * DBデータ取得(select指定)
     * @return 
     */
    public Lifelog load(String select,String args[]) {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Unlike load(Long), a miss or any caught exception returns this new Lifelog instead
            // of null. select is a where clause whose ? placeholders are filled from args in
            // order; with no ORDER BY, several matches give whichever row SQLite returns first.
            Lifelog rec = new Lifelog();
            try {
            Cursor c1 = db.query(
                    "premama",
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
                // The error is logged and swallowed, and the caller still receives the Lifelog
                // created above.
                Log.e("error -- ", e.toString(), e);
            } finally {
                db.close();
            }
            return rec;
    }
    /**
     * lifelogDao:DBデータ一覧取得
     * @return
     */
    public List<Lifelog> list() {
          SQLiteDatabase db = helper.getReadableDatabase();
          List<Lifelog> list = new ArrayList<Lifelog>();
          try {
                // Whole table ordered by _id. There is no catch here, so a query failure
                // propagates to the caller after the finally closes the database.
                Cursor c = db.query("premama",
                       null,
                       null,null,null,null,"_id");
               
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
     * DBデータ一覧取得(select指定)
     * @param select 
     * @param args 
     * @return
     */
    public List<Lifelog> list(String select,String args[]) {
          SQLiteDatabase db = helper.getReadableDatabase();
          List<Lifelog> list = new ArrayList<Lifelog>();
            try {
                // The order is fixed to hiduke; the three-argument overload chooses another. On an
                // error the exception is logged and the rows added before it are returned.
                Cursor c1 = db.query(
                        "premama",
                        null,
                        select,
                        args,
                        null, null, "hiduke");

                    //recとして一覧に設定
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
     * DBデータ一覧取得(select,order 指定)
     * @param select 
     * @param args 
     * @param order 
     * @return
     */
    public List<Lifelog> list(String select,String args[],String order) {
          SQLiteDatabase db = helper.getReadableDatabase();

          // Only null falls back to hiduke; an empty string reaches query unchanged, unlike
          // listHidukeGroup, which treats "" as missing too.
          if (order == null) {
              order = "hiduke";
          }

          List<Lifelog> list = new ArrayList<Lifelog>();
          try {
              Cursor c1 = db.query(
                "premama",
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
     * DBデータ一覧(hidukeで)取得(select,order 指定)
     * @param select 
     * @param order 
     * @return
     */
    public List<Lifelog> listHidukeGroup(String select,String order) {
          SQLiteDatabase db = helper.getReadableDatabase();

          // Both null and empty mean sort by hiduke.
          if (order == null || order.equals("")) {
              order = "hiduke";
          }

          
          try {
              // Grouping by hiduke yields one hiduke-only Lifelog per distinct value: five rows
              // sharing two hiduke values give two entries. No selection args are passed, so
              // select must be a complete clause without ? placeholders.
              Cursor c1 = db.query(
                    "premama",
                new String[]{"hiduke", "count(*)"},
                     select,null,"hiduke",null,order
                    );

                List<Lifelog> list = new ArrayList<Lifelog>();
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                      list.add(getRecHiduke(c1));
                      c1.moveToNext();
                }
                c1.close();
                // The return sits inside try so the finally still closes the database; exceptions
                // propagate uncaught.
                return list;
          } finally {
                db.close();
          }

    }
    /**
     * DBデータ一覧(titleで)取得(select指定)
     * @param select 
     * @return
     */
    public List<Lifelog> listTitleGroup(String select) {
          SQLiteDatabase db = helper.getReadableDatabase();
          

          
          try {
              // Groups and sorts by title, giving one title-only Lifelog per distinct title; as in
              // listHidukeGroup, select cannot use placeholders.
              Cursor c1 = db.query(
                    "premama",
                new String[]{"title", "count(*)"},
                     select,null,
                "title",null,"title"
                    );

                List<Lifelog> list = new ArrayList<Lifelog>();
                c1.moveToFirst();
                while (!c1.isAfterLast()) {
                      list.add(getRecTitle(c1));
                      c1.moveToNext();
                }
                c1.close();
                return list;
          } finally {
                db.close();
          }

    }    
    /**
     * DBデータ一覧(LIMIT指定)
     * @param select 
     * @param hidukefiled 
     * @param limit 
     * @return
     */
    public List<Lifelog> listLimit(String select, String hidukefiled, int limit)
    {
          SQLiteDatabase db = helper.getReadableDatabase();

         // The SQL is built by concatenation, and select and hidukefiled are inserted verbatim, so
         // each must already be a valid SQL fragment with literals quoted. For example select
         // "checka='Y'", hidukefiled null and limit 5 give: select *  from premama WHERE
         // checka='Y' ORDER BY hiduke limit 5;
         String resql = "select * " + " from premama";

          if (select != null) {
              resql = resql + " WHERE " + select;
          }

          
          if (hidukefiled == null) {
              resql = resql + " ORDER BY hiduke";
          } else {
              // hidukefiled is a whole ORDER BY expression, so a value such as "hiduke desc"
              // returns the last rows in hiduke order first.
              resql = resql + " ORDER BY " + hidukefiled;
          }

          resql = resql + " limit " + String.valueOf(limit) + ";";
          

          
          List<Lifelog> list = new ArrayList<Lifelog>();
            try {
                    // select * returns the columns in table order, which the positional reads in
                    // getRecord depend on.
                    SQLiteCursor cur = (SQLiteCursor) db.rawQuery(resql,null);

                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    list.add(getRecord(cur));
                    cur.moveToNext();
                }
                cur.close();
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            } finally {
                db.close();
            }

          return list;
    }
    /**
     * DBデータを保存
     * @param rec 
     * @return
     */
    public Lifelog save(Lifelog rec) {
          SQLiteDatabase db = helper.getWritableDatabase();
          try {
               ContentValues val = setValue(rec);
               // A null rowid means the record has never been stored, so it is inserted and the
               // new id is taken from insert; otherwise the row with that _id is overwritten with
               // every column from setValue.
               Long rowid = rec.getRowid();
               if (rowid == null) {
                   // insert returns -1 on failure, in which case the load below finds no row and
                   // save returns null.
                   rowid = db.insert("premama",null,val);
               } else {
                   db.update(
                "premama",
                val,
                "_id=?",
                new String[]{String.valueOf(rowid)});
               }
               
               // Re-reading hands back the stored row with its rowid filled in, not the object
               // passed in. The count from update is not checked, so an id with no matching row
               // also ends in null.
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
    public ContentValues setValue(Lifelog rec) {
        // Puts every column except _id, so inserts let SQLite assign the id and updates never
        // change it; a null field is stored as SQL NULL.
        ContentValues val = new ContentValues();

              val.put("title",rec.getTitle());
              val.put("content",rec.getContent());
              val.put("hiduke",rec.getHiduke());
              val.put("checka",rec.getChecka());
              val.put("weight",rec.getWeight());
              val.put("weight2",rec.getWeight2());
              val.put("calorie",rec.getCalorie());
              val.put("calorie2",rec.getCalorie2());
              val.put("sports",rec.getSports());
              val.put("sportsj",rec.getSportsj());
              val.put("sportsk",rec.getSportsk());
              val.put("ketuatu1",rec.getKetuatu1());
              val.put("ketuatu2",rec.getKetuatu2());
              val.put("kisyo",rec.getKisyo());
              val.put("syusin",rec.getSyusin());              
              val.put("sleepingtime",rec.getSleepingtime());
              val.put("bentu",rec.getBentu());
              val.put("bentusu",rec.getBentusu());
              val.put("tabako",rec.getTabako());
              val.put("osake",rec.getOsake());
              val.put("water",rec.getWater());
              val.put("condition",rec.getCondition());
              val.put("taion",rec.getTaion());
              val.put("height",rec.getHeight());
              val.put("bodyfatper",rec.getBodyfatper());
              val.put("bodyfatper2",rec.getBodyfatper2());
              val.put("hosu",rec.getHosu());
              val.put("ketuatu21",rec.getKetuatu21());
              val.put("ketuatu22",rec.getKetuatu22());
              val.put("myaku1",rec.getMyaku1());
              val.put("myaku2",rec.getMyaku2());

        return val;
    }
    /**
     * DBデータを削除
     * @param rec 
     */
    public void delete(Lifelog rec) {
          SQLiteDatabase db = helper.getWritableDatabase();
          try {
              // Removes the row by the record's _id alone, ignoring its other fields. Rows in
              // premamadetail are left alone here; LifelogDetailDao.delete(Lifelog) removes those
              // whose shopid holds this rowid.
              db.delete(
                "premama",
                "_id=?",
                new String[]{String.valueOf(rec.getRowid())});
          } finally {
                db.close();
          }
    }
    public String getDirectInsert(Lifelog rec) {
        StringBuilder buf = new StringBuilder();
        buf.append("insert into ").append("premama").append("(");
        buf.append("_id,");
        buf.append("title,");
        buf.append("content,");
        buf.append("hiduke,");
        buf.append("checka,");
        buf.append("weight,");
        buf.append("weight2,");
        buf.append("calorie,");
        buf.append("calorie2,");
        buf.append("sports,");
        buf.append("sportsj,");
        buf.append("sportsk,");
        buf.append("ketuatu1,");
        buf.append("ketuatu2,");
        buf.append("kisyo,");
        buf.append("syusin,");
        buf.append("sleepingtime,");
        buf.append("bentu,");
        buf.append("bentusu,");
        buf.append("tabako,");
        buf.append("osake,");
        buf.append("water,");
        buf.append("condition,");
        buf.append("taion,");
        buf.append("height,");
        buf.append("bodyfatper,");
        buf.append("bodyfatper2,");
        buf.append("hosu,");
        buf.append("ketuatu21,");
        buf.append("ketuatu22,");
        buf.append("myaku1,");
        buf.append("myaku2");
        buf.append(") VALUES (");
        buf.append(rec.getRowid() + ",");
        buf.append("'" + rec.getTitle() + "',");
        buf.append("'" + rec.getContent() + "',");
        buf.append("'" + rec.getHiduke() + "',");
        buf.append("'" + rec.getChecka() + "',");
        buf.append("'" + rec.getWeight() + "',");
        buf.append("'" + rec.getWeight2() + "',");
        buf.append("'" + rec.getCalorie() + "',");
        buf.append("'" + rec.getCalorie2() + "',");
        buf.append("'" + rec.getSports() + "',");
        buf.append("'" + rec.getSportsj() + "',");
        buf.append("'" + rec.getSportsk() + "',");
        buf.append("'" + rec.getKetuatu1() + "',");
        buf.append("'" + rec.getKetuatu2() + "',");
        buf.append("'" + rec.getKisyo() + "',");
        buf.append("'" + rec.getSyusin() + "',");
        buf.append("'" + rec.getSleepingtime() + "',");
        buf.append("'" + rec.getBentu() + "',");
        buf.append("'" + rec.getBentusu() + "',");
        buf.append("'" + rec.getTabako() + "',");
        buf.append("'" + rec.getOsake() + "',");
        buf.append("'" + rec.getWater() + "',");
        buf.append("'" + rec.getCondition() + "',");
        buf.append("'" + rec.getTaion() + "',");
        buf.append("'" + rec.getHeight() + "',");
        buf.append("'" + rec.getBodyfatper() + "',");
        buf.append("'" + rec.getBodyfatper2() + "',");
        buf.append("'" + rec.getHosu() + "',");
        buf.append("'" + rec.getKetuatu21() + "',");
        buf.append("'" + rec.getKetuatu22() + "',");
        buf.append("'" + rec.getMyaku1() + "',");
        buf.append("'" + rec.getMyaku2() + "'");
        buf.append(")");
        String query = buf.toString();
        // 組み立てた構文は使わず固定の構文を返す
        query = "insert into buyder (_id,title) values (99,'aaa')";
        return query;
    }
}

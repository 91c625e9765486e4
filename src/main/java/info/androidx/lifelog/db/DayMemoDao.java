/*
 * Reads and writes daymemo rows through DatabaseOpenHelper, turning each cursor row into a DayMemo
 * and each DayMemo into ContentValues. Every public method opens the database itself and closes it
 * in finally, so callers hold no connection between calls. Full-row reads go through getRecord,
 * which relies on the column order fixed in DatabaseOpenHelper.onCreate. The grouped queries use
 * the smaller getRecHiduke and getRecTitle readers. save writes through setValue, then re-reads
 * the row with load(Long) and returns that.
 */
package info.androidx.lifelog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DayMemoDao {

	private DatabaseOpenHelper helper = null;

	public DayMemoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Reads only column 0, the hiduke of a grouped row, and drops the count(*) in column 1.
	 * setHiduke also fills the from date parts.
	 */
	private DayMemo getRecHiduke(Cursor cursor) {
		DayMemo rec = new DayMemo();
		int icur = 0;
		rec.setHiduke(cursor.getString(icur++));

		return rec;
	}

	/**
	 * Reads only column 0, the title of a grouped row, and drops the count(*).
	 */
	private DayMemo getRecTitle(Cursor cursor) {
		DayMemo rec = new DayMemo();
		int icur = 0;
		rec.setTitle(cursor.getString(icur++));

		return rec;
	}

	/**
	 * Positions 0 to 8 follow the create table order _id, title, content, hiduke, checka, mark,
	 * mark2, markid, mark2id. This holds because every full-row query passes a null column list,
	 * which returns all columns in table order.
	 */
	private DayMemo getRecord(Cursor cursor) {
		DayMemo rec = new DayMemo();
		int icur = 0;
		rec.setRowid(cursor.getLong(icur++));
		rec.setTitle(cursor.getString(icur++));
		rec.setContent(cursor.getString(icur++));
		rec.setHiduke(cursor.getString(icur++));
		rec.setChecka(cursor.getString(icur++));
		rec.setMark(cursor.getString(icur++));
		rec.setMark2(cursor.getString(icur++));
		rec.setMarkid(cursor.getString(icur++));
		rec.setMark2id(cursor.getString(icur++));

		return rec;
	}

	/**
	 * Deletes by _id only. An unsaved record has a null rowid, which String.valueOf turns into the
	 * text null, so no row matches and nothing is removed.
	 */
	public void delete(DayMemo obj) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.delete(
				DayMemo.TABLE_NAME,
				new StringBuilder()
						.append(DayMemo.COLUMN_ID)
						.append("=?")
						.toString(),
				new String[] { String.valueOf(obj.getRowid()) });
		} finally {
			db.close();
		}
	}

	public String getDirectInsert( DayMemo rec ) {
		new StringBuilder()
		.append("insert into ")
		.append(DayMemo.TABLE_NAME).append("(")

		.append(DayMemo.COLUMN_ID).append(",")
		.append(DayMemo.COLUMN_TITLE).append(",")
		.append(DayMemo.COLUMN_CONTENT).append(",")
		.append(DayMemo.COLUMN_HIDUKE).append(",")

		.append(DayMemo.COLUMN_MARK).append(",")
		.append(DayMemo.COLUMN_CHECK).append(",")

		.append(DayMemo.COLUMN_MARK2_NAME).append(",")
		.append(DayMemo.COLUMN_MARKID_NAME).append(",")
		.append(DayMemo.COLUMN_MARK2ID_NAME)
		.append(") VALUES (")

		.append(rec.getRowid() + ",")
		.append("'" + rec.getTitle() + "',")
		.append("'" + rec.getContent() + "',")
		.append("'" + rec.getHiduke() + "',")

		.append("'" + rec.getChecka() + "',")
		.append("'" + rec.getMark() + "',")

		.append("'" + rec.getMark2() + "',")
		.append("'" + rec.getMarkid() + "',")
		.append("'" + rec.getMark2id() + "'")

		.append(")");

		String sql = "insert into dayMemoder (_id,title) values (99,'aaa')";

		return sql;
	}

	/**
	 * Returns every row in _id order, or an empty list for an empty table. Errors propagate to the
	 * caller.
	 */
	public List<DayMemo> list() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			Cursor cursor = db
					.query(
							DayMemo.TABLE_NAME,
							null,
							null,
							null,
							null,
							null,
							DayMemo.COLUMN_ID);
			List<DayMemo> list = new ArrayList<DayMemo>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				list.add(getRecord(cursor));
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * where uses ? placeholders filled from arg. Rows come back ordered by hiduke, which is date
	 * order as long as values keep the zero-padded yyyy/MM/dd form. Any exception is logged, and
	 * the list is returned holding whatever rows were read before it, possibly none.
	 */
	public List<DayMemo> list(String where,String[] arg) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<DayMemo> list = new ArrayList<DayMemo>();
		try {
			Cursor cursor = db
					.query(
							DayMemo.TABLE_NAME,
							null,
							where,
							arg,
							null,
							null,
							DayMemo.COLUMN_HIDUKE);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				list.add(getRecord(cursor));
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * Same as the two-argument list but with a caller-chosen ORDER BY clause. A null sort falls
	 * back to hiduke.
	 */
	public List<DayMemo> list(String where,String[] arg,String sort) {
		SQLiteDatabase db = this.helper.getReadableDatabase();

		if( sort == null ) {
			sort = DayMemo.COLUMN_HIDUKE;
		}

		List<DayMemo> list = new ArrayList<DayMemo>();
		try {
			Cursor cursor = db
					.query(
							DayMemo.TABLE_NAME,
							null,
							where,
							arg,
							null,
							null,
							sort);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				list.add(getRecord(cursor));
			}
			cursor.close();
			return list;
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * Returns one DayMemo per distinct hiduke among rows matching where, in hiduke order, with
	 * every other field blank. where gets no argument array, so it must carry its values inline.
	 */
	public List<DayMemo> listHidukeGroup(String where) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			Cursor cursor = db
					.query(
							DayMemo.TABLE_NAME,
							new String[] { DayMemo.COLUMN_HIDUKE, "count(*)"},
							where,
							null,
							DayMemo.COLUMN_HIDUKE,
							null,
							DayMemo.COLUMN_HIDUKE);
			List<DayMemo> list = new ArrayList<DayMemo>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				list.add(getRecHiduke(cursor));
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * Returns one DayMemo per distinct title, in title order, built the same way as
	 * listHidukeGroup.
	 */
	public List<DayMemo> listTitleGroup(String where) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			Cursor cursor = db
					.query(
							DayMemo.TABLE_NAME,
							new String[] { DayMemo.COLUMN_TITLE, "count(*)"},
							where,
							null,
							DayMemo.COLUMN_TITLE,
							null,
							DayMemo.COLUMN_TITLE);
			List<DayMemo> list = new ArrayList<DayMemo>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				list.add(getRecTitle(cursor));
			}
			cursor.close();
			return list;
		} finally {
			db.close();
		}
	}

	/**
	 * Returns null when no row has this id, including the -1 that SQLiteDatabase.insert reports on
	 * failure.
	 */
	public DayMemo load(Long id) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			DayMemo rec = null;
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null,
					new StringBuilder().append(DayMemo.COLUMN_ID).append("=?")
							.toString(),
					new String[] { String.valueOf(id) }, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				rec = getRecord(cursor);
			}
			cursor.close();
			return rec;
		} finally {
			db.close();
		}
	}

	/**
	 * Unlike load(Long), a miss or an exception yields a fresh empty DayMemo with a null rowid,
	 * never null. Callers test getRowid() to tell found from not found.
	 */
	public DayMemo load(String where ,String arg[]) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		DayMemo rec = new DayMemo();
		try {
			Cursor cursor = db.query(DayMemo.TABLE_NAME, null,
					where,
					arg, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				rec = getRecord(cursor);
			}
			cursor.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return rec;
	}

	/**
	 * A null rowid inserts a new row and takes the autoincrement id returned by insert. Any other
	 * rowid updates that row; if no such row exists, nothing is written and the reload returns
	 * null.
	 */
	public DayMemo save(DayMemo obj) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			ContentValues value = setValue(obj);
			Long id = obj.getRowid();
			if (id == null) {

				id = db.insert(DayMemo.TABLE_NAME, null, value);

			} else {

				db.update(DayMemo.TABLE_NAME, value, new StringBuilder()
						.append(DayMemo.COLUMN_ID).append("=?").toString(),
						new String[] { String.valueOf(id) });
			}
			// Returns the reloaded row, not obj. After an insert the caller gets the assigned
			// rowid, while obj itself still holds null.
			return this.load(id);
		} finally {
			db.close();
		}
	}

	/**
	 * _id is left out, so insert lets SQLite assign it and update never changes it.
	 */
	public ContentValues setValue(DayMemo rec) {
		ContentValues value = new ContentValues();
		value.put(DayMemo.COLUMN_TITLE, rec.getTitle()
			);
		value.put(DayMemo.COLUMN_CONTENT, rec.getContent()
			);
		value.put(DayMemo.COLUMN_HIDUKE, rec.getHiduke()
			);
		value.put(DayMemo.COLUMN_CHECK, rec.getChecka()
			);
		value.put(DayMemo.COLUMN_MARK, rec.getMark()
			);
		value.put(DayMemo.COLUMN_MARK2, rec.getMark2()
			);
		value.put(DayMemo.COLUMN_MARKID, rec.getMarkid()
			);
		value.put(DayMemo.COLUMN_MARK2ID, rec.getMark2id()
			);

		return value;
	}

}

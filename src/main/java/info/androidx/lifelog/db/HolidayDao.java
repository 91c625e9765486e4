/*
 * Reads and writes holiday rows through DatabaseOpenHelper, following the same pattern as
 * DayMemoDao. getRecord maps a cursor row to a Holiday by position, setValue maps a Holiday to
 * ContentValues, and each public method opens and closes its own database handle. save decides
 * between insert and update from the rowid and returns the row re-read by load(Long). The list and
 * load variants differ in ordering and in how they report a miss or an error.
 */
package info.androidx.lifelog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HolidayDao {

	private DatabaseOpenHelper helper = null;

	public HolidayDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Positions 0 to 3 follow the create table order _id, locale, hiduke, content, which is not
	 * the order setValue uses. This works only because queries pass a null column list and so get
	 * every column in table order.
	 */
	private Holiday getRecord(Cursor cursor) {
		Holiday rec = new Holiday();
		int icur = 0;
		rec.setRowid(cursor.getLong(icur++));
		rec.setLocale(cursor.getString(icur++));
		rec.setHiduke(cursor.getString(icur++));
		rec.setContent(cursor.getString(icur++));

		return rec;
	}

	/**
	 * Deletes by _id. A null rowid becomes the text null and matches no row.
	 */
	public void delete(Holiday obj) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.delete(
				Holiday.TABLE_NAME,
				new StringBuilder()
						.append(Holiday.COLUMN_ID)
						.append("=?")
						.toString(),
				new String[] { String.valueOf(obj.getRowid()) });
		} finally {
			db.close();
		}
	}

	public String getDirectInsert( Holiday rec ) {
		new StringBuilder()
		.append("insert into ")
		.append(Holiday.TABLE_NAME).append("(")

		.append(Holiday.COLUMN_ID).append(",")
		.append(Holiday.COLUMN_LOCALE).append(",")
		.append(Holiday.COLUMN_CONTENT).append(",")
		.append(Holiday.COLUMN_HIDUKE).append(",")

		.append(") VALUES (")

		.append(rec.getRowid() + ",")
		.append("'" + rec.getLocale() + "',")
		.append("'" + rec.getContent() + "',")
		.append("'" + rec.getHiduke() + "',")

		.append(")");

		String sql = "insert into holidayder (_id,title) values (99,'aaa')";

		return sql;
	}

	/**
	 * Returns all holidays in _id order. Exceptions are not caught here.
	 */
	public List<Holiday> list() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			Cursor cursor = db
					.query(
							Holiday.TABLE_NAME,
							null,
							null,
							null,
							null,
							null,
							Holiday.COLUMN_ID);
			List<Holiday> list = new ArrayList<Holiday>();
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
	 * Rows are ordered by hiduke. With a where clause on locale, the locale-then-hiduke index can
	 * supply that order. An exception is logged and the rows gathered so far are returned.
	 */
	public List<Holiday> list(String where,String[] arg) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		List<Holiday> list = new ArrayList<Holiday>();
		try {
			Cursor cursor = db
					.query(
							Holiday.TABLE_NAME,
							null,
							where,
							arg,
							null,
							null,
							Holiday.COLUMN_HIDUKE);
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
	 * A null sort falls back to hiduke; otherwise the string is used verbatim as the ORDER BY
	 * clause.
	 */
	public List<Holiday> list(String where,String[] arg,String sort) {
		SQLiteDatabase db = this.helper.getReadableDatabase();

		if( sort == null ) {
			sort = Holiday.COLUMN_HIDUKE;
		}

		List<Holiday> list = new ArrayList<Holiday>();
		try {
			Cursor cursor = db
					.query(
							Holiday.TABLE_NAME,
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
	 * Returns null when no row has this id, for example after a failed insert that returned -1.
	 */
	public Holiday load(Long id) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			Holiday rec = null;
			Cursor cursor = db.query(Holiday.TABLE_NAME, null,
					new StringBuilder().append(Holiday.COLUMN_ID).append("=?")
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
	 * A miss or an exception returns a new empty Holiday whose rowid is null, never null itself.
	 */
	public Holiday load(String where ,String arg[]) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Holiday rec = new Holiday();
		try {
			Cursor cursor = db.query(Holiday.TABLE_NAME, null,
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
	 * A null rowid inserts and takes the new id. Any other rowid updates that row, and the result
	 * is reloaded by id so the caller sees the stored values.
	 */
	public Holiday save(Holiday obj) {
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			ContentValues value = setValue(obj);
			Long id = obj.getRowid();
			if (id == null) {

				id = db.insert(Holiday.TABLE_NAME, null, value);

			} else {

				db.update(Holiday.TABLE_NAME, value, new StringBuilder()
						.append(Holiday.COLUMN_ID).append("=?").toString(),
						new String[] { String.valueOf(id) });
			}
			return this.load(id);
		} finally {
			db.close();
		}
	}

	/**
	 * _id is not put, so insert gets an autoincrement id and update leaves the key alone.
	 * getContent and getHiduke never return null, but a null locale is stored as NULL.
	 */
	public ContentValues setValue(Holiday rec) {
		ContentValues value = new ContentValues();
		value.put(Holiday.COLUMN_LOCALE, rec.getLocale()
			);
		value.put(Holiday.COLUMN_CONTENT, rec.getContent()
			);
		value.put(Holiday.COLUMN_HIDUKE, rec.getHiduke()
			);

		return value;
	}

}

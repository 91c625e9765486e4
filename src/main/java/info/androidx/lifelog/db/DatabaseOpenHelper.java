/*
 * Defines and migrates the SQLite schema for the LIFELOG database. onCreate builds the full
 * current layout in one transaction: the daymemo, premama, holiday and premamadetail tables plus
 * five indexes. onUpgrade brings older files forward by adding the premama columns that later
 * versions introduced. SQLiteOpenHelper chooses which of the two runs by comparing the version
 * stored in the file with the one passed to super. DayMemoDao and HolidayDao each build their own
 * instance and read rows by column position, so the column order written here is part of their
 * contract.
 */
package info.androidx.lifelog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "LIFELOG.db";

	public DatabaseOpenHelper(Context context) {
		// Schema version 6. A new file goes straight through onCreate, and a file with a lower
		// stored version goes through onUpgrade(db, old, 6). Raising this number needs a matching
		// oldVersion block in onUpgrade and the same columns added to onCreate.
		super(context, DB_NAME, null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table and index statement runs inside one transaction, so a failure in any of them
		// leaves no partial schema behind.
		db.beginTransaction();
        try {
			StringBuilder sb = new StringBuilder();
			// Column order here fixes the cursor positions DayMemoDao.getRecord reads by index, 0
			// for _id through 8 for mark2id. Inserting a column in the middle would shift every
			// later read.
			sb.append("create table ")
				.append(DayMemo.TABLE_NAME)
				.append(" (")
				.append(DayMemo.COLUMN_ID).append(" integer primary key autoincrement not null").append(",")
				.append(DayMemo.COLUMN_TITLE).append(" text").append(",")
				.append(DayMemo.COLUMN_CONTENT).append(" text").append(",")
				.append(DayMemo.COLUMN_HIDUKE).append(" text").append(",")
				.append(DayMemo.COLUMN_CHECK).append(" text").append(",")
				.append(DayMemo.COLUMN_MARK).append(" text").append(",")
				.append(DayMemo.COLUMN_MARK2).append(" text").append(",")
				.append(DayMemo.COLUMN_MARKID).append(" text").append(",")
				.append(DayMemo.COLUMN_MARK2ID).append(" text")
				.append(")");
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			// The last nine columns, taion through myaku2, are exactly the ones onUpgrade appends,
			// in the same order. A fresh file and an upgraded one therefore end with the same
			// column layout.
			sb.append("create table ")
				.append("premama")
				.append(" (")
				.append("_id").append(" integer primary key autoincrement not null").append(",")
				.append("title").append(" text").append(",")
				.append("content").append(" text").append(",")
				.append("hiduke").append(" text").append(",")
				.append("checka").append(" text").append(",")
				.append("weight").append(" text").append(",")
				.append("weight2").append(" text").append(",")
				.append("calorie").append(" text").append(",")
				.append("calorie2").append(" text").append(",")
				.append("sports").append(" text").append(",")
				.append("sportsj").append(" text").append(",")
				.append("sportsk").append(" text").append(",")
				.append("ketuatu1").append(" text").append(",")
				.append("ketuatu2").append(" text").append(",")
				.append("kisyo").append(" text").append(",")
				.append("syusin").append(" text").append(",")
				.append("sleepingtime").append(" text").append(",")
				.append("bentu").append(" text").append(",")
				.append("bentusu").append(" text").append(",")
				.append("tabako").append(" text").append(",")
				.append("osake").append(" text").append(",")
				.append("water").append(" text").append(",")
				.append("condition").append(" text").append(",")
				.append("taion").append(" text").append(",")
				.append("height").append(" text").append(",")
				.append("bodyfatper").append(" text").append(",")
				.append("bodyfatper2").append(" text").append(",")
				.append("hosu").append(" text").append(",")
				.append("ketuatu21").append(" text").append(",")
				.append("ketuatu22").append(" text").append(",")
				.append("myaku1").append(" text").append(",")
				.append("myaku2").append(" text")
				.append(")");
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			// holiday columns are _id, locale, hiduke, content in that order, which is the order
			// HolidayDao.getRecord reads them.
			sb.append("create table ")
				.append(Holiday.TABLE_NAME)
				.append(" (")
				.append(Holiday.COLUMN_ID).append(" integer primary key autoincrement not null").append(",")
				.append(Holiday.COLUMN_LOCALE).append(" text").append(",")
				.append(Holiday.COLUMN_HIDUKE).append(" text").append(",")
				.append(Holiday.COLUMN_CONTENT).append(" text")
				.append(")");
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			// Unlike premama, where every data column is text, premamadetail types its id, count
			// and amount columns as integer or real.
			sb.append("create table ")
				.append("premamadetail")
				.append(" (")
				.append("_id").append(" integer primary key autoincrement not null").append(",")
				.append("shopid").append(" integer").append(",")
				.append("name").append(" text").append(",")
				.append("itemid").append(" integer").append(",")
				.append("number").append(" integer").append(",")
				.append("amount").append(" real").append(",")
				.append("checka").append(" text").append(",")
				.append("weight").append(" real")
				.append(")");
			db.execSQL(sb.toString());

			// Index on the date column used by the daymemo queries that filter or order by hiduke.
			// Index names must be unique across the whole database file.
			sb = new StringBuilder();
			sb.append("create index ")
				.append("daymemohiduke").append(" on ").append(DayMemo.TABLE_NAME).append(" (")
				.append(DayMemo.COLUMN_HIDUKE)
				.append(")");
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			sb.append("create index ")
				.append("buyhiduke").append(" on ").append("premama").append(" (")
				.append("hiduke")
				.append(")");
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			// Composite index with locale first. It can serve a filter on locale alone or on
			// locale and hiduke together, and returns rows already ordered by hiduke within one
			// locale.
			sb.append("create index ")
				.append("holidayhiduke").append(" on ").append(Holiday.TABLE_NAME).append(" (")
				.append(Holiday.COLUMN_LOCALE).append(",")
				.append(Holiday.COLUMN_HIDUKE)
				.append(")");
			db.execSQL(sb.toString());

			// Separate single-column indexes let premamadetail rows be looked up by shopid or by
			// itemid independently.
			sb = new StringBuilder();
			sb.append("create index ")
				.append("buydetailshopid").append(" on ").append("premamadetail").append(" (")
				.append("shopid")
				.append(")");
			db.execSQL(sb.toString());

			sb = new StringBuilder();
			sb.append("create index ")
				.append("buydetailitemid").append(" on ").append("premamadetail").append(" (")
				.append("itemid")
				.append(")");
			db.execSQL(sb.toString());

	        // Without this mark, endTransaction rolls every statement back, so it must stay after
	        // the last execSQL.
	        db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each block tests oldVersion <= n rather than == n, so an old file runs every later block
		// in sequence. From version 1 all five blocks run; from version 4 only the last two run.
		if (oldVersion <= 1) {
	        db.beginTransaction();
	        try {
	        	StringBuilder sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("taion").append(" text")
	            ;
	            db.execSQL(sb.toString());
	            db.setTransactionSuccessful();
	        }finally {
	            db.endTransaction();
	        }
        }

		// Version 2 to 3 appends height after the taion added by the previous block.
		if (oldVersion <= 2) {
	        db.beginTransaction();
	        try {
	        	StringBuilder sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("height").append(" text")
	            ;
	            db.execSQL(sb.toString());
	            db.setTransactionSuccessful();
	        }finally {
	            db.endTransaction();
	        }
        }

		// Version 3 to 4 adds three columns, which share one transaction so they are committed
		// together.
		if (oldVersion <= 3) {
	        db.beginTransaction();
	        try {
	        	StringBuilder sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("bodyfatper").append(" text")
	            ;
	            db.execSQL(sb.toString());

	        	sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("bodyfatper2").append(" text")
	            ;
	            db.execSQL(sb.toString());

	        	sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("hosu").append(" text")
	            ;
	            db.execSQL(sb.toString());

	            db.setTransactionSuccessful();
	        }finally {
	            db.endTransaction();
	        }
        }

		// Version 4 to 5 adds the second pair of ketuatu columns.
		if (oldVersion <= 4) {
	        db.beginTransaction();
	        try {
	        	StringBuilder sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("ketuatu21").append(" text")
	            ;
	            db.execSQL(sb.toString());

	        	sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("ketuatu22").append(" text")
	            ;
	            db.execSQL(sb.toString());

	            db.setTransactionSuccessful();
	        }finally {
	            db.endTransaction();
	        }
        }

		// Latest step. Its two columns also close the premama definition in onCreate.
		if (oldVersion <= 5) {
	        db.beginTransaction();
	        try {
	        	StringBuilder sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("myaku1").append(" text")
	            ;
	            db.execSQL(sb.toString());

	        	sb = new StringBuilder();
	            sb.append("ALTER TABLE ").append("premama").append(" ADD COLUMN ").append("myaku2").append(" text")
	            ;
	            db.execSQL(sb.toString());

	            db.setTransactionSuccessful();
	        }finally {
	            db.endTransaction();
	        }
        }

	}
}

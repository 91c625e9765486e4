/*
 * Imports three tab-separated files into the database on a background thread while a horizontal
 * progress dialog shows how many lines have been read. onPreExecute counts the lines of all three
 * files to set the dialog's maximum. doInBackground then reads the holiday, day-memo and lifelog
 * files in that order, turning each line after a file's header into an entity and saving it; when
 * a stored row has the same date (and locale, for holidays), its row id is put on the entity
 * before save. onPostExecute closes the dialog and hands control back to the calling activity.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import info.androidx.lifelog.db.DayMemo;
import info.androidx.lifelog.db.DayMemoDao;
import info.androidx.lifelog.db.Holiday;
import info.androidx.lifelog.db.HolidayDao;
import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.UtilString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Progress values are running line numbers across the three files; the result passed to
 * onPostExecute is always true.
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {

    public static final String TAG = "FileReqTask";

    private Activity mActivity = null;
    private ProgressDialog mProgressDialog = null;
    private BufferedReader mBr;
    /**
     * Holds the total line count of the three files while onPreExecute runs, then is reset by
     * doInBackground and reused as the running number of the line being read.
     */
    private int mFileRecs;

    /**
     * Built once from the activity in the constructor and shared by the three readers.
     */
    private LifelogDao mLadyDao;
    private LifelogDetailDao mLadyDetailDao;
    private HolidayDao mHolidayDao;
    private DayMemoDao mDayMemoDao;

    /**
     * コンストラクタ.
     * @param activity 呼び出し元のアクティビティ
     */
    public FileReqTask(Activity activity) {
        // Must be given a MainActivity, because onPostExecute casts the activity to it.
        mActivity = activity;
        mLadyDao = new LifelogDao(mActivity);
        mLadyDetailDao = new LifelogDetailDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
    }
    /**
     * readCsv.
     */
    private void readCsv() {
        // Reads the lifelog file: a first column of exactly "1" marks a parent Lifelog row, any
        // other value a LifelogDetail row belonging to the parent saved most recently before it.
        // Parent columns go through setBuy and detail columns through setBuyDetail, by column
        // index, and a detail row that comes before any parent gets parent id 0.
        try {
            // Input 1レコードづつ読み取る場合はFileReader
            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILELADY), '\t');
            // Example: with a 3-line holiday file and a 4-line day-memo file, mFileRecs is 7 on
            // entry, so header is 8; the first line read here makes it 8 and is skipped, the
            // second makes it 9 and is imported.
            int header = mFileRecs + 1;

            // 直前に保存した親レコードのID
            long shopid = 0;
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                // mFileRecs keeps counting across all three files, so the progress value is a
                // running total; header is this file's first line, which is skipped.
                mFileRecs++;
                if (mFileRecs > header) {
                    publishProgress(mFileRecs);
                    // nextLine[] is an array of values from the line
                    int fileid = 0;
                    Lifelog lady = new Lifelog();
                    LifelogDetail shop = new LifelogDetail();
                    boolean skipflg = false;
                    // Column 0 comes first, so fileid and the parent id are set before any other
                    // column reaches the mapping methods.
                    for (int i = 0; i < nextLine.length; i++) {
                        final String value = nextLine[i];
                        if (i == 0) {
                            // ファイルID
                            if (value.equals("1")) {
                                fileid = 1;
                            } else {
                                fileid = 0;
                                shop.setShopid(shopid);
                            }
                        } else  if (fileid == 1) {
                            lady = setBuy(lady, i, value);
                        } else {
                            shop = setBuyDetail(shop, i, value);
                        }
                    }
                    if (!skipflg) {
                        switch (fileid) {
                            case 1:
                                final String[] strHiduke = { lady.getHiduke() };
                                // Looks up a stored parent by date; when one exists, its row id is
                                // put on the new object, so save is given that id rather than
                                // none.
                                List<Lifelog> listHiduke = mLadyDao.list("hiduke=?",
                                        strHiduke);
                                if (listHiduke.size() > 0) {
                                    lady.setRowid(listHiduke.get(0).getRowid());
                                }
                                // DBに保存
                                Lifelog resultLady = mLadyDao.save(lady);
                                // 再登録
                                mLadyDetailDao.delete(resultLady);
                                // The detail DAO's delete is called with the saved parent before
                                // any detail rows that follow it in the file are saved, and the
                                // saved parent's row id becomes the parent id those rows are saved
                                // under.
                                shopid = resultLady.getRowid();
                                break;
                            default:
                                // 該当商品があれば全部削除 (same parent and same name, so the
                                // parent's other detail rows read from this file stay)
                                String shopname = String.valueOf(shop.getShopid());
                                String[] strShop = {shopname, String.valueOf(shop.getName())};
                                // The lookup matches both parent id and name, passed as strings,
                                // and every match is deleted before the new detail row is saved.
                                List<LifelogDetail> listShop = mLadyDetailDao.list(
                                        "shopid=? and name=?", strShop);
                                if (listShop.size() > 0) {
                                    for (int i = 0; i < listShop.size(); i++) {
                                        mLadyDetailDao.delete(listShop.get(i));
                                    }
                                }
                                mLadyDetailDao.save(shop);
                                break;
                        }
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }
    /**
     * readDayMemoCsv.
     */
    private void readDayMemoCsv() {
        // Reads the day-memo file: after its header, columns 1 to 8 fill title, content, date,
        // check, two marks and their ids; column 0 and any column past 8 are ignored, and each
        // "@r@" is turned back into a line break.
        try {
            // Input 1レコードづつ読み取る場合はFileReader
            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEDAYMEMO), '\t');
            int header = mFileRecs + 1;

            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                if (mFileRecs > header) {
                    publishProgress(mFileRecs);
                    // nextLine[] is an array of values from the line
                    DayMemo dayMemo = new DayMemo();
                    for (int i = 0; i < nextLine.length; i++) {
                        String value = nextLine[i].replaceAll("@r@", "\n");
                        switch (i) {
                            case 0:
                                break;
                            case 1:
                                dayMemo.setTitle(value);
                                break;
                            case 2:
                                dayMemo.setContent(value);
                                break;
                            case 3:
                                // 日時
                                final String strHiduke = UtilString.dateformat(value);
                                dayMemo.setHiduke(strHiduke);
                                break;
                            case 4:
                                // チェック欄
                                dayMemo.setChecka(value);
                                break;
                            case 5:
                                dayMemo.setMark(value);
                                break;
                            case 6:
                                dayMemo.setMark2(value);
                                break;
                            case 7:
                                dayMemo.setMarkid(value);
                                break;
                            case 8:
                                dayMemo.setMark2id(value);
                                break;
                            default:
                                break;
                        }
                    }
                    boolean skipflg = false;
                    // 同じ日付になるデータがあれば上書き
                    if (!skipflg) {
                        String str1 = "hiduke = ?";
                        String[] agr1 = {dayMemo.getHiduke()};
                        // Only the first match's row id is taken, so with several stored rows on
                        // one date, save is given the first one's id.
                        List<DayMemo> list1 = mDayMemoDao.list(str1, agr1, null);
                        if (list1.size() > 0) {
                            dayMemo.setRowid(list1.get(0).getRowid());
                        }
                        // DBに保存
                        mDayMemoDao.save(dayMemo);
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }
    /**
     * readHolidayCsv.
     */
    private void readHolidayCsv() {
        // Reads the holiday file: column 1 is the locale, 2 the date and 3 the text, with other
        // columns ignored and "@r@" turned back into a line break.
        try {
            // Input 1レコードづつ読み取る場合はFileReader
            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEHOLIDAY), '\t');
            int header = mFileRecs + 1;

            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                if (mFileRecs > header) {
                    publishProgress(mFileRecs);
                    // nextLine[] is an array of values from the line
                    Holiday holiday = new Holiday();
                    for (int i = 0; i < nextLine.length; i++) {
                        String value = nextLine[i].replaceAll("@r@", "\n");
                        switch (i) {
                            case 0:
                                break;
                            case 1:
                                holiday.setLocale(value);
                                break;
                            case 2:
                                // 日時
                                final String strHiduke = UtilString.dateformat(value);
                                holiday.setHiduke(strHiduke);
                                break;
                            case 3:
                                holiday.setContent(value);
                                break;
                            default:
                                break;
                        }
                    }
                    boolean skipflg = false;
                    // 同じ日付になるデータがあれば上書き
                    if (!skipflg) {
                        // Both locale and date must match, so stored holidays on the same date
                        // under another locale do not lend their row id.
                        String str1 = "locale = ?"
                                + " and hiduke = ?";
                        String[] agr1 = {holiday.getLocale(), holiday.getHiduke()};
                        List<Holiday> list1 = mHolidayDao.list(str1, agr1, null);
                        if (list1.size() > 0) {
                            holiday.setRowid(list1.get(0).getRowid());
                        }
                        // DBに保存
                        mHolidayDao.save(holiday);
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException ex) {
            Log.e("DEBUGTAG", "FileNotFoundException", ex);
        } catch (IOException ex) {
            Log.e("DEBUGTAG", "IOException", ex);
        }
    }

    /**
     * setBuy.
     * @param lady Lifelog
     * @param i i
     * @param pvalue String
     * @return Lifelog
     */
    private Lifelog setBuy(Lifelog lady, int i, String pvalue) {
        // Maps column i of a parent row to a Lifelog field after turning each "@r@" back into a
        // line break. Columns 1 to 33 are mapped, column 0 is handled by the caller, and any other
        // index leaves the object unchanged; the same object is returned so the caller can
        // reassign it.
        String value = pvalue.replaceAll("@r@", "\n");
        switch (i) {
            case 1:
                lady.setTitle(value);
                break;
            case 2:
                lady.setContent(value);
                break;
            case 3:
                // 日時
                final String strHiduke = UtilString.dateformat(value);
                lady.setHiduke(strHiduke);
                break;
            case 4:
                // チェック欄
                lady.setChecka(value);
                break;
            case 5:
                lady.setSleepingtime(value);
                break;
            case 6:
                lady.setBentu(value);
                break;
            case 7:
                lady.setWeight(value);
                break;
            case 8:
                lady.setWeight2(value);
                break;
            case 9:
                lady.setCalorie(value);
                break;
            case 10:
                lady.setCalorie2(value);
                break;
            case 11:
                lady.setSports(value);
                break;
            case 12:
                lady.setSportsj(value);
                break;
            case 13:
                lady.setSportsk(value);
                break;
            case 14:
                lady.setKetuatu1(value);
                break;
            case 15:
                lady.setKetuatu2(value);
                break;
            case 16:
                lady.setKisyo(value);
                break;
            case 17:
                lady.setSyusin(value);
                break;
            case 18:
                lady.setSleepingtime(value);
                break;
            case 19:
                lady.setBentu(value);
                break;
            case 20:
                lady.setBentusu(value);
                break;
            case 21:
                lady.setTabako(value);
                break;
            case 22:
                lady.setOsake(value);
                break;
            case 23:
                lady.setWater(value);
                break;
            case 24:
                lady.setCondition(value);
                break;
            case 25:
                lady.setTaion(value);
                break;
            case 26:
                lady.setHeight(value);
                break;
            case 27:
                lady.setBodyfatper(value);
                break;
            case 28:
                lady.setBodyfatper2(value);
                break;
            case 29:
                lady.setKetuatu21(value);
                break;
            case 30:
                lady.setKetuatu22(value);
                break;
            case 31:
                lady.setHosu(value);
                break;
            case 32:
                lady.setMyaku1(value);
                break;
            case 33:
                lady.setMyaku2(value);
                break;
            default:
                break;
        }
        return lady;
    }
    /**
     * setBuyDetail.
     * @param shop LifelogDetail
     * @param i i
     * @param pvalue String
     * @return LifelogDetail
     */
    private LifelogDetail setBuyDetail(LifelogDetail shop, int i, String pvalue) {
        // Maps column i of a detail row: 1 is the name, 3 the count, 4 the total, 5 the check
        // value and 6 the weight, while column 2 is read but not stored.
        String value = pvalue.replaceAll("@r@", "\n");
        switch (i) {
            case 1:
                shop.setName(value);
                break;
            case 2:
                // カラム無し
                break;
            case 3:
                // 個数
                if (UtilString.checkNum(value)) {
                    shop.setNumber(Integer.valueOf(value));
                }
                break;
            case 4:
                // 合計
                if (UtilString.checkNum(value)) {
                    shop.setAmount(Float.valueOf(value));
                }
                break;
            case 5:
                // チェック欄
                shop.setChecka(value);
                break;
            case 6:
                if (UtilString.checkNum(value)) {
                    shop.setWeight(Float.valueOf(value));
                }
                break;
            default:
                break;
        }
        return shop;
    }

    @Override
    protected Boolean doInBackground(String... param) {
        // Reset because onPreExecute left the total line count here after setting the dialog's
        // maximum from it. Each reader catches and logs its own I/O errors, so a missing file does
        // not stop the files after it.
        mFileRecs = 0;
        readHolidayCsv();
        readDayMemoCsv();
        readCsv();
        return true;
    }

    @Override
    protected void onCancelled() {
        // バックグランドの処理をキャンセル
        try {
            if (mBr != null) {
                mBr.close();
            }
        } catch (Exception e) {
            // ignore
        }
        super.onCancelled();
    }

    /**
     * Runs on the UI thread after all three files are read: dismisses the dialog, then calls
     * selectedTask and setData on the activity, which must be a MainActivity for the cast to
     * succeed.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        // プログレスダイアログの破棄
        mProgressDialog.dismiss();
        ((MainActivity) mActivity).selectedTask();
        ((MainActivity) mActivity).setData(MainActivity.INICAL);
    }

    /**
     * Runs on the UI thread before the import: shows the dialog, then counts raw lines of the
     * lifelog, day-memo and holiday files, headers included, to get the maximum.
     */
    @Override
    protected void onPreExecute() {
        // プログレスダイアログの設定
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.importing));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // プログレスダイアログの表示
        mProgressDialog.show();
        // A file that cannot be opened ends the count at that point, so the maximum covers only
        // the files counted before it.
        try {
            File file = new File(MainActivity.LOADFILELADY);
            BufferedReader br = new BufferedReader(new FileReader(file));
            mFileRecs = 0;
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();
            file = new File(MainActivity.LOADFILEDAYMEMO);
            br = new BufferedReader(new FileReader(file));
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();
            file = new File(MainActivity.LOADFILEHOLIDAY);
            br = new BufferedReader(new FileReader(file));
            while (br.readLine() != null) {
                mFileRecs++;
            }
            br.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: holiday, day-memo and lifelog files of 3, 4 and 10 lines give a maximum of 17,
        // and the last line of the lifelog file, read last, publishes 17.
        mProgressDialog.setMax(mFileRecs);
    }

    /**
     * The published value is the running line number, on the same scale as the maximum set in
     * onPreExecute.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // プログレスダイアログの変更
        mProgressDialog.setProgress(progress[0]);
    }
}
// end of class

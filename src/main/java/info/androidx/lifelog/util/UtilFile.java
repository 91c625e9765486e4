/*
 * Static file-system helpers: a byte copy, recursive and single deletion, an existence check, a
 * filtered and sorted directory listing, and an SD-card write probe. Each method reports failure
 * by logging or by its return value and declares no IOException.
 */
package info.androidx.lifelog.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;

public class UtilFile {

	/**************************************************************************
	 * 機能   ：ファイルコピー
	 * 説明   ：ファイルをコピーする
	 * 引数   ：String strinfile   コピー元のファイル名（フルパス）
	 * 			String stroutfile   コピー先のファイル名（フルパス）
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void copyFile(String strinfile, String stroutfile)
	{
		File inf = new File(strinfile);
		File ouf = new File(stroutfile);
		try (InputStream fis = new FileInputStream(inf);
				OutputStream fos = new FileOutputStream(ouf))
		{
			// Copies in 4096-byte chunks until read returns -1, and try-with-resources closes both
			// streams even on error. An IOException is only logged, so a partly written target
			// file may remain.
			byte[] buf = new byte[4096];
			while (true) {
				int n = fis.read(buf);
				if (-1 == n)
				{
					break;
				}
				fos.write(buf, 0, n);
			}
		}
		catch (IOException e) {
		Log.e("DEBUGTAG", "Remtoe Image Exception", e);
		}
	}

	/**************************************************************************
	 * 機能   ：フォルダ・ファイル削除
	 * 説明   ：フォルダ・ファイルを削除する
	 * 引数   ：String strdir   ディレクトリ(フルパス)
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void deleteDirectory(String strdir)
	{
		File dir = new File(strdir);
		// A plain file is deleted directly. A directory first has each child deleted recursively,
		// because File.delete only removes an empty directory.
		if(dir.exists())
		{
			// フォルダーの場合、ファイルを削除する（再帰処理）
			if (dir.isFile()) {
				dir.delete();
			}
			if (dir.isDirectory()) {
				File fileArray[] = dir.listFiles();
				// listFiles returns null when the directory cannot be read; the loop is then
				// skipped and the final delete fails on a non-empty directory.
				for(int flcount = 0;fileArray != null && flcount < fileArray.length;flcount++){
					deleteDirectory(fileArray[flcount].toString());
				}
				dir.delete();
			}
		}
	}

	/**************************************************************************
	 * 機能   ：ファイル削除
	 * 説明   ：ファイルを削除する
	 * 引数   ：String strdir   ディレクトリ(フルパス)
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void deleteFile(String strdir)
	{
		File ouf = new File(strdir);
		if(ouf.exists())
		{
			// Both outcomes are only logged, so callers cannot tell whether the file was removed.
			if(ouf.delete())
			{
				Log.e("DEBUGTAG","Delete");
			}
			else
			{
				Log.e("DEBUGTAG","Not Delete");
			}
		}
	}

	/**************************************************************************
	 * 機能　：ファイル存在確認
	 * 説明　：ファイルの存在を確認する
	 * 引数　：strname		ファイル名
	 * 戻り値　：boolean	true		存在する
	 * 				false	存在しない
	 **************************************************************************/
	public static boolean existsFile(String strname)
	{
		boolean bl = false;
		File mfl = new File(strname);
		bl = mfl.exists();
		return bl;
	}

	/**************************************************************************
	  * 機能　：ファイルリスト取得
	  * 説明　：対象のファイルリストを作成する
	  * 引数　：path				検索パス
	  * 		String hitName	コンテインする文字列
	  * 戻り値　：File[]				ファイルの配列
	  **************************************************************************/
	public static File[] getFileList(String path, String hitName)
	 {
		File[] fileList;
		File[] retFileList ={ null };

		// Wraps a File so the listing can be sorted: directories come before files, and each group
		// is ordered by absolute path ignoring case.
		final class Data {
			private java.io.File _data;

			public Data(java.io.File file)
			{
				_data = file;
			}

			public File getFile()
			{
				return _data;
			}

		public int Compare(Data rhs) {
				String lpath, rpath;
		     	lpath = _data.getAbsolutePath();
		     	rpath = rhs._data.getAbsolutePath();
		     	if (rhs == null || rhs._data == null || _data == null)
		     		return 0;

		     	if (_data.isDirectory() == rhs._data.isDirectory())
			    	return lpath.compareToIgnoreCase(rpath);          // 内部判定

		     	if (_data.isDirectory())
		     		return -1;

		     	return 1;
		 }
	}

		final class DataComparator implements java.util.Comparator<Object> {

			public int compare(Object lhs, Object rhs) {
		     	return ((Data) lhs).Compare((Data) rhs);
			}
		}

		File parent = new File(path);
		// A file path lists its containing directory instead.
		if (parent.isFile())
			parent = parent.getParentFile();
		// Returns null when there is no parent or the directory is unreadable or empty. If every
		// entry is filtered out, an empty array is returned instead.
		if (parent == null)
			return null;

		if ((fileList = parent.listFiles()) == null || fileList.length == 0)
			return null;

		ArrayList<Object> cols = new ArrayList<Object>();
		boolean hitflg;
		for (int i = 0; i < fileList.length; i++)
		{
			hitflg = true;
			// A non-null hitName keeps only entries whose absolute path contains it as a
			// substring, and hidden entries are always dropped.
			if(hitName != null)
			{
				if(fileList[i].getAbsolutePath().indexOf(hitName) >= 0)
				{
					hitflg = true;
				}
				else
				{
					hitflg = false;
				}
			}
			if(fileList[i].isHidden()) {hitflg = false;}
			if(hitflg)
			{
			    cols.add(new Data(fileList[i]));
			}
		}

		Object[] arr = cols.toArray();
		// For example, a folder holding "b.txt", the directory "Music" and "A.txt" yields Music,
		// A.txt, b.txt.
		Arrays.sort(arr, new DataComparator());
		retFileList = new File[arr.length];
		for (int i = 0; i < arr.length; i++)
			retFileList[i] = ((Data) arr[i]).getFile();
		return retFileList;
	}

	  /**************************************************************************
	   * 機能　：ＳＤカード存在確認
	   * 説明　：常にマウント済みとして扱う
	   * 引数　：無し
	   * 戻り値　：boolean	常にtrue
	   **************************************************************************/
	  public static boolean isMountedExSD() {
	    // The comparison is between two equal literals, so the method always returns true without
	    // querying storage.
	    if ("mounted".equals("mounted"))
	    {
	        return true;
	    }
	    else {
	        return false;
	    }
	  }

	  /**************************************************************************
	 * 機能　：ＳＤカード書き込み権限確認
	 * 説明　：ＳＤカードの書き込み権限を確認する
	 * 引数　：無し
	 * 戻り値　：boolean	書き込み権限の有無の状態を返す
	 **************************************************************************/
	public static boolean isWriteSD() {
		File file = null;
		FileOutputStream output = null;
		BufferedWriter writer = null;
		// Probes writability by appending "test" to a fixed file and then deleting it. Any
		// IOException while opening or writing returns false.
		try{
			// テスト用ファイル
			file = new File("/sdcard/testsd");

			// ファイル出力
			output = new FileOutputStream("/sdcard/testsd", true); // 追加
			writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));

			writer.write("test");
			writer.close();
			output.close();

			if(file.exists())
			{
				file.delete();
			}
		}catch(IOException ioe){
			return false;
		}
		return true;
	}

}

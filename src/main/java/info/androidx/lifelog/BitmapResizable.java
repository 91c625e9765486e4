package info.androidx.lifelog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmapのリサイズと表示を行うクラス
 */
public class BitmapResizable {

	/**
	 * bitmap is the source that every resize scales from. draw and the size getters use
	 * bitmapResize and bitmapDrawAbel.
	 */
	protected Bitmap bitmap;
	protected Bitmap bitmapResize;
	protected BitmapDrawable bitmapDrawAbel;
	protected int x;
	protected int y;
	protected Rect rect;

	public BitmapResizable(Bitmap bmp) {
		bitmap = bmp;
		bitmapResize = bitmap;
		bitmapDrawAbel = new BitmapDrawable(bitmapResize);

	}

	/**
	 * 指定された大きさに収まるよう縦横比を保ってリサイズする
	 * @param j
	 * @param k
	 */
	public void autoResize(float j, float k) {
		float bX = bitmap.getWidth();
		float bY = bitmap.getHeight();

		float baseLength = 0;
		// The smaller of the two side ratios fits both sides. A 200x100 bitmap with j=300 and k=50
		// is scaled by 50/100 to 100x50. With j=100 and k=200 it is scaled by 100/200 to 100x50.
		if (j / bX > k / bY) {
			baseLength = k / bY;
		} else {
			baseLength = j / bX;
		}

		resize(bX * baseLength, bY * baseLength);
	}

	/**
	 * このオブジェクトの画像データから指定区域のビットマップを取得する
	 * @param startX 開始X位置
	 * @param startY 開始Y位置
	 * @param width 幅
	 * @param height 高さ
	 */
	public BitmapResizable createCell(int startX, int startY, int width, int height) {
		// Coordinates are in the resized bitmap and must lie inside it.
		Bitmap bmp = Bitmap.createBitmap(bitmapResize, startX, startY, width, height);
		BitmapResizable result = new BitmapResizable(bmp);
		return result;
	}

	/**
	 * 画像を表示
	 * @param x X位置
	 * @param y Y位置
	 * @param canvas キャンバス
	 */
	public void draw(int x, int y, Canvas canvas) {

		// Uses the arguments without storing them in x and y. rect keeps the last drawn bounds;
		// getRect returns null before the first draw.
		rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y
				+ bitmapDrawAbel.getIntrinsicHeight());
		bitmapDrawAbel.setBounds(rect);
		bitmapDrawAbel.draw(canvas);

	}
	
	/**
	 * 画像を表示
	 * @param canvas キャンバス
	 */
	public void draw(Canvas canvas) {


		rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y
				+ bitmapDrawAbel.getIntrinsicHeight());
		bitmapDrawAbel.setBounds(rect);

		
		bitmapDrawAbel.draw(canvas);

	}

	/**
	 * リサイズ後のビットマップを取得する
	 * @return リサイズ後のビットマップ
	 */
	public Bitmap getBitmapResize() {
		return bitmapResize;
	}

	/**
	 * 高さを取得するメソッド
	 * @return 高さ
	 */
	public int getHeight() {
		return bitmapDrawAbel.getIntrinsicHeight();
	}

	/**
	 * 対象のリサイズ後の矩形を返す
	 * @return リサイズ後の矩形
	 */
	public Rect getRect() {
		return rect;
	}
	
	/**
	 * リサイズ後の幅を取得する
	 * @return リサイズ後の幅
	 */
	public int getWidth() {
		return bitmapDrawAbel.getIntrinsicWidth();
	}

	/**
	 * X位置のgetter
	 * @return　ビットマップのX位置
	 */
	public int getX() {
		return x;
	}

	/**
	 * Y位置のgetter
	 * @return Y位置
	 */
	public int getY() {
		return y;
	}

	/**
	 * 現在のビットマップを指定したサイズにリサイズする
	 * @param width リサイズ後の横サイズ
	 * @param height リサイズ後の縦サイズ
	 */
	public void resize(float width, float height) {

		resize(width, height, 0);
	}

	/**
	 * 現在のビットマップを指定したサイズにリサイズして回転する
	 * @param width リサイズ後の横サイズ
	 * @param height リサイズ後の縦サイズ
	 * @param rotate 回転
	 */
	public void resize(float width, float height, int rotate) {

		final Matrix matrix = new Matrix();

		// Resize
		matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
		// Rotation is applied after scaling, and createBitmap sizes the result to the rotated
		// bounds, so 90 degrees swaps width and height.
		matrix.postRotate(rotate);
		// Matrix セットして転送先 bitmap に格納
		bitmapResize = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		bitmapDrawAbel = new BitmapDrawable(bitmapResize);

	}

	/**
	 * Only the source changes here. Drawing keeps the previous image until resize is called again.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}

/*
 * Lets the user draw freehand strokes with a finger onto an offscreen bitmap, keeps up to three
 * earlier bitmap states for undo, and saves the drawing as a PNG file. Touch events flow from
 * onTouchEvent through touch_start, touch_move and touch_up: the start shifts the undo snapshots,
 * moves extend a smoothed path, and the up event paints the path into mBitmap through mCanvas.
 * onDraw paints white, then the offscreen bitmap, then any stroke still in progress. ini must run
 * before any touch, because through clearCanvas it sizes the surface and builds the paint, path
 * and bitmap, and then it stores the first undo snapshot.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawView extends View {
    public static final String SCREENFILE = "pic.png";
    public static final int INISTROKEWIDTH = 6;
    public static final int INICOLOR = Color.BLACK;

    /**
     * Default directory for saved pictures, used when dirname is empty; its trailing slash is what
     * lets it be joined directly to a file name.
     */
    private static final String APPDIR = Environment
            .getExternalStorageDirectory().getPath() + "/handcalen/";

    private static final float MINP = (float) 0.25;
    private static final float MAXP = (float) 0.75;
    /**
     * A move must shift at least this many pixels along either axis before touch_move extends the
     * path.
     */
    private static final float TOUCH_TOLERANCE = 4;

    /**
     * Bitmap size; a value of 0 or less is replaced in ini by the display width or one sixth of
     * the display height (213 px on a 1280 px display), and a change takes effect only at the next
     * clearCanvas.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private String pathname = "";
    private String dirname = "";
    private String inifile = "";

    private Bitmap mBitmap;
    private Bitmap mIniBitmap;
    private Bitmap mBitmapback;
    /**
     * Undo snapshots, newest first: slot 0 holds the bitmap as it was before the latest stroke,
     * slot 1 the one before that, slot 2 the oldest.
     */
    private Bitmap[] undoBitmapArray;

    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    private Paint mBitmapPaint;
    private float mX, mY;
    private int mStrokeWidth = INISTROKEWIDTH;
    private int mColor = INICOLOR;

    /**
     * Smallest and largest x seen at touch-down or touch-up since ini; -1 means no touch yet, and
     * move positions are not counted.
     */
    private float mMinX;
    private float mMaxX;

    private long mLastTime = 0;

    /**
     * Both constructors reach the Activity cast in ini, so the view must be created with an
     * Activity context.
     */
    public DrawView(Context c) {
        super(c);
        ini();
    }

    public DrawView(Context c, AttributeSet attrs) {
        super(c, attrs);
        ini();
    }

    /**
     * Rebuilds the stroke paint from mColor and mStrokeWidth, so setColor and setStrokeWidth each
     * take effect on the next path drawn.
     */
    private void createPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * このビューの画像をファイルに書き出し.
     *
     * @param bitmap
     *            対象のBitmapオブジェクト
     * @return false when the file could not be written
     */
    private boolean outputPicture(Bitmap bitmap) {
        // An empty directory name falls back to APPDIR and an empty file name to pic.png. The path
        // is joined by plain concatenation, so a directory name needs its trailing separator. The
        // old file is deleted first, so opening in append mode starts from an empty file.
        // Bitmapからpngファイルを作成
        FileOutputStream fos = null;
        try {
            // ディレクトリ作成
            if (getDirname().equals("")) {
                setDirname(APPDIR);
            }
            File dir = new File(getDirname());
            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // stream below throws and the method returns false.
            dir.mkdirs();
            if (getPathname().equals("")) {
                setPathname(SCREENFILE);
            }
            File file = new File(getDirname() + getPathname());
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(getDirname() + getPathname(), true);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            return written;
        } catch (final IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Smooths the stroke by curving from the last accepted point toward the midpoint between it
     * and the new point. Example: last point (10,10), new (20,10): dx is 10, so quadTo uses
     * (10,10) as control, ends at (15,10), and (20,10) becomes the last point. A move of 2 px on
     * both axes is dropped and the last point stays, so small moves add up until one reaches the
     * tolerance.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    /**
     * Shifts the snapshots oldest first, 1 into 2 and then 0 into 1, so no slot is overwritten
     * before it is copied; then slot 0 takes the current bitmap before this stroke draws anything.
     */
    private void touch_start(float x, float y) {
        if (undoBitmapArray[1] != null) {
            undoBitmapArray[2] = undoBitmapArray[1].copy(undoBitmapArray[1]
                    .getConfig(), true);
        }
        if (undoBitmapArray[0] != null) {
            undoBitmapArray[1] = undoBitmapArray[0].copy(undoBitmapArray[0]
                    .getConfig(), true);
        }
        if (mBitmap != null) {
            undoBitmapArray[0] = mBitmap
                    .copy(mBitmap.getConfig(), true);
        }
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_up() {
        mLastTime = System.currentTimeMillis();
        // Ends at the last point touch_move accepted, not at the lift position, which is never
        // passed here.
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    /**
     * Starts a fresh surface of mviewWidth by mviewHeight, filled white or with the one-time
     * initial bitmap scaled to the whole view. Undo snapshots, the x range and the colour are left
     * as they were.
     */
    public void clearCanvas() {
        mLastTime = 0;
        // Rebuilds mPaint through createPaint; on the first call from ini this is what creates the
        // paint.
        setStrokeWidth(mStrokeWidth);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        // 背景用ビットマップを作成
        mBitmap = Bitmap.createBitmap(mviewWidth, mviewHeight,
                Bitmap.Config.RGB_565);

        // 背景用ビットマップをCanvas化
        mCanvas = new Canvas(mBitmap);

        if (mIniBitmap == null) {
            // 背景用Canvasを白色で塗りつぶす
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            mCanvas.drawRect(0, 0, mviewWidth, mviewHeight, paint);
        } else {
            final int iniWidth = mIniBitmap.getWidth();
            final int iniHeight = mIniBitmap.getHeight();

            final Rect src = new Rect(0, 0, iniWidth, iniHeight);
            final Rect dst = new Rect(0, 0, mviewWidth, mviewHeight);
            mCanvas.drawBitmap(mIniBitmap, src, dst, null);
            // イニシャルファイルは一回だけ読み込み使いまわさない
            mIniBitmap = null;
        }

        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getColor() {
        return mColor;
    }

    public String getDirname() {
        return dirname;
    }

    public Bitmap getIniBitmap() {
        return mIniBitmap;
    }

    public String getInifile() {
        return inifile;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public float getMaxX() {
        return mMaxX;
    }

    public float getMinX() {
        return mMinX;
    }

    public String getPathname() {
        return pathname;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getViewHeight() {
        return mviewHeight;
    }

    public int getViewWidth() {
        return mviewWidth;
    }

    public void ini() {
        undoBitmapArray = new Bitmap[3];
        mMinX = -1;
        mMaxX = -1;
        final Display display = ((Activity) getContext()).getWindowManager()
                .getDefaultDisplay();
        if (mviewWidth <= 0) {
            mviewWidth = display.getWidth();
        }
        if (mviewHeight <= 0) {
            mviewHeight = display.getHeight() / 6;
        }
        clearCanvas();
        // Seeds slot 0 with the blank surface, so the first undo returns to it.
        undoBitmapArray[0] = mBitmap
                .copy(mBitmap.getConfig(), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The in-progress path is drawn last, on top of the committed bitmap, and is empty again
        // after touch_up.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    public boolean onLongClick(View view) {
        clearCanvas();
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // An x below the minimum, or any x while the minimum is still -1, becomes the new
            // minimum; because the maximum starts at -1, the first x becomes it too.
            if ((getMinX() > x) || (getMinX() == -1)) {
                setMinX(x);
            }
            if (getMaxX() < x) {
                setMaxX(x);
            }
            touch_start(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            touch_move(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            if ((getMinX() > x) || (getMinX() == -1)) {
                setMinX(x);
            }
            if (getMaxX() < x) {
                setMaxX(x);
            }
            touch_up();
            invalidate();
            break;
        default:
            break;
        }
        // Returning true for every action keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    /**
     * Only the field changes; mCanvas keeps drawing into the earlier bitmap until clearCanvas or
     * undo builds a new canvas.
     */
    public void setBitmap(Bitmap pBitmap) {
        mBitmap = pBitmap;
    }

    public void setColor(int pColor) {
        mColor = pColor;
        createPaint();
    }

    public void setDirname(String pDirname) {
        dirname = pDirname;
    }

    public void setIniBitmap(Bitmap pIniBitmap) {
        mIniBitmap = pIniBitmap;
    }

    public void setInifile(String pInifile) {
        inifile = pInifile;
    }

    public void setLastTime(long pLastTime) {
        mLastTime = pLastTime;
    }

    public void setMaxX(float pMaxX) {
        mMaxX = pMaxX;
    }

    public void setMinX(float pMinX) {
        mMinX = pMinX;
    }

    public void setPathname(String pPathname) {
        pathname = pPathname;
    }

    public void setStrokeWidth(int pStrokeWidth) {
        mStrokeWidth = pStrokeWidth;
        createPaint();
    }

    public void setViewHeight(int pViewHeight) {
        mviewHeight = pViewHeight;
    }

    public void setViewWidth(int pViewWidth) {
        mviewWidth = pViewWidth;
    }

    /**
     * Restores slot 0, shifts 1 into 0 and 2 into 1, then empties slot 2. With slots S0, S1, S2,
     * the first undo shows S0 and leaves S1, S2; the second shows S1 and leaves S2, S2; the third
     * and later ones show S2 again, so at most three steps back are reachable. Returns false only
     * when slot 0 is empty.
     */
    public boolean undo() {
        boolean ret;
        if (undoBitmapArray[0] != null) {
            mBitmap = undoBitmapArray[0].copy(
                    undoBitmapArray[0].getConfig(), true);
            if (undoBitmapArray[1] != null) {
                undoBitmapArray[0] = undoBitmapArray[1].copy(undoBitmapArray[1]
                        .getConfig(), true);
            }
            if (undoBitmapArray[2] != null) {
                undoBitmapArray[1] = undoBitmapArray[2].copy(undoBitmapArray[2]
                        .getConfig(), true);
            }
            undoBitmapArray[2] = null;
            // mBitmap is now a fresh copy, so without a new canvas the next strokes would go to
            // the bitmap that was replaced.
            mCanvas = new Canvas(mBitmap);
            this.invalidate();
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns false when the picture could not be saved.
     */
    public boolean writePicture() {
        return outputPicture(mBitmap);
    }
}
// end of class

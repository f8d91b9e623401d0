/*
 * A scratch-card view: a solid cover colour is painted into an offscreen bitmap, and touch strokes
 * drawn with a CLEAR transfer mode wipe it to transparent. Touch points are also mapped onto a 10
 * by 10 grid laid over the on-screen rectangle of a companion TextView. Each newly touched cell is
 * counted, and once mPointCount cells are counted the listener's ShowResult fires. The cover and
 * grid are built lazily on the first draw, and ReStartdraw nulls mCanvas so the next draw rebuilds
 * them. setmTextView must be called before touches arrive, and touches rely on the path and paint
 * built in that first draw.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.vo.nh.EraseItem;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

public class EraseView extends View {
    private TextView mTextView;
    private Context mContext;
    /**
     * 标志是否要拉动，滑动屏幕
     */
    private boolean isMove = false;
    /**
     * 位图
     */
    private Bitmap bitmap = null;
    /**
     * Solid cover colour sized to the view; it is copied into bitmap each time the layer is
     * rebuilt.
     */
    private Bitmap frontBitmap = null;
    /**
     * 画笔
     */
    private Paint paint;
    private int xPos;
    private int yPos;
    private Path path;
    /**
     * Canvas that draws into bitmap; null means the layer must be rebuilt on the next onDraw.
     */
    private Canvas mCanvas;
    /**
     * 单元格宽度
     */
    float minWidth;
    /**
     * 单元格高度
     */
    float minHeight;
    /**
     * 已涂抹的单元格数
     */
    private int DrawPointCount = 0;
    /**
     * 涂抹的单元格
     */
    private ArrayList<EraseItem> EraseItemList = new ArrayList<EraseItem>();
    /**
     * Screen bounds of mTextView, refreshed on every touch event; the grid cell sizes come from
     * it.
     */
    private Rect Textrect;
    /**
     * Screen bounds of this view, used to turn view-local touch coordinates into the same screen
     * space as Textrect.
     */
    Rect rectParent;
    private boolean isgetViewRect = true;
    private boolean isShowResult = false;
    /**
     * Side length of the grid, so the grid holds countNum * countNum cells, 100 here.
     */
    private int countNum = 10;
    private int Percentage = 0;
    private Paint textPaint;
    /**
     * 显示结果前需要涂抹的单元格数
     */
    private int mPointCount = 20;
    /**
     * 标志能否涂抹
     */
    public boolean mAbleErase=false;


    public EraseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(16);
        // 10 * 10 * 0.6 gives 60.
        Percentage = (int) (countNum * countNum * 0.6);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        // Built here rather than in the constructor because getWidth and getHeight are only known
        // after layout; this runs again after ReStartdraw.
        if (mCanvas == null) {
            EraseBitmp();
        }
            // The bitmap goes on screen before the stroke is cleared into it, so each frame shows
            // what was cleared up to the previous draw; the path is kept until the next press, so
            // redrawing it clears the same pixels again.
            canvas.drawBitmap(bitmap, 0, 0, null);
            mCanvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public void setmTextView(TextView mTextView) {
        this.mTextView = mTextView;
    }

    public void EraseBitmp() {
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        frontBitmap = CreateBitmap(mContext.getResources().getColor(R.color.guajiang), getWidth(), getHeight());
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // CLEAR sets pixels under the stroke to transparent instead of painting a colour, which
        // exposes whatever lies behind the view.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
        path = new Path();
        mCanvas = new Canvas(bitmap);
        mCanvas.drawBitmap(frontBitmap, 0, 0, null);
        DrawPointCount = 0;
        EraseItemList.clear();
        // Cells are stored row by row, so the cell at row r and column c sits at index r *
        // countNum + c.
        for (int i = 0; i < countNum; i++) {
            for (int j = 0; j < countNum; j++) {
                EraseItem mEraseItem = new EraseItem();
                EraseItemList.add(mEraseItem);
            }
        }
    }

    /**
     * The cover reappears only when the view is next drawn, since the layer is rebuilt from
     * onDraw.
     */
    public void ReStartdraw() {
        isShowResult = false;
        isgetViewRect = true;
        DrawPointCount = 0;
        mCanvas = null;
        if (mShowTextHitListen != null) {
            mShowTextHitListen.ShowTextHit();
        }
    }

    /**
     * Takes screen coordinates and marks the cell under them, counting it only the first time.
     * Example: Textrect left 100, top 200, 200 by 100, so cells are 20 by 10; point (155, 235)
     * gives xdis 2, ydis 3, k = 3 * 10 + 2 - 1 = 31. Points on the rectangle's edge, or with xdis
     * or ydis of 0, are not counted.
     */
    public void iscontainsInText(float x, float y) {
        boolean isXcontains = false;
        boolean isYcontain = false;
        if ((Textrect.left < x) && (x < Textrect.right))
            isXcontains = true;
        if ((Textrect.top < y) && (y < Textrect.bottom))
            isYcontain = true;
        if (EraseItemList.size() > 0) {
            if (isXcontains && isYcontain) {
                int xdis = (int) ((x - Textrect.left) / minWidth);
                int ydis = (int) ((y - Textrect.top) / minHeight);
                if (xdis > 0 && xdis <= countNum && ydis > 0 && ydis <= countNum) {
                    int k = ydis * (countNum) + xdis - 1;
                    if (k < (countNum) * (countNum)) {
                        EraseItem mEraseItem = EraseItemList.get(k);
                        if (!mEraseItem.isErase) {
                            DrawPointCount++;
                            mEraseItem.isErase = true;
                        }
                    }
                }
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ax = event.getX();
        float ay = event.getY();
        rectParent = new Rect();
        // Both rectangles are refreshed on each event, so the grid follows the text if layout or
        // scrolling moves it.
        this.getGlobalVisibleRect(rectParent);
        Textrect = new Rect();
        mTextView.getGlobalVisibleRect(Textrect);
        // Cell width is the text width over countNum, e.g. 200 px gives 20 px.
        minWidth = ((float) (Textrect.right) - (float) (Textrect.left)) / (float) (countNum);
        minHeight = ((float) Textrect.bottom - (float) Textrect.top) / (float) (countNum);
        isgetViewRect = false;
        // When erasing is disabled the event is still consumed, but nothing is drawn or counted.
        if(!mAbleErase)
        {
            return true;
        }
        if (mShowTextHitListen != null) {
            mShowTextHitListen.hideTextHit();
        }
        // 按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isMove = false;
            // Each press starts a new stroke; pixels already cleared stay cleared in the bitmap.
            path.reset();//重置路径
            path.moveTo(ax,ay);
            invalidate();
            if (DrawPointCount < mPointCount && !isShowResult) {
                // Adding this view's screen origin converts the local touch point into Textrect's
                // coordinate space.
                iscontainsInText(rectParent.left + ax, rectParent.top + ay);
            }
            // Checked after counting so the press that reaches mPointCount reports the result at
            // once.
            if (DrawPointCount >= mPointCount && !isShowResult) {
                isShowResult = true;
                if (mShowTextHitListen != null) {
                    mShowTextHitListen.ShowResult();
                }
            }
            return true;
        }
        // 移动
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isMove = true;
            path.lineTo(ax, ay);
            invalidate();
            if (DrawPointCount < mPointCount && !isShowResult) {
                iscontainsInText((int) ax + rectParent.left, rectParent.top + (int) ay);
            }
            // Here the result is flagged only when a listener is set, and the count restarts at 0
            // after reporting.
            if (DrawPointCount >= mPointCount && !isShowResult) {
                if (mShowTextHitListen != null) {
                    isShowResult = true;
                    mShowTextHitListen.ShowResult();
                    DrawPointCount = 0;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Fills a width * height array with the colour and builds an ARGB_8888 bitmap from it; a width
     * or height of 0 makes createBitmap throw.
     */
    public Bitmap CreateBitmap(int color, int width, int height) {

        Bitmap bitmap;
        int[] rgb = new int[width * height];

        for (int i = 0; i < rgb.length; i++) {

            rgb[i] = color;

        }

        bitmap = Bitmap.createBitmap(rgb, width, height, Bitmap.Config.ARGB_8888);

        return bitmap;

    }

    /**
     * ShowTextHit runs on restart, hideTextHit on each touch while erasing is enabled, and
     * ShowResult once the cell threshold is reached.
     */
    public interface showTextHitListen {
        void ShowTextHit();

        void hideTextHit();

        void ShowResult();
    }

    public showTextHitListen mShowTextHitListen;

    public void setshowTextHitListen(showTextHitListen myshowTextHitListen) {
        mShowTextHitListen = myshowTextHitListen;
    }

}

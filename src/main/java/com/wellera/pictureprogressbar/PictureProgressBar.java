/*
 * A custom view that reads its colours, sizes, refresh period and max from XML attributes once, in
 * the constructor. Each draw paints a background track, a filled part up to the head position, and
 * the current picture centred on that head. While animRun is true, onDraw advances frame and
 * schedules its own next draw, so the pictures cycle without a separate timer. The setters store
 * their value and invalidate to trigger a redraw.
 */
package com.wellera.pictureprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar filled to progress/max, with a picture at the head of the fill. The pictures
 * given by setDrawableIds take turns every refreshTime ms while the animation runs.
 */
public class PictureProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int backGroundColor;
    private final int barColor;
    private final int progressHeight;
    /**
     * These are half sizes because the picture is centred on the head. The track is inset by
     * halfDrawableWidth on both ends, so the picture stays inside the view at 0 and at max.
     */
    private final int halfDrawableWidth;
    private final int halfDrawableHeight;
    private final int refreshTime;
    private final int max;
    private int progress;
    private int[] drawableIds;
    private int frame;
    private boolean animRun = true;

    public PictureProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PictureProgressBar);
        backGroundColor = a.getColor(R.styleable.PictureProgressBar_backGroundColor, Color.LTGRAY);
        barColor = a.getColor(R.styleable.PictureProgressBar_barColor, Color.GREEN);
        // The fallback sizes are raw pixels, not dp.
        progressHeight = a.getDimensionPixelSize(R.styleable.PictureProgressBar_progressHeight, 10);
        halfDrawableWidth = a.getDimensionPixelSize(R.styleable.PictureProgressBar_halfDrawableWidth, 20);
        halfDrawableHeight = a.getDimensionPixelSize(R.styleable.PictureProgressBar_halfDrawableHeight, 20);
        refreshTime = a.getInt(R.styleable.PictureProgressBar_refreshTime, 100);
        max = a.getInt(R.styleable.PictureProgressBar_max, 100);
        a.recycle();
    }

    public void setDrawableIds(int[] drawableIds) {
        this.drawableIds = drawableIds;
        // frame is reset so it indexes within the new array.
        frame = 0;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setAnimRun(boolean animRun) {
        this.animRun = animRun;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = halfDrawableWidth;
        int right = getWidth() - halfDrawableWidth;
        // Example: width 240 with halfDrawableWidth 20 gives left 20 and right 220. Progress 50 of
        // max 100 then gives head = 20 + 200 * 50 / 100 = 120.
        int head = left + (right - left) * progress / max;
        int centerY = getHeight() / 2;
        // The track is centred vertically in the view.
        int top = centerY - progressHeight / 2;
        paint.setColor(backGroundColor);
        canvas.drawRect(left, top, right, top + progressHeight, paint);
        paint.setColor(barColor);
        canvas.drawRect(left, top, head, top + progressHeight, paint);
        if (drawableIds == null) {
            return;
        }
        // The drawable is resolved from its id on every draw.
        Drawable drawable = getContext().getDrawable(drawableIds[frame]);
        drawable.setBounds(head - halfDrawableWidth, centerY - halfDrawableHeight, head + halfDrawableWidth, centerY + halfDrawableHeight);
        drawable.draw(canvas);
        if (animRun) {
            // The modulo wraps the index. With three ids, frames run 0, 1, 2, 0.
            frame = (frame + 1) % drawableIds.length;
            // Each draw schedules the next one. setAnimRun(false) ends the loop after the
            // following draw.
            postInvalidateDelayed(refreshTime);
        }
    }
}

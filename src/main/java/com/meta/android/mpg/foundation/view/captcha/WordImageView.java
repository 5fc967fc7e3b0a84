/*
 * Taps are kept in view coordinates and drawn as numbered blue circles over the stretched bitmap.
 * Only when their count reaches size are they scaled to image pixels and passed to the listener.
 * After that, touches are refused until setUp or reset clears the taps. showSuccess and
 * showFailure only add a green or red frame.
 */
package com.meta.android.mpg.foundation.view.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a word captcha's image stretched over the view and numbers the user's taps. After as many
 * taps as setSize says, it reports them, in image pixels, as [{"x":..,"y":..},...].
 */
public class WordImageView extends View {
    private final List<PointF> taps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * The number of taps expected; while it is 0, the touch guard refuses every touch.
     */
    private int size;
    /**
     * 0 means no frame; any other value is the colour of the border that onDraw draws.
     */
    private int resultColor;
    private WordListener wordListener;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface WordListener {
        void onWordSelected(String taps);
    }

    public void setWordListener(WordListener wordListener) {
        this.wordListener = wordListener;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setContainerSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void setUp(Bitmap bitmap) {
        this.bitmap = bitmap;
        clear();
    }

    public void reset() {
        bitmap = null;
        clear();
    }

    public void showSuccess() {
        resultColor = Color.GREEN;
        invalidate();
    }

    public void showFailure() {
        resultColor = Color.RED;
        invalidate();
    }

    private void clear() {
        taps.clear();
        resultColor = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before a bitmap is set, or once all taps are in, leaves the touch to the
        // parent.
        if (bitmap == null || taps.size() >= size) {
            return false;
        }
        // Only the lift counts as a tap, but returning true for the down event is what keeps the
        // later up event coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            taps.add(new PointF(event.getX(), event.getY()));
            invalidate();
            if (taps.size() == size && wordListener != null) {
                wordListener.onWordSelected(tapsInImage());
            }
        }
        return true;
    }

    private String tapsInImage() {
        StringBuilder json = new StringBuilder("[");
        for (PointF tap : taps) {
            // Each coordinate is scaled by bitmap size over view size. For example, a tap at x=150
            // in a 300-pixel-wide view over a 600-pixel bitmap becomes x=300. The comma is skipped
            // only while the buffer still holds just the bracket.
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"x\":").append((int) (tap.x * bitmap.getWidth() / getWidth()))
                    .append(",\"y\":").append((int) (tap.y * bitmap.getHeight() / getHeight()))
                    .append('}');
        }
        return json.append(']').toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        // Radius and label size are a twelfth of the view height, so a 240-pixel view gives
        // 20-pixel circles. Each label is drawn a third of a radius lower so that it looks
        // centred.
        float radius = getHeight() / 12f;
        paint.setTextSize(radius);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < taps.size(); i++) {
            PointF tap = taps.get(i);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(tap.x, tap.y, radius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), tap.x, tap.y + radius / 3, paint);
        }
        if (resultColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 3);
            paint.setColor(resultColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}

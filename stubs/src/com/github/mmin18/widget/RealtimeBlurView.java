// Small replacement for RealtimeBlurView: draws a blurred, tinted copy of what lies behind it (box blur of a downsampled snapshot of the window).
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private static final int DOWNSAMPLE = 4;
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;
    private final int radius;
    private boolean rendering;

    /**
     * XML attributes are ignored: downsample factor, blur radius and overlay colour stay fixed,
     * where the library reads them from attributes and lets callers change them.
     */
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = Math.max(1, Math.round(10 * context.getResources().getDisplayMetrics().density / DOWNSAMPLE));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The window is snapshotted and blurred anew each time this view draws, with a box blur on
        // the CPU, where the library blurs with RenderScript.
        if (rendering || getWidth() == 0 || getHeight() == 0) return;
        int w = Math.max(1, getWidth() / DOWNSAMPLE);
        int h = Math.max(1, getHeight() / DOWNSAMPLE);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] rootLocation = new int[2];
        int[] location = new int[2];
        View root = getRootView();
        root.getLocationInWindow(rootLocation);
        getLocationInWindow(location);
        Canvas snapshot = new Canvas(bitmap);
        snapshot.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        snapshot.translate(rootLocation[0] - location[0], rootLocation[1] - location[1]);
        rendering = true;
        try {
            root.draw(snapshot);
        } finally {
            rendering = false;
        }
        blur(bitmap);
        drawBlurredBitmap(canvas, bitmap, OVERLAY_COLOR);
        bitmap.recycle();
    }

    /** Two passes of a horizontal and a vertical box blur. */
    private void blur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, 1, w);
            boxBlur(tmp, pixels, h, w, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs lines of length n along step, lines lines apart by lineStep. */
    private void boxBlur(int[] in, int[] out, int n, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }

    /** Draws the blurred bitmap stretched over the view, then the overlay colour. */
    protected void drawBlurredBitmap(Canvas canvas, Bitmap blurredBitmap, int overlayColor) {
        if (blurredBitmap == null) return;
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(blurredBitmap, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(overlayColor);
    }
}

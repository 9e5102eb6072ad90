package com.jalmerio.storybox.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalmerio.storybox.model.data.LuckInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格抽奖转盘: the 8 outer cells hold the prizes clockwise from the top left, the middle cell is
 * the start button. A draw steps a highlight round the cells until the prize index is known and
 * the highlight has gone round at least twice, then slows down and stops on that cell.
 */
public class NineLuckPan extends View {
    public interface OnLuckPanAnimEndListener {
        /**
         * The highlight stopped on position, the prize's cell; msg is the prize title.
         */
        void onLuckPanEnd(int position, String msg);

        /**
         * A tap on the start button; true lets the highlight start.
         */
        boolean onLuckPanStart();
    }

    // Grid cell (row * 3 + column) of each prize position, clockwise from the top left.
    private static final int[] CELLS = {0, 1, 2, 5, 8, 7, 6, 3};
    private static final int WAITING = -2;
    private static final int MIN_STEPS = 16;
    private static final int STEP_MS = 60;

    private OnLuckPanAnimEndListener onLuckPanAnimEndListener;
    private List<LuckInfo.LuckItem> items = new ArrayList<>();
    private int qbExpend;
    private int mLuckNum = WAITING;
    private int highlight = -1;
    private int steps;
    private boolean running;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (mLuckNum == -1) {
                // The draw failed: stop without a prize.
                running = false;
                mLuckNum = WAITING;
                highlight = -1;
                invalidate();
                return;
            }
            highlight = (highlight + 1) % CELLS.length;
            steps++;
            invalidate();
            boolean known = mLuckNum >= 0 && steps >= MIN_STEPS;
            if (known && highlight == mLuckNum) {
                int prize = mLuckNum;
                running = false;
                mLuckNum = WAITING;
                if (onLuckPanAnimEndListener != null) {
                    onLuckPanAnimEndListener.onLuckPanEnd(prize, prize < items.size() ? items.get(prize).getTitle() : "");
                }
                return;
            }
            // Slower and slower over the last round.
            int left = (mLuckNum - highlight + CELLS.length) % CELLS.length;
            postDelayed(this, known ? STEP_MS + (CELLS.length - left) * 40 : STEP_MS);
        }
    };

    public NineLuckPan(Context context) {
        this(context, null);
    }

    public NineLuckPan(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public OnLuckPanAnimEndListener getOnLuckPanAnimEndListener() {
        return onLuckPanAnimEndListener;
    }

    public void setOnLuckPanAnimEndListener(OnLuckPanAnimEndListener onLuckPanAnimEndListener) {
        this.onLuckPanAnimEndListener = onLuckPanAnimEndListener;
    }

    /**
     * Prizes in cell order; each image is loaded into the item's lpBitmap.
     */
    public void setLuckPanListData(List<LuckInfo.LuckItem> list) {
        items = list;
        for (final LuckInfo.LuckItem item : list) {
            if (TextUtils.isEmpty(item.getImg())) {
                item.setLpBitmap(BitmapFactory.decodeResource(getResources(), item.getResid()));
                continue;
            }
            Glide.with(getContext()).asBitmap().load(item.getImg()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    item.setLpBitmap(resource);
                    invalidate();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
        invalidate();
    }

    public void setQbExpend(int qbExpend) {
        this.qbExpend = qbExpend;
        invalidate();
    }

    /**
     * Starts the highlight; it runs until setMyLuckNum gives the prize cell or setMLuckNum(-1)
     * cancels the draw.
     */
    public void startLuckPan() {
        if (running) return;
        running = true;
        steps = 0;
        post(step);
    }

    /**
     * The cell to stop on, or -1 to stop without a prize.
     */
    public void setMLuckNum(int mLuckNum) {
        this.mLuckNum = mLuckNum;
    }

    public void setMyLuckNum(int luckNum) {
        setMLuckNum(luckNum);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        if (event.getAction() == MotionEvent.ACTION_UP && !running && onLuckPanAnimEndListener != null
                && event.getX() > cell && event.getX() < 2 * cell && event.getY() > cell && event.getY() < 2 * cell
                && onLuckPanAnimEndListener.onLuckPanStart()) {
            startLuckPan();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float gap = cell / 20;
        paint.setTextSize(cell / 7);
        for (int i = 0; i < CELLS.length; i++) {
            float left = CELLS[i] % 3 * cell;
            float top = CELLS[i] / 3 * cell;
            rect.set(left + gap, top + gap, left + cell - gap, top + cell - gap);
            paint.setColor(i == highlight ? Color.parseColor("#FFB600") : Color.WHITE);
            canvas.drawRoundRect(rect, gap * 2, gap * 2, paint);
            if (i >= items.size()) continue;
            LuckInfo.LuckItem item = items.get(i);
            if (item.getLpBitmap() != null) {
                rect.set(left + cell / 4, top + cell / 8, left + cell * 3 / 4, top + cell * 5 / 8);
                canvas.drawBitmap(item.getLpBitmap(), null, rect, null);
            }
            paint.setColor(Color.parseColor("#333333"));
            canvas.drawText(item.getTitle(), left + cell / 2, top + cell * 6 / 7, paint);
        }
        rect.set(cell + gap, cell + gap, 2 * cell - gap, 2 * cell - gap);
        paint.setColor(Color.parseColor(running ? "#C9462F" : "#FF5A3C"));
        canvas.drawRoundRect(rect, gap * 2, gap * 2, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(cell / 5);
        canvas.drawText("抽奖", cell * 3 / 2, cell * 3 / 2, paint);
        paint.setTextSize(cell / 8);
        canvas.drawText(qbExpend + "亲币/次", cell * 3 / 2, cell * 3 / 2 + cell / 4, paint);
    }
}

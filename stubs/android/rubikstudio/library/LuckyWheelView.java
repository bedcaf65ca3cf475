// Stand-in for the lucky wheel library (rubikstudio.library, not served): draws the sectors with their texts and
// colours under a fixed pointer, turns the wheel setRound(n) times and stops on the target sector, then reports
// the same 1-based index it was given.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private LuckyRoundItemSelectedListener listener;
    private int rounds = 1;
    private float angle;

    /**
     * XML attributes reach only View here, so the pointer, text colour and backdrop are fixed,
     * unlike the library, which reads its own styling attributes such as a cursor image and a
     * background colour.
     */
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int rounds) {
        this.rounds = rounds;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Sector i (1-based) ends under the pointer at the top. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        float target = rounds * 360f + 360f - (index - 0.5f) * sweep;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.LuckyRoundItemSelected(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        if (items.isEmpty()) {
            return;
        }
        float sweep = 360f / items.size();
        paint.setTextSize(radius / 6f);
        canvas.save();
        canvas.rotate(angle, bounds.centerX(), bounds.centerY());
        for (int i = 0; i < items.size(); i++) {
            float start = -90f + i * sweep;
            paint.setColor(items.get(i).color);
            canvas.drawArc(bounds, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2f);
            paint.setColor(Color.WHITE);
            canvas.drawText(items.get(i).text, bounds.centerX() + (float) Math.cos(middle) * radius * 0.65f,
                    bounds.centerY() + (float) Math.sin(middle) * radius * 0.65f + paint.getTextSize() / 3f, paint);
        }
        canvas.restore();
        Path pointer = new Path();
        pointer.moveTo(bounds.centerX() - radius / 10f, bounds.top);
        pointer.lineTo(bounds.centerX() + radius / 10f, bounds.top);
        pointer.lineTo(bounds.centerX(), bounds.top + radius / 6f);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }
}

/*
 * Stand-in for androidx's SwipeRefreshLayout, written for this project: androidx is served by no
 * registry these machines reach. A layout around one child: a pull down while the child is scrolled
 * to its top shows a spinner and calls the OnRefreshListener; setRefreshing(false) ends it.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    /** How far, in dp, a pull must go before its release refreshes. */
    private static final int PULL_DISTANCE = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float startY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.spinner = new ProgressBar(context);
        this.spinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated child, so the child stays at index 0 and the spinner draws over it.
        addView(this.spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        this.spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Follows a gesture; true once it is a pull down from the child's top, which this layout takes. */
    private boolean track(MotionEvent event) {
        float pulled = event.getY() - this.startY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.startY = event.getY();
                this.pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                this.pulling |= pulled > this.touchSlop && !getChildAt(0).canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                if (this.pulling && !this.refreshing
                        && pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
                    setRefreshing(true);
                    if (this.listener != null) {
                        this.listener.onRefresh();
                    }
                }
                this.pulling = false;
                break;
            default:
                this.pulling = false;
                break;
        }
        return this.pulling;
    }
}

/*
 * Stand-in for the ActionBar-PullToRefresh library (uk.co.senab.actionbarpulltorefresh), which no
 * package registry serves. Own small replacement: only what the app's code needs.
 */
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * A FrameLayout whose pullable children start a refresh when pulled down from their top by a
 * third of the layout's height: the listener gets the pulled child. A bar along the top shows
 * how far the pull has come, and stays full while refreshing.
 */
public class PullToRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean allChildrenArePullable;
    private boolean refreshing;
    private View pulledChild;
    private float downY;
    private float pullDistance = -1f;
    private final int touchSlop;
    private final Paint barPaint = new Paint();

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barPaint.setColor(Color.rgb(0x33, 0x99, 0xcc));
    }

    /** Called by ActionBarPullToRefresh.SetupWizard.setup. */
    public void setup(OnRefreshListener listener, boolean allChildrenArePullable) {
        this.listener = listener;
        this.allChildrenArePullable = allChildrenArePullable;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullable())
            return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulledChild = childAt(ev.getX(), ev.getY());
            pullDistance = -1f;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev)) {
            pullDistance = ev.getY() - downY;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullable())
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pullDistance >= 0f || startsPull(ev)) {
                    pullDistance = Math.max(0f, ev.getY() - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean farEnough = pullDistance >= getHeight() / 3f;
                pullDistance = -1f;
                invalidate();
                if (farEnough) {
                    setRefreshing(true);
                    listener.onRefreshStarted(pulledChild);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullDistance = -1f;
                invalidate();
                return true;
            default:
                // Takes the gesture from its start, also where no child handles it.
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float fraction = refreshing ? 1f : pullDistance > 0f ? Math.min(1f, pullDistance / (getHeight() / 3f)) : 0f;
        if (fraction > 0f) {
            float half = getWidth() * fraction / 2f;
            canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, 4 * getResources().getDisplayMetrics().density, barPaint);
        }
    }

    private boolean pullable() {
        return listener != null && allChildrenArePullable && !refreshing;
    }

    /** A pull starts with a downward move past the touch slop on a child scrolled to its top. */
    private boolean startsPull(MotionEvent ev) {
        return pulledChild != null && ev.getY() - downY > touchSlop && !pulledChild.canScrollVertically(-1);
    }

    private View childAt(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom())
                return child;
        }
        return null;
    }
}

/*
 * Stand-in for the pull-to-refresh library's layout (the API used is not served). A pull down
 * from the top of the content starts the listener once, until setRefreshComplete is called.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {
    private OnRefreshListener mListener;
    private boolean mPullable;
    private boolean mRefreshing;
    private float mStartY = -1;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(OnRefreshListener listener, boolean allChildrenArePullable) {
        mListener = listener;
        mPullable = allChildrenArePullable;
    }

    public void setRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onPull(event);
        return true;
    }

    /** True once the move is a pull that this layout takes from its children. */
    private boolean onPull(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mStartY = contentAtTop() ? event.getY() : -1;
            return false;
        case MotionEvent.ACTION_MOVE:
            if (mStartY < 0 || event.getY() - mStartY < getHeight() / 4f) {
                return false;
            }
            mStartY = -1;
            if (!mRefreshing && mListener != null) {
                mRefreshing = true;
                mListener.onRefreshStarted(this);
            }
            return true;
        default:
            mStartY = -1;
            return false;
        }
    }

    private boolean contentAtTop() {
        if (!mPullable) {
            return false;
        }
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }
}

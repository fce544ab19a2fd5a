/*
 * Stand-in for the refresh layout (com.mch.smartrefresh.layout), which is not served: only the
 * members the pay SDK calls. A vertical layout around one content view: a pull down while the
 * content is at its top runs the refresh listener with the header shown, a pull up while it is at
 * its end runs the load-more listener with the footer shown; finishRefresh and finishLoadMore end
 * them.
 */
package com.mch.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mch.smartrefresh.layout.api.RefreshLayout;
import com.mch.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mch.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A LinearLayout here, where the library's layout is its own ViewGroup.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private View header;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean busy;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRefreshHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(View footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** The distance a pull must cover: 64 dp. */
    private float pullDistance() {
        return 64 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        View content = content();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && content != null
                && (dy > 0 && !content.canScrollVertically(-1) || dy < 0 && !content.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !busy) {
            float dy = event.getY() - downY;
            // The header or footer shows only after release past the distance, whereas in the
            // library it follows the finger during the drag.
            if (dy >= pullDistance() && refreshListener != null) {
                busy = true;
                show(header);
                refreshListener.onRefresh(this);
            } else if (dy <= -pullDistance() && loadMoreListener != null) {
                busy = true;
                show(footer);
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    private static void show(View v) {
        if (v != null) {
            v.setVisibility(VISIBLE);
        }
    }

    @Override
    public void finishRefresh() {
        // Hides the header at once, where the library closes it after a delay and an animation.
        busy = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    @Override
    public void finishLoadMore() {
        busy = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }
}

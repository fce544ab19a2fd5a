/*
 * A touch-consuming container that tells one listener whether the user tapped it or dragged it. On
 * press it records the raw screen point and ignores movement until the finger passes the system
 * touch slop. From then on it reports every raw position. A release with no such drag counts as a
 * tap.
 */
package com.syvavia.aiquyouxi;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class DraggableIconLayout extends LinearLayout {
    private PointF downPoint = new PointF();
    private PointF movePoint = new PointF();
    private IconMoveListener listener;
    private boolean moved;

    public DraggableIconLayout(Context context) {
        super(context);
    }

    /**
     * Euclidean distance in whole pixels: from (0,0) to (3.9,4.9) the parts truncate to 3 and 4,
     * giving 5.
     */
    public static int distance(PointF pointA, PointF pointB) {
        int x = (int) Math.abs(pointA.x - pointB.x);
        int y = (int) Math.abs(pointA.y - pointB.y);
        return (int) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    private void notifyMove(MotionEvent event) {
        if (listener != null) {
            listener.onMove(event.getRawX(), event.getRawY());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    listener.onTap();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                movePoint.x = event.getRawX();
                movePoint.y = event.getRawY();

                // Until the slop is crossed, moves are swallowed without notifying, so small
                // jitter during a tap is not reported as a drag.
                if (!moved) {
                    int distance = distance(downPoint, movePoint);
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (distance > touchSlop) moved = true;
                    else return true;
                }

                notifyMove(event);
                break;
        }
        // Every event is consumed here without calling super, so child views never receive
        // touches.
        return true;
    }

    public void setOnIconMoveListener(IconMoveListener listener) {
        this.listener = listener;
    }

    public interface IconMoveListener {
        void onTap();

        void onMove(float x, float y);
    }
}

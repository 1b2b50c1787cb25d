// Stand-in for the wheelview library's WheelView (com.contrarywind): shows the selected item; drag or tap moves it.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends TextView {
    private final int touchSlop;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        showCurrent();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the selection (wrapping when cyclic) and tells the listener if it changed. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        currentItem = index;
        showCurrent();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    private void showCurrent() {
        setText(adapter == null || adapter.getItemsCount() == 0 ? "" : String.valueOf(adapter.getItem(currentItem)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    // Dragging up brings later items in, one per text line moved.
                    setCurrentItem(currentItem - Math.round(dy / Math.max(1, getLineHeight())));
                } else {
                    // A tap above the middle goes back one item, below it forward one.
                    setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
                }
                return true;
            default:
                return true;
        }
    }
}

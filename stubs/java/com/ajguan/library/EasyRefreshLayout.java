// Stand-in for EasyRefreshLayout (com.ajguan.library): pull down at the top to refresh; reach the list's end, or come to rest there, to load more.
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean atTopOnDown;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void closeLoadView() {
        loading = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && lastRowShowing(recyclerView)) {
                        loadMore();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastRowShowing(recyclerView)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private static boolean lastRowShowing(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                atTopOnDown = child != null && !child.canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Unlike the library, no header view is dragged or shown: once a gesture that
                // began at the top moves down by more than the touch slop, onRefreshing fires at
                // once.
                if (atTopOnDown && ev.getY() - downY > touchSlop) {
                    atTopOnDown = false;
                    refresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refresh() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        for (EasyEvent event : events) {
            event.onRefreshing();
        }
    }

    private void loadMore() {
        if (refreshing || loading) {
            return;
        }
        loading = true;
        for (EasyEvent event : events) {
            event.onLoadMore();
        }
    }
}

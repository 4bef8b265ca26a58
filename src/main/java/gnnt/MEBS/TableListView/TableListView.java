/*
 * Keeps the data columns of every RowView at one shared horizontal offset, mColumnScrollX, while
 * the list still scrolls vertically as usual. For each gesture the touch code decides whether the
 * drag is horizontal. If it is, the list takes over the events, clamps the new offset to the rows'
 * scroll range, pushes it to all visible rows and notifies the registered listeners. After each
 * layout pass the offset is reapplied so recycled or newly added rows match the others. Vertical
 * scroll callbacks pass through one internal listener that forwards them to every
 * OnCustomScrollListener.
 */
package gnnt.MEBS.TableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格列表：各行(RowView)的名称列固定，数据列随横向拖动一起滚动
 */
public class TableListView extends ListView {
    /**
     * Listeners are called in registration order for both vertical and horizontal events; nothing
     * here removes an entry.
     */
    private List<OnCustomScrollListener> mScrollListeners = new ArrayList<>();
    private OnCustomLayoutChangedListener mOnCustomLayoutChangedListener;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private boolean mIsHorizontalScrolling;
    private int mColumnScrollX;

    public interface OnCustomScrollListener extends AbsListView.OnScrollListener {
        void onHorizontalScroll(int scrollX);

        void onHorizontalScrollStop();
    }

    public interface OnCustomLayoutChangedListener {
        void onLayoutChanged();
    }

    public TableListView(Context context) {
        this(context, null);
    }

    public TableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Set through super so this forwarder fills ListView's single scroll-listener slot. A
        // later setOnScrollListener call replaces it and stops the forwarding.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnCustomScrollListener listener : mScrollListeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (OnCustomScrollListener listener : mScrollListeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void addOnCustomScrollListener(OnCustomScrollListener listener) {
        mScrollListeners.add(listener);
    }

    /**
     * 下一次行布局完成后回调(可见位置已有效)；null清除
     */
    public void setOnCustomLayoutChangedListener(OnCustomLayoutChangedListener listener) {
        mOnCustomLayoutChangedListener = listener;
    }

    public boolean isHorizontalScrolling() {
        return mIsHorizontalScrolling;
    }

    public int getColumnScrollX() {
        return mColumnScrollX;
    }

    /**
     * 所有行的数据列滚动到scrollX
     */
    public void setColumnScrollX(int scrollX) {
        mColumnScrollX = scrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RowView) {
                ((RowView) child).scrollColumnsTo(scrollX);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Recycled rows may still hold the offset of their previous position; reapplying it here
        // lines them up before drawing.
        setColumnScrollX(mColumnScrollX);
        // Fires after every layout while a listener is set, once the offset has been reapplied.
        if (mOnCustomLayoutChangedListener != null) {
            mOnCustomLayoutChangedListener.onLayoutChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only records the down point. super still handles the event, so children see taps and
            // vertical scrolls as usual.
            mDownX = mLastX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            // Returning true takes the rest of the gesture for onTouchEvent. mLastX still holds
            // the down x, so the first delta there counts from the down point: down at 100, caught
            // at 80, next move at 75 shifts the columns by 25.
            mIsHorizontalScrolling = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsHorizontalScrolling && isHorizontalDrag(ev)) {
                    mIsHorizontalScrolling = true;
                    // Restarts the delta here, so on this path the slop distance is not added to
                    // the offset.
                    mLastX = ev.getX();
                }
                if (mIsHorizontalScrolling) {
                    int maxScroll = 0;
                    // The range comes from the bottom-most RowView child. If no child is a
                    // RowView, maxScroll stays 0 and the offset clamps to 0.
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        if (getChildAt(i) instanceof RowView) {
                            maxScroll = ((RowView) getChildAt(i)).getMaxColumnScroll();
                            break;
                        }
                    }
                    // Moving the finger left raises the offset. For example, offset 40, last x 200
                    // and current x 170 give 70, which is then kept within 0..maxScroll.
                    int scrollX = (int) Math.max(0, Math.min(maxScroll, mColumnScrollX + mLastX - ev.getX()));
                    mLastX = ev.getX();
                    setColumnScrollX(scrollX);
                    for (OnCustomScrollListener listener : mScrollListeners) {
                        listener.onHorizontalScroll(scrollX);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a horizontal gesture is consumed here; any other up or cancel goes to
                // super.
                if (mIsHorizontalScrolling) {
                    mIsHorizontalScrolling = false;
                    for (OnCustomScrollListener listener : mScrollListeners) {
                        listener.onHorizontalScrollStop();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Measures total movement since the down point. With slop 16, dx 20 and dy 10 counts as
        // horizontal, while dx 20 and dy 25 does not.
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }
}

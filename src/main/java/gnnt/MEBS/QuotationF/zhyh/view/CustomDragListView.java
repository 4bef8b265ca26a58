/*
 * Drag-sort list that also routes its touches to a float view manager that handles them, and
 * notifies a listener after every layout pass, so callers can act once the child views are in
 * place.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

/**
 * 可拖动排序的列表，布局完成后回调OnCustomLayoutChangedListener
 */
public class CustomDragListView extends DragSortListView {
    private OnCustomLayoutChangedListener mOnCustomLayoutChangedListener;

    public interface OnCustomLayoutChangedListener {
        void onLayoutChanged();
    }

    public CustomDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomLayoutChangedListener(OnCustomLayoutChangedListener listener) {
        mOnCustomLayoutChangedListener = listener;
    }

    /**
     * 拖动控制器同时接收列表的触摸事件，由它决定哪一行可以开始拖动
     */
    @Override
    public void setFloatViewManager(FloatViewManager manager) {
        super.setFloatViewManager(manager);
        if (manager instanceof OnTouchListener) {
            // Only a manager that also implements OnTouchListener, such as DragSortController,
            // receives the list's touches; any other manager leaves the touch listener unchanged.
            setOnTouchListener((OnTouchListener) manager);
        }
    }

    @Override
    protected void layoutChildren() {
        // The callback runs after super, when the children are already positioned. It fires on
        // every layout pass, including during scrolls and drags.
        super.layoutChildren();
        if (mOnCustomLayoutChangedListener != null) {
            mOnCustomLayoutChangedListener.onLayoutChanged();
        }
    }
}

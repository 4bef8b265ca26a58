/*
 * Horizontal radio group that builds one equal-width text button per trade type and keeps the type
 * in the button's tag. Checking a button reports that type to the listener. When there is only one
 * type, its button shows the given title instead of the type name. checkRadioByType selects a
 * button by its tag, falls back to the first button, and reports the type even when the button was
 * already checked.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import gnnt.MEBS.QuotationF.zhyh.R;

/**
 * 品种类型选择：每个交易类型一个RadioButton，只有一个类型时按钮显示标题
 */
public class MarketTypeRadioGroup extends RadioGroup {
    private OnTypeCheckedChangeListener mOnTypeCheckedChangedListener;

    public interface OnTypeCheckedChangeListener {
        void onTypeCheckedChange(int type);
    }

    public MarketTypeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group passes -1, which finds no view, so no callback is made.
                View button = findViewById(checkedId);
                if (button != null && mOnTypeCheckedChangedListener != null) {
                    // The tag is the Integer autoboxed from the type in setMarketTypes.
                    mOnTypeCheckedChangedListener.onTypeCheckedChange((Integer) button.getTag());
                }
            }
        });
    }

    public void setMarketTypes(int[] types, int titleResId) {
        setMarketTypes(types, getContext().getString(titleResId));
    }

    public void setMarketTypes(int[] types, String title) {
        removeAllViews();
        for (int type : types) {
            RadioButton button = new RadioButton(getContext());
            // Each button needs a unique id because RadioGroup tracks the checked button by id.
            button.setId(View.generateViewId());
            button.setTag(type);
            // No radio circle and a transparent background; only the selector text colour marks
            // the checked button.
            button.setButtonDrawable(null);
            button.setBackgroundResource(R.color.hq_transparent);
            button.setTextColor(getResources().getColorStateList(R.color.hq_selector_rbtn_text_multiquote_market));
            button.setGravity(Gravity.CENTER);
            button.setText(types.length == 1 ? title : getTypeName(type));
            // Width 0 with weight 1 makes all buttons share the row width equally.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private String getTypeName(int type) {
        switch (type) {
            case 1:
                return getContext().getString(R.string.hq_trade_type_1);
            case 3:
                return getContext().getString(R.string.hq_trade_type_3);
            case 4:
                return getContext().getString(R.string.hq_trade_type_4);
            default:
                // Types without a string resource show their number.
                return String.valueOf(type);
        }
    }

    public void setOnTypeCheckedChangedListener(OnTypeCheckedChangeListener listener) {
        mOnTypeCheckedChangedListener = listener;
    }

    /**
     * 选中该类型的按钮（没有该类型时选中第一个），并触发mOnTypeCheckedChangedListener回调
     */
    public void checkRadioByType(int type) {
        // findViewWithTag compares with equals, so the autoboxed type matches the Integer tag;
        // type 3 finds the button tagged 3.
        RadioButton button = (RadioButton) findViewWithTag(type);
        if (button == null) {
            button = (RadioButton) getChildAt(0);
        }
        if (button == null) {
            return;
        }
        // Checking a button that is already checked fires no change event, so the callback is
        // called directly to keep one notification per call.
        if (button.isChecked()) {
            if (mOnTypeCheckedChangedListener != null) {
                mOnTypeCheckedChangedListener.onTypeCheckedChange((Integer) button.getTag());
            }
        } else {
            button.setChecked(true);
        }
    }
}

/*
 * Screen that turns an entered money amount into an order for whole units of one fixed commodity,
 * and pages through the account's transfer records. onCreateView binds the views and registers
 * this class as the click handler, a text watcher on the amount field and a response listener.
 * initData then reads the commodity's previous clearing price from MemoryData, requests the fund
 * summary, sets both dates to today and requests the first page of records. Every request is
 * queued as a CommunicateTask through MemoryData, and onReceiveRepVOListener branches on the reply
 * type to update the views. mPrice gates ordering and quantity math, while mPage and mTotalPage
 * are shared between queryFlow and the record reply handler.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Issue.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.BillTransferIOReqVO;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.BillTransferIORepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.OrderRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 转出货款
 */
public class OutMoneyFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "OutMoneyFragment";

    /**
     * 商品ID
     */
    @SuppressWarnings("WeakerAccess")
    static final String COMMODITY_ID = "200001";

    /**
     * mTvTotal receives the real fund without thousands separators because the amount watcher
     * parses its text back into a number; the four info views hold formatted display values only.
     */
    private TextView mTvTotal, mTvQuantity, mTvKYZJ, mTvCYSZ, mTvKQZJ, mTvZZC,
            mTvStartDate, mTvEndDate, mTvPageInfo;

    private EditText mEdtMoney, mEdtPage;

    private ListView mLvFlow;

    private LinearLayout mLayoutPage;

    /**
     * mPageCount is both the row count sent with each record request and the divisor for the page
     * total. mPage is the page last requested. mTotalPage stays 0 until the first record reply,
     * and while it is 0 queryFlow applies no upper limit.
     */
    private int mPageCount = 10, mPage = 1, mTotalPage;

    /**
     * Previous clearing price of the commodity; it stays 0 when the commodity is absent from the
     * map, which makes submit clicks return early and getQuantity return "0".
     */
    private double mPrice;

    private FundsFlowAdapter mAdapter;

    /**
     * The pattern must match the text onDateSet writes, because stringToTime and showDatePicker
     * parse those texts back with this formatter.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * The range sent with record requests. It is copied from the date views only on query or
     * reset, so picking a date and then jumping pages keeps the old range.
     */
    private String mStartDate, mEndDate;

    /**
     * Shared with mAdapter; replies clear and refill this same list in place so the adapter sees
     * the new rows after notifyDataSetChanged.
     */
    private List<BillTransferIORepVO.BillTransferInfo> mDataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_out_money, container, false);

        mTvTotal = (TextView) root.findViewById(R.id.tv_total);
        mEdtMoney = (EditText) root.findViewById(R.id.edt_money);
        mTvQuantity = (TextView) root.findViewById(R.id.tv_card_quantity);
        mTvKYZJ = (TextView) root.findViewById(R.id.tv_info_1);
        mTvCYSZ = (TextView) root.findViewById(R.id.tv_info_2);
        mTvKQZJ = (TextView) root.findViewById(R.id.tv_info_3);
        mTvZZC = (TextView) root.findViewById(R.id.tv_info_4);
        mTvStartDate = (TextView) root.findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) root.findViewById(R.id.tv_end_date);
        mLvFlow = (ListView) root.findViewById(R.id.lv_flow);
        mLayoutPage = (LinearLayout) root.findViewById(R.id.layout_page);
        mTvPageInfo = (TextView) root.findViewById(R.id.tv_flow_page);
        mEdtPage = (EditText) root.findViewById(R.id.edt_page_number);

        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        root.findViewById(R.id.btn_submit).setOnClickListener(this);
        root.findViewById(R.id.btn_refresh_info).setOnClickListener(this);
        root.findViewById(R.id.btn_query).setOnClickListener(this);
        root.findViewById(R.id.btn_reset).setOnClickListener(this);
        root.findViewById(R.id.btn_jump).setOnClickListener(this);

        // Keeps the red quantity hint under the amount field in step with what is typed.
        mEdtMoney.addTextChangedListener(mMoneyChangeListener);

        // Replies to every task queued by this fragment arrive through this listener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // The empty view is shown whenever mDataList has no rows.
        mLvFlow.setEmptyView(root.findViewById(R.id.ll_empty));
        mAdapter = new FundsFlowAdapter(getContext(), R.layout.i_item_funds_flow, mDataList);
        mLvFlow.setAdapter(mAdapter);

        return root;
    }

    @Override
    public void initData() {
        super.initData();

        // A missing commodity leaves mPrice at 0, so no order can be placed from this screen.
        CommodityQueryRepVO.M_CommodityInfo entity = MemoryData.getInstance().getCommodityMap().get(COMMODITY_ID);
        if (entity != null) {
            mPrice = entity.getPrevClear();
        }

        queryFundsInfo();

        // Both ends default to today, so the first record query covers a single day.
        mStartDate = mEndDate = mDateFormat.format(new Date());
        mTvStartDate.setText(mStartDate);
        mTvEndDate.setText(mEndDate);

        // queryFlow reads the page from mEdtPage, which is still empty here, so the fallback value
        // 1 is used.
        queryFlow();
    }

    /**
     * 查询资金信息
     */
    private void queryFundsInfo() {
        FirmInfoReqVO reqVO = new FirmInfoReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO));
    }

    /**
     * 查询出入金流水
     */
    private void queryFlow() {
        // The page is clamped to 1..mTotalPage. Example: with mTotalPage 3, typing 7 requests page
        // 3 and typing 0 requests page 1; before any reply mTotalPage is 0 and 7 is sent as is.
        mPage = StrConvertTool.strToInt(mEdtPage.getText().toString(), 1);
        if (mPage < 1) {
            mPage = 1;
        }
        if (0 < mTotalPage && mPage > mTotalPage) {
            mPage = mTotalPage;
        }

        // Writing the clamped value back shows the user which page was requested; the total shown
        // here is still the one from the previous reply.
        mEdtPage.setText(String.valueOf(mPage));
        mTvPageInfo.setText(getString(R.string.i_out_flow_page, mPage, mTotalPage));

        BillTransferIOReqVO reqVO = new BillTransferIOReqVO();
        reqVO.setUserId(MemoryData.getInstance().getUserID());     // 用户代码
        reqVO.setSessionId(String.valueOf(MemoryData.getInstance().getSessionID()));    // 会话号（客户端返回服务器的）
        reqVO.setCount(mPageCount);         // 一页显示的数据条数
        reqVO.setPage(mPage);            // 第几页
        reqVO.setStartDate(mStartDate);    // 开始时间
        reqVO.setEndDate(mEndDate);      // 结束时间

        MemoryData.getInstance().addTask(new CommunicateTask(this, reqVO));
    }

    /**
     * Sends an order with side code 1 at mPrice for the number of whole units the entered amount
     * buys. It runs only from the confirm dialog, after onClick has checked the price and amount.
     */
    private void submit() {
        OrderReqVO orderReqVO = new OrderReqVO();
        orderReqVO.setUserID(MemoryData.getInstance().getUserID());
        orderReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        orderReqVO.setBuySell((short) 1);
        orderReqVO.setPrice(mPrice);
        // Example: amount "1000" at price 30 gives 33.33, truncated to "33", then converted to a
        // long.
        orderReqVO.setQuantity(StrConvertTool.strToLong(getQuantity(mEdtMoney.getText().toString())));
        orderReqVO.setCommodityID(COMMODITY_ID);

        MemoryData.getInstance().addTask(new CommunicateTask(this, orderReqVO));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // Without a positive price there is nothing to divide by, so the click is ignored with
            // no message.
            if (mPrice <= 0) {
                return;
            }

            // Empty, unparsable or non-positive amounts fall back to 0 or below and, like an amount
            // that buys no whole unit, get the error dialog instead of the confirm dialog.
            int money = StrConvertTool.strToInt(mEdtMoney.getText().toString(), 0);
            // Example: price 50 and amount 30 give 0.6 units, truncated to "0", so the error
            // dialog is shown.
            if (money <= 0 || "0".equals(getQuantity(mEdtMoney.getText().toString()))) {
                DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), getString(R.string.i_out_money_error), getString(R.string.i_ok), null, -1).show();
                return;
            }

            // The order is sent only when the user confirms; cancelling does nothing.
            DialogTool.createConfirmDialog(getContext(),
                    getString(R.string.i_confirm_dialog_title),
                    getString(R.string.i_out_ensure_hint),
                    getString(R.string.i_ok),
                    getString(R.string.i_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    },
                    null, -1).show();

        } else if (id == R.id.btn_refresh_info) {
            queryFundsInfo();
            return;
        } else if (id == R.id.btn_query) {
            // The query takes its dates from the text views, which the picker always fills in
            // yyyy-MM-dd. A new range starts again at page 1.
            mStartDate = mTvStartDate.getText().toString();
            mEndDate = mTvEndDate.getText().toString();
            // queryFlow reads the page from this field, so it must be reset before the call.
            mEdtPage.setText("1");

            queryFlow();

        } else if (id == R.id.btn_reset) {
            // Reset restores today for both ends and page 1, then queries at once.
            mStartDate = mEndDate = mDateFormat.format(new Date());
            mTvStartDate.setText(mStartDate);
            mTvEndDate.setText(mEndDate);

            mEdtPage.setText("1");

            queryFlow();

        } else if (id == R.id.tv_start_date) {
            // The start date cannot pass the chosen end date. An end text that cannot be parsed
            // gives -1, which showDatePicker treats as no limit.
            showDatePicker(mTvStartDate, -1, stringToTime(mTvEndDate.getText().toString()));

        } else if (id == R.id.tv_end_date) {
            // The end date cannot be earlier than the chosen start date.
            showDatePicker(mTvEndDate, stringToTime(mTvStartDate.getText().toString()), -1);

        } else if (id == R.id.btn_jump) {
            // Jumping uses the typed page with the range from the last query or reset.
            queryFlow();
        }
    }

    /**
     * 根据金额获取可转货数量
     *
     * @param money 金额
     */
    private String getQuantity(String money) {
        // Returns the whole units the amount buys, found by dividing by mPrice and truncating with
        // a long cast; for example, "10" at price 2.5 gives "4". Text that is empty, or a price
        // that is not positive, gives "0".
        String quantity = "0";
        if (mPrice > 0 && !TextUtils.isEmpty(money)) {
            double moneyNum = StrConvertTool.strToDouble(money, 0);
            quantity = String.valueOf((long) (moneyNum / mPrice));
        }
        return quantity;
    }

    private TextWatcher mMoneyChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String quantity;
            String hint;
            // An empty field shows the maximum quantity the whole fund buys; otherwise the hint
            // shows the quantity for the typed amount.
            if (TextUtils.isEmpty(s)) {
                quantity = getQuantity(mTvTotal.getText().toString());
                hint = getString(R.string.i_out_max_quantity, quantity);
            } else {
                quantity = getQuantity(s.toString());
                hint = getString(R.string.i_out_quantity, quantity);
            }
            // Colours the last quantity.length() characters red, which are the quantity only when
            // the string resource places it at the end.
            Spannable span = new SpannableString(hint);
            span.setSpan(new ForegroundColorSpan(Color.RED),
                    hint.length() - quantity.length(), hint.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvQuantity.setText(span);
        }
    };

    /**
     * 显示DatePicker
     *
     * @param textView TextView
     * @param startTime 日期下限
     * @param endTime 日期上限
     */
    private void showDatePicker(final TextView textView, long startTime, long endTime) {
        // The current text is split on '-' into year, month and day, so it must hold three numeric
        // parts; an empty view falls back to today.
        String currentDate = textView.getText().toString();
        if (TextUtils.isEmpty(currentDate)) {
            currentDate = mDateFormat.format(new Date());
        }
        String[] strDates = currentDate.split("-");

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero based, so one is added here, just as one is
                // subtracted when the dialog is built.
                monthOfYear++;
                String month, day;
                // Zero padding keeps the yyyy-MM-dd form that the query and stringToTime expect;
                // for example, month 3 and day 7 become "03" and "07".
                if (monthOfYear < 10) {
                    month = "0" + monthOfYear;
                } else {
                    month = String.valueOf(monthOfYear);
                }
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = String.valueOf(dayOfMonth);
                }
                textView.setText(year + "-" + month + "-" + day);
            }
        }, Integer.parseInt(strDates[0]), Integer.parseInt(strDates[1]) - 1, Integer.parseInt(strDates[2]));

        // Limits of -1 or 0 are skipped, leaving that side of the picker open.
        if (endTime > 0) {
            dialog.getDatePicker().setMaxDate(endTime);
        }

        if (startTime > 0) {
            dialog.getDatePicker().setMinDate(startTime);
        }

        dialog.show();
    }

    /**
     * 时间转换时间戳
     * @param timeString 时间
     */
    private long stringToTime(String timeString) {
        // Returns milliseconds for a yyyy-MM-dd text, or -1 when the text is empty or cannot be
        // parsed.
        long time = -1;
        if (!TextUtils.isEmpty(timeString)) {
            try {
                time = mDateFormat.parse(timeString).getTime();
            } catch (ParseException e) {
            }
        }
        return time;
    }

    // 处理公共的RepVO
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof FirmInfoRepVO) {
                FirmInfoRepVO firmInfoRepVO = (FirmInfoRepVO) repVO;
                // All fund views are reset to "--" first, so a failed reply does not leave stale
                // figures on screen.
                mTvTotal.setText("--");
                mTvKYZJ.setText("--");
                mTvCYSZ.setText("--");
                mTvKQZJ.setText("--");
                mTvZZC.setText("--");
                // 判断retCode是否不小于0
                if (firmInfoRepVO.getResult().getRetcode() >= 0) {
                    mTvTotal.setText(StrConvertTool.fmtDouble2WithoutSparator(
                            firmInfoRepVO.getResult().getRealFund()));
                    // 对相关数据做保留两位小数处理
                    mTvKYZJ.setText(StrConvertTool.fmtDouble2(
                            firmInfoRepVO.getResult().getRealFund()));
                    mTvCYSZ.setText(StrConvertTool.fmtDouble2(
                            firmInfoRepVO.getResult().getMV()));
                    mTvKQZJ.setText(StrConvertTool.fmtDouble2(
                            firmInfoRepVO.getResult().getDQuantity()));
                    mTvZZC.setText(StrConvertTool.fmtDouble2(
                            firmInfoRepVO.getResult().getJYSQY()));

                    // The maximum-quantity hint is refreshed only when no amount is typed, so it
                    // does not overwrite the hint for a typed amount.
                    if (TextUtils.isEmpty(mEdtMoney.getText().toString())) {
                        String quantity = getQuantity(firmInfoRepVO.getResult().getRealFund() + "");
                        String hint = getString(R.string.i_out_max_quantity, quantity);
                        Spannable span = new SpannableString(hint);
                        span.setSpan(new ForegroundColorSpan(Color.RED),
                                hint.length() - quantity.length(), hint.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvQuantity.setText(span);
                    }
                } else { // 如果retCode小于0 弹窗提示服务器返回的错误信息
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), firmInfoRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            } else if (repVO instanceof OrderRepVO) {
                OrderRepVO orderRepVO = (OrderRepVO) repVO;
                // After a successful order, closing the message requests the fund summary again so
                // the totals reflect the order.
                if (orderRepVO.getResult().getRetcode() >= 0) {    // >= 0 报单成功
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), getString(R.string.i_address_action_success), getString(R.string.i_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            queryFundsInfo();
                        }
                    }, -1).show();
                } else {    // retCode小于0 弹窗提示服务器返回的错误信息
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), orderRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            } else if (repVO instanceof BillTransferIORepVO) {
                BillTransferIORepVO billTransferIORepVO = (BillTransferIORepVO) repVO;
                // 判断retCode是否不小于0
                if (billTransferIORepVO.getResult().getRetcode() >= 0) {    // 数据会在getResultList里
                    // The old page is cleared before the new records are added, so a reply without
                    // records shows the empty view.
                    mDataList.clear();

                    if (billTransferIORepVO.getResult().getRetcode() >= 0) {    // 数据会在getResultList里
                        if (billTransferIORepVO.getResultList() != null && billTransferIORepVO.getResultList().getRecords() != null) {
                            mDataList.addAll(billTransferIORepVO.getResultList().getRecords()); // 数据源
                        }

                        // Ceiling division: 23 records at 10 per page give 2, plus 1 for the
                        // remainder, which is 3 pages; exactly 20 records give 2 pages.
                        mTotalPage = billTransferIORepVO.getResult().getTotalRecords() / mPageCount;
                        if (billTransferIORepVO.getResult().getTotalRecords() % mPageCount > 0) {
                            mTotalPage += 1;
                        }
                    } else {    // retCode小于0 弹窗提示服务器返回的错误信息
                        DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), billTransferIORepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                    }

                    mAdapter.notifyDataSetChanged();
                    // INVISIBLE hides the page bar while keeping its space in the layout when
                    // there are no records.
                    if (mTotalPage > 0) {
                        mLayoutPage.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutPage.setVisibility(View.INVISIBLE);
                    }
                    // mPage is the value set by queryFlow before the request was sent.
                    mTvPageInfo.setText(getString(R.string.i_out_flow_page, mPage, mTotalPage));
                } else {    // retCode小于0 弹窗提示服务器返回的错误信息
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), billTransferIORepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    /**
     * {@link #mLvFlow} 的数据适配器
     */
    private class FundsFlowAdapter extends CommonAdapter<BillTransferIORepVO.BillTransferInfo> {

        public FundsFlowAdapter(Context context, int resourcesId, List<BillTransferIORepVO.BillTransferInfo> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, BillTransferIORepVO.BillTransferInfo record, int position) {
            holder.setText(R.id.tv_id, record.getBillLoadingID());
            holder.setText(R.id.tv_quantity, getFormatResult(record.getTransferQty(), Format.DOUBLE));
            holder.setText(R.id.tv_money, record.getMoney());
            holder.setText(R.id.tv_fee, record.getFee());
            String type = "";
            if ("1".equals(record.getType())) {
                // The call is qualified with the outer fragment because this code runs inside the
                // adapter class.
                type = OutMoneyFragment.this.getString(R.string.i_out_money_type1);
            } else if ("2".equals(record.getType())) {
                type = OutMoneyFragment.this.getString(R.string.i_out_money_type2);
            } else if ("3".equals(record.getType())) {
                type = OutMoneyFragment.this.getString(R.string.i_out_money_type3);
            }
            holder.setText(R.id.tv_type, type);
            holder.setText(R.id.tv_time, record.getRegisterDate());
        }
    }
}

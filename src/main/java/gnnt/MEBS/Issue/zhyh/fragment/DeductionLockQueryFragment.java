/*
 * Shows a paged list of records fetched from the server, filtered by commodity ID, status and a
 * start–end date range. The query button copies the inputs into filter fields. requestLockRecord
 * then builds a request from those fields and the next page number and queues a CommunicateTask.
 * onReceiveRepVOListener appends each successful page to mDataList, which the adapter shares, and
 * advances mPageNO. Pulling down, showing the fragment again or initData reloads from page one,
 * while pulling up fetches the next page.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Issue.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Issue.zhyh.task.CommunicateTask;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.DeductionLockQueryReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.DeductionLockQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeductionLockQueryFragment extends BaseFragment {
    public static final String TAG = DeductionLockQueryFragment.class.getSimpleName();
    /**
     * Sent as the page-count field of every request, so each page asks for 20 records.
     */
    private static final String PAGE_SIZE = "20"; // 每页显示数量
    /**
     * Counts pages already received; it only rises on a successful response with records, so a
     * failed page is asked for again on the next pull-up.
     */
    private int mPageNO; // 当前请求页数

    /**
     * The same list instance is handed to the adapter, so adding or clearing here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<DeductionLockQueryRepVO.LockQueryRec> mDataList;
    private LockRecordAdapter mAdapter;
    /**
     * One pattern serves three uses: the picker's default date, the text the picker writes back,
     * and stringToTime's parsing. All three must agree for the date limits to work.
     */
    private SimpleDateFormat mDateFormat;

    // 查询条件
    private String mSearchID; // 商品号查询
    /**
     * These filters, like mSearchID, are copied from the inputs only when the query button is
     * pressed. Before that they are null, and pulls reuse the last copied values even if the
     * inputs were edited since.
     */
    private String mStartDate; // 开始时间
    private String mEndDate; // 结束时间
    private String mStatus; // 状态

    /**
     * A label's index equals the status code: formatStatus shows the label at index n for code n,
     * and spinner position n is sent as status n.
     */
    private String[] mLockStatus;

    private PullToRefreshListView mListView;
    private EditText mEdtCommodity;
    private Spinner mSpnStatus;
    private TextView mTvStart, mTvEnd;

    private Button mBtnQuery;
    private LinearLayout mLlEmpty; // 空视图

    /**
     * The list and the format are created here so they already exist when onCreateView builds the
     * adapter and the pickers.
     */
    public DeductionLockQueryFragment() {
        mDataList = new ArrayList<>();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_deduction_lock_query, container, false);
        mListView = (PullToRefreshListView) root.findViewById(R.id.lv_record);
        mEdtCommodity = (EditText) root.findViewById(R.id.edt_search);
        mSpnStatus = (Spinner) root.findViewById(R.id.spn_status);
        mTvStart = (TextView) root.findViewById(R.id.tv_start_date);
        mTvEnd = (TextView) root.findViewById(R.id.tv_end_date);
        mBtnQuery = (Button) root.findViewById(R.id.btn_query);
        mLlEmpty = (LinearLayout) root.findViewById(R.id.ll_empty);

        mTvStart.setOnClickListener(onClickListener);
        mTvEnd.setOnClickListener(onClickListener);
        mBtnQuery.setOnClickListener(onClickListener);

        mListView.getRefreshableView().setEmptyView(mLlEmpty);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new LockRecordAdapter(getContext(), R.layout.i_item_deduction_lock_query, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If MemoryData has not finished initialising, the refresh indicator is closed at
                // once and no request is sent.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mListView.onRefreshComplete();
                    return;
                }
                // Pulls pass dialog type 2, while the button, initData and onHiddenChanged pass 0;
                // the value only goes to task.setDialogType.
                requestLockRecord(2, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mListView.onRefreshComplete();
                    return;
                }
                requestLockRecord(2, false);
            }
        });

        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // 初始化持本状态列表
        mLockStatus = getResources().getStringArray(R.array.i_deduction_lock_status);
        // 持本状态显示列表适配
        ArrayAdapter<String> actvAdapter = new ArrayAdapter<>(getContext(), R.layout.i_item_actv, mLockStatus);
        actvAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnStatus.setAdapter(actvAdapter);
        // Position 0 is selected so that, by the button's mapping, no status filter is sent by
        // default.
        mSpnStatus.setSelection(0);

        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Every time the fragment becomes visible again it reloads from page one with the last
            // applied filters.
            requestLockRecord(0, true);
        }
    }

    @Override
    public void initData() {
        super.initData();
        requestLockRecord(0, true);
    }

    // 请求持本记录
    private void requestLockRecord(int dialogType, boolean isRefresh) {
        // On refresh the rows are cleared and shown as cleared before sending, and mPageNO is
        // reset so the request asks for page 1.
        if (isRefresh) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            mPageNO = 0;
        }

        DeductionLockQueryReqVO requestVO = new DeductionLockQueryReqVO();
        requestVO.setUserID(MemoryData.getInstance().getUserID());
        requestVO.setSessionID(String.valueOf(MemoryData.getInstance().getSessionID()));
        requestVO.setCommodityID(mSearchID);
        requestVO.setStatus(mStatus);
        requestVO.setStartDate(mStartDate);
        requestVO.setEndDate(mEndDate);
        // Asks for the page after the last one received: with mPageNO at 2 this sends "3".
        requestVO.setPageNum(String.valueOf((mPageNO + 1)));
        requestVO.setPageCount(PAGE_SIZE);

        CommunicateTask task = new CommunicateTask(this, requestVO);
        task.setDialogType(dialogType);
        // The task is queued rather than run here; its result reaches onReceiveRepVOListener.
        MemoryData.getInstance().addTask(task);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_query) { // 查询
                mSearchID = mEdtCommodity.getText().toString();
                mStartDate = mTvStart.getText().toString();
                mEndDate = mTvEnd.getText().toString();
                // Position 0 maps to an empty string, meaning no status filter; position 2 sends
                // "2".
                mStatus = mSpnStatus.getSelectedItemPosition() > 0 ? String.valueOf(mSpnStatus.getSelectedItemPosition()) : "";
                requestLockRecord(0, true);

            } else if (id == R.id.tv_start_date) { // 开始时间
                // The start date has no lower bound and is capped at the end date when the end
                // text parses. Otherwise stringToTime returns -1 and there is no cap.
                showDatePicker(mTvStart, -1, stringToTime(mTvEnd.getText().toString()));

            } else if (id == R.id.tv_end_date) { // 结束时间
                // Mirrors the start picker: the end date may not fall before a parsable start
                // date.
                showDatePicker(mTvEnd, stringToTime(mTvStart.getText().toString()), -1);
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // The refresh indicator is closed only for this response type; other responses are
            // ignored here.
            if (repVO != null && repVO instanceof DeductionLockQueryRepVO) {
                mListView.onRefreshComplete();
                DeductionLockQueryRepVO lockRepVO = (DeductionLockQueryRepVO) repVO;
                if (lockRepVO.getResult().getRETCODE() >= 0) {
                    // A successful reply with no list returns without adding rows or advancing
                    // mPageNO.
                    if (lockRepVO.getResultList() == null || lockRepVO.getResultList().getRecList() == null) {
                        return;
                    }
                    // Records are appended; after a refresh the list was already cleared, so page
                    // 1 starts it afresh.
                    mDataList.addAll(lockRepVO.getResultList().getRecList());
                    mAdapter.notifyDataSetChanged();
                    mPageNO++;
                } else {
                    // A negative return code shows the server message in a confirm dialog and
                    // leaves the list and page count unchanged.
                    DialogTool.createConfirmDialog(getActivity(),
                            getString(R.string.i_confirm_dialog_title),
                            lockRepVO.getResult().getMessage(),
                            getString(R.string.i_ok),
                            "", null, null, -1).show();
                }
            }
        }
    };

    /**
     * Binds each record's fields into the row layout through CommonAdapter's convert callback.
     */
    private class LockRecordAdapter extends CommonAdapter<DeductionLockQueryRepVO.LockQueryRec> {

        public LockRecordAdapter(Context context, int resourcesId, List<DeductionLockQueryRepVO.LockQueryRec> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, DeductionLockQueryRepVO.LockQueryRec record, int position) {
            LinearLayout llOtherInfo;
            ImageView imgPrompt;

            llOtherInfo = holder.getView(R.id.ll_other_info);
            imgPrompt = holder.getView(R.id.iv_prompt);

            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, imgPrompt);

            DeductionLockQueryRepVO.LockQueryRec info = getItem(position);

            holder.setText(R.id.tv_num, info.getID()); // 编号
            holder.setText(R.id.tv_commodity_id, info.getCommodityID()); // 商品号
            holder.setText(R.id.tv_commodity_name, info.getCommodityName()); // 商品名称
            holder.setText(R.id.tv_quantity, info.getQuantity()); // 申请数量
            holder.setText(R.id.tv_apply_date, info.getApplyDate()); // 申请日期
            // Only the unlock date and the note go through getFormatResult with Format.NONE; the
            // other fields are set as received.
            holder.setText(R.id.tv_unlock_date, getFormatResult(info.getUnlockDate(), Format.NONE)); // 解锁日期

            holder.setText(R.id.tv_breed_id, info.getIntegralID()); // 积分品种ID
            holder.setText(R.id.tv_breed_name, info.getIntegralName()); // 积分品种名称
            holder.setText(R.id.tv_breed_price, info.getClosePrice()); // 品种价格
            holder.setText(R.id.tv_breed_money, info.getLockedMoney()); // 品种成本

            holder.setText(R.id.tv_point_count, info.getIntegralNum()); // 积分数量
            holder.setText(R.id.tv_point_price, info.getIntegralPrice()); // 积分价格
            holder.setText(R.id.tv_point_money, info.getIntegralMoney()); // 积分成本

            holder.setText(R.id.tv_locked_time, info.getLockedDate()); // 抵现锁定时间
            holder.setText(R.id.tv_note, getFormatResult(info.getNote(), Format.NONE)); // 备注
            holder.setText(R.id.tv_status, formatStatus(info.getStatus())); // 状态
        }
    }

    /**
     * 格式化抵现持本状态
     *
     * @param status 状态码
     */
    private String formatStatus(String status) {
        // Text that does not parse becomes 0. Codes 0 or below, and codes past the last label,
        // show "--": with five labels "3" shows the fourth label, while "7" shows "--".
        int lockStatus = StrConvertTool.strToInt(status, 0);
        return (lockStatus <= 0 || lockStatus >= mLockStatus.length) ? "--" : mLockStatus[lockStatus];
    }


    /**
     * 显示日期控件
     */
    private void showDatePicker(final TextView textView, long minTime, long maxTime) {
        // An empty field falls back to today. The text is split on "-" into year, month and day,
        // which assumes the yyyy-MM-dd form.
        String curTime = textView.getText().toString();
        if (TextUtils.isEmpty(curTime))
            curTime = mDateFormat.format(new Date());
        String[] strDate = curTime.split("-");

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String month, day;
                // The picker's months are zero-based, so 1 is added back. Month and day are padded
                // to two digits so the text keeps the yyyy-MM-dd form that stringToTime parses.
                monthOfYear += 1;
                if (monthOfYear < 10) month = "0" + monthOfYear;
                else month = String.valueOf(monthOfYear);
                if (dayOfMonth < 10) day = "0" + dayOfMonth;
                else day = String.valueOf(dayOfMonth);
                textView.setText(year + "-" + month + "-" + day);
            }
        }, Integer.parseInt(strDate[0]), Integer.parseInt(strDate[1]) - 1, Integer.parseInt(strDate[2]));

        // Only positive limits are applied; -1 from stringToTime means that side is unbounded.
        if (maxTime > 0)
            dpd.getDatePicker().setMaxDate(maxTime);
        if (minTime > 0)
            dpd.getDatePicker().setMinDate(minTime);

        dpd.show();
    }

    /**
     * 字符串时间转化为时间戳
     */
    private long stringToTime(String time) {
        // Parsing yields midnight, local time, of the given day in milliseconds. Empty or
        // unparsable text gives -1, which showDatePicker reads as "no limit".
        if (!TextUtils.isEmpty(time)) {
            try {
                return mDateFormat.parse(time).getTime();
            } catch (ParseException e) {
            }
        }
        return -1;
    }
}

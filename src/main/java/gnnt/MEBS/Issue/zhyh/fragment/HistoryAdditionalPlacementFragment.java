/*
 * Shows history records queried by date range and search text in a pull-to-refresh list. The query
 * button copies the search field and both date labels into mSearch, mStartDate and mEndDate, and
 * updateData always sends those copies. A pull-to-refresh therefore repeats the last submitted
 * query rather than any unsubmitted edits, and the first load from initData sends them unset.
 * Tapping a date label opens a DatePickerDialog bounded by the other label's date, which keeps the
 * start no later than the end. Each successful reply replaces mDataList, which HReissueAdapter
 * renders row by row.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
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
import gnnt.MEBS.Issue.zhyh.util.CommodityInfoUtil;
import gnnt.MEBS.Issue.zhyh.vo.Format;
import gnnt.MEBS.Issue.zhyh.vo.requestvo.HReissueCommodityReqVO;
import gnnt.MEBS.Issue.zhyh.vo.responsevo.HReissueCommodityRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 申购历史界面：按日期和商品查询
 */
public class HistoryAdditionalPlacementFragment extends BaseFragment {
    public static final String TAG = "HistoryAdditionalPlacementFragment";

    private List<HReissueCommodityRepVO.HReissueCommodityInfo> mDataList = new ArrayList<>();
    private HReissueAdapter mAdapter;
    /**
     * Used both to write today's date into the picker and to parse labels in stringToTime. Its
     * yyyy-MM-dd pattern has to match the text that onDateSet writes, or the bounds come back as
     * -1.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // 查询条件，点击查询时记下
    private String mSearch;
    /**
     * These criteria stay null until the first query click, so the load from initData goes out
     * with none of them set.
     */
    private String mStartDate;
    private String mEndDate;

    private PullToRefreshListView mLvHistory;
    private EditText mEdtSearch;
    private TextView mTvStart, mTvEnd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_history_placement, container, false);
        mLvHistory = (PullToRefreshListView) root.findViewById(R.id.lv_list);
        mEdtSearch = (EditText) root.findViewById(R.id.edt_search);
        mTvStart = (TextView) root.findViewById(R.id.tv_start_date);
        mTvEnd = (TextView) root.findViewById(R.id.tv_end_date);

        mTvStart.setOnClickListener(onClickListener);
        mTvEnd.setOnClickListener(onClickListener);
        root.findViewById(R.id.btn_query).setOnClickListener(onClickListener);

        // The list shows the ll_empty view whenever mDataList has no rows.
        mLvHistory.getRefreshableView().setEmptyView(root.findViewById(R.id.ll_empty));
        mLvHistory.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Until MemoryData reports initialisation finished, the pull indicator is stopped
                // at once and no request is sent, so it does not keep spinning.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvHistory.onRefreshComplete();
                } else {
                    // Pull-to-refresh passes dialog type 2, while initData and the query button
                    // pass 0.
                    updateData(2);
                }
            }
        });
        mAdapter = new HReissueAdapter(getActivity(), R.layout.i_item_placement, mDataList);
        mLvHistory.setAdapter(mAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return root;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }

    private void updateData(int dialogType) {
        HReissueCommodityReqVO reqVO = new HReissueCommodityReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setStartDate(mStartDate);
        reqVO.setEndDate(mEndDate);
        reqVO.setSearch(mSearch);
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_query) {
                // Criteria are read from the views only here, so editing a field changes nothing
                // until the button is pressed again.
                mSearch = mEdtSearch.getText().toString();
                mStartDate = mTvStart.getText().toString();
                mEndDate = mTvEnd.getText().toString();
                updateData(0);
            } else if (id == R.id.tv_start_date) {
                // 开始日期不晚于结束日期
                showDatePicker(mTvStart, -1, stringToTime(mTvEnd.getText().toString()));
            } else if (id == R.id.tv_end_date) {
                // The end picker's minimum is the chosen start date; an empty or unparsable start
                // gives -1 and leaves the end unbounded below.
                showDatePicker(mTvEnd, stringToTime(mTvStart.getText().toString()), -1);
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof HReissueCommodityRepVO) {
                // Called for every history reply, success or failure, so the pull indicator stops
                // whenever the server answers.
                mLvHistory.onRefreshComplete();
                HReissueCommodityRepVO historyRepVO = (HReissueCommodityRepVO) repVO;
                if (historyRepVO.getResult().getRetcode() >= 0) {
                    // Cleared only on success, so a failed query leaves the previous rows on
                    // screen behind the error dialog.
                    mDataList.clear();
                    if (historyRepVO.getResultList() != null && historyRepVO.getResultList().getHReissueCommodityInfoList() != null) {
                        mDataList.addAll(historyRepVO.getResultList().getHReissueCommodityInfoList());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    DialogTool.createMessageDialog(getContext(), getString(R.string.i_confirm_dialog_title), historyRepVO.getResult().getRetMessage(), getString(R.string.i_ok), null, -1).show();
                }
            }
        }
    };

    private class HReissueAdapter extends CommonAdapter<HReissueCommodityRepVO.HReissueCommodityInfo> {

        public HReissueAdapter(Context context, int layoutId, List<HReissueCommodityRepVO.HReissueCommodityInfo> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(ViewHolder holder, HReissueCommodityRepVO.HReissueCommodityInfo item, int position) {
            // When no name is known for the commodity ID, the ID itself is shown in the name
            // column.
            String commodityName = CommodityInfoUtil.getCommodityNameByID(item.getCommodityID());
            holder.setText(R.id.tv_commodity_name, TextUtils.isEmpty(commodityName) ? item.getCommodityID() : commodityName)
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_commodity_id, item.getCommodityID())
                    .setText(R.id.tv_quantity, getFormatResult(item.getReissueQuantity(), Format.DOUBLE0))
                    .setText(R.id.tv_price, getFormatResult(item.getReissuePrice(), Format.YUAN))
                    .setText(R.id.tv_time, getFormatResult(item.getRegisterDate(), Format.NONE));
        }
    }

    /**
     * 显示日期控件，日期为yyyy-MM-dd，空时从今天开始；时间为-1的一边不限
     */
    private void showDatePicker(final TextView textView, long minTime, long maxTime) {
        // An empty label starts the picker at today, formatted with mDateFormat so that the split
        // below still finds three parts.
        String curTime = textView.getText().toString();
        if (TextUtils.isEmpty(curTime)) {
            curTime = mDateFormat.format(new Date());
        }
        // The text splits into year, month and day. The month is reduced by one because
        // DatePickerDialog counts months from zero, so a month part of 03 becomes 2.
        String[] strDate = curTime.split("-");

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Adding one to monthOfYear undoes the zero-based month, and zero padding keeps
                // the text in yyyy-MM-dd form so that stringToTime can parse it back.
                textView.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }, Integer.parseInt(strDate[0]), Integer.parseInt(strDate[1]) - 1, Integer.parseInt(strDate[2]));

        // A bound of -1 fails the positive test, so that side of the picker is left open.
        if (maxTime > 0) {
            dpd.getDatePicker().setMaxDate(maxTime);
        }
        if (minTime > 0) {
            dpd.getDatePicker().setMinDate(minTime);
        }
        dpd.show();
    }

    /**
     * 日期转为时间戳，空或无法解析时为-1
     */
    private long stringToTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                // The result is midnight of that day in the default time zone, in milliseconds.
                return mDateFormat.parse(time).getTime();
            } catch (ParseException e) {
            }
        }
        // Reached for empty text and for text that cannot be parsed, and it tells showDatePicker
        // to set no bound.
        return -1;
    }
}

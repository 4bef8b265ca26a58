/*
 * Shows a list of query entries. Tapping the trade query entry pushes a TradeQueryFragment into
 * the content area on the child back stack. The list is hidden while any entry is on that stack,
 * and back returns to the list.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.Issue.zhyh.R;

/**
 * 交易查询列表；单条查询页面放入本页面的回退栈，其返回键回到列表
 */
public class QueryMainFragment extends BaseFragment {
    public static final String TAG = "QueryMainFragment";

    private View mLlQueryList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.i_fragment_query_main, container, false);
        mLlQueryList = root.findViewById(R.id.ll_query_list);
        root.findViewById(R.id.tv_trade_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeQueryFragment tradeQueryFragment = new TradeQueryFragment();
                mChildFragmentManager.beginTransaction()
                        .add(R.id.fl_query_content, tradeQueryFragment, TradeQueryFragment.TAG)
                        .addToBackStack(TradeQueryFragment.TAG)
                        .commit();
                // commit is asynchronous. Running pending transactions now attaches the fragment
                // and creates its view before initData uses it.
                mChildFragmentManager.executePendingTransactions();
                tradeQueryFragment.initData();
            }
        });
        // 查询页面显示时隐藏列表，返回后显示列表
        mChildFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count above zero means a query page is open, so the list is hidden. Popping
                // the last entry brings the list back.
                mLlQueryList.setVisibility(mChildFragmentManager.getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        return root;
    }
}

/*
 * Hosts a navigation radio group above a content frame and swaps child fragments into that frame
 * as tabs are checked. The function key passed in the arguments decides which range of tabs is
 * visible and which tab is checked on first creation. Checking a tab creates its child under a
 * fixed tag the first time and reuses it later, and showFragment hides every other child. The
 * first trading tabs also open a small popup list of commodity types, and the choice is forwarded
 * to the matching child through OnDataTypeChangedListener. The back button clears MemoryData state
 * and hands navigation to the grandparent fragment or the parent's back stack, while initData
 * refreshes only the child that is currently visible.
 */
package gnnt.MEBS.Issue.zhyh.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Issue.zhyh.MemoryData;
import gnnt.MEBS.Issue.zhyh.R;
import gnnt.MEBS.Issue.zhyh.adapter.CommodityTypeAdapter;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;

import java.util.Iterator;
import java.util.List;

/**
 * 主界面Fragment
 */

public class MainFragment extends BaseFragment {
    public final static String TAG = "MainFragment";

    private ImageButton mBtnBack;   //返回按钮

    private TextView mTvMarket;     //市场名称

    private TextView mTvUserID;     //用户代码

    private RadioGroup mRgNav;      //导航菜单

    /**
     * Created the first time a type tab needs it and reused after that. Its list adapter and item
     * listener are replaced each time it opens, so an item click reports to the tab that opened
     * it.
     */
    private PopupWindow mPopupWindow;

    /**
     * Read from the arguments in onCreate. initView calls getKey on it, so a "functionKey"
     * argument is required before the view is created.
     */
    private E_IssueFunctionKey mFunctionKey;

    /**
     * Kept so initView can tell a first creation (null) from a recreation. A default tab is
     * checked only on first creation, because on recreation the child fragment manager restores
     * its own children.
     */
    private Bundle mSavedInstanceState;

    /**
     * Display labels for the type popup. Indexes 0, 1 and 2 pair with the codes "A", "W" and "B"
     * chosen in the popup's item listener.
     */
    private String[] mDataType;     //商品类型

    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        Bundle args = getArguments();
        if (args != null) {
            mFunctionKey = (E_IssueFunctionKey) args.getSerializable("functionKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs inside onCreateView, which comes after onCreate, so mFunctionKey and
        // mSavedInstanceState are already set when it reads them.
        mView = inflater.inflate(R.layout.i_fragment_main, container, false);
        initView();
        // Loaded after initView. That is enough because the labels are only read when a type popup
        // is opened by a later tap.
        mDataType = getResources().getStringArray(R.array.i_hold_type);
        return mView;
    }

    /**
     * Passes the refresh on to the first visible child found, which is the one showFragment last
     * showed; hidden children are not refreshed. getFragments can return null before any child has
     * been added, and then there is nothing to refresh.
     */
    @Override
    public void initData() {
        super.initData();
        List<Fragment> childFragmentList = mChildFragmentManager.getFragments();
        if (childFragmentList != null) {
            for (Fragment tmpFragment : mChildFragmentManager.getFragments()) {
                if (tmpFragment.isVisible()) {   //得到当前显示的Fragment
                    ((BaseFragment) tmpFragment).initData();
                    break;
                }
            }
        }
    }

    /**
     * Binds the header views and fills them, chooses which navigation children are visible from
     * the key range, and on first creation checks the default tab.
     */
    private void initView() {
        mTvMarket = (TextView) mView.findViewById(R.id.tv_market);
        mTvUserID = (TextView) mView.findViewById(R.id.tv_user_id);
        mBtnBack = (ImageButton) mView.findViewById(R.id.imgBtn_back);
        mRgNav = (RadioGroup) mView.findViewById(R.id.rg_nav);

        // User id and market name are read from the shared MemoryData singleton once, when the
        // view is created, and this class does not refresh them later.
        mTvUserID.setText(MemoryData.getInstance().getUserID());
        mTvMarket.setText(MemoryData.getInstance().getMarketName());

        mBtnBack.setOnClickListener(onClickListener);
        // The check listener is registered before the default tab is checked further down. That
        // later setChecked call therefore goes through onCheckedChanged and adds and shows the
        // first child.
        mRgNav.setOnCheckedChangeListener(onCheckedChangeListener);

        // Key 5 or below: children 0 to 3 and child 7 stay visible and every other child is
        // hidden. For example, child 5 is hidden, while child 2 is shown and also gets the type
        // popup listener.
        if (mFunctionKey.getKey() <= 5) {
            for (int i = 0; i < mRgNav.getChildCount(); i++) {
                // 隐藏非交易选项
                if (i >= 4 && i != 7) {
                    mRgNav.getChildAt(i).setVisibility(View.GONE);
                } else {
                    View view = mRgNav.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                    // Only the first four tabs get the popup listener; child 7 is shown without
                    // it.
                    if (i < 4) {
                        //前四项点击时弹出类型选择
                        view.setOnClickListener(onTypeTabClickListener);
                    }
                }
            }
        }
        //新股申购
        else if ((mFunctionKey.getKey() > 5 && mFunctionKey.getKey() <= 8)
                || mFunctionKey.getKey() == 28) {
            // Keys 6 to 8, or 28, show only children 4 to 7. With key 7, child 3 and child 8 are
            // hidden and child 4 is shown.
            for (int i = 0; i < mRgNav.getChildCount(); i++) {
                if (i < 4 || i > 7) {
                    mRgNav.getChildAt(i).setVisibility(View.GONE);
                } else {
                    mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
        //仓单管理
        else if (mFunctionKey.getKey() > 8 && mFunctionKey.getKey() <= 17) {
            // Keys 9 to 17 show only children 8 to 12.
            for (int i = 0; i < mRgNav.getChildCount(); i++) {
                if (i <= 7 || i >= 13) {
                    mRgNav.getChildAt(i).setVisibility(View.GONE);
                } else {
                    mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                }

            }
        }
        //自动转换权限
        else if (mFunctionKey.getKey() == 18) {
            // Key 18 hides the whole navigation group and leaves only the content frame. The
            // default tab below is still checked, so its child is shown.
            mRgNav.setVisibility(View.GONE);
        }
        //锁定、解锁，不可解锁买仓
        else if (mFunctionKey.getKey() > 18 && mFunctionKey.getKey() <= 20 || mFunctionKey.getKey() == 27) {
            // Keys 19, 20 or 27 show only children 14 to 16.
            for (int i = 0; i < mRgNav.getChildCount(); i++) {
                if (i <= 13 || i >= 17) {
                    mRgNav.getChildAt(i).setVisibility(View.GONE);
                } else {
                    mRgNav.getChildAt(i).setVisibility(View.VISIBLE);
                }

            }
        }
        //资金转出权限
        else if (mFunctionKey.getKey() == 26) {
            // Key 26 also hides the whole group. A key outside every range above, such as 21,
            // leaves each child's visibility as the layout set it.
            mRgNav.setVisibility(View.GONE);
        }


        // 设置默认显示的Fragment
        if (mSavedInstanceState == null) {
            // Maps the function key to one radio button id. Each branch compares the enum constant
            // itself, not its numeric key.
            int selectedId = 0;
            if (mFunctionKey == E_IssueFunctionKey.Trade_Buy) {
                selectedId = R.id.rdBtn_buy;
            } else if (mFunctionKey == E_IssueFunctionKey.Trade_Sell) {
                selectedId = R.id.rdBtn_sell;
            } else if (mFunctionKey == E_IssueFunctionKey.Trade_WithDrawOrder) {
                selectedId = R.id.rdBtn_withdraw_order;
            } else if (mFunctionKey == E_IssueFunctionKey.Trade_HoldPosition) {
                selectedId = R.id.rdBtn_holding;
            } else if (mFunctionKey == E_IssueFunctionKey.Trade_Query
                    || mFunctionKey == E_IssueFunctionKey.IssueSubscribe_Query) {
                selectedId = R.id.rdBtn_query;
            } else if (mFunctionKey == E_IssueFunctionKey.IssueSubscribe_Subscribe) {
                selectedId = R.id.rdBtn_issue;
            } else if (mFunctionKey == E_IssueFunctionKey.IssueSubscribe_SPO) {
                selectedId = R.id.rdBtn_wait_add_placement;
            } else if (mFunctionKey == E_IssueFunctionKey.BillManagement_Register) {
                selectedId = R.id.rdBtn_register;
            } else if (mFunctionKey == E_IssueFunctionKey.BillManagement_Transfer) {
                selectedId = R.id.rdBtn_transfer;
            } else if (mFunctionKey == E_IssueFunctionKey.BillManagement_BillTransferList) {
                selectedId = R.id.rdBtn_bill_transfer;
            } else if (mFunctionKey == E_IssueFunctionKey.BillManagement_BillQuery) {
                selectedId = R.id.rdBtn_bl_query;
            } else if (mFunctionKey == E_IssueFunctionKey.BillManagement_FeeQuery) {
                selectedId = R.id.rdBtn_bl_cost_query;
            } else if (mFunctionKey == E_IssueFunctionKey.AutoTransform) {
                selectedId = R.id.rdBtn_auto_transform;
            } else if (mFunctionKey == E_IssueFunctionKey.LockApply) {
                selectedId = R.id.rdBtn_lock_apply;
            } else if (mFunctionKey == E_IssueFunctionKey.LockQuery) {
                selectedId = R.id.rdBtn_lock_record;
            } else if (mFunctionKey == E_IssueFunctionKey.Deduction_LockQuery) {
                selectedId = R.id.rdBtn_deduction_lock_record;
            } else if (mFunctionKey == E_IssueFunctionKey.Funds_OutMoney) {
                selectedId = R.id.rdBtn_out_money;
            } else if (mFunctionKey == E_IssueFunctionKey.IssueSubscribe_History) {
                selectedId = R.id.rdBtn_history_add_placement;
            }
            RadioButton radioButton = (RadioButton) mView.findViewById(selectedId);
            // Checking the button fires onCheckedChangeListener, which creates the child for that
            // tab if needed and shows it.
            radioButton.setChecked(true);
        }
    }

    /**
     * Handles only the back button. It needs a parent fragment; without one the tap does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_back) {//返回
                //由于有上下级Fragment，返回时需交给上级处理
                Fragment managerFragment = MainFragment.this.getParentFragment();
                if (managerFragment != null) {
                    // The shared data is stored and emptied before either way of leaving, so it is
                    // handled whether the grandparent or the back stack takes over.
                    MemoryData.getInstance().storageAndEmptying();
                    Fragment tradeManagerFragment = managerFragment.getParentFragment();
                    // A grandparent that implements I_Fragment handles the back action itself.
                    // Otherwise the parent's own FragmentManager pops one entry, and with an empty
                    // back stack nothing happens.
                    if (tradeManagerFragment != null && tradeManagerFragment instanceof I_Fragment) {
                        ((I_Fragment) tradeManagerFragment).onBackPressed();
                    } else {
                        //获取上级Fragment所在的FragmentManager然后进行返回
                        FragmentManager tradeOperFragmentManager = MainFragment.this.getParentFragment().getFragmentManager();
                        if (tradeOperFragmentManager.getBackStackEntryCount() > 0) {
                            tradeOperFragmentManager.popBackStack();
                        }
                    }
                }
            }
        }
    };

    /**
     * Each branch looks up its child by a fixed tag, adds it to fl_content under that tag only
     * when it is missing, then calls showFragment. This keeps one instance per tab across repeated
     * checks and recreation. The type popup finds children by the same tags, so the strings here
     * and in onTypeTabClickListener must match.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rdBtn_buy) {
                // Buy and sell use the same OrderFragment class. They are told apart only by the
                // tag passed to newInstance and used for the add.
                OrderFragment buyFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Buy");
                if (buyFragment == null) {
                    buyFragment = OrderFragment.newInstance("OrderFragment_Buy");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, buyFragment, "OrderFragment_Buy").commit();
                }

                showFragment(buyFragment);
            } else if (checkedId == R.id.rdBtn_sell) {
                OrderFragment sellFragment = (OrderFragment) mChildFragmentManager.findFragmentByTag("OrderFragment_Sell");
                if (sellFragment == null) {
                    sellFragment = OrderFragment.newInstance("OrderFragment_Sell");
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, sellFragment, "OrderFragment_Sell").commit();
                }
                showFragment(sellFragment);
            } else if (checkedId == R.id.rdBtn_withdraw_order) {    //撤单
                WithDrawOrderFragment withDrawOrderFragment = (WithDrawOrderFragment) mChildFragmentManager.findFragmentByTag("WithDrawOrderFragment");
                if (withDrawOrderFragment == null) {
                    withDrawOrderFragment = new WithDrawOrderFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, withDrawOrderFragment, "WithDrawOrderFragment").commit();
                }
                showFragment(withDrawOrderFragment);
            } else if (checkedId == R.id.rdBtn_holding) //持仓
            {
                HoldingFragment holdingFragment = (HoldingFragment) mChildFragmentManager.findFragmentByTag("HoldingFragment");
                if (holdingFragment == null) {
                    holdingFragment = new HoldingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, holdingFragment, "HoldingFragment").commit();
                }
                showFragment(holdingFragment);
            } else if (checkedId == R.id.rdBtn_issue)     //新股发行
            {
                IssueCommodityFragment issueCommodityFragment = (IssueCommodityFragment) mChildFragmentManager.findFragmentByTag("IssueCommodityFragment");
                if (issueCommodityFragment == null) {
                    issueCommodityFragment = new IssueCommodityFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueCommodityFragment, "IssueCommodityFragment").commit();
                }
                showFragment(issueCommodityFragment);
            } else if (checkedId == R.id.rdBtn_history_add_placement) //历史增发发行
            {
                HistoryAdditionalPlacementFragment historyAdditionalPlacementFragment = (HistoryAdditionalPlacementFragment) mChildFragmentManager.findFragmentByTag("HistoryAdditionalPlacementFragment");
                if (historyAdditionalPlacementFragment == null) {
                    historyAdditionalPlacementFragment = new HistoryAdditionalPlacementFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, historyAdditionalPlacementFragment, "HistoryAdditionalPlacementFragment").commit();
                }
                showFragment(historyAdditionalPlacementFragment);
            } else if (checkedId == R.id.rdBtn_wait_add_placement) //待配发发行
            {
                WaitAdditionalPlacementFragment waitAdditionalPlacementFragment = (WaitAdditionalPlacementFragment) mChildFragmentManager.findFragmentByTag("WaitAdditionalPlacementFragment");
                if (waitAdditionalPlacementFragment == null) {
                    waitAdditionalPlacementFragment = new WaitAdditionalPlacementFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, waitAdditionalPlacementFragment, "WaitAdditionalPlacementFragment").commit();
                }
                showFragment(waitAdditionalPlacementFragment);
            } else if (checkedId == R.id.rdBtn_register) {  //仓单登记
                BillLadingRegisterFragment billLoadingRegister = (BillLadingRegisterFragment) mChildFragmentManager.findFragmentByTag("BillLadingRegisterFragment");
                if (billLoadingRegister == null) {
                    billLoadingRegister = new BillLadingRegisterFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billLoadingRegister, "BillLadingRegisterFragment").commit();
                }
                showFragment(billLoadingRegister);
            } else if (checkedId == R.id.rdBtn_transfer) //仓单转让
            {
                ChangeBillLoadingFragment changeBillLoadingFragment = (ChangeBillLoadingFragment) mChildFragmentManager.findFragmentByTag("ChangeBillLoadingFragment");
                if (changeBillLoadingFragment == null) {
                    changeBillLoadingFragment = new ChangeBillLoadingFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, changeBillLoadingFragment, "ChangeBillLoadingFragment").commit();
                }
                showFragment(changeBillLoadingFragment);
            } else if (checkedId == R.id.rdBtn_bill_transfer) //受让撤单
            {
                BillTransferFragment billTransferFragment = (BillTransferFragment) mChildFragmentManager.findFragmentByTag("BillTransferFragment");
                if (billTransferFragment == null) {
                    billTransferFragment = new BillTransferFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billTransferFragment, "BillTransferFragment").commit();
                }
                showFragment(billTransferFragment);
            } else if (checkedId == R.id.rdBtn_query) //查询
            {
                // Keys up to 5 open the trade query page; keys 6 to 8 and key 28, which show the
                // subscription tabs, open the subscription query page.
                if (mFunctionKey.getKey() <= 5)      //单条记录的查询的去向
                {
                    QueryMainFragment searchFragment = (QueryMainFragment) mChildFragmentManager.findFragmentByTag("QueryMainFragment");
                    if (searchFragment == null) {
                        searchFragment = new QueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, searchFragment, "QueryMainFragment").commit();
                    }
                    showFragment(searchFragment);
                } else if ((mFunctionKey.getKey() > 5 && mFunctionKey.getKey() <= 8)
                        || mFunctionKey.getKey() == 28)        //申购记录查询
                {
                    IssueQueryMainFragment issueQueryFragment = (IssueQueryMainFragment) mChildFragmentManager.findFragmentByTag("IssueQueryMainFragment");
                    if (issueQueryFragment == null) {
                        issueQueryFragment = new IssueQueryMainFragment();
                        mChildFragmentManager.beginTransaction().add(R.id.fl_content, issueQueryFragment, "IssueQueryMainFragment").commit();
                    }
                    showFragment(issueQueryFragment);
                }
            } else if (checkedId == R.id.rdBtn_bl_query)//仓单查询
            {
                BillLadingQueryFragment billLadingQueryFragment = (BillLadingQueryFragment) mChildFragmentManager.findFragmentByTag("BillLadingQueryFragment");
                if (billLadingQueryFragment == null) {
                    billLadingQueryFragment = new BillLadingQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billLadingQueryFragment, "BillLadingQueryFragment").commit();
                }
                showFragment(billLadingQueryFragment);
            } else if (checkedId == R.id.rdBtn_bl_cost_query) //仓单费用查询
            {
                BillLadingCostQueryFragment billLadingCostQueryFragment = (BillLadingCostQueryFragment) mChildFragmentManager.findFragmentByTag("BillLadingCostQueryFragment");
                if (billLadingCostQueryFragment == null) {
                    billLadingCostQueryFragment = new BillLadingCostQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, billLadingCostQueryFragment, "BillLadingCostQueryFragment").commit();
                }
                showFragment(billLadingCostQueryFragment);
            } else if (checkedId == R.id.rdBtn_auto_transform) {//自动转换权限
                AutoTransformFragment autoTransformFragment = (AutoTransformFragment) mChildFragmentManager.findFragmentByTag("AutoTransformFragment");
                if (autoTransformFragment == null) {
                    autoTransformFragment = new AutoTransformFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, autoTransformFragment, "AutoTransformFragment").commit();
                }
                showFragment(autoTransformFragment);
            } else if (checkedId == R.id.rdBtn_lock_apply) {// 锁定申请权限
                LockApplyFragment lockApplyFragment = (LockApplyFragment) mChildFragmentManager.findFragmentByTag("LockApplyFragment");
                if (lockApplyFragment == null) {
                    lockApplyFragment = new LockApplyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, lockApplyFragment, "LockApplyFragment").commit();
                }
                showFragment(lockApplyFragment);
            } else if (checkedId == R.id.rdBtn_lock_record) {// 锁定记录权限
                LockQueryFragment lockQueryFragment = (LockQueryFragment) mChildFragmentManager.findFragmentByTag("LockQueryFragment");
                if (lockQueryFragment == null) {
                    lockQueryFragment = new LockQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, lockQueryFragment, "LockQueryFragment").commit();
                }
                showFragment(lockQueryFragment);

            } else if (checkedId == R.id.rdBtn_deduction_lock_record) {//锁定记录查询
                DeductionLockQueryFragment deductionLockQueryFragment = (DeductionLockQueryFragment) mChildFragmentManager.findFragmentByTag("DeductionLockQueryFragment");
                if (deductionLockQueryFragment == null) {
                    deductionLockQueryFragment = new DeductionLockQueryFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, deductionLockQueryFragment, "DeductionLockQueryFragment").commit();
                }
                showFragment(deductionLockQueryFragment);

            } else if (checkedId == R.id.rdBtn_out_money) {//资金转出权限
                OutMoneyFragment outMoneyFragment = (OutMoneyFragment) mChildFragmentManager.findFragmentByTag("OutMoneyFragment");
                if (outMoneyFragment == null) {
                    outMoneyFragment = new OutMoneyFragment();
                    mChildFragmentManager.beginTransaction().add(R.id.fl_content, outMoneyFragment, "OutMoneyFragment").commit();
                }
                showFragment(outMoneyFragment);
            }

        }
    };

    /**
     * Opens the commodity type list under a tab; tag names the child that will receive the choice.
     * The withdraw tab returns at once, so it never shows a list even though it shares the tab
     * listener.
     */
    private void showPopupWindow(View anchorView, final String tag) {
        if (anchorView.getId() == R.id.rdBtn_withdraw_order) {
            return;
        }
        if (mPopupWindow == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.i_ppw_commodity_type, null);
            // The width is 60dp converted to pixels for the current screen, for example 120 px at
            // a density of 2.
            int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    getResources().getDisplayMetrics()));
            mPopupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touch and focus let a tap elsewhere dismiss the popup. On PopupWindow,
            // outside-touch dismissal depends on a background drawable being set, which is why a
            // fully transparent one is set as well.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        // A tap while the list is already showing does not rebuild or reposition it.
        if (!mPopupWindow.isShowing()) {
            ListView lvType = (ListView) mPopupWindow.getContentView().findViewById(R.id.lv_type);
            // The adapter and item listener are rebuilt every time the popup opens, so the
            // listener captures the tag of the tab that opened it.
            lvType.setAdapter(new CommodityTypeAdapter(getActivity(), mDataType));
            lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPopupWindow.dismiss();
                    // Position 1 maps to "W", position 2 to "B", and 0 or any other position to
                    // "A". The label at the same index in mDataType goes along with the code, so a
                    // tap on row 1 sends ("W", mDataType[1]).
                    String dataType = "A";
                    if (position == 1) {
                        dataType = "W";
                    } else if (position == 2) {
                        dataType = "B";
                    }

                    // The child is found by tag and is notified only if it implements
                    // OnDataTypeChangedListener. A missing child gives null, which fails the
                    // instanceof test and is ignored.
                    Fragment childFragmentByTag = mChildFragmentManager.findFragmentByTag(tag);
                    if (childFragmentByTag instanceof OnDataTypeChangedListener) {
                        ((OnDataTypeChangedListener) childFragmentByTag).onDataTypeChanged(dataType, mDataType[position]);
                    }
                }
            });
            // The x offset centres the popup under the anchor. A 200 px tab with a 120 px popup
            // gives (200 - 120) / 2 = 40 px, and a popup wider than the tab gives a negative
            // offset that shifts it left.
            mPopupWindow.showAsDropDown(anchorView, (anchorView.getWidth() - mPopupWindow.getWidth()) / 2, 0);
        }
    }

    /**
     * Maps the four type tabs to the tags their children were added under in
     * onCheckedChangeListener. Any other view returns without opening anything.
     */
    private View.OnClickListener onTypeTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            String tag;
            if (id == R.id.rdBtn_buy) {
                tag = "OrderFragment_Buy";
            } else if (id == R.id.rdBtn_sell) {
                tag = "OrderFragment_Sell";
            } else if (id == R.id.rdBtn_withdraw_order) {
                tag = "WithDrawOrderFragment";
            } else if (id == R.id.rdBtn_holding) {
                tag = "HoldingFragment";
            } else {
                return;
            }

            showPopupWindow(v, tag);
        }
    };

    /**
     * 显示Fragment
     */
    public void showFragment(BaseFragment showFragment) {
        // Records the child as current in MemoryData first. Then, while MemoryData reports that
        // initialisation is unfinished, it shows the parent's progress dialog unless that dialog
        // is already showing. The parent must be a ManagerFragment for these casts to hold.
        MemoryData.getInstance().setCurFragment(showFragment);
        if (!MemoryData.getInstance().initIsFinish() && !((ManagerFragment)this.getParentFragment()).mProgressDialog.isShowing()) {
            ((ManagerFragment) this.getParentFragment()).mProgressDialog.show();
        }

        // Every child the manager lists is hidden and the target is shown in one transaction, so a
        // single commit leaves only the target shown in fl_content. If getFragments returns null,
        // no transaction is committed and the target is not explicitly shown.
        FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction();
        List<Fragment> childFragmentList = mChildFragmentManager.getFragments();
        if (childFragmentList != null) {
            for (Fragment tmpFragment : mChildFragmentManager.getFragments()) {
                fragmentTransaction.hide(tmpFragment);
            }

            fragmentTransaction.show(showFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Implemented by children that accept a type choice. dataType is the code "A", "W" or "B", and
     * name is the matching label from the i_hold_type array.
     */
    public interface OnDataTypeChangedListener {
        void onDataTypeChanged(String dataType, String name);
    }
}

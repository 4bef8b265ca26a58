/*
 * Trade tab. A login form sends the entered user ID and password to TradeManagementInterface on a
 * background thread, and the result is handled back on the main thread. After a successful login,
 * or if a user is already logged in when the view is built, initIssueTrade sets up the issue-trade
 * module and shows the function list. Picking a function opens that module's page in
 * fl_trade_content as a child fragment. onBackPressed removes that page and shows the list again.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_IssueFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_IssueTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 交易标签：未登录时登录，登录后列出交易功能；功能页面作为子界面显示，其返回按钮交给本界面（回到功能列表）
 */
public class TradeFragment extends Fragment implements I_Fragment {
    private View mLoginLayout;
    private ListView mLvFunctions;
    private EditText mEdtUserId, mEdtPassword;
    /**
     * Null until initIssueTrade runs; showFunction calls it.
     */
    private I_IssueTrade mIssueTrade;
    /**
     * Created with the fragment on the main thread, so posted runnables run on the main thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade, container, false);
        mLoginLayout = view.findViewById(R.id.layout_login);
        mEdtUserId = (EditText) view.findViewById(R.id.edt_user_id);
        mEdtPassword = (EditText) view.findViewById(R.id.edt_password);
        mLvFunctions = (ListView) view.findViewById(R.id.lv_trade_functions);
        mLvFunctions.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.trade_function_names)));
        mLvFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list position indexes E_IssueFunctionKey.values(), so trade_function_names
                // must list its entries in the enum's declaration order; a position past the
                // enum's size throws ArrayIndexOutOfBoundsException.
                showFunction(E_IssueFunctionKey.values()[position]);
            }
        });
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(mEdtUserId.getText().toString(), mEdtPassword.getText().toString());
            }
        });
        // A non-null login user ID means a login already happened, for example before this view
        // was rebuilt, so the form is skipped.
        if (TradeManagementInterface.getInstance().getLoginUserId() != null) {
            initIssueTrade();
        }
        return view;
    }

    private void login(final String userId, final String password) {
        // The address is read on the calling thread before the worker starts.
        final String tradeUrl = MemoryData.getInstance().getZYHNPFrontMachineURL();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, so it runs on its own thread.
                final UserLoginRepVO repVO = TradeManagementInterface.getInstance().login(tradeUrl, userId, password);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached before the reply arrives; getString
                        // and getActivity would then fail, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // A null reply is shown as a network error, a negative retcode shows the
                        // server's message, and zero or above counts as success.
                        if (repVO == null) {
                            showMessage(getString(R.string.network_error));
                        } else if (repVO.getResult().getRetcode() < 0) {
                            showMessage(repVO.getResult().getRetMessage());
                        } else {
                            initIssueTrade();
                        }
                    }
                });
            }
        }).start();
    }

    private void showMessage(String message) {
        DialogTool.createMessageDialog(getActivity(), getString(R.string.confirmDialogTitle), message,
                getString(R.string.confirmDialogPositiveBtnName), null, -1).show();
    }

    /**
     * 登录后：以登录用户初始化发售交易模块，显示功能列表
     */
    private void initIssueTrade() {
        // Builds a fresh module instance from the current login user and session on each call.
        TradeManagementInterface trade = TradeManagementInterface.getInstance();
        TraderVO traderVO = new TraderVO();
        traderVO.setUserID(trade.getLoginUserId());
        traderVO.setSessionID(trade.getLoginSessionID());
        traderVO.setTradeUrl(MemoryData.getInstance().getZYHNPFrontMachineURL());
        mIssueTrade = new TradeModeManagerM3().issueManager();
        // The market ID is passed as text; for example, market_id 5 becomes "5".
        mIssueTrade.init(traderVO, String.valueOf(MemoryData.getInstance().getMarketID()),
                I_FrameworkInterfaceDao.getInstance());
        mLoginLayout.setVisibility(View.GONE);
        mLvFunctions.setVisibility(View.VISIBLE);
    }

    /**
     * 打开功能键对应的页面：14–17、21–25 是网页，其余是交易模块的页面
     */
    private void showFunction(E_IssueFunctionKey key) {
        // Examples: key 15 or 22 opens a web page, 7 or 28 a subscription page, 10 a bill page,
        // and 18 or 26 falls through to the main trade view.
        int k = key.getKey();
        Fragment fragment;
        if ((k >= 14 && k <= 17) || (k >= 21 && k <= 25)) {
            fragment = mIssueTrade.gotoWebViewByFunctionKey(key);
        } else if ((k >= 6 && k <= 8) || k == 28) {
            fragment = mIssueTrade.gotoIssueSubscribeViewByIssueFunctionKey(key);
        } else if (k >= 9 && k <= 13) {
            fragment = mIssueTrade.gotoBillManagementViewByBillFunctionKey(key);
        } else {
            fragment = mIssueTrade.gotoMainTradeViewByTradeFunctionKey(key);
        }
        // The module may have no page for a key; the list then stays visible.
        if (fragment == null) {
            return;
        }
        mLvFunctions.setVisibility(View.GONE);
        // replace keeps at most one function page in the container; MainActivity.onBackPressed
        // checks this same container.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_trade_content, fragment).commit();
    }

    /**
     * 功能页面返回：关闭页面，回到功能列表
     */
    @Override
    public void onBackPressed() {
        // With no page open, this only makes sure the list is visible.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_trade_content);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
        mLvFunctions.setVisibility(View.VISIBLE);
    }
}

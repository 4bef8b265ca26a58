package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

public enum E_IssueFunctionKey {
    Trade_Buy(1),
    Trade_Sell(2),
    Trade_WithDrawOrder(3),
    Trade_HoldPosition(4),
    Trade_Query(5),
    IssueSubscribe_Subscribe(6),// 申购
    IssueSubscribe_SPO(7),// 发起认购，并提交材料
    IssueSubscribe_Query(8),// 申购查询
    BillManagement_Register(9),// 登记确权
    BillManagement_Transfer(10),//  交易申请
    BillManagement_BillQuery(11),// 登记确权查询
    BillManagement_FeeQuery(12),// 交割费用查询
    BillManagement_BillTransferList(13),// 交易申请查询
    Interaction_JHJH(14),// 集合竞价
    Interaction_YSQJH(15),// 要素驱集合
    Interaction_ZFGPF(16),// 增发/配股申请
    CooperationPlatform(17),//转跳到合作平台
    AutoTransform(18),//自动转换申报
    LockApply(19),//锁定申报
    LockQuery(20),//锁定查询
    Funds_Recharge(21),//充值
    Funds_InMoney(22),//银行转入
    Funds_Withdraw(23),//提现
    Platform_TiHuo(24),//提货
    Platform_HuiZong(25),//汇总
    Funds_OutMoney(26),//转账去交易中心
    Deduction_LockQuery(27),//资金商品锁定查询
    IssueSubscribe_History(28);// 申购历史


    /**
     * Keys run from 1 to 28 in declaration order, while ordinal() starts at 0. Use getKey for the
     * number, and give a new constant an unused key.
     */
    private final int key;

    public int getKey() {
        return key;
    }

    E_IssueFunctionKey(int key) {
        this.key = key;
    }

}

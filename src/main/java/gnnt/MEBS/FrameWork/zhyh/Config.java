package gnnt.MEBS.FrameWork.zhyh;

/**
 * 框架配置
 */
public class Config {
    /**
     * 与服务器端交互方式类型（1：http 2：https）
     */
    public static String SCHEME = "1";

    /**
     * 行情业务类型（1 现货、3、4），没有市场排序设置时按此顺序建立
     */
    public static int[] TRADE_TYPE = {1, 3, 4};
}

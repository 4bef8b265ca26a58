package gnnt.MEBS.FrameWork.zhyh;

/**
 * 框架服务器地址
 */
public class Constants {
    /**
     * 宗易汇定制市场服务器（ZYHCommunicateTask 发往此地址）；为空时 MemoryData.init 取设置
     * R.string.zyh_communicate_url
     */
    public static String ZYHCOMMUNICATE_URL;

    /**
     * megatron 服务器
     */
    public static String ZHYHCOMMUNICATE_URL;
}

/*
 * Enum with the single constant MINLINE, which selects the initial chart.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey;

/**
 * 进入商品详情时显示的图
 */
public enum E_KLineOrMin {
    MINLINE
}

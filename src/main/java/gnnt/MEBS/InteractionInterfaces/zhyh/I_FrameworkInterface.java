/*
 * Framework services offered to modules: the quotation module, a set of URL strings, the web host
 * and the market name. IssueManager reads the market name and the web host.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 框架提供给各模块的接口
 */
public interface I_FrameworkInterface {
    /**
     * 行情模块接口，没有行情模块时为null
     */
    I_QuotationInterface getQuotationInterfaceDao();

    String getG_U_URL();

    String getG_A_URL();

    String getG_P_URL();

    String getY_U_URL();

    String getY_P_URL();

    String getY_W_URL();

    String getY_M_URL();

    String getY_R_URL();

    String getY_H_URL();

    String getWebHost();

    String getMarketName();
}

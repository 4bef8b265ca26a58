/*
 * Single-method contract that lets a host forward back-key presses to this fragment.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

/**
 * 承载交易页面的父Fragment，由它处理返回键
 */
public interface I_Fragment {
    void onBackPressed();
}

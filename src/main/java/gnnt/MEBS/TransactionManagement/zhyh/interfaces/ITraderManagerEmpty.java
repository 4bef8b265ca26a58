package gnnt.MEBS.TransactionManagement.zhyh.interfaces;

/**
 * Marks an empty implementation of a trade module.
 */
public interface ITraderManagerEmpty {
}

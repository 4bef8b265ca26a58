package gnnt.MEBS.HttpTrade.VO;

/**
 * Base of every response VO; the reply fills the subclass's fields.
 */
public class RepVO {
}

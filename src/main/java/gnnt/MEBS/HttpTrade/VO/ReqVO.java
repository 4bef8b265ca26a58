package gnnt.MEBS.HttpTrade.VO;

/**
 * Base of every request VO. The subclass keeps its data in its own fields, which are sent as they
 * are, together with the protocol name.
 */
public abstract class ReqVO {
    protected String protocolName;

    public ReqVO() {
        setProtocolName();
    }

    protected abstract void setProtocolName();

    public abstract RepVO getRepVO();
}

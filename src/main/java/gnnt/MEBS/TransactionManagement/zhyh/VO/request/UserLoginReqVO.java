/*
 * Builds the user_login request: setters fill the user ID, password, IC and random key, and
 * getRepVO supplies the UserLoginRepVO that receives the reply.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;

public class UserLoginReqVO extends ReqVO {
	private String IC;
	private String PASSWORD;
	private String RANDOM_KEY;
	private String U;
	/**
	 * Defaults to "0" until setIsPhone overrides it, while MT keeps "gj" because no setter changes
	 * it.
	 */
	private String IS_P = "0";// is_p:1为平板
	private String MT = "gj";

	@Override
	public void setProtocolName() {
		protocolName = "user_login";
	}

	@Override
	public RepVO getRepVO() {
		// A new response object is created on each call, so replies don't share state.
		return new UserLoginRepVO();
	}

	public String getUserID() {
		return U;
	}

	public void setUserID(String userID) {
		U = userID;
	}

	public String getPassword() {
		return PASSWORD;
	}

	public void setPassword(String password) {
		PASSWORD = password;
	}

	public String getIC() {
		return IC;
	}

	public void setIC(String ic) {
		IC = ic;
	}

	public void setRandomKey(String randomKey){
		RANDOM_KEY=randomKey;
	}
	public void setIsPhone(String isPhone){
		IS_P=isPhone;
	}
}

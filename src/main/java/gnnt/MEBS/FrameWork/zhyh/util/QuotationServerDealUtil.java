/*
 * Builds the start parameters for the quotation module from the MemoryData singleton, and sets a
 * default market ordering in the quotation settings. initQuotationStartInfo picks a random
 * quotation server and copies login and URL values. It then fills the market list through
 * getMarketList, which parses each market with getHqMarketByMarketInfo, and derives the supported
 * trade types. When MemoryData holds a positive market ID, both the market list and the trade
 * types are limited to that one market; otherwise every market is included. setDefaultMarket is
 * independent and makes its change only until a SharedPreferenceUtils flag is set.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketSortVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationShareVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 行情SDK初始化操作工具类
 */
public class QuotationServerDealUtil {
	private Context context;

	public QuotationServerDealUtil(Context context) {
		this.context = context;
	}

	/**
	 * 随机获取一个行情服务器地址信息
	 * 
	 * @return 无可用服务器时返回 null
	 */
	private CustomMarketResponseVO.QResultInfo getQuotationServerInfo() {
		ArrayList<CustomMarketResponseVO.QResultInfo> infos = MemoryData.getInstance().getQuotationServerInfos();
		CustomMarketResponseVO.QResultInfo info = null;
		if ((infos != null) && (infos.size() > 0)) {
			// A fresh Random picks a uniform index; with 3 servers, nextInt(3) yields 0, 1 or 2,
			// so repeated calls may return different servers.
			info = infos.get(new Random().nextInt(infos.size()));
		}
		return info;
	}

	/**
	 * 初始化行情进入行情参数
	 * 
	 * @return
	 */
	public QuotationStartInfoVO initQuotationStartInfo() {
		MemoryData memoryData = MemoryData.getInstance();
		// Null when no server list is loaded; the server fields below are then left unset.
		CustomMarketResponseVO.QResultInfo quotationServerInfo = getQuotationServerInfo();
		QuotationStartInfoVO quotationStartInfoVO = new QuotationStartInfoVO();
		quotationStartInfoVO.setFileServerUrl(memoryData.getZyhFileServiceURL());// 文件服务器地址
		// Without a logged-in user, the user ID, name, pins code and session ID stay unset.
		if (memoryData.getLogonUserInfo() != null) {
			quotationStartInfoVO.setUserID(memoryData.getLogonUserInfo().getUserID());// 用户ID
			quotationStartInfoVO.setUserName(memoryData.getLogonUserInfo().getName());// 用户名
			quotationStartInfoVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());// 户号
			quotationStartInfoVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());// 当前用户的sessionID
		}
		if (quotationServerInfo != null) {
			quotationStartInfoVO.setHttpPort(quotationServerInfo.getHttpPort());// 行情服务器httpPort
			quotationStartInfoVO.setIp(quotationServerInfo.getIP());// 行情服务器地址
			quotationStartInfoVO.setSocketPort(quotationServerInfo.getSocketPort());// 行情服务器socket端口
			quotationStartInfoVO.setScheme(quotationServerInfo.getScheme());// socket/http
		}
		quotationStartInfoVO.setHuibaUrl(memoryData.getZHYHNPFrontMachineURL());
		quotationStartInfoVO.setMarketList(getMarketList());// 行情市场列表

		QuotationShareVO vo = new QuotationShareVO();
		vo.setShowShare(true);// 是否显示分享按钮
		vo.setBitmap(R.drawable.t_default_logo);// 微信分享需要图片,本地资源
		vo.setLogoURL("http://files.example:30300/zhyh_filestore/images/market/logo1.png");
		vo.setShareURL(memoryData.getNPInformationURL() + "/zhyh_hq.html?");
		vo.setQqAppID("YOUR_QQ_APP_ID");// QQappID
		vo.setWeixinAppID("YOUR_WEIXIN_APP_ID");// 微信分享appID
		vo.setWeiboAppID("YOUR_WEIBO_APP_ID");// 微博分享appID
		quotationStartInfoVO.setSingleMarket(true);

		// A positive market ID means single-market mode, where trade types come from that market's
		// own list; otherwise the fixed set 1, 3, 4 is used.
		if (MemoryData.getInstance().getMarketID() > 0) {
			ArrayList<MarketResponseVO.MarketInfo> allMarkets = MemoryData.getInstance().getAllMarketInfo(context);
			if ((allMarkets != null) && (allMarkets.size() > 0)) {
				// 单市场 获取支持的业务类型
				for (MarketResponseVO.MarketInfo marketInfo : allMarkets) {
					if (marketInfo.getMarketID() == MemoryData.getInstance().getMarketID()) {
						String tradeModel = marketInfo.getTradeTypes();
						// An empty trade type string returns early with trade types unset; they
						// also stay unset when no market in the list matches the ID.
						if (TextUtils.isEmpty(tradeModel)) {
							return quotationStartInfoVO;
						}
						String[] split = tradeModel.split(";");
						if (split == null || split.length == 0) {
							return quotationStartInfoVO;
						}
						ArrayList<Integer> tradeTypes = new ArrayList<Integer>();
						// Codes 8, 1 and 10 map to 1, codes 3 and 11 map to 3, codes 4 and 12 map
						// to 4, and any other code is dropped. Duplicates are kept, so "1;8;11"
						// yields [1, 1, 3]. A non-numeric entry makes Integer.parseInt throw
						// NumberFormatException out of this method.
						for (int i = 0; i < split.length; i++) {// 将市场业务类型转换为行情业务类型
							if (8 == Integer.parseInt(split[i])) {
								tradeTypes.add(1);
							} else if (1 == Integer.parseInt(split[i]) || 10 == Integer.parseInt(split[i])) {
								tradeTypes.add(1);
							} else if (3 == Integer.parseInt(split[i]) || 11 == Integer.parseInt(split[i])) {
								tradeTypes.add(3);
							} else if (4 == Integer.parseInt(split[i]) || 12 == Integer.parseInt(split[i])) {
								tradeTypes.add(4);
							}
						}
						int[] addtradeTypes = new int[tradeTypes.size()];
						for (int i = 0; i < tradeTypes.size(); i++) {
							addtradeTypes[i] = tradeTypes.get(i);
						}
						quotationStartInfoVO.setTradeTypes(addtradeTypes);// 设置当前市场可支持的业务模式
						break;
					}
				}
			}
		} else {
			quotationStartInfoVO.setTradeTypes(new int[] { 1, 3, 4 });// 设置所有市场中，可支持的业务模式
		}
		return quotationStartInfoVO;
	}

	/** 获取行情所有市场列表 */
	public ArrayList<QuotationStartInfoVO.FrameMarketInfo> getMarketList() {
		ArrayList<QuotationStartInfoVO.FrameMarketInfo> allHQMarketList = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
		ArrayList<MarketResponseVO.MarketInfo> allMarkets = MemoryData.getInstance().getAllMarketInfo(context);
		if (allMarkets == null) {
			return allHQMarketList;
		}
		for (MarketResponseVO.MarketInfo marketInfo : allMarkets) {
			// In single-market mode only the market with the matching ID is expanded, and the loop
			// stops there. Otherwise every market's entries are appended in list order. With no
			// match the result is empty.
			if (MemoryData.getInstance().getMarketID() > 0) {
				if (marketInfo.getMarketID() == MemoryData.getInstance().getMarketID()) {
					List<QuotationStartInfoVO.FrameMarketInfo> hqMarketList = getHqMarketByMarketInfo(marketInfo);
					// getHqMarketByMarketInfo returns null for markets without usable HQ data, so
					// those add nothing.
					if (hqMarketList != null)
						allHQMarketList.addAll(hqMarketList);
					break;
				}
			} else {
				List<QuotationStartInfoVO.FrameMarketInfo> hqMarketList = getHqMarketByMarketInfo(marketInfo);
				if (hqMarketList != null)
					allHQMarketList.addAll(hqMarketList);
			}
		}
		return allHQMarketList;
	}

	/**
	 * 通过MarketInfo 获取 HQMarketList
	 */
	public ArrayList<QuotationStartInfoVO.FrameMarketInfo> getHqMarketByMarketInfo(MarketResponseVO.MarketInfo marketInfo) {
		String hqiString;
		// 优先取 HQIM6
		if (!TextUtils.isEmpty(marketInfo.getHQIM6())) {
			hqiString = marketInfo.getHQIM6();
		} else {
			hqiString = marketInfo.getHQI();
		}
		if (TextUtils.isEmpty(hqiString)) {
			return null;
		}
		// For example, "1|A01;3|B02" splits into two groups, giving one FrameMarketInfo with trade
		// type 1 and HQ market A01, and one with 3 and B02.
		String[] hqMarketGroup = hqiString.split(";");
		if (hqMarketGroup == null || hqMarketGroup.length == 0) {
			return null;
		}
		ArrayList<QuotationStartInfoVO.FrameMarketInfo> hqiList = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
		for (int i = 0; i < hqMarketGroup.length; i++) {
			String groupString = hqMarketGroup[i];
			if (TextUtils.isEmpty(groupString)) {
				continue;
			}
			// 格式：业务类型|行情市场ID
			String[] group = groupString.split("\\|");
			// Groups without exactly one separator, such as "1", "1|" or "1|A|B", are skipped
			// rather than failing.
			if (group == null || group.length != 2) {
				continue;
			}
			QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = new QuotationStartInfoVO.FrameMarketInfo();
			// Integer.valueOf throws NumberFormatException on a non-numeric trade type, which
			// aborts the whole list.
			frameMarketInfo.tradeType = Integer.valueOf(group[0]);
			frameMarketInfo.hqMarketID = group[1];
			frameMarketInfo.marketName = marketInfo.getName();
			frameMarketInfo.marketLogo = marketInfo.getLogo();
			frameMarketInfo.marketID = marketInfo.getMarketID();
			hqiList.add(frameMarketInfo);
		}
		return hqiList;
	}

	/**
	 * 默认置顶行情市场 99992。
	 */
	public void setDefaultMarket(I_QuotationInterface quotationInterface) {
		try {
			SharedPreferenceUtils spUtils = new SharedPreferenceUtils(context);
			if (spUtils.getDefaultHqMarket()) {
				return;// 已经设置过默认市场
			}

			QuotationSettingVO quotationSettingVO = quotationInterface.getQuotationSettings(context);// 行情的配置，因为用户可能已经选择了部分商品.
			// The new settings object carries over only the update interval, followed commodities
			// and style, plus the market sort rebuilt below.
			QuotationSettingVO mQuotationSettingVO = new QuotationSettingVO();
			mQuotationSettingVO.setAskDataForTimeSpace(quotationSettingVO.getAskDataForTimeSpace());// 设置行情数据更新的时间间隔
			mQuotationSettingVO.setMyCommodity(quotationSettingVO.getMyCommodity());// 设置我关注的商品列表
			mQuotationSettingVO.setStyle(quotationSettingVO.getStyle());// 设置行情主题样式
			List<MarketSortVO> marketSortList = MarketSortVO.getMarketSortListFromJson(quotationSettingVO.getMarketSort());
			if (marketSortList != null) {
				// Only the first entry with trade type 1 changes. "99992" is inserted at index 0
				// unless already present, so the existing selections keep their order after it.
				for (int m = 0; m < marketSortList.size(); m++) {
					if (marketSortList.get(m).getTradeType() == 1) {// 设置现货的默认列表
						List<String> strList = marketSortList.get(m).selectedMarketList;
						if (strList == null) {
							strList = new ArrayList<String>();
						}
						if (!strList.contains("99992")) {
							strList.add(0, "99992");
						}
						marketSortList.get(m).selectedMarketList = strList;
						break;
					}
				}
			} else {
				// With no stored sort, one entry is built per Config.TRADE_TYPE code, each with an
				// empty selection except type 1, which starts with "99992".
				marketSortList = new ArrayList<MarketSortVO>();
				int[] tradeTypes = Config.TRADE_TYPE;
				for (int m = 0; m < tradeTypes.length; m++) {
					List<String> strList = new ArrayList<String>();
					if (tradeTypes[m] == 1) {// 设置现货的默认列表
						strList.add(0, "99992");
					}
					MarketSortVO marketSortVO = new MarketSortVO();
					marketSortVO.tradeType = "" + tradeTypes[m];
					marketSortVO.selectedMarketList = strList;
					marketSortList.add(marketSortVO);
				}
			}
			mQuotationSettingVO.setMarketSort(MarketSortVO.getJSONString(marketSortList));
			quotationInterface.setQuotationSettingVO(context, mQuotationSettingVO);
			// The flag is written only after the settings are saved; if anything above throws, the
			// catch leaves it unset and the next call tries again.
			spUtils.setDefaultHqMarket();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Wraps a ShareSDK set up once with WeiXin, QQ and ZCode(1) targets, in that order, with the logo
 * as default thumbnail. share fills in the URL, title, description and thumbnail, then opens the
 * SDK's picker.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.newsprodamation.zhyh.NPConstants;
import gnnt.MEBS.shareSDK.ShareSDK;
import gnnt.MEBS.shareSDK.entity.Platform;
import gnnt.MEBS.shareSDK.entity.QQ;
import gnnt.MEBS.shareSDK.entity.WeiXin;
import gnnt.MEBS.shareSDK.entity.ZCode;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper
{
	private final ShareSDK			mShareSDK;

	public ShareHelper()
	{
		List<Platform> list = new ArrayList<Platform>();
		QQ qq = new QQ(NPConstants.QQ_APPID, 1);
		WeiXin weixin = new WeiXin(NPConstants.WEIXIN_APPID, 0);
		list.add(weixin);
		list.add(qq);
		list.add(new ZCode(1));
		mShareSDK = new ShareSDK(list);
		mShareSDK.setDefaultThumbRes(R.drawable.logo);
	}

	public void share(Context context, String title, String url, String description)
	{
		// These setters change the one shared instance, so each call overwrites the previous
		// share's values.
		mShareSDK.setUrl(url);
		mShareSDK.setTitle(title);
		mShareSDK.setDescription(description);
		mShareSDK.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo));
		mShareSDK.show(context);
	}
}

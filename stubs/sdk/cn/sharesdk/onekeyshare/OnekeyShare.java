/* Stand-in for ShareSDK's OnekeyShare (not served by any registry): sharing is not rebuilt. show() authorizes the first
 * platform it can (see ShareSDK.grant) and toasts "已分享到<platform>"; with none granted it toasts "分享已取消". */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

	private static final String[] PLATFORMS = { SinaWeibo.NAME, TencentWeibo.NAME, QQ.NAME, Wechat.NAME };

	private String title, titleUrl, text, site, siteUrl, imagePath;
	private float latitude, longitude;
	private boolean silent, dialogMode, ssoDisabled;
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void show(Context context) {
		for (String name : PLATFORMS) {
			Platform p = ShareSDK.getPlatform(context, name);
			if (!p.isValid()) {
				p.authorize();
			}
			if (p.isValid()) {
				Toast.makeText(context, "已分享到" + name, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
	}
}

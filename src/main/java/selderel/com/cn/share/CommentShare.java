/*
 * Configures the shared Umeng social-share controller for one share action and returns it to the
 * caller. Each call registers WeChat, WeChat Moments, SMS, QZone and QQ handlers plus a custom
 * copy-link entry. It then builds one content object per channel according to shareType and hands
 * all five to the controller. Type 1 shares an item at uri, and type 2 shares a fixed home page
 * built from MyUrl.myurl. The content objects live in static fields, so each call replaces what
 * the previous call set.
 */
package selderel.com.cn.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import selderel.com.cn.R;
import selderel.com.cn.url.MyUrl;

public class CommentShare{
	private static CircleShareContent circleMedia;
	private static QZoneShareContent qzone;
	private static WeiXinShareContent weixinContent;
	private static SmsShareContent sharecontent;
	private static QQShareContent qqShareContent;
	/**
	 * Reassigned on every call to ComShare, and the latest controller is also the return value.
	 */
	private static UMSocialService mController = null;
	/**
	 * mcontext must be an Activity, since the QQ and QZone handlers cast it. For a shareType other
	 * than 1 or 2 no content is built here, so the static content fields keep whatever an earlier
	 * call left, or null on the first call.
	 */
	public static UMSocialService ComShare(final Context mcontext ,final int shareType,String mcontent,String title,final String uri){
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		String appID = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// The same credentials serve both WeChat handlers; the second one below is switched to
		// Moments.
		UMWXHandler wxHandler = new UMWXHandler(mcontext, appID, appSecret);
		wxHandler.addToSocialSDK();
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(((Activity)mcontext),"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// Adds a copy-link button to the share panel. Clicking it puts a prefixed link on the
		// clipboard instead of posting anything.
		final CustomPlatform customPlatform = new CustomPlatform("copy_link", "复制链接", R.drawable.copy);
		customPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
			@Override
			public void onClick(Context context, SocializeEntity entity,
					SocializeListeners.SnsPostListener listener) {
				Toast.makeText(mcontext,"复制链接成功", Toast.LENGTH_SHORT).show();
				ClipboardManager cmb = (ClipboardManager) mcontext.getSystemService(Context.CLIPBOARD_SERVICE);
				// Type 2 copies the fixed home-page address, and every other type copies the uri
				// argument, each with the same label in front.
				if (shareType==2) {
					cmb.setText("宣化智慧党建—"+MyUrl.myurl+"Area/MobileIndex/Index#slider_section");				
				}else {
					cmb.setText("宣化智慧党建—"+uri);	
				}
			}
		};
		UMWXHandler wxCircleHandler = new UMWXHandler(mcontext, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(((Activity)mcontext), "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		mController.getConfig().addCustomPlatform(customPlatform);
		if (shareType==1) {
			sharecontent = new SmsShareContent();
			sharecontent.setShareContent("标题：宣化智慧党建—"+title+"---详情地址："+uri);
			// A null or empty body becomes a single space before the four content objects below
			// use it. The SMS text above is built from title and uri only.
			if (mcontent==null||mcontent.equals("")) {
				mcontent =" ";
				
			}
			weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(mcontent);
			weixinContent.setTitle(title);
			weixinContent.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			weixinContent.setTargetUrl(uri);
			
			circleMedia = new CircleShareContent();
			circleMedia.setShareContent(mcontent);
			circleMedia.setTitle("宣化智慧党建—"+title);
			circleMedia.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			circleMedia.setTargetUrl(uri);

			qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(mcontent);
			qqShareContent.setTitle(title);
			qqShareContent.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			qqShareContent.setTargetUrl(uri);

			qzone = new QZoneShareContent();
			qzone.setShareContent(mcontent);
			qzone.setTargetUrl(uri);
			qzone.setTitle("宣化智慧党建—"+title);
			qzone.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			
		}else if (shareType==2) {
			sharecontent = new SmsShareContent();
			sharecontent.setShareContent("宣化智慧党建：基于物联网技术的互联网+党建APP，促进党建工作网络化。"+"---链接地址：宣化智慧党建—"+MyUrl.myurl+"Area/MobileIndex/Index#slider_section");
			
			weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(mcontent);
			weixinContent.setTitle(title);
			weixinContent.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			weixinContent.setTargetUrl(uri);
			
			circleMedia = new CircleShareContent();
			circleMedia.setShareContent("宣化智慧党建—"+mcontent);
			circleMedia.setTitle(title);
			circleMedia.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			circleMedia.setTargetUrl(uri);
			
			qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(mcontent);
			qqShareContent.setTitle(title);
			qqShareContent.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			// QQ and QZone point at the home page, while the WeChat and Moments content keeps the
			// caller's uri.
			qqShareContent.setTargetUrl(MyUrl.myurl+"Area/MobileIndex/Index#slider_section");
			
			qzone = new QZoneShareContent();
			qzone.setShareContent(mcontent);
			qzone.setTargetUrl(MyUrl.myurl+"Area/MobileIndex/Index#slider_section");
			qzone.setTitle("宣化智慧党建—"+title);
			qzone.setShareImage(new UMImage(mcontext, R.drawable.icon2));
			
		}
		mController.setShareMedia(qqShareContent);
		mController.setShareMedia(circleMedia);
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(qzone);
		mController.setShareMedia(sharecontent);
		
		
		return mController;
	}
}

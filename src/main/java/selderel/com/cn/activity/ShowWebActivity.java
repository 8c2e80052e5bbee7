/*
 * Shows a web page in a WebView built at runtime, taking the URL, title and back target from the
 * launching intent's "jump" extra. A background thread fetches the same URL with Jsoup for share
 * text and a title, then posts message 1 to myHandler, which builds the share controller that the
 * share button opens. Links followed inside the page go through MyWebviewCient, which raises count
 * and updates url. The title-bar back button and the back key use count to choose between WebView
 * history and leaving to an activity picked by jump. MyChromeClient swaps the WebView for a
 * full-screen landscape custom view and back.
 */
package selderel.com.cn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.InvocationTargetException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DownLoadBean;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.downfile.DownLoadService;
import selderel.com.cn.fixactivity.DJLinkNew;
import selderel.com.cn.fixactivity.ShowWeiXinCodeActivity;
import selderel.com.cn.jsonlogin.LoginJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.share.CommentShare;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

/**
 * Activity hosting one WebView whose navigation, sharing and exit target all depend on the jump
 * value read in onCreate.
 */
@SuppressLint("HandlerLeak")
public class ShowWebActivity extends BaseActivity
{
	private LinearLayout ly;
	private WebView wv;
	/**
	 * Kept in a field so onBackPressed can call onHideCustomView on the same client the WebView
	 * uses.
	 */
	private WebChromeClient chromeClient = null;
	/**
	 * Non-null only while a full-screen custom view replaces the WebView; onBackPressed and
	 * onShowCustomView branch on it.
	 */
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;
	private String title,url,sNewsId,sLinkQRCodePicName,sLinkName;
	/**
	 * jump selects where the URL comes from and where back leads; count starts at 1 for the first
	 * page and tracks pages opened through this activity; flag is passed back to the activities
	 * reached on exit.
	 */
	private int jump,count=1,flag;
	private HttpMethord hm;
	private NewClassJson ncj;
	/**
	 * Created on the main thread, so the worker threads in onCreate and addHits touch the UI only
	 * through it. Message 1 means share text is ready, 4 carries a hit-count error in "msg", and 5
	 * is a successful hit with nothing to show.
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case 1:
				MyProgressDialog.disSHow();
				// Uses whatever url holds when the message arrives, which may already be a link
				// the user followed.
				mController = CommentShare.ComShare(ShowWebActivity.this, 1,
						mtext, mtitle, url);
				System.out.println("执行了!!!");
				mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT,
						SHARE_MEDIA.SINA, SHARE_MEDIA.RENREN);
				break;
			case 4:
				MyProgressDialog.disSHow();
				T.showShort(getApplicationContext(), msg.getData()
						.getString("msg"));
				break;
			case 5:
				break;
			}
		}
	};
	
	
	// 分享******************

	private String mtitle;
	/**
	 * Written by the page-fetch thread before it posts message 1, and read by the handler only
	 * after that message arrives.
	 */
	private String mtext;
	/**
	 * Stays null when the page fetch fails, so the share button then only logs.
	 */
	private UMSocialService mController;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.showweb);
		
		setMain(false, this);
		setMe(false, this);
		setScan(false, this);
		
		chageView(3);
		wv = new WebView(this);
		ly = (LinearLayout) getContentView().findViewById(R.id.showWeb_ly);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		try
		{
			ly.addView(wv, lp);
		}
		catch (Exception e)
		{
		}
		initWebView();
		hm = new HttpMethord();
		Intent intent = getIntent();
		// Defaults to 1 when the extra is absent.
		flag = getIntent().getIntExtra("flag", 1);
		ncj = (NewClassJson) intent.getSerializableExtra("ncj");
		jump = intent.getIntExtra("jump", 0);
		getib_share().setVisibility(View.VISIBLE);
		// For jump 0 everything comes from ncj, so the caller must supply a non-null "ncj" extra;
		// jump 6 and 8 also read ncj.
		if (jump == 0)
		{
			title = ncj.getsNewsClassName();
			sNewsId = ncj.getsNewsClassId()+"";
			url = ncj.getsNewsClassUrl();
		}
		else if (jump == 5 || jump == 6 || jump == 7)
		{
			if (jump == 6)
			{
				if (ncj.getsNewsClassName() != null)
				{
					title = ncj.getsNewsClassName();
				}
				else
				{
					title = intent.getStringExtra("title");
				}
			}
			else
			{
				title = intent.getStringExtra("title");
			}
			url = intent.getStringExtra("url");
			// Jump 7 pages are shown without a share button.
			if (jump == 7)
			{
				getib_share().setVisibility(View.GONE);
			}
		}
		else if (jump == 8)
		{
			// Title keeps its previous value (null) when ncj has no name.
			if (ncj.getsNewsClassName() != null)
			{
				title = ncj.getsNewsClassName();
			}
			
			url = intent.getStringExtra("url");
			sLinkName = getIntent().getStringExtra("sLinkName");
			sLinkQRCodePicName = getIntent().getStringExtra("sLinkQRCodePicName");
		}
		else if (jump == 10 || jump == 11)
		{
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
		}
		else
		{
			// Any other jump builds the URL from a news id, for example sNewsId "12" gives
			// MyUrl.MobileContent + "newsId=12", and records one hit on the server.
			title = intent.getStringExtra("title");
			sNewsId = intent.getStringExtra("sNewsId");
			url = MyUrl.MobileContent + "newsId=" + sNewsId;
			addHits();
		}

		getIb_Title().setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// For jump 10 count is never decremented here, so it stays above zero and the guard
				// below decides whether there is history to go back through.
				if (jump != 10)
				{
					count--;
				}
				// count starts at 1 for the first page and rises once per link followed in
				// shouldOverrideUrlLoading, so back stays inside the WebView only while pages opened
				// here remain; reaching zero leaves the activity even if the WebView still has history.
				if (wv.canGoBack() && count != 0)
				{
					wv.goBack();
				}
				else
				{
					Intent i = new Intent();
					// Jump 0, 4, 6 and 10 return to MainActivity, 5 and 8 reopen their source
					// screen with the data they need, 7 goes to MySelfActivity; any other jump
					// value just finishes.
					if (jump == 0 || jump == 4 || jump == 6 || jump == 10)
					{
						i.setClass(ShowWebActivity.this,MainActivity.class);
						startActivity(i);
					}
					else if (jump == 5)
					{
						i.setClass(ShowWebActivity.this, DJLinkNew.class);
						Bundle bd = new Bundle();
						bd.putSerializable("ncj", ncj);
						i.putExtras(bd);
						i.putExtra("flag", flag);
						startActivity(i);
					}
					else if (jump == 7)
					{
						i.setClass(ShowWebActivity.this,
								MySelfActivity.class);
						startActivity(i);
					}
					else if (jump == 8)
					{
						i.setClass(ShowWebActivity.this,
								ShowWeiXinCodeActivity.class);
						// The extras mirror what ShowWeiXinCodeActivity is given, so that screen
						// can be rebuilt with the same link.
						i.putExtra("sLinkName", sLinkName);
						i.putExtra("sLinkQRCodePicName", sLinkQRCodePicName);
						i.putExtra("sLinkQrName", title);
						i.putExtra("sLinkUrl", url);
						i.putExtra("flag", flag);
						Bundle bd = new Bundle();
						bd.putSerializable("ncj", ncj);
						i.putExtras(bd);
						startActivity(i);
					}
					finish();
					overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}
		});
		getib_share().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mController != null)
				{
					mController.openShare(ShowWebActivity.this, false);
				}
				else
				{
					System.out.println("mtitle----==" + mtitle);
					System.out.println("mController=====" + mController);
				}
			}
		});

		// Dismissed later by onPageFinished, onReceivedError, or handler message 1 or 4, whichever
		// comes first.
		MyProgressDialog.show(this);
		wv.loadUrl(url);
		if (url != null)
		{
			// Runs off the main thread because Jsoup does blocking network I/O; any exception is
			// swallowed and no message is posted.
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					try
					{
						String text = HtmlContent(url);
						String Title = HtmlContentTitle(url);
						mtext = text;
						mtitle = Title;
						myHandler.sendEmptyMessage(1);
					}
					catch (Exception e)
					{

					}
				}
			}).start();
		}
		setTitle(title);
		// Restores WebView history saved by onSaveInstanceState after the initial load has already
		// been requested.
		if (savedInstanceState != null)
		{
			wv.restoreState(savedInstanceState);
		}
	}

	/**
	 * 使用SSO授权必须添加如下代码 *
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权执行 * */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	//分享******************
	
	
	//点击量*******************************
	private void addHits()
	{
		// The message starts as what 4 with an error text and is switched to 5 only when the
		// server reports success 0, so every outcome posts exactly one message.
		new Thread()
		{
			public void run()
			{
				Message message = new Message();
				Bundle bd = new Bundle();
				message.what = 4;
				String result = hm.getFeeds(MyUrl.AddHits+"newsId="+sNewsId);
				// A null response is treated as a network failure.
				if (result == null)
				{
					bd.putString("msg", "获取数据失败，检查网络连接");
				}
				else
				{
					try
					{
						LoginJson lj = JSON.parseObject(result,
								LoginJson.class);

						if (lj.getSuccess() == 0)
						{// 点击量添加成功
							message.what = 5;
						}
						else
						{// 失败
							bd.putString("msg", lj.getMessage());
						}
					}
					catch (Exception e)
					{
						bd.putString("msg", "数据解析失败");
					}
				}
				message.setData(bd);
				myHandler.sendMessage(message);
			};
		}.start();
	}
	//点击量*******************************

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		WebSettings setting = wv.getSettings();
		try
		{
			// The reflective pause and resume share one try with all the settings below, so an
			// exception here skips every later setting.
			wv.getClass().getMethod("onPause")
					.invoke(wv, (Object[]) null);
			wv.getClass().getMethod("onResume")
					.invoke(wv, (Object[]) null);
			wv.setDownloadListener(new MyWebViewDownLoadListener());
			wv.setWebViewClient(new MyWebviewCient());
			wv.requestFocus();
			chromeClient = new MyChromeClient();
			wv.setWebChromeClient(chromeClient);
			setting.setLoadWithOverviewMode(true);
			setting.setUseWideViewPort(true);
			// JavaScript is required both by the loaded pages and by objects added through
			// addJavaScriptMap.
			setting.setJavaScriptEnabled(true);
			setting.setJavaScriptCanOpenWindowsAutomatically(true);
			setting.setAllowFileAccess(false);
			setting.setDomStorageEnabled(true);
			setting.setDefaultTextEncodingName("UTF-8");
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			setting.setBuiltInZoomControls(true);
			setting.setSupportZoom(true);

			wv.setHorizontalScrollBarEnabled(false);
			wv.setVerticalScrollBarEnabled(false);
			// Appends a fixed token to the default user agent instead of replacing it.
			String USER_AGENT_STRING = wv.getSettings().getUserAgentString()
					+ " Rong/" + "2.0";
			setting.setUserAgentString(USER_AGENT_STRING);
			setting.setPluginState(WebSettings.PluginState.ON);

			setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
			wv.setBackgroundColor(Color.parseColor("#919191"));
			// Software rendering is set only on API 11 and later, where setLayerType exists;
			// onPageFinished switches it back to none once a page has loaded.
			if (Build.VERSION.SDK_INT >= 11)
			{
				wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While a custom view has forced landscape, any key only returns to portrait and then goes
		// to the default handling.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
		{// 当横屏时
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Same count rule as the title-bar back button: jump 10 never decrements, so only
			// WebView history decides there.
			if (jump != 10)
			{
				count--;
			}
			if (wv.canGoBack() && count != 0)
			{
				wv.goBack();
				// Consumes the key only when navigating back in the WebView.
				return true;
			}
			else
			{
				Intent i=new Intent();
				if (jump == 0 || jump == 4 || jump == 6 || jump == 10)
				{
					i.setClass(ShowWebActivity.this,MainActivity.class);
					startActivity(i);
				}
				else if (jump == 5)
				{
					i.setClass(ShowWebActivity.this, DJLinkNew.class);
					i.putExtra("flag", flag);
					Bundle bd=new Bundle();
					bd.putSerializable("ncj", ncj);
					i.putExtras(bd);
					startActivity(i);
				}
				else if (jump == 7)
				{
					i.setClass(ShowWebActivity.this, MySelfActivity.class);
					startActivity(i);
				}
				else if (jump == 8)
				{
					i.setClass(ShowWebActivity.this,
							ShowWeiXinCodeActivity.class);
					i.putExtra("sLinkName", sLinkName);
					i.putExtra("sLinkQRCodePicName", sLinkQRCodePicName);
					i.putExtra("sLinkQrName", title);
					i.putExtra("sLinkUrl", url);
					i.putExtra("flag", flag);
					Bundle bd = new Bundle();
					bd.putSerializable("ncj", ncj);
					i.putExtras(bd);
					startActivity(i);
				}
				// The WebView is destroyed and detached before finishing, on top of the destroy in
				// onDestroy.
				wv.destroy();
				ly.removeAllViews();
				finish();
				overridePendingTransition(R.anim.lefttoright,
						R.anim.righttoleft);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hands WebView downloads to DownLoadService, allowing only one to start per toggle of the
	 * shared PublicStaticData.canDown flag.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener
	{

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength)
		{
			if (PublicStaticData.canDown)
			{
				// Clearing the flag makes the next download show a wait message; that message sets
				// it back, so the attempt after that is allowed again.
				PublicStaticData.canDown = false;
				String[] fileNames = url.split("/");
				String fileName = fileNames[fileNames.length - 1];

				DownLoadBean dlb = new DownLoadBean();
				// The title field of the bean is filled with the user agent string passed by the
				// WebView.
				dlb.setTitle(userAgent);
				dlb.setUrl(url);
				dlb.setImageName(fileName);
				Intent intent = new Intent(ShowWebActivity.this,
						DownLoadService.class);
				Bundle b = new Bundle();
				b.putSerializable("dlb", dlb);
				intent.putExtras(b);
				ShowWebActivity.this.startService(intent);
			}
			else
			{
				T.showShort(getApplicationContext(), "请稍后下载...");
				PublicStaticData.canDown = true;
			}
		}
	}

	public class MyWebviewCient extends WebViewClient
	{
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		@SuppressLint("DefaultLocale")
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// For jump 6, non-tel links get the stored skin color appended, for example "...?id=3"
			// with color 2 becomes "...?id=3&skinid=2"; color defaults to 0.
			if (jump == 6 && !url.toLowerCase().contains("tel:"))
			{
				url += "&skinid="
						+ PublicStaticData.prefreences
								.getInt("color", 0);
			}
			if (url.toLowerCase().contains("tel:"))
			{
				// tel: links open the dialer and leave count and url unchanged.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse(url);
				intent.setData(data);
				startActivity(intent);
			}
			else
			{
				count++;
				// Updating the activity's url makes the share text and the exit intents use the
				// page now shown.
				ShowWebActivity.this.url = url;
				view.loadUrl(ShowWebActivity.this.url);
			}
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
		}

		@SuppressWarnings("deprecation")
		public void onPageFinished(WebView view, String url)
		{
			// Both finish and error end the dialog and undo the software layer set in initWebView.
			MyProgressDialog.disSHow();
			wv.setLayerType(View.LAYER_TYPE_NONE, null);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			MyProgressDialog.disSHow();
			wv.setLayerType(View.LAYER_TYPE_NONE, null);
		}
	}

	/**
	 * Downloads the page again with Jsoup and joins the text of every p inside elements of class
	 * "scroller", with no separator, trimming the total each time; texts "A" and "B" give "AB".
	 * Returns " " for a null URL and null when fewer than two p elements are found or the fetch
	 * throws.
	 */
	private String HtmlContent(String URL)
	{
		String myString = new String();
		StringBuffer buffer = new StringBuffer();
		try
		{
			if (URL == null)
			{
				return " ";
			}
			// 使用jsoup的get方法获取html内容
			Document doc = Jsoup.connect(URL).get();
			// 获取scroller内的p节点
			Elements links = doc.getElementsByClass("scroller").select("p");
			if (links != null && links.size() > 1)
			{
				for (int i = 0; i < links.size(); i++)
				{
					// 循环所有节点内容
					myString = links.get(i).text();
					// 拼接到缓冲区内
					myString = buffer.append(myString).toString().trim();
				}
				return myString;
			}
		} catch (Exception e)
		{
			e.getMessage();
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Downloads the page again and returns the text of the second div inside "scroller" elements;
	 * the loop runs once. Returns null for a null URL, fewer than two divs, or an exception.
	 */
	private String HtmlContentTitle(String URL)
	{
		String myString = new String();
		if (URL == null)
		{
			return null;
		}
		try
		{
			// 使用jsoup的get方法获取html内容
			Document doc = Jsoup.connect(URL).get();
			// 获取scroller内的div节点
			Elements links = doc.getElementsByClass("scroller").select("div");
			if (links != null && links.size() > 1)
			{
				for (int i = 0; i < 1; i++)
				{
					// 取第二个div的文本作为标题
					myString = links.get(1).text();
					break;
				}
				return myString;
			}
		} catch (Exception e)
		{
			e.getMessage();
			e.printStackTrace();
		}
		return null;
	}

	protected void onPause()
	{
		try
		{
			// Pauses WebView activity through reflection before the activity itself pauses.
			wv.getClass().getMethod("onPause")
					.invoke(wv, (Object[]) null);
		}
		catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		super.onPause();
	};
	
	@Override
	public void onResume()
	{
		try
		{
			// Resumes WebView activity through reflection before the activity resumes.
			wv.getClass().getMethod("onResume")
					.invoke(wv, (Object[]) null);
		}
		catch (IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		wv.destroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// A full-screen custom view is closed first; only without one does back leave normally.
		if (myView == null)
		{
			super.onBackPressed();
		}
		else
		{
			chromeClient.onHideCustomView();
		}
	}

	public class MyChromeClient extends WebChromeClient
	{

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
		{
			// A second custom view is declined at once while one is already shown.
			if (myView != null)
			{
				callback.onCustomViewHidden();
			}
			else
			{
				// The WebView is taken out of the layout and the custom view shown in its place
				// with the title and bottom bars hidden.
				ly.removeView(wv);
				ly.addView(view);
				getTitleFra().setVisibility(View.GONE);
				getbottomLy().setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				myView = view;
				// The callback is kept so onHideCustomView can tell the WebView the view has
				// closed.
				myCallBack = callback;
			}
		}

		@Override
		public void onHideCustomView()
		{
			if (myView != null)
			{
				ly.removeView(myView);
				// Cleared before re-adding the WebView so that onBackPressed falls back to normal
				// behavior even if re-adding throws.
				myView = null;
				try
				{
					ly.addView(wv);
					myCallBack.onCustomViewHidden();
					getTitleFra().setVisibility(View.VISIBLE);
					getbottomLy().setVisibility(View.VISIBLE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		public boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{
			// Logs page console output with its source and line under the tag "ZR".
			Log.d("ZR",
					consoleMessage.message() + " at "
							+ consoleMessage.sourceId() + ":"
							+ consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves only the WebView state, which onCreate restores when the activity is recreated.
		wv.saveState(outState);
	}

	public void addJavaScriptMap(Object obj, String objName)
	{
		// Exposes obj to page JavaScript under objName.
		wv.addJavascriptInterface(obj, objName);
	}

}

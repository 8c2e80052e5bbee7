/*
 * Shows the list of party leaders for the user's saved area as a grid, then opens a detail screen
 * for the tapped entry. onCreate shows a progress dialog and builds the empty list and adapter. It
 * then binds them to the grid and starts a background download. The worker thread parses the
 * response and posts either an error text or the fetched rows to myHandler. myHandler clears the
 * dialog and appends the rows, so the grid refreshes in place. The screen needs an "ncj" extra in
 * its intent, and it is passed on to the detail screen.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.RowJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@SuppressLint("HandlerLeak")
public class PartyRoomListActivity extends BaseActivity
{
	private NewClassJson ncj;
	private GridView partyroomlist_gv;
	private PartyRoomListAdapter adapter;
	private List<RowJson> list;
	private HttpMethord hm;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. It dismisses
	 * the progress dialog for every message, whatever the outcome.
	 */
	Handler myHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			MyProgressDialog.disSHow();
			switch (msg.what)
			{
			case 4://获取数据失败
				T.showShort(getApplicationContext(), msg.getData().getString("msg"));
				break;
			case 5://获取数据成功
				// On success the worker stores the row list under the same "msg" key that holds
				// the error text on failure, so the key's type depends on what.
				List<RowJson> subList = (List<RowJson>)msg.getData().getSerializable("msg");
				// Rows are appended, not replaced, so a second getData call would add the entries
				// again.
				list.addAll(subList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.partyroomlist);
		MyProgressDialog.show(this);
		// initData must run first: it creates list and adapter, which initview binds to the grid
		// and the handler later fills.
		initData();
		initview();
		getData();
	}
	/**
	 * Builds the request from the "newsArea" preference, which defaults to 130000 when unset,
	 * giving a URL ending in "sArea=130000". The result is reported as what 4 with an error text,
	 * or as what 5 with the row list.
	 */
	private void getData()
	{
		new Thread()
		{
			public void run()
			{
				Message msg = new Message();
				Bundle b = new Bundle();
				// Starts as failure; only a parsed response with success code 0 switches it to 5.
				msg.what = 4;
				String result = hm.getFeeds(MyUrl.GetPartyLeaderList+"sArea="+PublicStaticData.prefreences.getInt("newsArea", 130000));
				if(result == null)
				{
					b.putString("msg", "数据加载失败，检查网络连接");
				}
				else
				{
					try
					{
						DJJson dj = JSON.parseObject(result, DJJson.class);
						if(dj.getSuccess() == 0)
						{
							b.putSerializable("msg", (Serializable)dj.getValue().getRow());
							msg.what = 5;
						}
						else
						{
							b.putString("msg", dj.getMessage());
						}
					}
					catch(Exception e)
					{
						// Any exception while parsing or reading the response, including a missing
						// value object, ends up here as a parse-failure message.
						b.putString("msg", "数据解析失败");
					}
				}
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}.start();
	}
	private void initview()
	{
		partyroomlist_gv = (GridView)getContentView().findViewById(R.id.partyroomlist_gv);
		partyroomlist_gv.setAdapter(adapter);
		partyroomlist_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
			{
				Intent i = new Intent(PartyRoomListActivity.this,PartyDetailActivity.class);
				Bundle bd = new Bundle();
				// The position indexes the shared list the adapter draws from, so the clicked cell
				// and the row passed on match.
				bd.putSerializable("rj", list.get(arg2));
				bd.putSerializable("ncj", ncj);
				i.putExtras(bd);
				startActivity(i);
				// This screen is finished, so returning from the detail screen means starting a
				// fresh list.
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
		});
	}
	private void initData()
	{
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		chageView(3);
		// The intent must carry "ncj"; without it the next line throws.
		ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
		if (ncj.getsNewsClassName() != null)
		{
			setTitle(ncj.getsNewsClassName());
		}
		getIb_Title().setOnClickListener(new MyClickListener());
		hm = new HttpMethord();
		list = new ArrayList<RowJson>();
		adapter = new PartyRoomListAdapter(this,list);
	}
	private class MyClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.base_ib_title:
				Intent i = new Intent(PartyRoomListActivity.this, MainActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
				break;

			default:
				break;
			}
		}

		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key-down of a back press returns to the main screen; held-key repeats
		// fall straight through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			Intent i = new Intent(PartyRoomListActivity.this, MainActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.lefttoright,R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Screen listing downloaded files. It scans sdDir/file recursively, making one row per file with a
 * title, checkbox and progress bar. Rows not marked done start DownLoadService after a network
 * check; done rows open the file through an intent from OpenFile. Progress bars are kept in a map
 * keyed by download URL and published through PublicStaticData.bars. Select all and delete change
 * the checked flags in list, act on disk, and then rebuild the rows with addView.
 */
package selderel.com.cn.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DownLoadBean;
import selderel.com.cn.downfile.DownLoadService;
import selderel.com.cn.downfile.OpenFile;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.MyUrl;

public class DownLoadActivity extends BaseActivity{

	/**
	 * Backs the rows by index; listeners hold positions into it, so any change to it must be
	 * followed by addView.
	 */
	private List<DownLoadBean> list;
	private Button btn_selectAll;
	private ImageButton ib_delete;
	private LinearLayout ly;
	/**
	 * Not cleared when rows are rebuilt; putting a key again replaces the old bar for that URL.
	 */
	private Map<String, ProgressBar> bars = new HashMap<String, ProgressBar>();
	private MyDialog dialog;
	/**
	 * Set only when conn reports a connected DownLoadService.
	 */
	DownLoadService dls;// 下载服务的实例
	/**
	 * Result of the most recent getInternet check, also changed by its dialog buttons.
	 */
	boolean isDown;// 是否下载
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.download);
		setMain(false, this);
		setScan(false, this);
		setMe(false, this);
		setTitle("我的下载");
		chageView(3);

		initDLView();
		initDLData();
	}

	/**
	 * 主要进行初始化View的工作
	 */
	private void initDLView() {
		// The title button leaves for MySelfActivity, the same as the back key.
		getIb_Title().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i_downLoad = new Intent(DownLoadActivity.this,
						MySelfActivity.class);
				startActivity(i_downLoad);
				finish();
				overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			}
		});
		btn_selectAll = (Button) getContentView().findViewById(
				R.id.downLoad_btn_selectAll);
		ib_delete = (ImageButton) getContentView().findViewById(
				R.id.downLoad_ib_delete);
		ly = (LinearLayout) getContentView().findViewById(R.id.downLoad_ly);
		btn_selectAll.setOnClickListener(new MyOnClickListener());
		ib_delete.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * 初始化数据
	 */
	private void initDLData() {
		list = new ArrayList<DownLoadBean>();
		addData();
	}

	/**
	 * 主要进行数据加载
	 */
	private void addData() {
		// Appends to list, so callers clear list first when rescanning.
		File file = new File(PublicStaticData.sdDir + "/file");
		getAllFiles(file);
		addView(list);

		// The shared map is published before any service starts, so a started download can find
		// its bar in PublicStaticData.bars.
		PublicStaticData.bars = bars;		
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isDone()) {
				Intent intent = new Intent(this, DownLoadService.class);
				Bundle b = new Bundle();
				b.putSerializable("dlb", list.get(i));
				intent.putExtras(b);
				if(getInternet(intent)){
					startService(intent);
				}
			} 
		}
	}
	
	/**
	 * 获取网络的链接情况
	 */
	private boolean getInternet(final Intent intent) {
		// State 0 shows a no-network toast; state 1 asks for confirmation first; any other value
		// counts as connected and returns true at once.
		if (PublicStaticData.internetState == 0) {
			isDown = false;
			T.showShort(getApplicationContext(), "当前无网络链接");
		} else if (PublicStaticData.internetState == 1) {
			isDown = false;
			new AlertDialog.Builder(this)
					.setTitle("提醒：")
					.setMessage("当前网络状态为数据链接，是否继续下载")
					.setNegativeButton("下载",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									isDown = true;
									startService(intent);
									arg0.dismiss();
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									isDown = false;
									arg0.dismiss();
								}
							}).show();
		} else {
			isDown = true;
		}
		// In the mobile-data case the dialog is non-blocking, so this returns false and the
		// dialog's 下载 starts the download itself.
		return isDown;
	}

	/**
	 * 根据数据增加view
	 * 
	 * @param l_dlb
	 */
	private void addView(List<DownLoadBean> l_dlb) {
		// Rows are rebuilt from scratch; each listener captures the loop index i.
		ly.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < l_dlb.size(); i++) {
			View view = inflater.inflate(R.layout.download_item, null);
			TextView tv = (TextView) view
					.findViewById(R.id.downLoadItem_tv_title);
			ProgressBar pb = (ProgressBar) view
					.findViewById(R.id.downLoadIten_pb);
			CheckBox cb = (CheckBox) view.findViewById(R.id.downLoadItem_rb);
			tv.setText(l_dlb.get(i).getTitle());
			// Callers always pass list itself, so l_dlb and list index the same items.
			cb.setChecked(list.get(i).isChecked());

			// Finished rows hide their bar, while unfinished rows keep a visible bar for the
			// service to update.
			if (list.get(i).isDone()) {
				pb.setProgress(list.get(i).getProgress());
				pb.setMax(list.get(i).getMax());
				pb.setVisibility(View.GONE);
			}

			view.setOnClickListener(new ViewOnClick(i));
			// For scanned files the image name is the file name, so the key becomes MyUrl.myurl +
			// "app/" + file name.
			bars.put(MyUrl.myurl + "app/" + l_dlb.get(i).getImageName(), pb);
			cb.setOnCheckedChangeListener(new CBCheckedChange(i));
			ly.addView(view);
		}
	}

	private class CBCheckedChange implements CompoundButton.OnCheckedChangeListener{

		private int position;
		public CBCheckedChange(int position){
			this.position = position;
		}
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			// Only the model changes; the select-all button text is not updated to match.
			list.get(position).setChecked(arg1);
		}


		
	}
	
	private class ViewOnClick implements View.OnClickListener{

		private int position;
		
		public ViewOnClick(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View arg0) {
			if (!list.get(position).isDone()) {
				Intent intent = new Intent(DownLoadActivity.this, DownLoadService.class);
				Bundle b = new Bundle();
				b.putSerializable("dlb", list.get(position));
				intent.putExtras(b);
				if(getInternet(intent)){
					startService(intent);
				}
			}else{
				// The path is built from the title, which getAllFiles sets to the bare file name.
				Intent intent = OpenFile.openFile(PublicStaticData.sdDir + "/file"+"/"+list.get(position).getTitle());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.VIEW");
				try {
					// Starting the intent throws when no app handles the file type, and that is
					// shown as a toast.
					startActivity(intent);
				} catch (Exception e) {
					T.showShort(getApplicationContext(), "没有应用打开本文件");
				}
			}
		}
	}

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			DownLoadService.ServiceBinder sb = (DownLoadService.ServiceBinder) arg1;
			dls = sb.getService();
		}
	};


	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	/**
	 * 设置是否全选
	 * 
	 * @param all
	 */
	private void selectAll(boolean all) {
		// Only flags change; the caller redraws with addView so the checkboxes show the new state.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChecked(all);
		}
	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.downLoad_btn_selectAll:
				// The button's own text records which way the next tap toggles.
				if (btn_selectAll.getText().toString().equals("全选")) {
					btn_selectAll.setText("取消全选");
					selectAll(true);
				} else {
					btn_selectAll.setText("全选");
					selectAll(false);
				}
				addView(list);
				break;
			case R.id.downLoad_ib_delete:
				showD();
				break;
			}
		}
	}

	/**
	 * 获取当前文件夹下所有文件名称
	 * 
	 * @param root
	 */
	private void getAllFiles(File root) {
		// listFiles returns null for a missing or unreadable folder, which adds nothing; each file
		// found becomes a done item with progress 100 of 100.
		File[] files = root.listFiles();
		if (files != null) {
			for (File f : files)
				if (f.isDirectory()) {
					getAllFiles(f);
				} else {
					DownLoadBean dlb = new DownLoadBean();
					dlb.setImageName(f.getName());
					dlb.setTitle(f.getName());
					dlb.setDone(true);
					dlb.setProgress(100);
					dlb.setMax(100);
					list.add(dlb);
				}
		}
	}

	/**
	 * 显示自定义的dialog
	 */
	private void showD() {
		dialog = new MyDialog(this, R.layout.lay_dialog_notice, R.style.Theme_dialog);
		dialog.show();
		View line = dialog.findViewById(R.id.dialog_line);
		line.setBackgroundColor(ChangeColor.changeTextColor(this));
		TextView dialog_tv = (TextView) dialog.findViewById(R.id.dialog_tv);
		TextView dialog_tv_title = (TextView) dialog
				.findViewById(R.id.dialog_tv_title);
		dialog_tv_title.setText("提示：");
		dialog_tv.setText("确定要删除吗？");
		TextView dialog_tv1 = (TextView) dialog.findViewById(R.id.dialog_tv1);
		TextView dialog_tv2 = (TextView) dialog.findViewById(R.id.dialog_tv2);
		dialog_tv1.setText("确定");
		dialog_tv2.setText("取消");
		// Skin values 0 to 3 pick a matching button background; any other value keeps the layout's
		// default.
		int color = PublicStaticData.prefreences.getInt("color", 0);
		switch (color) {
		case 0:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg);
			break;
		case 1:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg1);
			break;
		case 2:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg2);
			break;
		case 3:
			dialog_tv1.setBackgroundResource(R.drawable.login_button_bg3);
			break;
		}

		dialog_tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				boolean isDelete = false;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isChecked()) {
						File deleteF = new File(PublicStaticData.sdDir + "/file" + "/"
								+ list.get(i).getTitle());
						// Each checked item is deleted through RecursionDeleteFile; isDelete
						// records whether anything was checked.
						MyCaChe.RecursionDeleteFile(deleteF);
						isDelete = true;
					}
				}
				if (!isDelete) {
					T.showShort(getApplicationContext(), "未选择任何项");
				}
				// The list is emptied before addData because addData appends, and rescanning the
				// folder makes the rows match what is left on disk.
				list.clear();
				addData();
			}
		});
		dialog_tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event navigates to MySelfActivity; the event is still passed
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent i_downLoad = new Intent(DownLoadActivity.this,
					MySelfActivity.class);
			startActivity(i_downLoad);
			finish();
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
		}
		return super.onKeyDown(keyCode, event);
	}
}

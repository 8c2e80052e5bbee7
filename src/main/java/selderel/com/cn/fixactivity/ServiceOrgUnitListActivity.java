/*
 * Fetches the list of organisational units for the area saved in preferences, shows them in a
 * list, and opens ServiceListActivity for the tapped unit. onCreate shows a progress dialog and
 * then runs initData, initview and getData in that order. initData creates the HTTP helper, both
 * lists and the adapter that initview and getData rely on. getData requests the data on a worker
 * thread, stores the parsed units in fetchedList and posts message 5 on success or 4 with a text
 * otherwise. myHandler then updates the adapter's list on the main thread and hides the dialog.
 * The back key and the title button both return to MainActivity, passing ncj along.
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
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.OrgUnitJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;

@SuppressLint("HandlerLeak")
public class ServiceOrgUnitListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private ListView orgunitlist_lv;
    private ServiceOrgUnitListAdapter adapter;
    private NewClassJson ncj;
    private HttpMethord hm;
    /**
     * The adapter's backing list: it is only changed in place on the main thread, so the adapter
     * keeps seeing the same instance.
     */
    private List<OrgUnitJson> list;
    /**
     * Written by the worker thread and copied into list by the handler once message 5 arrives.
     */
    private List<OrgUnitJson> fetchedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.orgunitlist);
        MyProgressDialog.show(this);
        initData();
        initview();
        getData();

    }

    private void getData() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = 4;
                Bundle bd = new Bundle();
                // One request with pageSize 2000 and pageIndex 1 fetches every unit at once; if
                // "newsArea" was never stored, 130000 is used as the area id.
                String url = MyUrl.getOrgUnitList+ "AreaId=" +  PublicStaticData.prefreences.getInt("newsArea",130000)+ "&pageSize=2000&pageIndex=1&sIsCountry=false";
                String result = hm.getFeeds(url);
                // A null result leaves msg.what at 4, so the handler shows the network message and
                // clears the lists.
                if (result == null) {
                    bd.putString("message", "获取数据失败，检查网络连接");
                } else {
                    try {
                        DJJson dj = JSON.parseObject(result, DJJson.class);
                        // A success code of 0 is the only case that switches the message to 5.
                        if (dj.getSuccess() == 0) {
                            fetchedList = dj.getValue().getOrgUnitList();
                            msg.what = 5;
                        } else {
                            bd.putString("message", dj.getMessage());
                        }
                    } catch (Exception e) {
                        bd.putString("message", "解析数据失败");
                    }

                }
                msg.setData(bd);
                myHandler.sendMessage(msg);
            }
        }.start();
    }

    private void initview() {
        orgunitlist_lv = (ListView) getContentView().findViewById(R.id.orgunitlist_lv);
        orgunitlist_lv.setAdapter(adapter);
        orgunitlist_lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, ServiceListActivity.class);
        // position indexes list, which is valid because list is the same instance the adapter
        // displays.
        i.putExtra("orgUnitId", list.get(position).getsDepartmentId());
        i.putExtra("flag",1);

        Bundle b = new Bundle();
        b.putSerializable("ncj", ncj);
        i.putExtras(b);
        startActivity(i);
        // finish() removes this screen, so going back from ServiceListActivity does not return
        // here.
        finish();
        overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
    }

    private void initData() {

        setMain(false, this);
        setScan(false, this);
        setMe(false, this);
        chageView(3);
        ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
        // ncj must have been passed as an extra; without it this line throws before the screen is
        // built.
        if (ncj.getsNewsClassName() != null) {
            setTitle(ncj.getsNewsClassName());
        }
        getIb_Title().setOnClickListener(new MyClickListener());
        hm = new HttpMethord();
        list = new ArrayList<>();
        fetchedList = new ArrayList<>();
        // The adapter wraps list itself, so addAll, clear and notifyDataSetChanged in the handler
        // are enough to refresh the view.
        adapter = new ServiceOrgUnitListAdapter(this, list);

    }

    Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 5:
                    // Appends rather than replaces; getData runs once per onCreate, so entries are
                    // not duplicated.
                    list.addAll(fetchedList);
                    adapter.notifyDataSetChanged();
                    MyProgressDialog.disSHow();
                    break;
                case 4:
                    T.showShort(ServiceOrgUnitListActivity.this, msg.getData()
                            .getString("message"));
                    // Both lists are emptied so a failed load shows an empty list.
                    list.clear();
                    fetchedList.clear();
                    adapter.notifyDataSetChanged();
                    MyProgressDialog.disSHow();
                    break;


            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key starts MainActivity only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            Intent i = new Intent();
            i.setClass(this, MainActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("ncj", ncj);
            i.putExtras(b);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

        }
        // The event is still passed to the superclass after MainActivity has been started.
        return super.onKeyDown(keyCode, event);
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.base_ib_title:
                    Intent i = new Intent();
                    i.setClass(ServiceOrgUnitListActivity.this, MainActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("ncj", ncj);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                    break;
            }
        }
    }

}

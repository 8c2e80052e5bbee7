/*
 * Shows a QR code picture and its name and description, all passed in as intent extras, and saves
 * the picture to the gallery on a long press. onCreate shows a progress dialog, then initData
 * reads the extras, initview fills the texts, and loadImage fetches the picture on a worker
 * thread. The worker tries the cache first, then loadImageCommon, and falls back to the bundled
 * hp_iamge drawable. It stores whatever it got in the shared bmp field and posts 8 for a real
 * image or 6 for the fallback. myHandler hides the dialog and shows bmp, with a toast for 6. Back
 * and the title button return to DJLinkNew with flag and ncj.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.publicclass.ChangeColor;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;

@SuppressLint("HandlerLeak")
public class ShowWeiXinCodeActivity extends BaseActivity {


    private TextView showweicincode_tv_publicAccount;//公众号名字
    private TextView showweicincode_tv_gongzhong;
    private ImageView showweicincode_iv_code;
    private NewClassJson ncj;

    /**
     * These defaults are overwritten in initData by the intent extras, which are null when an
     * extra is missing.
     */
    private String sLinkName = "";// 二维码名称
    private String sLinkQRCodePicName = "";// 图片地址
    private String sLinkQrName = "";// 二维码详情
    private String sLinkUrl = "";// 跳转URL

    /**
     * Set by the loading thread, then read by the handler and by the long-click listener.
     */
    private Bitmap bmp = null;
    /**
     * Read from the "flag" extra, default 1, and sent back to DJLinkNew unchanged.
     */
    private int flag;//判断来源

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.showweicincode);
        MyProgressDialog.show(this);
        initData();
        initview();
        loadImage();
    }

    //加载微信二维码图片
    private void loadImage() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                msg.what = 6;
                // A null name fails the second test, because "".equals(null) is false, so both
                // null and empty take the fallback branch with msg.what left at 6.
                if (!"".equals(sLinkQRCodePicName) && sLinkQRCodePicName != null) {
                    bmp = MyCaChe
                            .getCaCheBitmap("/", sLinkQRCodePicName);
                    if (bmp == null) {
                        bmp = MyCaChe.loadImageCommon(
                                sLinkQRCodePicName, ShowWeiXinCodeActivity.this,
                                1);
                        // Both the cache and loadImageCommon missed, so the placeholder is used
                        // and the failure toast will show.
                        if (bmp == null) {
                            bmp = BitmapFactory.decodeResource(
                                    getResources(), R.drawable.hp_iamge);
                            msg.what = 6;
                        } else {
                            msg.what = 8;
                        }
                    } else {
                        msg.what = 8;
                    }
                } else {
                    bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.hp_iamge);
                }
                myHandler.sendMessage(msg);
            }
        }.start();
    }

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            // The dialog is dismissed for every message, so it closes on both success and
            // fallback.
            MyProgressDialog.disSHow();
            switch (msg.what) {

                case 8:
                    showweicincode_iv_code.setImageBitmap(bmp);
                    break;
                case 6:
                    T.showShort(getApplicationContext(), "图片加载失败");
                    showweicincode_iv_code.setImageBitmap(bmp);
                    break;

            }
        }

    };


    private void initview() {
        showweicincode_tv_publicAccount = (TextView) getContentView().findViewById(R.id.showweicincode_tv_publicAccount);
        showweicincode_tv_publicAccount.setBackgroundColor(ChangeColor.changeTextColor(this));
        showweicincode_tv_gongzhong = (TextView) getContentView().findViewById(R.id.showweicincode_tv_gongzhong);
        showweicincode_tv_gongzhong.setText(sLinkQrName);
        showweicincode_tv_publicAccount.setText(sLinkName);
        showweicincode_iv_code = (ImageView) getContentView().findViewById(R.id.showweicincode_iv_code);
        showweicincode_iv_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // bmp can be the fallback drawable, in which case the placeholder is what gets
                // saved.
                if (bmp != null) {
                    saveImageToGallery(ShowWeiXinCodeActivity.this, bmp);
                }

                // Returning false leaves the long click unconsumed.
                return false;
            }
        });


    }

    //保存图库
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // Saving requires a non-empty sdDir; otherwise only the no-storage toast is shown.
        if (PublicStaticData.sdDir != null && !PublicStaticData.sdDir.equals("")) {
            File appDir = new File(PublicStaticData.sdDir, "DJIMG");
            if (!appDir.exists()) {
                // mkdir creates only DJIMG itself, so sdDir must already exist.
                appDir.mkdir();
            }
            // The timestamp name gives each save its own file instead of overwriting an earlier
            // one.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Written as a JPEG at full quality 100; flush and close run only if compress does
                // not throw.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 其次把文件插入到系统图库
            try {
                // Inserts the saved file into the MediaStore under fileName; a missing file raises
                // FileNotFoundException, which is only printed.
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(PublicStaticData.sdDir + "/DJIMG/" + fileName))));
            // The confirmation is shown after both steps, whether or not they threw.
            T.showShort(context, "图片已保存到图库");
        } else {
            Toast.makeText(context, "暂无外部存储", Toast.LENGTH_SHORT).show();
        }


    }

    private void initData() {

        setMain(false, this);
        setScan(false, this);
        setMe(false, this);
        chageView(3);
        // ncj is only carried through and passed back to DJLinkNew when leaving.
        ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
        getIb_Title().setOnClickListener(new MyClick());
        sLinkName = getIntent().getStringExtra("sLinkName");
        sLinkQRCodePicName = getIntent().getStringExtra("sLinkQRCodePicName");
        sLinkQrName = getIntent().getStringExtra("sLinkQrName");
        sLinkUrl = getIntent().getStringExtra("sLinkUrl");
        //来源
        flag = getIntent().getIntExtra("flag", 1);
        // The title is the QR code name, which is null if the extra was missing.
        setTitle(sLinkName);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Leaving rebuilds DJLinkNew from flag and ncj and finishes this screen.
            Intent i = new Intent(this, DJLinkNew.class);
            i.putExtra("flag", flag);
            Bundle bd = new Bundle();
            bd.putSerializable("ncj", ncj);
            i.putExtras(bd);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);

        }
        // The event is still passed to the superclass after DJLinkNew has been started.
        return super.onKeyDown(keyCode, event);
    }


    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.base_ib_title:
                    // Same return path as the back key, so both exits pass DJLinkNew the same flag
                    // and ncj.
                    Intent i = new Intent(ShowWeiXinCodeActivity.this, DJLinkNew.class);
                    i.putExtra("flag", flag);
                    Bundle bd = new Bundle();
                    bd.putSerializable("ncj", ncj);
                    i.putExtras(bd);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                    break;
            }
        }
    }


}

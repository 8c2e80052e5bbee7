/*
 * Shows a form for applying to develop a party member, checks its fields, uploads any attached
 * photos and posts the filled record to the server. On creation it fetches the organization list
 * on a background thread; myHandler receives the result and other outcomes on the UI thread.
 * Searching filters that list into a popup, and picking an entry fixes sOrganizationId. Tapping
 * submit resolves the organization, runs judge and isLawful, and checks sex against the ID number.
 * Only then does submit, on a new thread, upload filelsit through sendFile into uploadedFiles and
 * post getSendJson, with code 6 sending the user to MainActivity.
 */
package selderel.com.cn.fixactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import selderel.com.cn.MainActivity;
import selderel.com.cn.R;
import selderel.com.cn.baseactivity.BaseActivity;
import selderel.com.cn.bean.DJJson;
import selderel.com.cn.bean.NewClassJson;
import selderel.com.cn.bean.OrgListJson;
import selderel.com.cn.fixsendjson.ApplyDevelopPMSendJson;
import selderel.com.cn.fixsendjson.SendFile;
import selderel.com.cn.myview.MyDialog;
import selderel.com.cn.myview.MyProgressDialog;
import selderel.com.cn.myview.SelectPicDialog;
import selderel.com.cn.publicclass.MyCaChe;
import selderel.com.cn.publicclass.MyPopUpWindow;
import selderel.com.cn.publicclass.PublicStaticData;
import selderel.com.cn.publicclass.T;
import selderel.com.cn.time.JudgeDate;
import selderel.com.cn.time.ScreenInfo;
import selderel.com.cn.time.WheelMain;
import selderel.com.cn.url.HttpMethord;
import selderel.com.cn.url.MyUrl;
import selderel.com.cn.util.DateUtil;

/**
 * 申请发展党员
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class ApplyDevelopPMActivity extends BaseActivity {
    // lp0 sizes each photo thumbnail and lp1 each row holding thumbnails. params sizes the
    // add-photo image. Both squares are screenWidth / 3 - 50 px per side, so a 1080 px wide screen
    // gives 310 px.
    private LinearLayout.LayoutParams lp0, params, lp1;
    // Category object passed in through the "ncj" extra. It supplies the title and is handed back
    // to DevelopPMActivity when the user leaves by the title button or the back key.
    private NewClassJson ncj;
    private EditText applydeveloppm_et_IDcard;

    private ImageView applydeveloppm_iv_search, applydeveloppm_iv1;
    private TextView applydeveloppm_tv_man,
            applydeveloppm_tv_woman, applydeveloppm_tv_jianli, applydeveloppm_tv_biaozhang, applydeveloppm_tv_wenti, applydeveloppm_tv_submit;
    private LinearLayout applydeveloppm_lay_date, applydeveloppm_add;
    private EditText applydeveloppm_et_org, applydeveloppm_et_name, applydeveloppm_et_age, applydeveloppm_et_registry, applydeveloppm_et_birth, applydeveloppm_et_phone, applydeveloppm_et_nation, applydeveloppm_et_wenhua,
            applydeveloppm_et_mianmao, applydeveloppm_et_chengfen, applydeveloppm_et_chushen, applydeveloppm_et_zhiwu, applydeveloppm_et_jiali, applydeveloppm_et_biaozhang,
            applydeveloppm_et_wenti;
    private HttpMethord hm;
    private ApplyDevelopPMSendJson adpj;
    private LinearLayout new_lay;
    // orgList is replaced by handler case 5 with the server's list. matchedOrgList is rebuilt on
    // every search and also backs the popup, so a clicked position indexes the same entry the user
    // saw.
    private List<OrgListJson> orgList, matchedOrgList;
    // Attachments the server accepted during the current submit. The submit thread clears it,
    // sendFile fills it, and getSendJson reads it.
    private List<SendFile> uploadedFiles;
    // One map per chosen or taken image, each with "fileName" and "filePath" keys. judge refuses
    // to submit while it is empty, and sendFile uploads from it.
    private List<HashMap<String, Object>> filelsit;
    // man1 and woman1 are the icons for the selected sex button, man and woman for the unselected
    // one. Their bounds are set in initData because setCompoundDrawables draws with the drawable's
    // existing bounds.
    private Drawable man, man1, woman, woman1;
    // Starts as male to match setColor, which highlights the male button at startup.
    private String sex = "男";
    WheelMain wheelMain;
    private MyDialog timedialog;
    private View timepickerview;
    // Set only when a date is confirmed in the time picker, so it stays 0 until then. judge
    // requires the typed age to equal it.
    private int age = 0;
    String textTime;
    // Count of images added so far. It decides row breaks: images 1, 4, 7… start a new row, so
    // each row holds three thumbnails.
    private int num = 0;
    // Result of T.IDCardValidate. The code treats a value containing "-" as the birth date read
    // from the ID and anything else as an error message.
    private String ID_bir;
    private Bitmap mPhotoBitmap;
    // Set by takePhoto before the camera starts and read back in onActivityResult to find the
    // captured file. Both build the same directory path from PublicStaticData.sdDir.
    private String mPhotoName;
    // -1 means no organization has been resolved yet. The submit handler relies on this to know it
    // still has to match the typed name against orgList.
    private int sOrganizationId = -1;
    // Choices for the political-status dialog.
    private String[] MianMao = {"群众", "团员"};
    private String search_str;
    // Choices for the nation dialog. isLawful also requires the nation field to equal one of these
    // exactly.
    private static String nations[] = {"汉族", "壮族", "满族", "回族", "苗族", "维吾尔族", "土家族", "彝族",
            "蒙古族", "藏族", "布依族", "侗族", "瑶族", "朝鲜族", "白族", "哈尼族", "哈萨克族", "黎族",
            "傣族", "畲族", "傈僳族", "仡佬族", "东乡族", "高山族", "拉祜族", "水族", "佤族", "纳西族", "羌族", "土族", "仫佬族", "锡伯族", "柯尔克孜族", "达斡尔族", "景颇族", "毛南族", "撒拉族", "塔吉克族", "阿昌族",
            "普米族", "鄂温克族", "怒族", "京族", "基诺族", "德昂族", "保安族", "俄罗斯族", "裕固族", "乌兹别克族", "门巴族", "鄂伦春族", "独龙族", "塔塔尔族", "赫哲族", "珞巴族", "布朗族"};
    // Choices for the education-level dialog.
    private String[] wenHuaChengDu = {"研究生", "大学本科", "大学专科", "中等专业学校", "中等技术学校", "技工学校", "高中", "初中", "小学", "文盲或半文盲"};
    private SelectPicDialog dialog;
    private TextView dialog_tv_selectPic, dialog_tv_takePhone, dialog_tv_cancel;

    // Created while the activity is built on the main thread, so messages from the worker threads
    // are handled on the UI thread. Code 4 shows a text message and closes the progress dialog; 5
    // stores the organization list; 6 reports success and leaves for MainActivity.
    Handler myHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    T.showShort(getApplicationContext(), msg.getData().getString("msg"));
                    MyProgressDialog.disSHow();
                    break;
                case 5:
                    // The worker thread put the list in the bundle as a Serializable, so it is
                    // cast back here. It replaces the empty list made in initData.
                    orgList = (List<OrgListJson>) msg.getData().getSerializable("msg");
                    MyProgressDialog.disSHow();
                    break;
                case 6:
                    T.showShort(getApplicationContext(), msg.getData().getString("msg"));
                    Intent i = new Intent(ApplyDevelopPMActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                    MyProgressDialog.disSHow();
                    break;

                default:
                    break;
            }
        }
    };
    // Used only by initTimePicker to parse textTime.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:ss");

    // initData must run before initview. initview looks up views inside the picture dialog and
    // setColor uses man1, both created in initData. The progress dialog shown here is closed by
    // handler code 4 or 5 once getOrgList finishes.
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.applydeveloppm);
        MyProgressDialog.show(this);
        initData();
        initview();
        getOrgList();
    }

    // Each outcome except a successful parse leaves msg.what at 4, so a network failure, a server
    // error or a parse error each shows a text message instead of updating orgList.
    private void getOrgList() {
        new Thread() {
            public void run() {
                Message msg = new Message();
                Bundle bd = new Bundle();
                msg.what = 4;
                // The area comes from the "newsArea" preference and falls back to 130000 when
                // unset. The same key and default are used for sAreaId in getSendJson, so the list
                // and the submitted record refer to the same area.
                String result = hm.submitPostData(MyUrl.GetOrganizationList, "{\"sOrganizationName\":\"" + "" + "\",\"sArea\":" + PublicStaticData.prefreences.getInt("newsArea", 130000) + "}");

                if (result == null) {
                    bd.putString("msg", "获取数据失败，检查网络连接");
                } else {
                    try {
                        DJJson dj = JSON.parseObject(result, DJJson.class);
                        // A success value of 0 is the only case treated as success, here and in
                        // the other server replies this class parses.
                        if (dj.getSuccess() == 0) {
                            bd.putSerializable("msg", (Serializable) dj.getValue().getOrgList());
                            msg.what = 5;
                        } else {
                            bd.putString("msg", dj.getMessage());
                        }
                    } catch (Exception e) {
                        bd.putString("msg", "数据解析失败");
                    }
                }
                msg.setData(bd);
                myHandler.sendMessage(msg);
            }

            ;
        }.start();
    }

    // Copies every form field into adpj and serialises it to JSON. This runs on the submit thread
    // after sendFile, so uploadedFiles already holds the uploaded attachments. An age made only of
    // spaces is sent as 0. Spaces are removed from the nation and the ID number, and the ID is
    // upper-cased so a trailing 'x' is sent as 'X'.
    private String getSendJson() {
        // submit is only reached through judge, which only runs once sOrganizationId is no longer
        // -1, so a resolved id is sent here.
        adpj.getModel().setsOrganizationId(sOrganizationId);
        adpj.getModel().setsName(applydeveloppm_et_name.getText().toString());
        adpj.getModel().setsPhone(applydeveloppm_et_phone.getText().toString());
        adpj.getModel().setsSex(sex);
        if ("".equals(applydeveloppm_et_age.getText().toString().replace(" ", ""))) {
            adpj.getModel().setsAge(0);
        } else {
            adpj.getModel().setsAge(Integer.parseInt(applydeveloppm_et_age.getText().toString()));
        }
        adpj.getModel().setsNation(applydeveloppm_et_nation.getText().toString().replace(" ", ""));
        adpj.getModel().setsOrigo(applydeveloppm_et_registry.getText().toString());
        adpj.getModel().setsBirth(applydeveloppm_et_birth.getText().toString());
        adpj.getModel().setsIDCard(applydeveloppm_et_IDcard.getText().toString().replace(" ", "").toUpperCase());
        adpj.getModel().setsEducationalLevel(applydeveloppm_et_wenhua.getText().toString());
        adpj.getModel().setsPoliticsStatus(applydeveloppm_et_mianmao.getText().toString());
        adpj.getModel().setsIngredient(applydeveloppm_et_chengfen.getText().toString());
        adpj.getModel().setsFamilyOrigin(applydeveloppm_et_chushen.getText().toString());
        adpj.getModel().setsPosition(applydeveloppm_et_zhiwu.getText().toString());
        adpj.getModel().setsVita(applydeveloppm_et_jiali.getText().toString());
        adpj.getModel().setsAchievement(applydeveloppm_et_biaozhang.getText().toString());
        adpj.getModel().setsFamilyRelations(applydeveloppm_et_wenti.getText().toString());
        adpj.getModel().setsAreaId(PublicStaticData.prefreences.getInt("newsArea", 130000));
        // Attaches the entries sendFile collected, so getSendJson must be called after sendFile.
        adpj.setFile(uploadedFiles);
        return JSON.toJSONString(adpj);
    }

    // Runs on the submit thread and uploads the entries in list order, one blocking call each.
    // Only a reply with success 0 adds a SendFile; a null reply or a non-zero success is passed
    // over. A parse exception ends the loop, so later entries are not uploaded.
    private void sendFile() {
        if (filelsit.size() != 0) {
            for (int i = 0; i < filelsit.size(); i++) {
                // An entry is uploaded when either its name or its path is non-empty.
                if (!"".equals(filelsit.get(i).get("fileName").toString()) || !"".equals(filelsit.get(i).get("filePath").toString())) {
                    String result = hm.upLoadFile(MyUrl.UploadFile, filelsit.get(i).get("fileName").toString(), filelsit.get(i).get("filePath").toString());
                    if (result != null) {
                        try {
                            DJJson dj = JSON.parseObject(result, DJJson.class);
                            if (dj.getSuccess() == 0) {
                                SendFile sf = new SendFile();
                                // Attachment type 2 marks these uploads. The stored file name is
                                // the local one, while the length and server path come from the
                                // upload reply.
                                sf.setAttachType(2);
                                sf.setFileName(filelsit.get(i).get("fileName").toString());
                                sf.setTotalLength(dj.getValue().getTotalLength());
                                sf.setFilePath(dj.getValue().getFilePath());
                                uploadedFiles.add(sf);
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            }
        }
    }

    // Clearing uploadedFiles first means a second submit after a failed one does not send earlier
    // attachments twice. Files are uploaded before the JSON is built because getSendJson includes
    // uploadedFiles.
    public void submit() {
        new Thread() {
            public void run() {
                uploadedFiles.clear();
                sendFile();
                Message msg = new Message();
                Bundle bd = new Bundle();
                msg.what = 4;
                String result = hm.submitPostData(MyUrl.AddDevelopingParty, getSendJson());
                if (result == null) {
                    bd.putString("msg", "数据上传失败，检查网络连接");
                } else {
                    try {
                        DJJson dj = JSON.parseObject(result, DJJson.class);
                        System.out.println(dj.getMessage() + dj.getSuccess());
                        if (dj.getSuccess() == 0) {
                            bd.putString("msg", dj.getMessage());
                            // Code 6 makes the handler leave for MainActivity. Any other result
                            // keeps code 4 and shows the server's message or an error.
                            msg.what = 6;
                        } else {
                            bd.putString("msg", dj.getMessage());
                        }
                    } catch (Exception e) {
                        bd.putString("msg", "数据解析失败");
                    }
                }
                msg.setData(bd);
                myHandler.sendMessage(msg);
            }

            ;
        }.start();
    }

    private void initview() {
        lp0 = new LinearLayout.LayoutParams(PublicStaticData.screenWidth / 3 - 50, PublicStaticData.screenWidth / 3 - 50);
        lp0.setMargins(10, 10, 0, 10);
        // Row containers fill the parent so the three thumbnails of lp0 sit side by side.
        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        applydeveloppm_add = (LinearLayout) getContentView().findViewById(R.id.applydeveloppm_add);
        applydeveloppm_et_org = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_org);
        applydeveloppm_iv_search = (ImageView) getContentView().findViewById(R.id.applydeveloppm_iv_search);
        applydeveloppm_iv_search.setOnClickListener(new MyClick());
        applydeveloppm_et_name = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_name);
        applydeveloppm_tv_man = (TextView) getContentView().findViewById(R.id.applydeveloppm_tv_man);
        applydeveloppm_tv_man.setOnClickListener(new MyClick());
        applydeveloppm_tv_woman = (TextView) getContentView().findViewById(R.id.applydeveloppm_tv_woman);
        applydeveloppm_tv_woman.setOnClickListener(new MyClick());
        applydeveloppm_et_age = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_age);
        applydeveloppm_et_nation = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_nation);
        applydeveloppm_et_nation.setOnFocusChangeListener(new FocusChangeListenner());
        applydeveloppm_et_registry = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_registry);
        applydeveloppm_lay_date = (LinearLayout) getContentView().findViewById(R.id.applydeveloppm_lay_date);
        applydeveloppm_lay_date.setOnClickListener(new MyClick());
        applydeveloppm_et_birth = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_birth);
        applydeveloppm_et_birth.setOnClickListener(new MyClick());
        applydeveloppm_et_IDcard = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_IDcard);
        applydeveloppm_et_wenhua = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_wenhua);
        applydeveloppm_et_phone = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_phone);
        // Picking from a fixed list makes the field text equal an array entry exactly. For the
        // nation field this is what the exact match in isLawful expects.
        applydeveloppm_et_wenhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ApplyDevelopPMActivity.this).setTitle("请选择文化程度").setItems(wenHuaChengDu, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        applydeveloppm_et_wenhua.setText(wenHuaChengDu[which]);
                    }
                }).show();
            }
        });
        applydeveloppm_et_nation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ApplyDevelopPMActivity.this).setTitle("请选择民族").setItems(nations, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        applydeveloppm_et_nation.setText(nations[which]);
                    }
                }).show();
            }
        });
        applydeveloppm_et_mianmao = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_mianmao);
        applydeveloppm_et_chengfen = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_chengfen);
        applydeveloppm_et_chushen = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_chushen);
        applydeveloppm_et_zhiwu = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_zhiwu);
        applydeveloppm_tv_jianli = (TextView) getContentView().findViewById(R.id.applydeveloppm_tv_jianli);
        applydeveloppm_et_jiali = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_jiali);
        applydeveloppm_tv_biaozhang = (TextView) getContentView().findViewById(R.id.applydeveloppm_tv_biaozhang);
        applydeveloppm_et_biaozhang = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_biaozhang);
        applydeveloppm_tv_wenti = (TextView) getContentView().findViewById(R.id.applydeveloppm_tv_wenti);
        applydeveloppm_et_wenti = (EditText) getContentView().findViewById(R.id.applydeveloppm_et_wenti);
        applydeveloppm_iv1 = (ImageView) getContentView().findViewById(R.id.applydeveloppm_iv1);
        applydeveloppm_iv1.setOnClickListener(new MyClick());
        applydeveloppm_tv_submit = (TextView) getContentView().findViewById(R.id.applydeveloppm_tv_submit);
        applydeveloppm_tv_submit.setOnClickListener(new MyClick());
        // 选择图片dialog
        dialog_tv_takePhone = (TextView) dialog.findViewById(R.id.dialog_tv_takePhone);
        dialog_tv_selectPic = (TextView) dialog.findViewById(R.id.dialog_tv_selectPic);
        dialog_tv_cancel = (TextView) dialog.findViewById(R.id.dialog_tv_cancel);

        // Gives the add-photo image the same square size as a thumbnail, with margins on all sides
        // and weight 1.
        params = new LinearLayout.LayoutParams(PublicStaticData.screenWidth / 3 - 50, PublicStaticData.screenWidth / 3 - 50);
        params.setMargins(10, 10, 10, 10);
        params.weight = 1.0f;
        applydeveloppm_iv1.setLayoutParams(params);

        // initTimePicker inflates timepickerview, which MyDialog below needs, so it must come
        // first.
        initTimePicker();
        // 时间选择器
        timedialog = new MyDialog(this, timepickerview, R.style.Theme_dialog);
        setColor();
        applydeveloppm_et_age.setOnFocusChangeListener(new FocusChangeListenner());
        applydeveloppm_et_IDcard.setOnFocusChangeListener(new FocusChangeListenner());
        applydeveloppm_et_mianmao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ApplyDevelopPMActivity.this).setTitle("请选择政治面貌").setItems(MianMao, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        applydeveloppm_et_mianmao.setText(MianMao[which]);
                    }
                }).show();
            }
        });
        // Limits the ID field to digits and X/x. getSendJson later upper-cases the value, so a
        // typed 'x' is sent as 'X'.
        applydeveloppm_et_IDcard.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X', 'x'};
                return numberChars;
            }
        });
    }

    /*
     * 修改控件颜色
     */
    private void setColor() {
        // The "color" preference holds values 0 to 3, each picking one of four background
        // drawables. Any other value leaves the buttons' layout backgrounds unchanged.
        switch (PublicStaticData.prefreences.getInt("color", 0)) {
            case 0:
                applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg);
                applydeveloppm_tv_jianli.setBackgroundResource(R.drawable.login_button_bg);
                applydeveloppm_tv_biaozhang.setBackgroundResource(R.drawable.login_button_bg);
                applydeveloppm_tv_wenti.setBackgroundResource(R.drawable.login_button_bg);
                applydeveloppm_tv_submit.setBackgroundResource(R.drawable.login_button_bg);
                break;
            case 1:
                applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg1);
                applydeveloppm_tv_jianli.setBackgroundResource(R.drawable.login_button_bg1);
                applydeveloppm_tv_biaozhang.setBackgroundResource(R.drawable.login_button_bg1);
                applydeveloppm_tv_wenti.setBackgroundResource(R.drawable.login_button_bg1);
                applydeveloppm_tv_submit.setBackgroundResource(R.drawable.login_button_bg1);
                break;
            case 2:
                applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg2);
                applydeveloppm_tv_jianli.setBackgroundResource(R.drawable.login_button_bg2);
                applydeveloppm_tv_biaozhang.setBackgroundResource(R.drawable.login_button_bg2);
                applydeveloppm_tv_wenti.setBackgroundResource(R.drawable.login_button_bg2);
                applydeveloppm_tv_submit.setBackgroundResource(R.drawable.login_button_bg2);
                break;
            case 3:
                applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg3);
                applydeveloppm_tv_jianli.setBackgroundResource(R.drawable.login_button_bg3);
                applydeveloppm_tv_biaozhang.setBackgroundResource(R.drawable.login_button_bg3);
                applydeveloppm_tv_wenti.setBackgroundResource(R.drawable.login_button_bg3);
                applydeveloppm_tv_submit.setBackgroundResource(R.drawable.login_button_bg3);
                break;

            default:
                break;
        }
        // Startup state: male selected with white text, female shown with the plain sex_bg
        // background and grey text.
        applydeveloppm_tv_man.setCompoundDrawables(man1, null, null, null);
        applydeveloppm_tv_man.setTextColor(Color.rgb(255, 255, 255));
        applydeveloppm_tv_woman.setBackgroundResource(R.drawable.sex_bg);
        applydeveloppm_tv_woman.setCompoundDrawables(woman, null, null, null);
        applydeveloppm_tv_woman.setTextColor(Color.rgb(161, 161, 161));
    }

    private void initData() {

        setMain(false, ApplyDevelopPMActivity.this);
        setScan(false, ApplyDevelopPMActivity.this);
        setMe(false, ApplyDevelopPMActivity.this);
        chageView(3);
        // The activity expects an "ncj" extra. Its class name, when present, becomes the title.
        ncj = (NewClassJson) getIntent().getSerializableExtra("ncj");
        if (ncj.getsNewsClassName() != null)
            setTitle(ncj.getsNewsClassName());
        getIb_Title().setOnClickListener(new MyClick());
        man = getResources().getDrawable(R.drawable.man);
        // Bounds are taken from each drawable's minimum size so setCompoundDrawables can draw it
        // at its natural size.
        man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
        man1 = getResources().getDrawable(R.drawable.man1);
        man1.setBounds(0, 0, man1.getMinimumWidth(), man1.getMinimumHeight());
        woman = getResources().getDrawable(R.drawable.woman);
        woman.setBounds(0, 0, woman.getMinimumWidth(), woman.getMinimumHeight());
        woman1 = getResources().getDrawable(R.drawable.woman1);
        woman1.setBounds(0, 0, woman1.getMinimumWidth(), woman1.getMinimumHeight());
        // Created here, before initview, because initview looks up its three buttons.
        dialog = new SelectPicDialog(this, R.layout.lay_dialog_pic, R.style.Theme_dialog);
        hm = new HttpMethord();
        adpj = new ApplyDevelopPMSendJson();
        uploadedFiles = new ArrayList<SendFile>();
        filelsit = new ArrayList<HashMap<String, Object>>();
        orgList = new ArrayList<OrgListJson>();
        matchedOrgList = new ArrayList<OrgListJson>();
    }

    /*
     * 选择图片
     */
    private void pic() {
        // Sets the three dialog buttons' listeners each time it opens. Camera and gallery both
        // close the dialog after starting their intent, and their results come back in
        // onActivityResult with request codes 4 and 5.
        dialog.show();
        dialog_tv_takePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });
        dialog_tv_selectPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
                dialog.dismiss();
            }
        });
        dialog_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*
     * 检查信息合法性
     */
    public String isLawful() {
        try {
            String str = "true";
            String nation = applydeveloppm_et_nation.getText().toString();
            String matchedNation = "";
            for (int i = 0; i < nations.length; i++) {
                if (nations[i].equals(nation)) {
                    matchedNation = nation;
                    break;
                }
            }
            // Computed before the nation result is used, so an invalid ID is reported even when
            // the nation is also wrong.
            ID_bir = T.IDCardValidate(applydeveloppm_et_IDcard.getText().toString());
            if ("".equals(matchedNation)) {
                str = "民族输入不正确";
                applydeveloppm_et_nation.setText("");
            }
            if (ID_bir.contains("-")) {
                // The birth field must match the ID's date exactly as text, so the picker's output
                // format has to match what T.IDCardValidate returns.
                if (!ID_bir.equals(applydeveloppm_et_birth.getText().toString())) {
                    str = "出生日期与身份证信息不符";
                }
            } else {
                str = ID_bir;
            }
            return str;
        } catch (Exception e) {
            return "false";
        }
    }

    private void takePhoto() {
        // Without an external storage directory there is nowhere to put the camera output, so the
        // method stops with a message.
        if (PublicStaticData.sdDir == null || PublicStaticData.sdDir.equals("")) {
            Toast.makeText(getApplicationContext(), "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        String dir = PublicStaticData.sdDir + "/DDJ" + "/image" + "/";
        File destDir = new File(dir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        new android.text.format.DateFormat();
        // The photo name comes from the current time to the second plus ".jpg". onActivityResult
        // rebuilds the full path from it.
        mPhotoName = android.text.format.DateFormat.format("yyyy_MMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file = new File(dir, mPhotoName);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
        // thumbnail, which is why the result branch reads from disk.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {

            Toast.makeText(getApplicationContext(), "摄像头尚未准备好", Toast.LENGTH_SHORT).show();
        }
    }

    private void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 5 routes the picked image to the gallery branch of onActivityResult.
        intent.setType("image/jpg||image/png");
        startActivityForResult(intent, 5);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED, so a cancelled camera or gallery adds no image.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == 4) {
            // First pass decodes bounds only. The sample size is width / 300, truncated, with a
            // floor of 1. A 4000 px wide photo gives 13, which the decoder applies as a power of
            // two of 8, while a 250 px image gives 0, raised to 1.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            mPhotoBitmap = BitmapFactory.decodeFile(PublicStaticData.sdDir + "/DDJ" + "/image" + "/" + mPhotoName, options);
            int scale = (int) (options.outWidth / (float) (300));
            if (scale <= 0) {
                scale = 1;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            try {
                mPhotoBitmap = BitmapFactory.decodeFile(PublicStaticData.sdDir + "/DDJ" + "/image" + "/" + mPhotoName, options);
            } catch (OutOfMemoryError err) {
                Log.e("error", "内存溢出,重新压缩");
                options.inSampleSize = 8;
                options.inJustDecodeBounds = false;
                try {
                    mPhotoBitmap = BitmapFactory.decodeFile(PublicStaticData.sdDir + "/DDJ" + "/image" + "/" + mPhotoName, options);
                } catch (OutOfMemoryError err2) {
                    Log.e("error", "内存溢出");
                }

            }
            // The decoded bitmap is written to MyCaChe under the photo name and read back, and the
            // read-back bitmap is the one shown.
            MyCaChe.caCheBitmap("/", mPhotoBitmap, mPhotoName);// 存文件到缓存
            mPhotoBitmap = MyCaChe.getCaCheBitmap("/", mPhotoName);// 读取文件
            System.out.println(mPhotoBitmap.getRowBytes() * mPhotoBitmap.getHeight());
            HashMap<String, Object> ha = new HashMap<String, Object>();
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(lp0);
            iv.setImageBitmap(mPhotoBitmap);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ha.put("fileName", mPhotoName);
            // The stored path is the full-size file the camera wrote, not the cache, so sendFile
            // uploads the original image.
            ha.put("filePath", PublicStaticData.sdDir + "/DDJ" + "/image" + "/" + mPhotoName);
            filelsit.add(ha);
            num++;
            // Worked case: num 1 builds a row and attaches it; 2 and 3 reuse that row; 4 starts
            // the next. new_lay always exists here because the first image makes num 1.
            if (num % 3 == 1) {
                new_lay = new LinearLayout(this);
                new_lay.setOrientation(LinearLayout.HORIZONTAL);
                new_lay.setLayoutParams(lp1);
            }
            new_lay.addView(iv);
            if (num % 3 == 1) {
                applydeveloppm_add.addView(new_lay);
            }


        }
        // The gallery branch also requires RESULT_OK and a returned Intent. The camera branch only
        // checks that the result was not cancelled.
        if (requestCode == 5 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the DATA column to turn the picked URI into a file
            // path, which sendFile later uploads.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            String[] paths = picturePath.split("/");
            // The last path segment becomes the upload's file name.
            String picName = paths[paths.length - 1];
            Bitmap b;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            b = BitmapFactory.decodeFile(picturePath, options);
            // Same two-pass sampling as the camera branch: width / 300, floored at 1, with a fixed
            // 8 on OutOfMemoryError.
            int scale = (int) (options.outWidth / (float) (300));
            if (scale <= 0) {
                scale = 1;
            }
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;

            try {
                b = BitmapFactory.decodeFile(picturePath, options);
            } catch (OutOfMemoryError err) {
                Log.e("error", "内存溢出,重新压缩");
                options.inSampleSize = 8;
                options.inJustDecodeBounds = false;
                try {
                    b = BitmapFactory.decodeFile(picturePath, options);
                } catch (OutOfMemoryError err2) {
                    Log.e("error", "内存溢出");
                }

            }


            HashMap<String, Object> ha = new HashMap<String, Object>();
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(lp0);
            iv.setImageBitmap(b);
            ha.put("fileName", picName);
            ha.put("filePath", picturePath);
            filelsit.add(ha);
            // Same three-per-row grouping as the camera branch, sharing num and new_lay, so camera
            // and gallery images fill rows together.
            num++;
            if (num % 3 == 1) {
                new_lay = new LinearLayout(this);
                new_lay.setOrientation(LinearLayout.HORIZONTAL);
                new_lay.setLayoutParams(lp1);
            }
            new_lay.addView(iv);
            if (num % 3 == 1) {
                applydeveloppm_add.addView(new_lay);
            }
        }
    }

    /*
     * 控制物理返回按钮
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to DevelopPMActivity with the same ncj, as the title button does.
        // getRepeatCount() == 0 keeps a held key from starting it more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent i = new Intent(this, DevelopPMActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("ncj", ncj);
            i.putExtras(b);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SimpleDateFormat")
    private void initTimePicker() {
        // textTime is today as year-month-day, with the month shifted from Calendar's 0-based
        // value and no zero padding. It is only parsed into calendar when JudgeDate.isDate accepts
        // it against the "yyyy-MM-dd hh:ss" pattern; otherwise the picker opens on today.
        Calendar calendar = Calendar.getInstance();
        textTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
        initTimePickerView(timepickerview);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(timepickerview, false);
        wheelMain.screenheight = screenInfo.getHeight();
        if (JudgeDate.isDate(textTime, "yyyy-MM-dd hh:ss")) {
            try {
                calendar.setTime(dateFormat.parse(textTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // Only year, month and day reach the wheel. The month stays 0-based as Calendar returns
        // it.
        wheelMain.initDateTimePicker(year, month, day);
    }

    private void initTimePickerView(View view) {
        TextView time_btn_exit = (TextView) view.findViewById(R.id.timepicker_tv_exit);
        TextView time_btn_sure = (TextView) view.findViewById(R.id.timepicker_tv_sure);
        TextView time_tv_title = (TextView) view.findViewById(R.id.timepicker_tv_title);
        // Uses the same "color" preference mapping as setColor so the picker's buttons match the
        // form.
        switch (PublicStaticData.prefreences.getInt("color", 0)) {
            case 0:
                time_btn_exit.setBackgroundResource(R.drawable.login_button_bg);
                time_btn_sure.setBackgroundResource(R.drawable.login_button_bg);
                break;
            case 1:
                time_btn_exit.setBackgroundResource(R.drawable.login_button_bg1);
                time_btn_sure.setBackgroundResource(R.drawable.login_button_bg1);
                break;
            case 2:
                time_btn_exit.setBackgroundResource(R.drawable.login_button_bg2);
                time_btn_sure.setBackgroundResource(R.drawable.login_button_bg2);
                break;
            case 3:
                time_btn_exit.setBackgroundResource(R.drawable.login_button_bg3);
                time_btn_sure.setBackgroundResource(R.drawable.login_button_bg3);
                break;

            default:
                break;
        }
        time_tv_title.setText("选择时间");
        time_btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timedialog.dismiss();
            }
        });
        time_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timedialog.dismiss();
                // Confirming writes wheelMain.getTime() into the birth field, then derives age
                // from that text. This is the only place age is set.
                applydeveloppm_et_birth.setText(wheelMain.getTime());
                // The age is the year part of the current time (DateUtil.getCuTime(5)) minus the
                // year part of the birth field, one less while this year's birthday (month and
                // day) is still ahead.
                age = Integer.parseInt(DateUtil.getCuTime(5).split("-")[0]) - Integer.parseInt(applydeveloppm_et_birth.getText().toString().split("-")[0])
                        - (DateUtil.getCuTime(5).substring(5, 10).compareTo(applydeveloppm_et_birth.getText().toString().substring(5)) < 0 ? 1 : 0);
                applydeveloppm_et_age.setText(age + "");
            }
        });
    }

    // One listener serves the title button, both sex buttons, the date controls, the add-photo
    // image, the search icon and the submit button, told apart by view id.
    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Same navigation as the back key: reopen DevelopPMActivity with ncj and finish
                // this screen.
                case R.id.base_ib_title:
                    Intent i = new Intent(ApplyDevelopPMActivity.this, DevelopPMActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("ncj", ncj);
                    i.putExtras(b);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
                    break;
                case R.id.applydeveloppm_tv_man:
                    // Selecting male gives its button the theme background and selected icon,
                    // resets female to the plain style and records sex, which judge later checks
                    // against the ID number.
                    switch (PublicStaticData.prefreences.getInt("color", 0)) {
                        case 0:
                            applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg);
                            break;
                        case 1:
                            applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg1);
                            break;
                        case 2:
                            applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg2);
                            break;
                        case 3:
                            applydeveloppm_tv_man.setBackgroundResource(R.drawable.login_button_bg3);
                            break;

                        default:
                            break;
                    }
                    applydeveloppm_tv_man.setCompoundDrawables(man1, null, null, null);
                    applydeveloppm_tv_man.setTextColor(Color.rgb(255, 255, 255));
                    applydeveloppm_tv_woman.setBackgroundResource(R.drawable.sex_bg);
                    applydeveloppm_tv_woman.setCompoundDrawables(woman, null, null, null);
                    applydeveloppm_tv_woman.setTextColor(Color.rgb(161, 161, 161));
                    sex = "男";
                    break;
                case R.id.applydeveloppm_tv_woman:
                    // Mirror of the male case: female gets the theme style and sex becomes "女".
                    switch (PublicStaticData.prefreences.getInt("color", 0)) {
                        case 0:
                            applydeveloppm_tv_woman.setBackgroundResource(R.drawable.login_button_bg);
                            break;
                        case 1:
                            applydeveloppm_tv_woman.setBackgroundResource(R.drawable.login_button_bg1);
                            break;
                        case 2:
                            applydeveloppm_tv_woman.setBackgroundResource(R.drawable.login_button_bg2);
                            break;
                        case 3:
                            applydeveloppm_tv_woman.setBackgroundResource(R.drawable.login_button_bg3);
                            break;

                        default:
                            break;
                    }
                    applydeveloppm_tv_woman.setCompoundDrawables(woman1, null, null, null);
                    applydeveloppm_tv_woman.setTextColor(Color.rgb(255, 255, 255));
                    applydeveloppm_tv_man.setBackgroundResource(R.drawable.sex_bg);
                    applydeveloppm_tv_man.setCompoundDrawables(man, null, null, null);
                    applydeveloppm_tv_man.setTextColor(Color.rgb(161, 161, 161));
                    sex = "女";
                    break;
                case R.id.applydeveloppm_lay_date:

                    timedialog.show();
                    break;
                // The birth field and its row both open the same date picker, whose confirm button
                // fills birth and age together.
                case R.id.applydeveloppm_et_birth:
                    timedialog.show();
                    break;
                case R.id.applydeveloppm_iv1:
                    pic();
                    break;
                case R.id.applydeveloppm_iv_search:
                    // Spaces are stripped and matching is substring-based. An empty search matches
                    // every organization because String.contains("") is true.
                    search_str = applydeveloppm_et_org.getText().toString().replace(" ", "");
                    matchedOrgList.clear();
                    for (int j = 0; j < orgList.size(); j++) {
                        if (orgList.get(j).getSOrganizationName().contains(search_str)) {
                            matchedOrgList.add(orgList.get(j));
                        }
                    }
                    View view_orglist = MyPopUpWindow.initView(ApplyDevelopPMActivity.this, matchedOrgList);
                    ListView lv_orglist = (ListView) view_orglist.findViewById(R.id.popUpWindow_lv);
                    // pw is final so the item listener can close the popup after a pick.
                    final PopupWindow pw = MyPopUpWindow.showPopDown(ApplyDevelopPMActivity.this, view_orglist, applydeveloppm_et_org, R.drawable.sm_vi_xiala);
                    lv_orglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            applydeveloppm_et_org.setText(matchedOrgList.get(position).getSOrganizationName());
                            // Picking from the list is the only way, besides an exact name match
                            // at submit, that sOrganizationId gets set. Submit drops it if the
                            // name field no longer shows that organization.
                            sOrganizationId = matchedOrgList.get(position).getSOrganizationId();
                            pw.dismiss();
                        }
                    });
                    break;
                case R.id.applydeveloppm_tv_submit:
                    // The organization must either have been picked, or its typed name must match
                    // an entry in orgList exactly (spaces included) before the field checks run.
                    if ("".equals(applydeveloppm_et_org.getText().toString().replace(" ", ""))) {
                        T.showShort(getApplicationContext(), "请输入加入组织");
                    } else {
                        // Clears a stale pick: if the stored id's organization no longer has the
                        // exact name in the field, the id drops to -1. For example, picking "A"
                        // (id 7) and then editing the field to "AB" resets it, and the name search
                        // below must find "AB" exactly.
                        for (int j = 0; j < orgList.size(); j++) {
                            if (orgList.get(j).getSOrganizationId() == sOrganizationId && !applydeveloppm_et_org.getText().toString().equals(orgList.get(j).getSOrganizationName())) {
                                sOrganizationId = -1;
                            }
                        }
                        if (sOrganizationId == -1) {
                            for (int j = 0; j < orgList.size(); j++) {
                                // The exact match uses the field text untrimmed, unlike the
                                // search, so extra spaces make the name fail to match.
                                if (applydeveloppm_et_org.getText().toString().equals(orgList.get(j).getSOrganizationName())) {
                                    sOrganizationId = orgList.get(j).getSOrganizationId();
                                    break;
                                }
                            }
                            if (sOrganizationId == -1) {
                                T.showShort(getApplicationContext(), "加入组织名称错误");
                            } else {
                                judge();
                            }
                        } else {
                            judge();
                        }

                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Checks run in order, and the first failing one shows its message and stops. Every text
         * field is checked for emptiness with spaces removed, except phone, which is compared as
         * typed. Then at least one image, the typed age against the picker-derived age, isLawful,
         * and finally sex against the ID number.
         */
        private void judge() {
            {
                if ("".equals(applydeveloppm_et_name.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入姓名");
                } else if ("".equals(applydeveloppm_et_phone.getText().toString())) {
                    T.showShort(getApplicationContext(), "请输入手机号");
                } else if ("".equals(applydeveloppm_et_age.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入年龄");
                } else if ("".equals(applydeveloppm_et_nation.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入民族");
                } else if ("".equals(applydeveloppm_et_registry.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入籍贯");
                } else if ("".equals(applydeveloppm_et_birth.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请选择出生日期");
                } else if ("".equals(applydeveloppm_et_IDcard.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入身份证号");
                } else if ("".equals(applydeveloppm_et_wenhua.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入文化程度");
                } else if ("".equals(applydeveloppm_et_mianmao.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入政治面貌");
                } else if ("".equals(applydeveloppm_et_chengfen.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入本人成分");
                } else if ("".equals(applydeveloppm_et_chushen.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入家庭出身");
                } else if ("".equals(applydeveloppm_et_zhiwu.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入现任职务");
                } else if ("".equals(applydeveloppm_et_jiali.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入本人简历");
                } else if ("".equals(applydeveloppm_et_biaozhang.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入成绩及表彰");
                } else if ("".equals(applydeveloppm_et_wenti.getText().toString().replace(" ", ""))) {
                    T.showShort(getApplicationContext(), "请输入家庭成员及主要社会关系有无历史问题");
                } else if (filelsit.size() <= 0) {
                    T.showShort(getApplicationContext(), "请至少上传一张图片");
                } else if (age != Integer.parseInt(applydeveloppm_et_age.getText().toString())) {
                    T.showShort(getApplicationContext(), "年龄与生日不符");
                } else {
                    String lawfule = isLawful();
                    if ("true".equals(lawfule)) {
                        // The sex digit is the last of a 15-digit ID or the 17th of an 18-digit
                        // one; odd means male. For an 18-digit ID ending "0023", index 16 is '2',
                        // which is even, so female. IDs of other lengths match neither branch and
                        // the tap goes no further.
                        if (applydeveloppm_et_IDcard.getText().toString().length() == 15) {
                            String idCardSex;
                            if (Integer.parseInt(applydeveloppm_et_IDcard.getText().toString().substring(14, 15)) % 2 == 1) {//奇数是男，偶数是女
                                idCardSex = "男";
                            } else {
                                idCardSex = "女";
                            }
                            if (sex.equals(idCardSex)) {
                                MyProgressDialog.show(ApplyDevelopPMActivity.this);
                                submit();
                            } else {
                                T.showShort(getApplicationContext(), "性别与身份证号不符");
                            }
                        } else if (applydeveloppm_et_IDcard.getText().toString().length() == 18) {
                            String idCardSex;
                            if (Integer.parseInt(applydeveloppm_et_IDcard.getText().toString().substring(16, 17)) % 2 == 1) {//奇数是男，偶数是女
                                idCardSex = "男";
                            } else {
                                idCardSex = "女";
                            }
                            if (sex.equals(idCardSex)) {
                                MyProgressDialog.show(ApplyDevelopPMActivity.this);
                                submit();
                            } else {
                                T.showShort(getApplicationContext(), "性别与身份证号不符");
                            }
                        }
                    } else {
                        T.showShort(getApplicationContext(), lawfule);
                    }
                }
            }

        }
    }

    // Acts only when a field loses focus. It is attached to the age, ID and nation fields, but
    // only age and ID have cases; nation falls through to default.
    class FocusChangeListenner implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (v.getId()) {
                    // Accepts 18 to 120 inclusive: 17 is cleared, 18 kept, 121 cleared.
                    // Non-numeric text is cleared with its own message, so judge later reports the
                    // age as missing.
                    case R.id.applydeveloppm_et_age:
                        try {
                            int arge = Integer.parseInt(applydeveloppm_et_age.getText().toString());
                            if (arge < 18) {
                                applydeveloppm_et_age.setText("");
                                T.showShort(getApplicationContext(), "年龄不能小于18岁");
                            } else if (arge > 120) {
                                applydeveloppm_et_age.setText("");
                                T.showShort(getApplicationContext(), "年龄不能大于120岁");
                            }
                        } catch (Exception e) {
                            applydeveloppm_et_age.setText("");
                            T.showShort(getApplicationContext(), "年龄输入不合法");
                        }
                        break;
                    case R.id.applydeveloppm_et_IDcard:
                        try {
                            // Shows the validator's message only when the result has no "-", that
                            // is, when it is not a birth date. Valid IDs pass silently; isLawful
                            // compares the date at submit time.
                            ID_bir = T.IDCardValidate(applydeveloppm_et_IDcard.getText().toString());
                            if (!ID_bir.contains("-")) {
                                T.showShort(getApplicationContext(), ID_bir);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }

            }

        }

    }

}

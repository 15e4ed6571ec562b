/*
 * Collects a repair price inquiry: vehicle, phone, repair place, the repeat-repair and
 * send-for-repair flags, a description, up to six photos and optional fault-system data. All of it
 * is validated in netPost and uploaded as one multipart request; a success opens the bidding
 * record list and closes this screen. The launching intent's "iconFunctionActivity" value selects
 * the mode. In modes 2 and 3 the fault systems arrive with the intent, and in mode 4 only a fault
 * id arrives. Otherwise the user picks a record on the system record screen, and its codes are
 * decoded by the server or, when offline, kept raw. Shared state: drr and bmp are parallel lists
 * kept aligned by index, and listOk, listFalut and listReplayInfos2 are rebuilt on every record
 * pick and then serialized by netPost.
 */
package com.jallalor.mtb.activity.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jallalor.mtb.activity.BiddingRecordActivity;
import com.jallalor.mtb.activity.CheckSystemRecordActivity;
import com.jallalor.mtb.activity.PlaceSelectActivity;
import com.jallalor.mtb.activity.R;
import com.jallalor.mtb.adapter.IconGridAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.OkDlg;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
import com.jallalor.mtb.infor.DtcCodeShowIntent;
import com.jallalor.mtb.infor.DtcElement;
import com.jallalor.mtb.infor.ReplayInfo;
import com.jallalor.mtb.interfaceclass.IMvpView;
import com.jallalor.mtb.network.NetWorkWhetherConnect;
import com.jallalor.mtb.share.DateNow;
import com.jallalor.mtb.utils.Bimp;
import com.jallalor.cly.sdk.constants.Constants;
import com.jallalor.mtb.utils.Config;
import com.jallalor.mtb.utils.FileUtils;
import com.jallalor.mtb.utils.ImageCompress;
import com.jallalor.mtb.utils.ParamsPostData;
import com.jallalor.mtb.utils.PhotoBitmapUtils;
import com.jallalor.mtb.view.CustomProgress;
import com.jallalor.mtb.view.SelectPicPopupWindow;
import com.jallalor.mtb.view.ToastView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.okhttp.BaseCallback;
import com.okhttp.OkHttpHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.json.JSONException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

// 维修询价
public class SPriceRepairActivity extends BaseActivity implements IMvpView,
        IconGridAdapter.ListImageChange, AdapterView.OnItemClickListener {

    /**
     * Request codes matched in onActivityResult: 0 is the camera capture and 1 the gallery pick,
     * while the place picker and the system record screen use the literals 100 and 101.
     */
    private static final int RESULT_LOAD_IMAGE = 1;// 从相册选取图片
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int TAKE_PICTURE = 0;// 标识调用照相
    private static final int SELECTIMG_SEARCH = 3;
    /**
     * Changed only by the toggle listener and sent as the string "0" or "1". It starts at 0
     * whatever the layout's initial checked state is, because the initial check read in initView
     * only sets colors.
     */
    private int isRelain = 0;// 1是复修
    /**
     * Changed only by the second toggle's listener, which also shows or hides the place row; sent
     * as "0" or "1" in the inquiry.
     */
    private int isGoReplair = 0;// 1是送修
    private OkDlg okDlg;
    private TextView tvSystemFaultSR, tvCarTypeSR, tvRelainSR, tvCarVehicleSR, tvPlaceHomeSP;
    private ToggleButton tbReplainSR, tbPlaceGoHomeSR;
    private EditText etPhoneSR, etSRQuestion;
    private RelativeLayout rlPlaceMapSR, rlSystemReportSR;
    private Button bnCommitSR;
    private ImageButton ivLocationSR;

    /**
     * The last picked record: list holds one row per system (keys SYSTEMID, SYSTEMNAME, DTC,
     * DTCCOUNT), and map holds the record header, read for SCORE and TIME.
     */
    private List<Map<String, Object>> list;
    private Map<String, Object> map;
    /**
     * Fault id taken from the "selfid" extra in mode 4, shown in the header and passed as the last
     * inquiry parameter.
     */
    private String uuid;
    /**
     * Pixel value of R.dimen.dp, used only to scale the thumbnail frame width in startPhotoZoom
     * and startPhotoZoomTake.
     */
    private float dp;
    private int count;
    /**
     * Rows of the picked record split by DTCCOUNT: a count of zero goes to listOk, and any other
     * count goes to listFalut.
     */
    private List<Map<String, Object>> listOk;
    private List<Map<String, Object>> listFalut;
    /**
     * JsonHelper string describing the fault-free systems; sent with the inquiry only when fault
     * entries exist, or in mode 4.
     */
    private String okSystem;
    private SelectPicPopupWindow menuWindow;

    /**
     * Path of the camera target file, kept in a field because the capture result arrives later in
     * onActivityResult under TAKE_PICTURE.
     */
    private String fileName;
    private String imagepath = "";
    /**
     * Parallel lists: bmp index i is the framed thumbnail of the saved file at drr index i. Every
     * add and remove updates both, and drr is the file list handed to the upload.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<String> drr = new ArrayList<String>();
    private Uri photoUri;
    private int ADD_IMAGE_MAX = 5;
    @ViewInject(R.id.noScrollgridview)
    private GridView gridview;
    IconGridAdapter mAdapter;
    /**
     * Fault-system entries serialized by netPost. In modes 2 and 3 this is the intent's list
     * reduced to level 0; after a record pick it is rebuilt by setFalut or by the decode response.
     */
    List<ReplayInfo> listReplayInfos2;
    private DtcCodeShowIntent dtcCodeShowIntent;
    private View view;
    /**
     * Detailed address sent as the repair place, set by the profile response, the location button,
     * or the place picker result.
     */
    private String placeSPR = "";
    /**
     * Mode from the "iconFunctionActivity" extra: 2 and 3 carry a DtcCodeShowIntent, 4 carries a
     * fault id. netPost builds its parameters per mode.
     */
    int switchIconActivity = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set as content before x.view().inject(this) so that @ViewInject fields
        // such as gridview resolve; the private initView uses gridview and must run after
        // injection.
        view = LayoutInflater.from(SPriceRepairActivity.this).inflate(R.layout.activity_sprice_repair_service, null);
        setContentView(view);
        x.view().inject(this);
        initView();
    }

    /*
     * 初始化服务分发过来的数据
     */
    private void initSwitchView() {
        // Runs after the views are bound and after initCurrentData, because modes 2 and 3 replace
        // listReplayInfos2 with the list carried by the intent.
        switchIconActivity = getIntent().getExtras().getInt("iconFunctionActivity");
        if (switchIconActivity == 2 || switchIconActivity == 3) {
            rlSystemReportSR.setEnabled(true);
            dtcCodeShowIntent = (DtcCodeShowIntent) getIntent().getExtras().get("dtcRepair");
            if (dtcCodeShowIntent != null) {
                listReplayInfos2 = dtcCodeShowIntent.getListReplayInfo();
                //只保留一级菜单
                List<ReplayInfo> listPart = new ArrayList<ReplayInfo>();
                // Level-0 entries are copied to listPart before the clear because clearing in
                // place would lose them; for example levels 0,1,1,0 leave two entries.
                for (int i = 0; i < listReplayInfos2.size(); i++) {
                    if (listReplayInfos2.get(i).getLevel() == 0) {
                        listPart.add(listReplayInfos2.get(i));
                    }
                }
                listReplayInfos2.clear();
                listReplayInfos2.addAll(listPart);
                if (switchIconActivity == 3) {
                    // Mode 3 builds okSystem from the normal-history list and shows only the
                    // danger count; mode 2 shows score, danger count and time from the record map
                    // and builds okSystem from the OK list.
                    okSystem = JsonHelper.setOkSystemNorHisRealTime(dtcCodeShowIntent.getListNormalHistory());
                    tvSystemFaultSR.setText(dtcCodeShowIntent.getFaultSystemCount() + "个系统存在危险");
                } else if (switchIconActivity == 2) {
                    map = dtcCodeShowIntent.getMapRecord();
                    if (map != null) {
                        tvSystemFaultSR.setText(map.get("SCORE") + "分   "
                                + dtcCodeShowIntent.getFaultSystemCount() + "个系统存在危险" + map.get("TIME"));
                    }
                    okSystem = JsonHelper.setOkSystem(dtcCodeShowIntent.getListOk());
                }

            }
        } else if (switchIconActivity == 4) {
            // A disabled row ignores clicks, so in this mode the record picker for request 101
            // cannot be opened and the fault id stays the only fault data.
            rlSystemReportSR.setEnabled(false);
            uuid = (String) getIntent().getExtras().get("selfid");
            tvSystemFaultSR.setText("故障ID: " + uuid);
            tvSystemFaultSR.setEnabled(false);
        }
    }

    @Override
    public void setListener() {
        // Only the commit button is registered here; the other clickable views get this as their
        // listener inside initView.
        bnCommitSR.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void initCurrentData() {
        // Fresh empty lists, so the request 101 handler, setFalut and netPost can call size and
        // clear without null checks.
        listOk = new ArrayList<Map<String, Object>>();
        listFalut = new ArrayList<Map<String, Object>>();
        listReplayInfos2 = new ArrayList<ReplayInfo>();

    }

    private void initView() {
        initCurrentData();
        // Starts the base class location lookup; its results (location_me, provinceSf, citySf,
        // regionSf) are read when the location button is tapped, and onDestroy stops it.
        startLocation(context);
        dp = getResources().getDimension(R.dimen.dp);
        setBack(R.drawable.back_new);
        setRightImage(R.drawable.record_sprice_fix);
        setBAMainTitle(getString(R.string.title_repair_sprice));
        setTitleLeftListener();
        setTitleRightListener();
        tvPlaceHomeSP = (TextView) findViewById(R.id.tvPlaceHomeSP);
        tvPlaceHomeSP.setOnClickListener(this);

        etPhoneSR = (EditText) findViewById(R.id.etPhoneSR);
        etSRQuestion = (EditText) findViewById(R.id.etSRQuestion);
        tvSystemFaultSR = (TextView) findViewById(R.id.tvSystemFaultSR);
        tbReplainSR = (ToggleButton) findViewById(R.id.tbReplainSR);
        tbPlaceGoHomeSR = (ToggleButton) findViewById(R.id.tbPlaceGoHomeSR);
        tvCarTypeSR = (TextView) findViewById(R.id.tvCarTypeSR);
        tvRelainSR = (TextView) findViewById(R.id.tvRelainSR);
        tvCarVehicleSR = (TextView) findViewById(R.id.tvCarVehicleSR);
        ivLocationSR = (ImageButton) findViewById(R.id.ivLocationSR);
        bnCommitSR = (Button) findViewById(R.id.bnCommitSR);
        rlPlaceMapSR = (RelativeLayout) findViewById(R.id.rlPlaceMapSR);
        rlSystemReportSR = (RelativeLayout) findViewById(R.id.rlSystemReportSR);
        rlSystemReportSR.setOnClickListener(this);

        //设置头中数据
        initSwitchView();

        ivLocationSR.setOnClickListener(this);
        // Colors follow the layout's initial checked state once here; afterwards the listener
        // below keeps them in step with the toggle.
        if (tbReplainSR.isChecked()) {
            tvRelainSR.setTextColor(getResources().getColor(R.color.black));
            etPhoneSR.setTextColor(getResources().getColor(R.color.repair_sprice_phone_color));
        } else {
            tvRelainSR.setTextColor(getResources().getColor(R.color.repair_sprice_gray_color));
            etPhoneSR.setTextColor(getResources().getColor(R.color.repair_sprice_gray_color));
        }
        tbReplainSR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag and the colors change; the phone field stays non-editable in both
                // states.
                if (isChecked) {
                    isRelain = 1;
                    tvRelainSR.setTextColor(getResources().getColor(R.color.black));
                    etPhoneSR.setTextColor(getResources().getColor(R.color.repair_sprice_phone_color));
                } else {
                    isRelain = 0;
                    tvRelainSR.setTextColor(getResources().getColor(R.color.repair_sprice_gray_color));
                    etPhoneSR.setTextColor(getResources().getColor(R.color.repair_sprice_gray_color));
                }
            }
        });
        tbPlaceGoHomeSR.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // netPost requires a place text only while this toggle is checked, so hiding the
                // row here also drops that requirement.
                if (isChecked) {
                    isGoReplair = 1;
                    rlPlaceMapSR.setVisibility(View.VISIBLE);
                } else {
                    isGoReplair = 0;
                    rlPlaceMapSR.setVisibility(View.GONE);
                }
            }
        });

        // 从配置文件读取车牌
        if (TextUtils.isEmpty(mSharedFileUtils.getCarNum()))
            tvCarTypeSR.setText(getString(R.string.tv_carnum_repair_dtc_shops));
        else
            tvCarTypeSR.setText(mSharedFileUtils.getCarNum());
        // The phone comes from stored settings, and TYPE_NULL blocks keyboard input, so netPost's
        // mobile number check validates the stored value.
        etPhoneSR.setText(mSharedFileUtils.getTel());
        etPhoneSR.setInputType(InputType.TYPE_NULL); // 不能输入
        // Both lists are reset together before the first adapter is built, so they start aligned
        // at size zero.
        bmp = new ArrayList<Bitmap>();
        drr = new ArrayList<String>();
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridviewInit();
        // When online, the profile request's "1000" response writes the saved address into
        // placeSPR and the place text; see the three-argument getNetContent.
        if (NetWorkWhetherConnect.isNetworkAvailable(context))
            getNetContent(ParamsPostData.paramsPeopleInfo(mSharedFileUtils.getUserName()), "http://service.example:5566", 1);
    }

    @Override
    protected void onResume() {
        // Vehicle info is reread on each resume, so a value set on another screen appears when the
        // user returns here.
        super.onResume();
        if (TextUtils.isEmpty(mSharedFileUtils.getVehicleInfo()))
            tvCarVehicleSR.setText(getString(R.string.tv_carvehicle_repair_dtc_shops));
        else
            tvCarVehicleSR.setText(mSharedFileUtils.getVehicleInfo());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Submission always goes through netPost, which stops at the first failed check.
            case R.id.bnCommitSR:
                netPost();
                break;
            case R.id.tvPlaceHomeSP:
                // The place picker gets the current placeSPR as "detailplace" with "placeselect"
                // 0; its answer comes back under request code 100.
                Intent intent2 = new Intent(context, PlaceSelectActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("detailplace", placeSPR);
                bundle2.putInt("placeselect", 0);
                intent2.putExtras(bundle2);
                startActivityForResult(intent2, 100);
                break;
            case R.id.ivLocationSR:
                // The label changes only when location_me is non-null, but placeSPR takes it in
                // either case. Null province, city or region are stored as "", which makes
                // netPost's region check show the place dialog.
                if (location_me != null)
                    tvPlaceHomeSP.setText(location_me);
                placeSPR = location_me;
                mSharedFileUtils.setProvince(provinceSf != null ? provinceSf : "");
                mSharedFileUtils.setCity(citySf != null ? citySf : "");
                mSharedFileUtils.setRegion(regionSf != null ? regionSf : "");

                break;
            case R.id.rlSystemReportSR:
                // Opens the system record screen; the picked record returns under request code
                // 101.
                gotoSysptemRecord();
                break;
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.linearRight:
                // The right title icon opens the bidding record list with "iconFunctionActivity"
                // 0, the same extras used after a successful upload.
                Intent intentRecoad = new Intent(context, BiddingRecordActivity.class);
                Bundle bundleRecoad = new Bundle();
                bundleRecoad.putInt("iconFunctionActivity", 0);
                intentRecoad.putExtras(bundleRecoad);
                startActivity(intentRecoad);
                break;
        }
    }

    /*
     * 拍照
     */
    private void addBitmapShoots() {
        /* 7.0拍照有FileUriExposedException异常 */
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The target file is created ahead of time; if creation fails the error is only printed
        // and the capture intent is still started.
        fileName = PhotoBitmapUtils.getPhotoFileName(getContext());
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //将file对象转换成Uri对象
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // The result arrives as TAKE_PICTURE, and that handler reads the image back from fileName.
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     *  调用照相
     */
    private String path = "";// 图片全路径
    public void photo() {
        try {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String sdcardState = Environment.getExternalStorageState();
            String sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
            File file = null;

            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                File fileDir = new File(sdcardPathDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            }
            if (file != null) {
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A new image is accepted only while drr holds fewer than six paths: with 5 stored
                // a sixth is added, and with 6 the result is ignored.
                if (drr.size() < 6 && resultCode == Activity.RESULT_OK) {
                    startPhotoZoomTake(fileName);
                }
                break;
            case RESULT_LOAD_IMAGE:
                // The same six-image limit applies; startPhotoZoom is called only with a non-null
                // result intent, and a NullPointerException raised inside it is printed.
                if (drr.size() < 6 && resultCode == Activity.RESULT_OK && data != null) {
                    if (null != data) {
                        try {
                            startPhotoZoom(data.getData());// 处理图片传入方法
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 100:
                // 200 is the result code the place picker returns on a successful selection; other
                // codes leave the place unchanged.
                if (resultCode == 200) {
                    String address = "";
                    if (null != data) {
                        address = data.getExtras().getString("address");
                        placeSPR = address;
                    }
                    // The label joins the stored province, city and region in front of the
                    // address, while placeSPR keeps only the address part.
                    if (!TextUtils.isEmpty(address))
                        tvPlaceHomeSP.setText(mSharedFileUtils.getProvince() + mSharedFileUtils.getCity() + mSharedFileUtils.getRegion() + address);
                }
                break;
            case 101:
                if (resultCode == 200) {
                    if (null != data) {
                        // All three lists are cleared first, so picking a record again replaces
                        // the previous fault data instead of adding to it.
                        ReplayInfo replayInfo = (ReplayInfo) data.getSerializableExtra("faultsystem");
                        listOk.clear();
                        listFalut.clear();
                        listReplayInfos2.clear();
                        list = replayInfo.getList_replay();
                        map = replayInfo.getMap_replay();
                        if (list != null && list.size() != 0) {
                            // The rows pass through DateNow.clearRepeat, and its result replaces
                            // list before counting.
                            list = DateNow.clearRepeat(list);
                            int countDtcTotal = 0;
                            for (int i = 0; i < list.size(); i++) {
                                // 故障码个数
                                int countDtc;
                                try {
                                    // A missing or non-numeric DTCCOUNT becomes 0, so the row
                                    // counts as fault-free; "3" gives 3, while a null value
                                    // becomes the text "null", fails to parse and gives 0.
                                    countDtc = Integer.parseInt("" + list.get(i).get("DTCCOUNT"));
                                } catch (Exception e) {
                                    countDtc = 0;
                                }
                                if (countDtc == 0) {
                                    // 无故障系统
                                    listOk.add(list.get(i));
                                } else {
                                    // A single code is taken as is; with more,
                                    // DateNow.clearRepeatDtc returns the cleaned code string and
                                    // its count, and the cleaned string replaces DTC in the row so
                                    // later comma splits see it.
                                    if (countDtc == 1) {
                                        countDtcTotal += countDtc;
                                    } else {
                                        DtcElement dtcElement = DateNow.clearRepeatDtc(list.get(i).get("DTC").toString());
                                        countDtcTotal += dtcElement.getDtcCount();
                                        list.get(i).put("DTC", dtcElement.getDtcContent());
                                    }
                                    listFalut.add(list.get(i));
                                }
                            }
                            okSystem = JsonHelper.setOkSystem(listOk);
                            // The header shows listFalut.size(), the number of systems with
                            // faults, not the total number of codes.
                            tvSystemFaultSR.setText(map.get("SCORE") + "分   "
                                    + listFalut.size() + "个系统存在危险" + map.get("TIME"));

                            if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
                                // Without a car model id only a toast is shown, and
                                // listReplayInfos2 stays empty after the clear above.
                                if (mSharedFileUtils.getCarModelId() == null) {
                                    ToastView.setToast(getApplicationContext(), "请设置车型");
                                } else {
                                    // With no faulty systems, setFalut adds only the OK systems;
                                    // otherwise the faulty rows are sent as JSON with code "4" and
                                    // the model id to be decoded.
                                    if (listFalut == null || listFalut.size() == 0) {
                                        setFalut();
                                    } else
                                        try {
                                            getNetContent(ParamsPostData.paramsFalutCodeArray("4", mSharedFileUtils.getCarModelId(), DateNow.getJson3(listFalut)));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                }
                            } else {
                                // Offline, setFalut keeps the raw codes without descriptions.
                                setFalut();
                                ToastView.setToast(getApplicationContext(), getResources().getString(R.string.no_network));
                            }
                        }
                    } else {
                        // Reached only when the result intent is null; only the header text is
                        // cleared.
                        tvSystemFaultSR.setText("");
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩相册选取的图片
     *
     */

    private void startPhotoZoom(Uri uri) {
        try {
            // 新建文件夹，
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            drr.add(FileUtils.SDPATH + address + ".JPEG");
            ImageCompress compress = new ImageCompress();
            ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
            options.uri = uri;
            // The picked image is compressed and saved under the timestamp name, the same name
            // just added to drr.
            Bitmap bm = compress.compressFromUri(context, options);
            FileUtils.saveBitmap(bm, address);
            Bitmap bitmap = Bimp.getLoacalBitmap(drr.get(drr.size() - 1));
            // The saved file is reloaded into a 480x480 framed thumbnail whose fourth argument is
            // dp times 1.6, truncated: a dp of 3.0 px gives 4.
            bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (dp * 1.6f));
            bmp.add(bitmap);
            gridviewInit();
        } catch (IOException e) {
            e.printStackTrace();
            if (drr.size() > bmp.size()) {
                drr.remove(drr.size() - 1);
            }
        }
    }

    /**
     * 照相压缩裁剪图片
     *
     * @param fileName
     */
    private void startPhotoZoomTake(String fileName) {
        try {
            // 新建文件夹，
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new Date());
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            drr.add(FileUtils.SDPATH + address + ".JPEG");
            // The capture is compressed, the rotation angle read from the captured file is
            // applied, and the result is saved under the path just added to drr.
            Bitmap bm = PhotoBitmapUtils.getCompressPhoto(fileName);
            int angle = PhotoBitmapUtils.readPictureDegree(fileName);
            Bitmap bitmap2 = PhotoBitmapUtils.rotaingImageView(angle, bm);
            FileUtils.saveBitmap(bitmap2, address);
            Bitmap bitmap = Bimp.getLoacalBitmap(drr.get(drr.size() - 1));
            bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int) (dp * 1.6f));
            bmp.add(bitmap);
            gridviewInit();
        } catch (IOException e) {
            e.printStackTrace();
            if (drr.size() > bmp.size()) {
                drr.remove(drr.size() - 1);
            }
        }
    }

    // 维修地合法性检测
    private void netPost() {
        // Checks run in a fixed order and only the first failure is reported: vehicle, phone,
        // region, place text (only when the go-home toggle is on), network, then description.
        if (TextUtils.isEmpty(mSharedFileUtils.getVehicleInfo())) {
            DateNow.showDeviceDialog(context, null, 1, getResources().getString(R.string.dialog_mode), getString(R.string.dialog_type));
        } else if (!DateNow.isMobilePhone(etPhoneSR.getText().toString())) {
            ToastView.setToast(context, getString(R.string.toast_set_phoneele));
        } else if (TextUtils.isEmpty(mSharedFileUtils.getProvince()) || TextUtils.isEmpty(mSharedFileUtils.getCity()) || TextUtils.isEmpty(mSharedFileUtils.getRegion())) {
            setPlaceDialog(getString(R.string.str_dia_message_place), getString(R.string.dialog_no),
                    getString(R.string.str_dia_bnright_place));
        } else if (tbPlaceGoHomeSR.isChecked() && TextUtils.isEmpty(tvPlaceHomeSP.getText().toString())) {
            repairDtcBiddingDlg(getString(R.string.toast_set_place_dtc), 0);// 维修地
        } else if (!NetWorkWhetherConnect.isNetworkAvailable(context)) {
            ToastView.setToast(context, context.getString(R.string.no_network));
        } else if (etSRQuestion.getText().toString().length() < 5) { //备注太少
            repairDtcBiddingDlg(getString(R.string.toast_des_sr), 1);// 备注太少
        } else {// 检测合法性发送数据
            Map<String, Object> mapParams = null;
            // In modes 0, 2 and 3 the last three parameters are null when there are no fault
            // entries; otherwise they carry the serialized entries and okSystem. Mode 4 adds uuid,
            // and any other mode value leaves mapParams null.
            if (switchIconActivity == 0 || switchIconActivity == 2 || switchIconActivity == 3) {
                if (listReplayInfos2 == null || listReplayInfos2.size() == 0) {
                    mapParams = ParamsPostData.paramsSpriceService("26", mSharedFileUtils.getUserName(),
                            mSharedFileUtils.getGuid(), mSharedFileUtils.getVehicleInfo(), isRelain + "", isGoReplair + "",
                            mSharedFileUtils.getSN(), mSharedFileUtils.getCarNum(), mSharedFileUtils.getRealName(), mSharedFileUtils.getSex(), etPhoneSR.getText().toString(),
                            mSharedFileUtils.getProvince() != null ? mSharedFileUtils.getProvince() : "", mSharedFileUtils.getCity() != null ? mSharedFileUtils.getCity() : "",
                            mSharedFileUtils.getRegion() != null ? mSharedFileUtils.getRegion() : "", placeSPR, etSRQuestion.getText().toString(), "维修服务", null, null, null);
                } else {
                    mapParams = ParamsPostData.paramsSpriceService("26", mSharedFileUtils.getUserName(),
                            mSharedFileUtils.getGuid(), mSharedFileUtils.getVehicleInfo(), isRelain + "", isGoReplair + "",
                            mSharedFileUtils.getSN(), mSharedFileUtils.getCarNum(), mSharedFileUtils.getRealName(), mSharedFileUtils.getSex(), etPhoneSR.getText().toString(),
                            mSharedFileUtils.getProvince() != null ? mSharedFileUtils.getProvince() : "", mSharedFileUtils.getCity() != null ? mSharedFileUtils.getCity() : "",
                            mSharedFileUtils.getRegion() != null ? mSharedFileUtils.getRegion() : "", placeSPR, etSRQuestion.getText().toString(), "维修服务",
                            JsonHelper.setDtcFaultRepair(listReplayInfos2), okSystem, null);
                }
            } else if (switchIconActivity == 4) {
                mapParams = ParamsPostData.paramsSpriceService("26", mSharedFileUtils.getUserName(),
                        mSharedFileUtils.getGuid(), mSharedFileUtils.getVehicleInfo(), isRelain + "", isGoReplair + "",
                        mSharedFileUtils.getSN(), mSharedFileUtils.getCarNum(), mSharedFileUtils.getRealName(), mSharedFileUtils.getSex(), etPhoneSR.getText().toString(),
                        mSharedFileUtils.getProvince() != null ? mSharedFileUtils.getProvince() : "", mSharedFileUtils.getCity() != null ? mSharedFileUtils.getCity() : "",
                        mSharedFileUtils.getRegion() != null ? mSharedFileUtils.getRegion() : "", placeSPR, etSRQuestion.getText().toString(), "维修服务",
                        JsonHelper.setDtcFaultRepair(listReplayInfos2), okSystem, uuid);
            }
            // Sends the parameters together with every path in drr as one upload.
            getNetContent(mapParams);
        }
    }

    /**
     * 弹出报告信息
     */
    public void repairDtcBiddingDlg(String message, int switchState) {
        // One-button dialog that cannot be cancelled by back or by an outside touch, so only the
        // yes button closes it. The owner cast assumes context is this activity.
        OkDlg.Builder questionDlgBuilder = new OkDlg.Builder(context);
        questionDlgBuilder
                .setMessage(message)
                .setYesButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        okDlg = questionDlgBuilder.create();
        okDlg.setOwnerActivity((Activity) context);
        okDlg.setCancelable(false);
        okDlg.setCanceledOnTouchOutside(false);
        okDlg.show();
    }

    private void setPlaceDialog(String message, String bnLeftString, String bnRightString) {
        // The right button opens the place picker with the same extras and request code 100 as
        // tapping the place text; the left button only dismisses the dialog.
        PromptDialog.setDialogPlace(context, message, bnLeftString, bnRightString,
                getResources().getColor(R.color.company_color), getResources().getColor(R.color.company_color), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.button_prompt_no:
                                PromptDialog.dismissDialog();
                                break;
                            case R.id.button_prompt_yes:
                                PromptDialog.dismissDialog();
                                Intent intent = new Intent(context, PlaceSelectActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("detailplace", placeSPR);
                                bundle.putInt("placeselect", 0);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 100);
                                break;
                        }

                    }
                });
    }

    // 图片上传
    private void getNetContent(Map<String, Object> mapParms) {
        try {
            // The progress dialog opens in onRequestBefore and is dismissed in onFailure and
            // onRequestComplete; onError does nothing on its own.
            OkHttpHelper.getInstance().uploadImg(Constants.URL_SERVER_BID, drr, mapParms, new BaseCallback<String>() {
                @Override
                public void onRequestBefore(Request request) {
                    CustomProgress.show(context, "正在加载....", false, false, null);
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    CustomProgress.dismissDialog();
                }

                @Override
                public void onSuccess(Response response, String body) {
                    String result = JsonHelper.getMapResultDtc(body);
                    Log.i("======", "====onSuccess==" + result);
                    // "0000" means accepted: the record list opens and this screen finishes, so
                    // back does not return to the submitted form.
                    if (result.equals("0000")) {
                        ToastView.setToast(context, getString(R.string.success_sp));
                        Intent intent = new Intent(context, BiddingRecordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("iconFunctionActivity", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        SPriceRepairActivity.this.finish();
                    } else {
                        // Any other code is looked up in Config.setNetReturnToastDtc, and a code
                        // missing from that map produces no toast.
                        Map<String, String> map = Config.setNetReturnToastDtc();
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            if (result.equals(key)) {
                                ToastView.setToast(getApplicationContext(), map.get(key));
                            }
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }

                @Override
                public void onRequestComplete(Response response) {
                    CustomProgress.dismissDialog();
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void remove(int position) {
        // Called from the adapter's remove action. The bitmap is recycled before removal, and the
        // same index is taken out of drr so the upload skips that photo; the saved file stays
        // until onDestroy deletes the folder.
        bmp.get(position).recycle();
        bmp.remove(position);
        drr.remove(position);
        gridviewInit();
    }

    @Override
    public void onError(String errorMsg, int code) {
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    public void gridviewInit() {
        // A new adapter over bmp is built on every call, so each add or remove is followed by a
        // call here to refresh the grid.
        mAdapter = new IconGridAdapter(context, bmp, this, true);
        mAdapter.setSelectedPosition(0);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(this);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed first. The pick button opens the external image gallery under
            // request code 1, and the take button starts the camera through addBitmapShoots.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.pickPhotoBtn:
                    Intent pickIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
                    break;
                case R.id.takePhotoBtn:
                    addBitmapShoots();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The soft keyboard is hidden before the popup appears so that it does not cover the menu.
        InputMethodManager imm = (InputMethodManager) getSystemService(SPriceRepairActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The position equal to bmp.size() is the cell after the last thumbnail; the menu opens
        // only when external storage is mounted, and otherwise the tap does nothing.
        if (position == bmp.size()) { // 添加图片
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                // 实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick, R.string.tech_caram_item1, R.string.tech_caram_item2);
                // 显示窗口
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the folder holding the saved compressed photos, recycles every thumbnail and
        // stops the location started in initView.
        FileUtils.deleteDir(FileUtils.SDPATH);
        for (int i = 0; i < bmp.size(); i++) {
            bmp.get(i).recycle();
        }
        bmp.clear();
        drr.clear();
        stopLocation();
        super.onDestroy();
    }

    // 获取个人信息，填入维修地址
    public void getNetContent(RequestParams params, String url, final int jump) {

        // Each call creates its own client and posts to the given url; the response handler below
        // runs the callbacks.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("Content-Type", "text/html");
        asyncHttpClient.addHeader("charset", "UTF-8");
        Log.i("=====", "====params==" + params);
        asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonString = new String(responseBody);
                Log.i("======", "=========" + jsonString);
                String result = JsonHelper.getMapResult(jsonString);
                // "1000" means the profile was found; a missing ADDRESS is stored as "", which
                // then becomes both placeSPR and the place text.
                if (result.equals("1000")) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    try {
                        String[] keyValue = new String[]{"PHONE", "AVATAR", "NAME", "GENDER", "ADDRESS", "USERNAME"};

                        Map<String, Object> map2 = JsonHelper.jsonStringToMap(jsonString, keyValue, null);
                        mSharedFileUtils.setAddress(map2.get("ADDRESS") == null ? "" : map2.get("ADDRESS").toString());
                        placeSPR = mSharedFileUtils.getAddress();
                        tvPlaceHomeSP.setText(mSharedFileUtils.getAddress());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other codes are looked up in Config.setNetReturnToast(2); a transport
                    // failure shows nothing.
                    Map<String, String> map = Config.setNetReturnToast(2);
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        if (result.equals(key)) {
                            ToastView.setToast(getApplicationContext(), map.get(key));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
                CustomProgress.show(context, null, true, false, null);
            }

            @Override
            public void onFinish() {
                // called when request is finished
                super.onFinish();
                CustomProgress.dismissDialog(); // close the progress

            }
        });
    }

    /**
     * 跳转到历史故障记录
     */
    private void gotoSysptemRecord() {
        // The record screen is opened with "checkssytemrecord" 4, and the handler for request 101
        // expects a ReplayInfo under "faultsystem" with result code 200.
        Intent intent = new Intent(context, CheckSystemRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("checkssytemrecord", 4);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }

    // 获取故障码解析数据
    public void getNetContent(RequestParams params) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Posts the faulty systems to Config.SERVER_DTC; isFinishing returns early so views are
        // not updated on a closing screen.
        asyncHttpClient.post(Config.SERVER_DTC, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
                String jsonString = new String(responseBody);
                try {
                    String result = JsonHelper.getMapResult(jsonString);
                    if (isFinishing()) {
                        return;
                    }
                    if (result.equals("1000")) {
                        try {
                            // The response is parsed into one ReplayInfo per decoded system, keyed
                            // by SYSTEM, whose child rows hold TEXT, CHECKCODE and FAULTCODE.
                            List<ReplayInfo> listReplayInfos = DateNow.setJsonReplay2(jsonString, new String[]{"SYSTEM"},
                                    new String[]{"TEXT", "CHECKCODE", "FAULTCODE"},
                                    "VALUE", "TRANSLATION");
                            if (listReplayInfos == null || listReplayInfos.size() == 0) {
                                setFalut();
                                return;
                            }
                            if (listFalut == null || listFalut.size() == 0) {
                                setFalut();
                                return;
                            }
                            // Each faulty row is matched to the first decoded entry with the same
                            // SYSTEMID, which is reused and ends the inner loop. If none matches
                            // by the last index, an entry with raw codes is built instead, so
                            // every faulty system yields exactly one entry.
                            for (int i = 0; i < listFalut.size(); i++) {
                                for (int j = 0; j < listReplayInfos.size(); j++) {
                                    if (listFalut.get(i).get("SYSTEMID").toString()
                                            .equals(listReplayInfos.get(j).getMap_replay().get("SYSTEM").toString())) {
                                        ReplayInfo info = listReplayInfos.get(j);
                                        String falutDtc = listFalut.get(i).get("DTC") + "";
                                        info.setFaultCode(falutDtc);
                                        // Each comma-separated code is matched against CHECKCODE.
                                        // For "P1,P2" where only P1 is decoded, P1 gets its
                                        // FAULTCODE and TEXT, and P2 reaches the last index
                                        // unmatched and is added with TEXT null.
                                        String[] dataString = falutDtc.split(",");
                                        // 故障系统名称
                                        info.setSystemName(listFalut.get(i).get("SYSTEMNAME") + "");
                                        if (dataString == null || dataString.length == 0)
                                            ;
                                        else {
                                            List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                                            for (int k = 0; k < dataString.length; k++) {
                                                if (info.getList_replay() != null) {
                                                    for (int l = 0; l < info.getList_replay().size(); l++) {
                                                        if (dataString[k].equals(info.getList_replay().get(l).get("CHECKCODE") + "")) {
                                                            Map<String, Object> map2 = new HashMap<String, Object>();
                                                            map2.put("FAULTCODE", info.getList_replay().get(l).get("FAULTCODE"));
                                                            map2.put("TEXT", info.getList_replay().get(l).get("TEXT"));
                                                            list2.add(map2);
                                                            break;
                                                        } else {
                                                            if (l == info.getList_replay().size() - 1) {
                                                                Map<String, Object> map2 = new HashMap<String, Object>();
                                                                map2.put("FAULTCODE", dataString[k]);
                                                                map2.put("TEXT", null);
                                                                list2.add(map2);
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    Map<String, Object> map2 = new HashMap<String, Object>();
                                                    map2.put("FAULTCODE", dataString[k]);
                                                    map2.put("TEXT", null);
                                                    list2.add(map2);
                                                }
                                            }
                                            // 故障代码信息
                                            info.setList_replay(list2);
                                            // Marked collapsed, with children and level 0 so the
                                            // entry appears as a top-level row, the same level
                                            // kept by the filter in initSwitchView.
                                            info.setExpanded(false);// 是否展开
                                            info.setHasChild(true);
                                            info.setLevel(0);// 设置级别
                                        }
                                        listReplayInfos2.add(info);
                                        break;
                                    } else {
                                        if (j == listReplayInfos.size() - 1) {
                                            ReplayInfo replayInfo = new ReplayInfo();
                                            String falutDtc = listFalut.get(i).get("DTC") + "";
                                            replayInfo.setFaultCode(falutDtc);
                                            String[] dataString = falutDtc.split(",");
                                            // 故障系统名称
                                            replayInfo.setSystemName(listFalut.get(i).get("SYSTEMNAME") + "");
                                            if (dataString == null || dataString.length == 0)
                                                ;
                                            else {
                                                List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                                                for (int k = 0; k < dataString.length; k++) {
                                                    Map<String, Object> map2 = new HashMap<String, Object>();
                                                    map2.put("FAULTCODE", dataString[k]);
                                                    map2.put("TEXT", null);
                                                    list2.add(map2);
                                                }
                                                // 故障代码信息
                                                replayInfo.setList_replay(list2);
                                                replayInfo.setExpanded(false);// 是否展开
                                                replayInfo.setHasChild(true);
                                                replayInfo.setLevel(0);// 设置级别
                                            }
                                            listReplayInfos2.add(replayInfo);
                                        }
                                    }
                                }

                            }
                            // The OK systems are appended after the faulty ones, so fault entries
                            // always come first in the serialized list.
                            listReplayInfos2.addAll(getReplayOk());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Map<String, String> map = Config.setNetReturnToast(2);
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            if (result.equals(key)) {
                                ToastView.setToast(getApplicationContext(), map.get(key));
                            }
                        }
                    }
                } catch (Exception e) {
                    // On any exception the partial list is discarded and rebuilt from raw codes by
                    // setFalut, so the inquiry still carries the fault systems.
                    e.printStackTrace();
                    listReplayInfos2.clear();
                    setFalut();
                    ToastView.setToast(context, "获取故障码解析失败");
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // A transport failure only shows a toast, leaving listReplayInfos2 as the request
                // 101 handler cleared it.
                ToastView.setToast(context, "获取故障码解析失败");
            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
                CustomProgress.show(context, null, false, true, null); // 设置进度条

            }

            @Override
            public void onFinish() {
                // called when request is finished
                super.onFinish();
                CustomProgress.dismissDialog(); // close the progress
            }
        });

    }

    /**
     * 故障码
     */
    private void setFalut() {
        // Builds one entry per faulty system with raw codes and TEXT null, so DTC "P1,P2" gives
        // two child rows, then appends the OK systems.
        if (listFalut != null && listFalut.size() != 0) {
            for (int i = 0; i < listFalut.size(); i++) {

                ReplayInfo info = new ReplayInfo();
                try {
                    Integer.parseInt("" + listFalut.get(i).get("DTCCOUNT"));
                } catch (Exception e) {
                    Integer.parseInt("" + listFalut.get(i).get("DTCCOUNT"));
                }
                // 故障系统名称
                info.setSystemName("" + listFalut.get(i).get("SYSTEMNAME"));
                String falutDtc = "" + listFalut.get(i).get("DTC");
                info.setFaultCode(falutDtc);
                String[] dataString = falutDtc.split(",");
                if (dataString == null || dataString.length == 0)
                    ;
                else {
                    List<Map<String, Object>> list2 = new ArrayList<Map<String, Object>>();
                    for (int k = 0; k < dataString.length; k++) {
                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("FAULTCODE", dataString[k]);
                        map2.put("TEXT", null);
                        list2.add(map2);
                    }
                    // 故障代码信息
                    info.setList_replay(list2);
                    info.setExpanded(false);// 是否展开
                    info.setHasChild(true);
                    info.setLevel(0);// 设置级别
                }
                listReplayInfos2.add(info);
            }
        }
        listReplayInfos2.addAll(getReplayOk());
    }

    /**
     * 得到无故障码的系统
     */
    private List<ReplayInfo> getReplayOk() {
        // OK systems become name-only level-0 entries without codes; a null or empty listOk gives
        // an empty list.
        List<ReplayInfo> listOkInfos = new ArrayList<ReplayInfo>();
        if (listOk != null && listOk.size() != 0) {
            for (int i = 0; i < listOk.size(); i++) {
                ReplayInfo okInfo = new ReplayInfo();
                okInfo.setSystemName("" + listOk.get(i).get("SYSTEMNAME"));
                okInfo.setLevel(0);
                listOkInfos.add(okInfo);
            }
        }
        return listOkInfos;
    }

}

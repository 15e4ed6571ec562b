/*
 * Posts a repair request in one of two modes picked by the "iconFunctionActivity" extra: mode 0
 * hides the price row, and mode 1 shows it and requires an expected price. initView fills the car,
 * phone and address fields from mSharedFileUtils and, when online, fetches the user's saved
 * address. Photos from the camera or gallery come back through onActivityResult, are compressed
 * into FileUtils.SDPATH, and are appended to two parallel lists: bmp holds the framed thumbnails
 * shown in the grid and drr holds the saved file paths. netPost checks the form in a fixed order,
 * builds a parameter map and uploads it together with the files in drr. On success it opens
 * BiddingRecordActivity and finishes; onDestroy deletes SDPATH and recycles the thumbnails.
 */
package com.jallalor.mtb.activity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.mtb.R;
import com.jallalor.mtb.adapter.IconGridAdapter;
import com.jallalor.mtb.base.BaseActivity;
import com.jallalor.mtb.dialog.OkDlg;
import com.jallalor.mtb.dialog.PromptDialog;
import com.jallalor.mtb.helper.JsonHelper;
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

/**
 * The IMvpView callbacks are left empty, because results are handled inside the callbacks of the
 * two getNetContent methods. ListImageChange supplies remove(position) for the grid adapter, and
 * OnItemClickListener handles taps on the grid's add cell.
 */
public class SPriceRepair extends BaseActivity implements IMvpView, IconGridAdapter.ListImageChange, AdapterView.OnItemClickListener {
    @ViewInject(R.id.tvMainTitle)//title
    private TextView tvMainTitle;
    @ViewInject(R.id.tvCarTypeDtcBidRep)//车型
    private TextView tvCarTypeDtcBidRep;
    @ViewInject(R.id.ivCarNumRepairDtc)//车型添加图片
    private ImageView ivCarNumRepairDtc;
    @ViewInject(R.id.tvCarVehicleDtcBidRep)//车辆型号
    private TextView tvCarVehicleDtcBidRep;
    @ViewInject(R.id.ivCarVehicleRepairDtc)//车辆型号添加图片
    private ImageView ivCarVehicleRepairDtc;
    @ViewInject(R.id.tvReminderSF)//黄色提示通知
    private TextView tvReminderSF;

    @ViewInject(R.id.checkBoxRelainShops)//是否需要回访
    private CheckBox checkBoxRelainShops;
    @ViewInject(R.id.checkBoxSelfRelainShops)//是否送修
    private CheckBox checkBoxSelfRelainShops;
    @ViewInject(R.id.ivbDtcPlaceSelf)//地址
    private ImageButton ivbDtcPlaceSelf;
    @ViewInject(R.id.etPlaceDtcBiddingRetair)//地址
    private EditText etPlaceDtcBiddingRetair;
    @ViewInject(R.id.ivbDtcPhoneEdit)//手机号修改
    private ImageButton ivbDtcPhoneEdit;//手机号点击修改
    @ViewInject(R.id.etPhoneDtcBidRep)
    private EditText etPhoneDtcBidRep;

    @ViewInject(R.id.rlPriceTotalExpectSF)
    private RelativeLayout rlPriceTotalExpectSF;//费用
    @ViewInject(R.id.etPriceTotalExpectSF)
    private EditText etPriceTotalExpectSF;//费用

    @ViewInject(R.id.etSRQuestion)//维修问题描述
    private EditText etSRQuestion;

    @ViewInject(R.id.noScrollgridview)//图片列表
    private GridView gridview;

    @ViewInject(R.id.bnCommitSpr)//发布
    private Button bnCommitSpr;

    //title 左//右
    @ViewInject(R.id.ivBack)
    private ImageView ivBack;
    @ViewInject(R.id.linearBack)
    private LinearLayout linearBack;
    @ViewInject(R.id.ivRight)
    private ImageView ivRight;
    @ViewInject(R.id.linearRight)
    private LinearLayout linearRight;

    /**
     * Path of the file the camera writes into. addBitmapShoots sets it, and the TAKE_PICTURE
     * branch of onActivityResult reads it back.
     */
    private String  fileName;
    private Uri photoUri; // 要存放照片的uri
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * PlaceSelectActivity uses the literal 100 instead.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int SELECTIMG_SEARCH = 3;

    private SelectPicPopupWindow menuWindow;
    // 回访/送修标记
    private int isRelain = 0;
    /**
     * Both flags hold 0 or 1 and are sent to the server as strings such as "1" through isRelain +
     * "".
     */
    private int isGoReplair = 0;
    private OkDlg okDlg;
    private String imagepath = "";

    /**
     * Parallel lists: bmp.get(i) is the thumbnail of the file at drr.get(i). Both lists grow
     * together in the photo methods, and remove() drops the same index from each.
     */
    public  List<Bitmap> bmp = new ArrayList<Bitmap>();
    public List<String> drr = new ArrayList<String>();

    /**
     * Pixel size of R.dimen.dp, used as the thumbnail frame width after multiplying by 1.6. For
     * example, 3.0 px gives (int)(4.8) = 4.
     */
    private float dp;
    private int ADD_IMAGE_MAX = 5;
    /**
     * Detailed address sent with the request. It is set from the current location, from the
     * PlaceSelectActivity result, or from the server profile, and it is also passed back to
     * PlaceSelectActivity as "detailplace".
     */
    private String placeSPR = "";
    private int count;
    private View view;

    @Override
    public void initView(Bundle savedInstanceState) {
        view=LayoutInflater.from(this).inflate(R.layout.activity_sprice_repair,null);
        setContentView(view);
        // Must run after setContentView, because the injector looks up each @ViewInject id in the
        // content view; before this call every injected field is null.
        x.view().inject(this);
        // getExtras() returns null when the activity is started without extras, so callers must
        // always pass this key.
        switchIconActivity = getIntent().getExtras().getInt("iconFunctionActivity");
        initView();
    }

    @Override
    public void setListener() {
        bnCommitSpr.setOnClickListener(this);
        linearBack.setOnClickListener(this);
        linearRight.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    /**
     * Only 0 and 1 are handled; any other value matches neither branch here nor in netPost.
     */
    int switchIconActivity = 0;

    /**
     * Switches the reminder text, the price row and the title between the two modes.
     */
    private void initViewSiwtch(int switchFunctionA) {
        if (switchFunctionA == 0) {
            tvReminderSF.setVisibility(View.GONE);
            rlPriceTotalExpectSF.setVisibility(View.GONE);

            tvMainTitle.setText(getString(R.string.title_dtc_bidding_repair));

        } else if (switchFunctionA == 1) {
            tvReminderSF.setVisibility(View.VISIBLE);
            rlPriceTotalExpectSF.setVisibility(View.VISIBLE);

            tvMainTitle.setText(getString(R.string.tv_service_sureprice));
        }
    }

    private void initView() {
        initViewSiwtch(switchIconActivity);
        // stopLocation in onDestroy ends the location updates started here.
        startLocation(context);
        dp = getResources().getDimension(R.dimen.dp);
//navigation bar
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_new);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.record_sprice_fix);
//添加回访地址
        etPlaceDtcBiddingRetair.setInputType(InputType.TYPE_NULL);
        etPlaceDtcBiddingRetair.setEnabled(false);
        etPlaceDtcBiddingRetair.setOnClickListener(this);
        ivbDtcPlaceSelf.setOnClickListener(this);
        ivbDtcPhoneEdit.setOnClickListener(this);
// 送修
        checkBoxSelfRelainShops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isGoReplair = 1;
                    ivbDtcPlaceSelf.setEnabled(true);
                    ivbDtcPlaceSelf.setImageResource(R.drawable.dtc_place_self);
                    etPlaceDtcBiddingRetair.setEnabled(true);
                } else {
                    etPlaceDtcBiddingRetair.setEnabled(false);
                    isGoReplair = 0;
                    ivbDtcPlaceSelf.setImageResource(R.drawable.dtc_place_nopress_self);
                    ivbDtcPlaceSelf.setEnabled(false);
                }
            }
        });
// 回访
        checkBoxRelainShops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isRelain = 1;
                } else {
                    isRelain = 0;
                }
            }
        });
// 车型
        if (TextUtils.isEmpty(mSharedFileUtils.getCarNum())) {
            tvCarTypeDtcBidRep.setText(getString(R.string.tv_carnum_repair_dtc_shops));
            ivCarNumRepairDtc.setOnClickListener(this);
            ivCarNumRepairDtc.setVisibility(View.VISIBLE);
        } else {
            tvCarTypeDtcBidRep.setText(mSharedFileUtils.getCarNum());
            ivCarNumRepairDtc.setVisibility(View.GONE);
        }
        String num =  mSharedFileUtils.getTel();

//添加电话号码
        etPhoneDtcBidRep.setText(mSharedFileUtils.getTel());
        // TYPE_NULL keeps the phone read-only until the edit button switches it to text input.
        etPhoneDtcBidRep.setInputType(InputType.TYPE_NULL);
//        拍照图片
        bmp = new ArrayList<>();
        drr = new ArrayList<>();
//图片列表
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridviewInit();
//网络请求地址字符串:
        if (NetWorkWhetherConnect.isNetworkAvailable(context)) {
            getNetContent(ParamsPostData.paramsPeopleInfo(mSharedFileUtils.getUserName()), "http://service.example:5566", 1);
        }
    }

    /**
     * Vehicle info is re-read on every resume, so a value saved on another screen shows up on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 车辆型号
        if (TextUtils.isEmpty(mSharedFileUtils.getVehicleInfo())) {
            tvCarVehicleDtcBidRep.setText(getString(R.string.tv_carvehicle_repair_dtc_shops));
            ivCarVehicleRepairDtc.setOnClickListener(this);
            ivCarVehicleRepairDtc.setVisibility(View.VISIBLE);
        } else {
            tvCarVehicleDtcBidRep.setText(mSharedFileUtils.getVehicleInfo());
            ivCarVehicleRepairDtc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, then the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bnCommitSpr://发布
                netPost();
                break;
            case R.id.ivCarNumRepairDtc:
            case R.id.ivCarVehicleRepairDtc:
                // Both add icons show the same car-number message with a single OK button.
                repairDtcBiddingDlg(getString(R.string.dlg_menssage_carnum), 0);
                break;
            case R.id.ivbDtcPhoneEdit://编辑手机
                // Changing the input type from TYPE_NULL makes the field editable. Selecting all
                // the text lets a new number replace the old one, and toggleSoftInput brings up
                // the keyboard.
                etPhoneDtcBidRep.setInputType(InputType.TYPE_CLASS_TEXT);
                etPhoneDtcBidRep.setSelection(0, etPhoneDtcBidRep.getText().length());
                etPhoneDtcBidRep.setFocusable(true);
                etPhoneDtcBidRep.setSelectAllOnFocus(true);
                etPhoneDtcBidRep.requestFocus();

                InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Copies the current location into the field when it exists. Province, city and region
            // are stored with null turned into "", so the empty checks in netPost see them as
            // missing. placeSPR is assigned even when location_me is null.
            case R.id.ivbDtcPlaceSelf:
                if (location_me != null) {
                    etPlaceDtcBiddingRetair.setText(location_me);
                }

                placeSPR = location_me;
                mSharedFileUtils.setProvince(provinceSf != null ? provinceSf : "");
                mSharedFileUtils.setCity(citySf != null ? citySf : "");
                mSharedFileUtils.setRegion(regionSf != null ? regionSf : "");
                break;
            // The chosen address comes back under request code 100 with result code 200.
            case R.id.etPlaceDtcBiddingRetair:
                Intent intent = new Intent(context, PlaceSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("detailplace", placeSPR);
                bundle.putInt("placeselect", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case R.id.linearBack:
                onBackPressed();
                break;
            case R.id.linearRight:
                //进入新的历史方案
                Intent intentRecoad = new Intent(context, BiddingRecordActivity.class);
                Bundle bundleRecoad = new Bundle();
                bundleRecoad.putInt("iconFunctionActivity", switchIconActivity);
                intentRecoad.putExtras(bundleRecoad);
                startActivity(intentRecoad);
                break;
        }
    }

    /**
     * 调用相机
     */
    private void addBitmapShoots(){
        if(Build.VERSION.SDK_INT >= 24){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If createNewFile fails, the exception is only printed and the camera is still launched
        // with this path.
        fileName = PhotoBitmapUtils.getPhotoFileName(getContext());
        File file = new File(fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));     //将FILE转换为URI   将照相存入图片
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Launches the camera into a /tempImage/ folder on external storage, naming the file by the
     * current milliseconds. If storage is not mounted, file stays null and no camera is started.
     * The chosen path is kept in path and photoUri.
     */
    public void photo() {
        try {
            // 启动系统相机
            File file = null;
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 获取系统时间来命名图片保存到存储卡中
            String sdcardState = Environment.getExternalStorageState();
            String sdcardPathDir = Environment.getExternalStorageDirectory()
                    .getPath() + "/tempImage/";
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
                // 将拍照结果保存至photo_file的Uri中，不保留在相册中
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Camera and gallery results are used only when resultCode is RESULT_OK and drr holds fewer
     * than 6 entries. super is called last for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                if (drr.size()<6&&resultCode == RESULT_OK) {
                    startPhotoZoomTake(fileName);
                }
                break;
            case RESULT_LOAD_IMAGE://图库获取图片add
                if (drr.size()<6&&resultCode == RESULT_OK) {
                    if (data != null) {
                        if (null != data) {
                            try {
                                startPhotoZoom(data.getData());
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                break;
            // Result code 200 comes from PlaceSelectActivity. The stored province, city and region
            // are prefixed to the returned address; for example, "A", "B", "C" and "D" display as
            // "ABCD". An empty address leaves the field unchanged.
            case 100:
                if (resultCode == 200) {
                    String address = "";
                    if (data != null) {
                        address = data.getExtras().getString("address");
                        placeSPR = address;
                    }

                    if (!TextUtils.isEmpty(address)) {
                        etPlaceDtcBiddingRetair.setText(mSharedFileUtils.getProvince() + mSharedFileUtils.getCity() + mSharedFileUtils.getRegion() + address);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩图库图片并加入列表
     * @param uri
     */
    private void startPhotoZoom(Uri uri) {
        try {
            //图片压缩
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new java.util.Date());
            boolean sdCardExist = FileUtils.isFileExist("");
            if(!sdCardExist) {
                FileUtils.createSDDir("");
            }
            // The path is added to drr before the bitmap is saved, so drr.get(drr.size() - 1)
            // below refers to this file once it has been written.
            drr.add(FileUtils.SDPATH+address+".JPEG");
            ImageCompress compress = new ImageCompress();
            ImageCompress.CompressOptions options= new ImageCompress.CompressOptions();
            options.uri = uri;
            Bitmap bm = compress.compressFromUri(context,options);

            //压缩结束
            FileUtils.saveBitmap(bm, address);
            // Reloads the saved file as a 480 by 480 framed thumbnail with a border of
            // (int)(dp*1.6f). gridviewInit then rebuilds the adapter so the grid shows the new
            // thumbnail.
            Bitmap bitmap = Bimp.createFramedPhoto(480, 480, Bimp.getLoacalBitmap(drr.get(drr.size() - 1)),(int)(dp*1.6f));
            bmp.add(bitmap);
            gridviewInit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩并旋转拍照图片后加入列表
     * @param fileName
     */
    private void startPhotoZoomTake(String fileName) {
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            String address = sDateFormat.format(new java.util.Date());
            boolean sdCardExist = FileUtils.isFileExist("");
            if(!sdCardExist) {
                FileUtils.createSDDir("");
            }
            drr.add(FileUtils.SDPATH+address+".JPEG");
            Bitmap bm = PhotoBitmapUtils.getCompressPhoto(fileName);//压缩后图片

            int angle = PhotoBitmapUtils.readPictureDegree(fileName);//获取当前图片旋转角度
            Bitmap bitmap2 = PhotoBitmapUtils.rotaingImageView(angle,bm);
            FileUtils.saveBitmap(bitmap2, address);
            Bitmap bitmap = Bimp.createFramedPhoto(480, 480, Bimp.getLoacalBitmap(drr.get(drr.size() - 1)),(int)(dp*1.6f));
            bmp.add(bitmap);
            gridviewInit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送post请求
     */
    private void netPost() {
        // The checks run in order: vehicle info, phone format, province/city/region, repair
        // address when repair is ticked, network, expected price in mode 1, then description
        // length. The first failure shows one message and nothing is sent. For example, a
        // four-character description such as "abcd" shows the toast_des_sr dialog.
        Map<String, Object> mapParams = null;

// 非空判断//手机号//汽车型号
        if (TextUtils.isEmpty(mSharedFileUtils.getVehicleInfo())) {
            DateNow.showDeviceDialog(context, null, 1, getResources().getString(R.string.dialog_mode), getString(R.string.dialog_type));
        } else if (!DateNow.isMobilePhone(etPhoneDtcBidRep.getText().toString())) {
            ToastView.setToast(context, getString(R.string.toast_set_phoneele));

        } else if (!(TextUtils.isEmpty(mSharedFileUtils.getProvince()) ||
                TextUtils.isEmpty(mSharedFileUtils.getCity()) ||
                TextUtils.isEmpty(mSharedFileUtils.getRegion()))) {
            //1.送修判断(送修地址)
            if (checkBoxSelfRelainShops.isChecked() && TextUtils.isEmpty(etPlaceDtcBiddingRetair.getText().toString())) {
                repairDtcBiddingDlg(getString(R.string.toast_set_place_dtc), 0);
            } else if (!NetWorkWhetherConnect.isNetworkAvailable(context)) {
                ToastView.setToast(context, context.getString(R.string.no_network));
            } else if ((switchIconActivity == 1) && TextUtils.isEmpty(etPriceTotalExpectSF.getText().toString())) {//2.快速询价(费用)
                repairDtcBiddingDlg(getString(R.string.toast_price_sf), 0);
            } else if (etSRQuestion.getText().toString().length() < 5) {
                repairDtcBiddingDlg(getString(R.string.toast_des_sr), 1);
            } else {
                //4.post请求地址
                if (switchIconActivity == 0) {
                    // Mode 0 uses paramsSprice with "26", and mode 1 uses paramsSFprice with "24"
                    // plus the expected price. In both, null location parts are sent as "".
                    mapParams = ParamsPostData.paramsSprice("26", mSharedFileUtils.getUserName(),
                            mSharedFileUtils.getGuid(), mSharedFileUtils.getVehicleInfo(), isRelain + "", isGoReplair + "",
                            mSharedFileUtils.getSN(), mSharedFileUtils.getCarNum(), mSharedFileUtils.getRealName(),
                            mSharedFileUtils.getSex(), etPhoneDtcBidRep.getText().toString(),
                            mSharedFileUtils.getProvince() != null ? mSharedFileUtils.getProvince() : "",
                            mSharedFileUtils.getCity() != null ? mSharedFileUtils.getCity() : "",
                            mSharedFileUtils.getRegion() != null ? mSharedFileUtils.getRegion() : "",
                            placeSPR, etSRQuestion.getText().toString());
                } else if (switchIconActivity == 1) {
                    mapParams = ParamsPostData.paramsSFprice("24", mSharedFileUtils.getUserName(),
                            mSharedFileUtils.getGuid(), mSharedFileUtils.getVehicleInfo(), isRelain + "", isGoReplair + "",
                            mSharedFileUtils.getSN(), mSharedFileUtils.getCarNum(), mSharedFileUtils.getRealName(),
                            mSharedFileUtils.getSex(), etPhoneDtcBidRep.getText().toString(),
                            mSharedFileUtils.getProvince() != null ? mSharedFileUtils.getProvince() : "",
                            mSharedFileUtils.getCity() != null ? mSharedFileUtils.getCity() : "",
                            mSharedFileUtils.getRegion() != null ? mSharedFileUtils.getRegion() : "",
                            placeSPR, etSRQuestion.getText().toString(), etPriceTotalExpectSF.getText().toString());
                }
                // Uploads the map together with every file path in drr.
                getNetContent(mapParams);
            }

        } else {
            setPlaceDialog(getString(R.string.str_dia_message_place), getString(R.string.dialog_no), getString(R.string.str_dia_bnright_place));
        }

    }
    /**
     * Shows a message with a single OK button that only dismisses it. The dialog cannot be
     * cancelled by back or an outside touch, and casting context to Activity requires context to
     * be this activity.
     */
    public void repairDtcBiddingDlg(String message, int switchState) {
        OkDlg.Builder questionDlgBuilder = new OkDlg.Builder(context);

        questionDlgBuilder
                .setMessage(message)
                .setYesButton(context.getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // okDlg holds only the most recent dialog; each call replaces it.
        okDlg = questionDlgBuilder.create();
        okDlg.setOwnerActivity((Activity) context);

        okDlg.setCancelable(false);
        okDlg.setCanceledOnTouchOutside(false);
        okDlg.show();
    }
    @Override
    public void onSuccess(Object object) {
    }

    @Override
    public void onError(String errorMsg, int code) {

    }
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Called by IconGridAdapter when a thumbnail is deleted. The bitmap is recycled first, then
     * the same index is removed from bmp and drr so the two lists stay aligned. position must be
     * below bmp.size().
     */
    @Override
    public void remove(int position) {
        bmp.get(position).recycle();
        bmp.remove(position);
        drr.remove(position);
        gridviewInit();
    }
    /**
     * Builds a new adapter over the same bmp list on every change, rather than notifying the old
     * one, and re-attaches the click listener.
     */
    public void gridviewInit() {
        mAdapter = new IconGridAdapter(context, bmp, this);
        mAdapter.setSelectedPosition(0);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(this);

    }

    IconGridAdapter mAdapter;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hides any open keyboard before the picker pops up.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Only the cell after the last thumbnail opens the picker, and only while external storage
        // is mounted; taps on thumbnails do nothing here.
        if (position == bmp.size()) {
            String sdcardState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
                menuWindow = new SelectPicPopupWindow(context, itemsOnClick, R.string.tech_caram_item1, R.string.tech_caram_item2);
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.takePhotoBtn://添加拾取图片
                    addBitmapShoots();
                    break;
                case R.id.pickPhotoBtn:
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Set by photo() to the path its camera intent writes into.
     */
    private String path = "";

    /**
     * Deletes the whole SDPATH folder holding the compressed uploads, recycles every thumbnail and
     * clears both lists. It also stops the location updates started in initView.
     */
    @Override
    protected void onDestroy() {
        FileUtils.deleteDir(FileUtils.SDPATH);
        for (int i = 0; i < bmp.size(); i++) {
            bmp.get(i).recycle();
        }
        bmp.clear();
        drr.clear();
        stopLocation();
        super.onDestroy();
    }

    /**
     * 请求网络数据---<AsyncHttpClient>
     *
     * @param params
     * @param url
     */
    public void getNetContent(RequestParams params, String url, final int jump) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.addHeader("Content-Type", "text/html");
        asyncHttpClient.addHeader("charset", "UTF-8");
        Log.i("=====", "====params==" + params);
        asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // new String(bytes) decodes with the platform default charset.
                String jsonString = new String(arg2);
                Log.i("======", "=========" + jsonString);
                String result = JsonHelper.getMapResult(jsonString);
                // On "1000", ADDRESS is read from the profile, with a missing value stored as "",
                // and copied into mSharedFileUtils, placeSPR and the address field. Any other code
                // shows a toast only if it matches a key of Config.setNetReturnToast(2).
                if (result.equals("1000")) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    try {
                        Map<String, Object> map2 = JsonHelper.jsonStringToMap(jsonString,
                                new String[]{"PHONE", "AVATAR", "NAME", "GENDER", "ADDRESS", "USERNAME"}, null);
                        mSharedFileUtils.setAddress(map2.get("ADDRESS") == null ? "" : map2.get("ADDRESS").toString());
                        placeSPR = mSharedFileUtils.getAddress();

                        etPlaceDtcBiddingRetair.setText(mSharedFileUtils.getAddress());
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

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {

            }

            @Override
            public void onStart() {
                super.onStart();
                CustomProgress.show(context, null, true, false, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CustomProgress.dismissDialog();
            }
        });
    }

    /**
     * 请求网络数据---<okhttp>
     *
     * @param mapParams
     */
    private void getNetContent(Map<String, Object> mapParams) {
        try {
            OkHttpHelper.getInstance().uploadImg(Constants.URL_SERVER_BID, drr, mapParams, new BaseCallback<String>() {

                // The progress dialog opened here is closed in both onFailure and
                // onRequestComplete.
                @Override
                public void onRequestBefore(Request request) {
                CustomProgress.show(context, "正在加载....", false, false, null);
                }

                @Override
                public void onFailure(Request request, IOException e) {
                    CustomProgress.dismissDialog();
                }

                @Override
                public void onRequestComplete(Response response) {
                    CustomProgress.dismissDialog();
                }

                @Override
                public void onSuccess(Response response, String json) {
                    String result = JsonHelper.getMapResultDtc(json);
                    Log.i("======", "====onSuccess==" + result);
                    // On "0000", opens the record list for the same mode and finishes, so back
                    // does not return to the submitted form. Other codes show a toast only when
                    // they match a key of Config.setNetReturnToastDtc().
                    if (result.equals("0000")) {
                        ToastView.setToast(context, getString(R.string.success_sp));
                        //跳入竞价单
                        Intent intent = new Intent(context, BiddingRecordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("iconFunctionActivity", switchIconActivity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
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
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when province, city or region is missing. The right button opens PlaceSelectActivity
     * under code 100, the same as tapping the address field; the left button only dismisses the
     * dialog.
     */
    private void setPlaceDialog(String message, String bnLeftString, String bnRightString) {
        PromptDialog.setDialogPlace(context, message, bnLeftString, bnRightString, (getResources().getColor(R.color.company_color)), (getResources().getColor(R.color.company_color)), new View.OnClickListener() {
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
}

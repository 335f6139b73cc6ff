/*
 * Shows the signed-in user's account page and lets them change nickname, phone number, WeChat
 * binding and avatar. onResume reloads the profile through BusinessRequest each time. mPhone and
 * mWechat decide whether the phone row binds or changes a number, and whether the WeChat row
 * starts authorization. The avatar flow goes from a bottom popup to the camera or the gallery,
 * each behind a runtime permission check. It then goes to ClipPictureActivity, and the cropped
 * file is compressed and uploaded. Request codes tie each returned result to its step, and
 * initHeadIconFile must set headIconFile and headClipFile before the crop and upload steps read
 * them.
 */
package com.pelvivel.lw.module.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.common.user.widget.UnBindWxDialog;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.mine.cropheadimage.ClipPictureActivity;
import com.pelvivel.lw.module.mine.cropheadimage.FilePathUtils;
import com.pelvivel.lw.util.FileUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账户管理
 */

public class AccountManagerActivity extends BaseBackActivity implements View.OnClickListener {

    protected final String TAG = AccountManagerActivity.class.getSimpleName();


    TextView weixinBindTxt;
    TextView nameTxt;
    TextView phoneTxt;
    ImageView accountImage;
    TextView mTv_updata;
    LinearLayout accountWeixinLayout;

    /**
     * WeChat SDK handle built in onCreate; onClick uses it to check the app is installed and to
     * send the authorization request.
     */
    private IWXAPI api;

    private ImageView back;
    private LinearLayout accountImageLayout, accountNameLayout, accountPhoneLayout;
    private TextView weixinTxt;

    /**
     * Current phone number and WeChat binding, read in onClick to choose between the bind and
     * change paths; null or empty means not bound.
     */
    String mPhone;
    String mWechat;

    private UnBindWxDialog unBindWxDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Registration must happen before sendReq in onClick, and it uses the same app id passed
        // to createWXAPI.
        api.registerApp("YOUR_WECHAT_APP_ID");
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the page each time the user comes back
        // from the nickname, bind-phone or change-phone screens.
        getData();
    }


    private void getData() {

        // The stored phone number is a prefix of the key under which the user id was saved. For
        // example, phone 13800000000 reads key "13800000000USERID", and with no stored phone the
        // key is just "USERID". -1 is sent when no id is stored.
        String phoneNum = (String)SpUtils.getWithContext(LwVideoApp.getInstance(), "USER_PHONE_NUMBER", "");

        int userId = (int)SpUtils.getWithContext(LwVideoApp.getInstance(), phoneNum + "USERID", -1);
        Map<String, Object> param = new HashMap<>();
        param.put("id", userId);
        // The response is handled asynchronously by AccountInfoCallback, which receives this
        // activity.
        BusinessRequest.request(RequestConstants.MINE_CENTER, param, new AccountInfoCallback(this));
    }

    private void initView() {

        // Created before any click can arrive, because getStoragePermission and
        // getCameraPermission dereference it.
        rxPermissions = new RxPermissions(this);
        back = findViewById(R.id.back);
        accountImageLayout = findViewById(R.id.account_image_layout);
        accountNameLayout = findViewById(R.id.account_name_layout);
        accountPhoneLayout = findViewById(R.id.account_phone_layout);
        accountWeixinLayout = findViewById(R.id.account_weixin_layout);
        nameTxt = findViewById(R.id.account_name_txt);
        phoneTxt = findViewById(R.id.account_phone_txt);
        weixinTxt = findViewById(R.id.account_weixin_txt);
        weixinBindTxt = findViewById(R.id.account_weixin_bind_txt);
        accountImage = findViewById(R.id.account_image);
        mTv_updata = findViewById(R.id.tv_updata);

        back.setOnClickListener(this);
        accountImageLayout.setOnClickListener(this);
        accountNameLayout.setOnClickListener(this);
        accountPhoneLayout.setOnClickListener(this);
        accountWeixinLayout.setOnClickListener(this);
        unBindWxDialog=new UnBindWxDialog(this);
    }


    /**
     * 验证手机号码
     */
    final boolean isChinaPhoneLegal(String number) {
        // Accepts exactly 11 characters, a leading 1, one character from the class, then nine
        // digits. For example, 13912345678 matches, while 12912345678 and the 10-digit 1391234567
        // do not.
        Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
        Matcher matcher = pattern.matcher(number);

        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.account_image_layout:

                showChooseHeadImageMenu();

                break;
            case R.id.account_name_layout:

                startActivity(new Intent(this, ChangeNickNameActivity.class));
                break;
            case R.id.account_phone_layout:
                // A missing number or one that is not 11 characters long counts as unbound and
                // opens BindPhoneActivity with the title passed as LOGIN_TITLE; an 11-character
                // number opens the change screen instead.
                if(TextUtils.isEmpty(mPhone)||mPhone.length()!=11){
                    Intent bindIntent = new Intent(this, BindPhoneActivity.class);
                    bindIntent.putExtra("LOGIN_TITLE","绑定手机号");
                    startActivity(bindIntent);
                }else {
                    startActivity(new Intent(this, ChangePhoneNumberActivity.class));
                }
                break;
            case R.id.account_weixin_layout:
                // With no binding, WeChat authorization starts. With a binding, the row is
                // disabled, so later taps on it no longer reach onClick.
                if(TextUtils.isEmpty(mWechat)||mWechat.equals("")){
                    accountWeixinLayout.setEnabled(true);
                    if (api.isWXAppInstalled()) {
                        //发起授权请求
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks for authorization that includes the user's profile
                        // information.
                        req.scope = "snsapi_userinfo";
                        req.state = "WEIXIN_BIND_STATE";//用于保持请求和回调的状态，授权请求或原样带回
                        api.sendReq(req);
                    } else {
                        ToastUtils.showSuccessToast("请先安装微信应用");
                    }

                }else {
                    accountWeixinLayout.setEnabled(false);
                }
                break;

            // The three popup rows share this listener; each one dismisses the popup first, so it
            // is gone before the camera or gallery opens.
            case R.id.choose_head_image_take_picture:// 拍照 头像
                if (choosePicturePopupWindow.isShowing()) {
                    choosePicturePopupWindow.dismiss();
                }
                openCamera();
                break;
            case R.id.choose_head_image_gallery:// 从相册 头像
                if (choosePicturePopupWindow.isShowing()) {
                    choosePicturePopupWindow.dismiss();

                }
                choosePhoto();
                break;
            case R.id.choose_head_image_cancel:// 取消 头像
                if (choosePicturePopupWindow.isShowing()) {
                    choosePicturePopupWindow.dismiss();
                }

                break;

            default:
                break;

        }

    }

    public void showChooseHeadImageMenu() {
        // Returning early while the popup is showing keeps a second window from stacking on it;
        // otherwise a fresh view and window are built on every call.
        if (choosePicturePopupWindow != null && choosePicturePopupWindow.isShowing()) {
            return;
        }
        View choosePictureView = LayoutInflater.from(this).inflate(R.layout.choose_head_image_pop_menu_layout, null);
        TextView takePictureTxt = choosePictureView.findViewById(R.id.choose_head_image_take_picture);
        TextView choosePictureTxt = choosePictureView.findViewById(R.id.choose_head_image_gallery);
        TextView chooseCancelTxt = choosePictureView.findViewById(R.id.choose_head_image_cancel);

        takePictureTxt.setOnClickListener(this);
        choosePictureTxt.setOnClickListener(this);
        chooseCancelTxt.setOnClickListener(this);

        CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(this);
        builder.setContentView(choosePictureView);
        builder.setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setBackgroundAlpha(0.5f);
        builder.setAnimationStyle(R.style.AnimUp);
        choosePicturePopupWindow = builder.create();
        choosePicturePopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    //===========================================头像相关的方法=============================

    // 通过自定义方式去剪辑头像 和 通过系统方式去剪辑头像用来区分requestCode
    private final String IMAGE_TYPE = "image/*";// 所有类型的图片
    /**
     * These codes route results in onActivityResult and must stay distinct from one another.
     */
    private final int CHOOSE_PHOTO_REQUEST_CODE = 0;
    private final int TAKE_PHOTO_REQUEST_CODE = 1;
    private final int CLIP_PHOTO_BY_SYSTEM_REQUEST_CODE = 2;
    private final int CLIP_PHOTO_BY_SELF_REQUEST_CODE = 3;
    private CommonPopupWindow choosePicturePopupWindow;
    private RxPermissions rxPermissions;


    /**
     * Checked before opening the gallery; on denial getStoragePermission requests this pair.
     */
    private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Adds CAMERA to the storage pair because the photo is written to a file under HEAD_ICON_DIC.
     */
    private String[] cameraPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private File headIconFile = null;// 上传头像的文件夹
    private File headClipFile = null;// 裁剪后的头像文件
    /**
     * One fixed directory at the external storage root holds both the camera output and the crop
     * output, so each run overwrites the same two files.
     */
    public static final String HEAD_ICON_DIC =
            Environment.getExternalStorageDirectory() + File.separator + "headIcon";
    private String headFileNameStr = "headIcon.jpg";// 头像文件名称
    private String clipFileNameStr = "clipIcon.jpg";
    private String headFileSuffix = ".jpg";// 头像文件后缀


    /**
     * 去相册选取图片
     */
    private void choosePhoto() {
        // Both storage permissions are needed. If either is missing, getStoragePermission asks for
        // them and calls choosePhoto again once they are granted.
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED) {
            initHeadIconFile();
            // If storage is not mounted, nothing happens and no message is shown.
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType(IMAGE_TYPE);
                startActivityForResult(intent, CHOOSE_PHOTO_REQUEST_CODE);
            }
        } else {
            getStoragePermission(storagePermissions);
        }

    }


    private void getStoragePermission(String[] permission) {
        // RxPermissions emits true only when every requested permission is granted; on success
        // choosePhoto checks again and this time proceeds.
        rxPermissions.request(permission).
                subscribe(granted -> {
                    if (granted) {
                        choosePhoto();
                    } else {
                        ToastUtils.showSuccessToast("储存权限被拒绝!");
                    }
                });
    }

    private void getCameraPermission(String[] permission) {
        // Same pattern as getStoragePermission, but a grant re-enters openCamera.
        rxPermissions.request(permission).
                subscribe(granted -> {
                    if (granted) {
                        openCamera();
                    } else {
                        ToastUtils.showSuccessToast("拍照或储存权限被拒绝!");
                    }
                });
    }


    /**
     * 初始化headIconFile
     */
    private void initHeadIconFile() {

        // headIconFile first points at the directory so it can be created, then is reassigned to
        // the file inside it; after this call both headIconFile and headClipFile are non-null.
        headIconFile = new File(HEAD_ICON_DIC);
        Log.e(TAG, "initHeadIconFile()---headIconFile.exists() : " + headIconFile.exists());
        if (!headIconFile.exists()) {
            boolean mkdirs = headIconFile.mkdirs();
            Log.e(TAG, "initHeadIconFile()---mkdirs : " + mkdirs);

        }

        headIconFile = new File(HEAD_ICON_DIC, headFileNameStr);
        headClipFile = new File(HEAD_ICON_DIC, clipFileNameStr);


    }

    Uri imageUri;

    /**
     * 打开相机
     */
    private void openCamera() {
        int writePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED) {
            initHeadIconFile();
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Up to API 23 a file URI is passed directly. From API 24 a file URI in an intent
                // throws FileUriExposedException, so a FileProvider content URI is used, and its
                // authority must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    imageUri = Uri.fromFile(headIconFile);
                } else {
                    imageUri = FileProvider.getUriForFile(this, "com.pelvivel.lw.fileprovider", headIconFile);
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
                Log.e(TAG, "openCamera()---intent" + intent);

            }
        } else {
            getCameraPermission(cameraPermissions);
        }
    }


    /**
     * Resolves a MediaStore content URI to a path by querying its DATA column; loadInBackground
     * runs the query synchronously on the calling thread. A null cursor, a missing DATA column or
     * an empty result throws instead of returning.
     */
    public File changeFile(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(this, uri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        File file = new File(path);
        return file;
    }

    /**
     * 通过自定义去裁剪图片
     */
    protected void clipPhotoBySelf(String path) {
        Log.i(TAG, "通过自定义方式去剪辑这个照片");
        // The crop target is headClipFile, which the CLIP_PHOTO_BY_SELF_REQUEST_CODE branch later
        // compresses and uploads. If initHeadIconFile has not run, headClipFile is null and this
        // line throws.
        Intent intent = new Intent(this, ClipPictureActivity.class);
        intent.putExtra("image_path_original", path);
        intent.putExtra("image_path_after_crop", headClipFile.getAbsolutePath());
        startActivityForResult(intent, CLIP_PHOTO_BY_SELF_REQUEST_CODE);
    }

    /**
     * 裁剪图片 通过系统方式
     */
    public void clipPhotoBySystem(Uri uri) {
        // Builds a crop intent for a square 300 by 300 JPEG written to headClipFile; a null uri
        // returns before any intent is sent.
        String path = "";
        Log.i(TAG, "clipPhoneBySystem()---uri : " + uri);
        if (uri == null) {
            Log.i(TAG, "clipPhoneBySystem()--The uri is not exist.");
            return;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");

        // From API 24 the given URI is passed with read and write grants. From API 19 to 23 it is
        // first resolved to a file path through FilePathUtils. Below 19 it is passed as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uri, IMAGE_TYPE);
            // 下面这句话指定了调用zoom之后的图片保存的路径。 这样就不用在data数据中取了。
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headClipFile));
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 部分手机情况下获得的uri拿不到图片本地路径,所以专门写了一个工具类FilePath
                path = FilePathUtils.getPath(this, uri);
                intent.setDataAndType(Uri.fromFile(new File(path)), IMAGE_TYPE);
            } else {
                intent.setDataAndType(uri, IMAGE_TYPE);
            }
            // 让剪辑后的图片保存到headClipFile中去
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headClipFile));
        }

        // 开启裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 输出是X方向的比例
        intent.putExtra("aspectY", 1);// 输出是Y方向的比例
        intent.putExtra("outputX", 300);// 输出图片的宽度
        intent.putExtra("outputY", 300);// 输出图片的高度
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);// 设置true，在data中返回一个bitmap。大图会出错。所以，设置为false
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 记住，这里是startActivityForResult。 因为在onActivityResult(）方法中要处理。
        startActivityForResult(intent, CLIP_PHOTO_BY_SYSTEM_REQUEST_CODE);

    }

    /**
     * 处理 拍照、从相册选取、或裁剪之后回调回来数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult()---requestCode" + requestCode + ", resultCode : " + resultCode);
        // Gallery pick and camera both lead to clipPhotoBySelf, and a successful self-crop leads
        // to compression and upload; the system-crop branch only logs.
        switch (requestCode) {
            case CHOOSE_PHOTO_REQUEST_CODE:// 从相册选取图片后回调
                Log.i(TAG, "从相册选取照片后返回....");
                // A cancelled pick or missing data does nothing.
                if (resultCode == RESULT_OK && data != null) {
                    String filePath = "";
                    Uri originalUri = data.getData();
                    Log.i(TAG, "originalUri : " + originalUri);
                    if (originalUri != null) {
                        filePath = FilePathUtils.getPath(this, originalUri);
                    }
                    Log.i(TAG, "filePath : " + filePath);

                    // Cropping starts only for a non-empty resolved path; a URI that cannot be
                    // resolved ends the flow without a message.
                    if (filePath != null && filePath.length() > 0) {
                        // 通过自定义方式
                        clipPhotoBySelf(filePath);
                    }
                }
                break;
            case TAKE_PHOTO_REQUEST_CODE:// 相机返回后的操作
                Log.i(TAG, "拍照后返回.........");
                if (resultCode == RESULT_OK && headClipFile != null) {
                    // The camera wrote to headIconFile through EXTRA_OUTPUT, so that file is
                    // cropped and data is not read.
                    clipPhotoBySelf(headIconFile.getAbsolutePath());
                }
                break;
            case CLIP_PHOTO_BY_SYSTEM_REQUEST_CODE:// 系统裁剪图像后回调
                Log.d(TAG, "调用系统剪辑照片后返回.........");
                if (resultCode == RESULT_OK) {
                    // The cropped file is decoded here only for the log line; bm is not used
                    // further.
                    Bitmap bm = BitmapFactory.decodeFile(headClipFile.getAbsolutePath());
                    Log.e(TAG, "onActivityResult()---bm : " + bm);
                } else {
                    Log.e(TAG, "onActivityResult()---resultCode : " + resultCode);
                }
                break;
            case CLIP_PHOTO_BY_SELF_REQUEST_CODE:// 从自定义裁剪图像后回调
                Log.i(TAG, "从自定义切图返回..........");
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "onActivityResult()---bm : " + headClipFile.getAbsolutePath());
                    // compressImage returns the path that is actually uploaded, and
                    // HeadUploadCallback receives the same path.
                    String path = FileUtils.compressImage(headClipFile.getAbsolutePath());
                    // The user id is converted to a string and sent together with the file under
                    // the field name "file".
                    BusinessRequest.doFile(RequestConstants.DOFILE, path, "file", UserManager.getUserId() + "", new HeadUploadCallback(this, path));

                } else {
                    Log.i(TAG, "onActivityResult()---resultCode : " + resultCode);
                }
                break;

            default:
                break;
        }
    }


}

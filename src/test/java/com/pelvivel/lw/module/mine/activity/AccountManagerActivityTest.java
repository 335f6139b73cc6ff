/*
 * Tests the account screens, signed in as 13812345678, against the in-process API server. It
 * covers the profile and its cached copy once the server stops, the nickname change, the phone
 * change and bind with SMS codes read back from the server, and the avatar flow through camera or
 * gallery, crop and upload. setUp starts the server and logs in through the phone login screen, so
 * every test begins with a session. account() builds the screen and waits until the phone row
 * shows the masked number, which shows the profile has arrived.
 */
package com.pelvivel.lw.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.mine.cropheadimage.ClipPictureActivity;
import com.pelvivel.lw.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.login;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen's profile, nickname, phone change and bind, and the avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountTestSupport.startServer();
        // The login finishes before any test opens a screen that reads the session.
        login("13812345678");
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** An account screen once its profile has come (the phone row shows a number). */
    private static AccountManagerActivity account(String phoneLabel) throws Exception {
        AccountManagerActivity a = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        // The profile loads asynchronously, so the wait is on the label rather than on time; await
        // fails after 10 s.
        await(() -> phoneLabel.equals(a.phoneTxt.getText().toString()));
        return a;
    }

    private static String nextStarted(Activity a) {
        // The class name of the next intent this activity started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheProfileAndTheCachedOneWhenTheServerIsGone() throws Exception {
        // The masked label keeps the first three and last four digits, so 13812345678 shows as
        // 138****5678.
        AccountManagerActivity a = account("手机号 (138****5678)");
        // The default nickname ends with the phone's last four digits, 5678.
        assertEquals("用户5678", a.nameTxt.getText().toString());
        assertEquals("变更", a.mTv_updata.getText().toString());
        assertEquals("去绑定", a.weixinBindTxt.getText().toString());
        // Tapping the bind row here produces a toast instead of starting a bind flow.
        a.findViewById(R.id.account_weixin_layout).performClick();
        assertEquals("请先安装微信应用", toast());

        // With the server stopped, the same nickname still appears, so it comes from the cached
        // profile.
        ApiServer.stop();
        AccountManagerActivity offline = account("手机号 (138****5678)");
        assertEquals("用户5678", offline.nameTxt.getText().toString());
        // The phone row offers the change of a bound number, not the bind screen.
        offline.findViewById(R.id.account_phone_layout).performClick();
        assertEquals(ChangePhoneNumberActivity.class.getName(), nextStarted(offline));
    }

    @Test
    public void changesTheNicknameButNotToABlankOne() throws Exception {
        ChangeNickNameActivity c = Robolectric.buildActivity(ChangeNickNameActivity.class).setup().get();
        TextView input = c.findViewById(R.id.nickname_input_nickname);
        // Whitespace-only input leaves save disabled, and a tap still produces the format toast
        // instead of saving.
        input.setText("   ");
        assertFalse(c.findViewById(R.id.nickname_save_btn).isEnabled());
        c.findViewById(R.id.nickname_save_btn).performClick();
        assertEquals("请输入正确格式昵称", toast());
        input.setText("小红豆");
        c.findViewById(R.id.nickname_save_btn).performClick();
        // The screen finishes once the save succeeds; a fresh account screen then shows the new
        // name from the server.
        await(c::isFinishing);
        assertEquals("小红豆", account("手机号 (138****5678)").nameTxt.getText().toString());
    }

    @Test
    public void changesThePhoneWithACodeSentToTheNewNumber() throws Exception {
        ChangePhoneNumberActivity c = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup().get();
        ((TextView) c.findViewById(R.id.edt_phone_old_number)).setText("13812345678");
        ((TextView) c.findViewById(R.id.edt_phone_new_number)).setText("13812345678");
        ((TextView) c.findViewById(R.id.edt_sms)).setText("123456");
        // Giving the same number as old and new is rejected with a toast before any code is
        // checked.
        c.findViewById(R.id.bt_confirm_modification).performClick();
        assertEquals("请输入与原号码不同手机号", toast());

        ((TextView) c.findViewById(R.id.edt_phone_new_number)).setText("13900001111");
        // A code is requested for the new number and then read from the server, not guessed.
        c.findViewById(R.id.tv_getsms).performClick();
        await(() -> ApiServer.smsCode("13900001111") != null);
        ((TextView) c.findViewById(R.id.edt_sms)).setText(ApiServer.smsCode("13900001111"));
        c.findViewById(R.id.bt_confirm_modification).performClick();
        await(c::isFinishing);
        // account() doubles as the assertion: it times out unless the row shows the new masked
        // number.
        account("手机号 (139****1111)");
    }

    @Test
    public void bindsAPhoneWithOneCountdown() throws Exception {
        // The LOGIN_TITLE extra sets the screen's heading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("LOGIN_TITLE", "绑定手机号");
        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        assertEquals("绑定手机号", ((TextView) b.findViewById(R.id.login_title)).getText().toString());
        TextView getCode = b.findViewById(R.id.tv_getsms);
        // A one-element array, so the anonymous watcher can increment the count from its callback.
        int[] labelChanges = {0};
        getCode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int c, int d) {
            }

            public void onTextChanged(CharSequence s, int a, int c, int d) {
                labelChanges[0]++;
            }

            public void afterTextChanged(Editable s) {
            }
        });
        ((TextView) b.findViewById(R.id.phone_login_input_number)).setText("13700002222");
        getCode.performClick();
        // Idling without advancing the clock runs only the immediate label change, so a count of 1
        // means one countdown has started, not two.
        shadowOf(b.getMainLooper()).idle();
        assertEquals(1, labelChanges[0]);
        await(() -> ApiServer.smsCode("13700002222") != null);
        ((TextView) b.findViewById(R.id.edt_sms)).setText(ApiServer.smsCode("13700002222"));
        b.findViewById(R.id.bt_login).performClick();
        await(b::isFinishing);
        account("手机号 (137****2222)");
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permissions lets the camera and gallery choices start their intents without
        // a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen's folder was fixed when its class was loaded, maybe under an earlier test's storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(AccountManagerActivity.HEAD_ICON_DIC).getParentFile().toPath());
        AccountManagerActivity a = account("手机号 (138****5678)");

        // The avatar row opens a popup menu; its camera choice starts an image capture whose
        // output is a content URI.
        a.findViewById(R.id.account_image_layout).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.choose_head_image_take_picture).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        a.findViewById(R.id.account_image_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choose_head_image_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(app.getExternalFilesDir(null), "picked.png");
        // A fixture PNG is copied into the app's external files folder so the picked URI points at
        // a real file.
        Files.copy(Paths.get("stubs/apiserver/media/avatar.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Returning the picked file starts ClipPictureActivity with its path in
        // "image_path_original".
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent clip = shadowOf(a).getNextStartedActivity();
        assertEquals(ClipPictureActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), clip.getStringExtra("image_path_original"));
        ClipPictureActivity crop = Robolectric.buildActivity(ClipPictureActivity.class, clip).setup().get();
        shadowOf(crop.getMainLooper()).idle();
        // Saving the crop returns RESULT_OK and writes a non-empty file at the path in
        // "image_path_after_crop".
        crop.findViewById(R.id.save_picture_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(new File(clip.getStringExtra("image_path_after_crop")).length() > 0);

        // Feeding the crop result back starts the upload; the avatar URL stored under the phone
        // number plus "PHOTO" must begin with BASE_URL plus "/files/".
        shadowOf(a).receiveResult(clip, Activity.RESULT_OK, null);
        await(() -> ((String) SpUtils.get("13812345678PHOTO", "")).startsWith(RequestConstants.BASE_URL + "/files/"));
        Bitmap shown = ((BitmapDrawable) a.accountImage.getDrawable()).getBitmap();
        Bitmap cropped = BitmapFactory.decodeFile(clip.getStringExtra("image_path_after_crop"));
        // The shown bitmap has the cropped file's width, so the screen displays the cropped image.
        assertEquals(cropped.getWidth(), shown.getWidth());
        assertEquals("头像上传成功", toast());
    }
}

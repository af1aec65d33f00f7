/*
 * Invite screen that shows a QR code built from the profile's referral code and saves a picture of
 * the card when the user long-presses the top area. From Android 6 on, it asks for storage read
 * and write permission at start if read permission is not yet granted. saveScreenshot draws the
 * view into a bitmap and writes it as a PNG. It then broadcasts a media scan for the file, and it
 * reports success or failure in a Snackbar.
 */
package com.welrelin.mall.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.welrelin.mall.R;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.tools.ZXingUtils;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;

public class InviteFriendsActivity extends BaseActivity {
    @BindView(R.id.top_layout)
    LinearLayout topLayout;
    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;

    /**
     * Stays null if createQRImage returns null; the image view is then left empty.
     */
    private Bitmap qrBitmap;

    @Override
    protected void initView() {
        setTitle(R.string.invite_friends);

        // Only read permission is checked, but read and write are requested together when it is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int permission = ContextCompat.checkSelfPermission(InviteFriendsActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(this, permissions, 0x101);
            }
        }

        topLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The press is on topLayout, but the image drawn is backLayout. The file at
                // this fixed path is overwritten on each save.
                saveScreenshot(backLayout, Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/Shop_InviteFriends.png");
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The QR bitmap is 260 by 257 dp converted to pixels. The referral code is read from
        // MainActivity's static profileData, which must be set before this screen opens.
        qrBitmap = ZXingUtils.createQRImage("https://invite.example/share?code=" + MainActivity.profileData.getReferralCode(), Utils.Dp2Px(InviteFriendsActivity.this, 260), Utils.Dp2Px(InviteFriendsActivity.this, 257));
        if (qrBitmap != null)
            qrCodeIv.setImageBitmap(qrBitmap);
    }

    /**
     * 保存截图
     */
    private void saveScreenshot(View v, String filePath) {
        try {
            // The bitmap takes the view's current size, so the view must already be laid out. A
            // zero width or height makes createBitmap throw, and the outer catch reports this as a
            // failed save.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            v.draw(canvas);
            // 保存文件
            try {
                FileOutputStream fos = new FileOutputStream(filePath);
                // The quality value 100 has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();

                showToast("截图保存成功");
                Log.i("保存地址：", filePath);
                // The scan broadcast asks the media scanner to index the new file so gallery apps
                // can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(filePath));
                intent.setData(contentUri);
                sendBroadcast(intent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The outer catch takes this and tells the user the save failed.
                throw new InvalidParameterException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("截图保存失败");
        }
    }

    /**
     * Messages are shown as a short Snackbar anchored on topLayout.
     */
    private void showToast(String s) {
        Snackbar.make(topLayout, s, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friends;
    }
}

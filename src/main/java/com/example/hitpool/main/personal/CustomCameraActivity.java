package com.example.hitpool.main.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import hitpool.device.CameraFrames;

/**
 * 拍照：照片存到本地，路径加入SettingFeedBackActivity.imagePath后关闭
 */
public class CustomCameraActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "dev:CustomCameraActivity";
	private ImageView iv_camera_frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_camera);
		iv_camera_frame = (ImageView) findViewById(R.id.iv_camera_frame);
		iv_camera_frame.setImageBitmap(CameraFrames.nextFrame());
		findViewById(R.id.bt_take_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bitmap photo = CameraFrames.nextFrame();
		if (photo == null) {
			CommentUtils.showMessage(this, "拍照功能没启用!", 0);
			return;
		}
		File dir = new File(Mapplication.SDPATH + "land/qz_img");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			DebugLogUtil.e(TAG, "保存照片失败:" + e);
			return;
		}
		SettingFeedBackActivity.imagePath.add(file.getAbsolutePath());
		finish();
	}
}

/*
 * Takes a photo with a camera that is opened in onResume and released in onPause, saves it as a
 * timestamped JPEG file, adds the file's path to SettingFeedBackActivity.imagePath and closes.
 * Preview frames are kept as they arrive, so that if the camera delivers no JPEG data the most
 * recent frame is converted to JPEG and saved instead.
 */
package com.example.hitpool.main.personal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：照片存到本地，路径加入SettingFeedBackActivity.imagePath后关闭
 */
public class CustomCameraActivity extends Activity implements View.OnClickListener, Camera.PreviewCallback, Camera.PictureCallback {
	private static final String TAG = "dev:CustomCameraActivity";
	private SurfaceView sv_camera_preview;
	private Camera camera;
	private byte[] lastFrame;// 最近一帧预览(NV21)

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_camera);
		sv_camera_preview = (SurfaceView) findViewById(R.id.sv_camera_preview);
		findViewById(R.id.bt_take_photo).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = CommentUtils.openCamera(sv_camera_preview, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommentUtils.releaseCamera(camera);
		// Cleared after release so onClick treats the camera as unavailable while the screen is
		// paused.
		camera = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		lastFrame = data;
		// A one-shot callback fires for a single frame only, so it is registered again on each
		// frame to keep lastFrame current.
		camera.setOneShotPreviewCallback(this);// 继续收下一帧
	}

	@Override
	public void onClick(View v) {
		if (camera == null) {
			CommentUtils.showMessage(this, "拍照功能没启用!", Toast.LENGTH_SHORT);
			return;
		}
		camera.takePicture(null, null, this);
	}

	/**
	 * 拍到的JPEG；相机没给数据时用最近一帧预览
	 */
	@Override
	public void onPictureTaken(byte[] jpeg, Camera camera) {
		if (jpeg == null || jpeg.length == 0) {
			if (lastFrame == null) {
				CommentUtils.showMessage(this, "拍照功能没启用!", Toast.LENGTH_SHORT);
				return;
			}
			// The preview size is read from the camera's current parameters; frameToJpeg needs it
			// to know where the chroma data starts.
			jpeg = frameToJpeg(lastFrame, camera.getParameters().getPreviewSize());
		}
		File dir = new File(Mapplication.SDPATH + "land/qz_img");
		dir.mkdirs();
		// Named by the current time in milliseconds, so each shot gets its own file.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(jpeg);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			DebugLogUtil.e(TAG, "保存照片失败:" + e);
			// On a write error the path is not added and the screen stays open.
			return;
		}
		// imagePath is static, so the path is handed over without an Intent.
		SettingFeedBackActivity.imagePath.add(file.getAbsolutePath());
		finish();
	}

	/**
	 * NV21预览帧转成JPEG
	 */
	private static byte[] frameToJpeg(byte[] nv21, Camera.Size size) {
		// Expects w*h luma bytes followed by one interleaved V,U pair for each 2x2 block of
		// pixels.
		int w = size.width, h = size.height;
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels share chroma in 2x2 blocks: for w=4, h=2, pixel (3,1) gives uv = 8 + 0*4
				// + 2 = 10, so V is at 10 and U at 11.
				int uv = w * h + (y / 2) * w + (x & ~1);
				int l = (nv21[y * w + x] & 0xff) - 16, v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
				// Fixed-point YUV-to-RGB with coefficients scaled by 256 and +128 for rounding;
				// for luma 235 and neutral chroma, l=219 and (298*219+128)>>8 = 255, so r, g and b
				// are all 255.
				int r = clamp((298 * l + 409 * v + 128) >> 8), g = clamp((298 * l - 100 * u - 208 * v + 128) >> 8),
						b = clamp((298 * l + 516 * u + 128) >> 8);
				argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 90 on the 0 to 100 JPEG scale.
		Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private static int clamp(int c) {
		// Keeps each channel in 0..255 so shifting it into argb cannot spill into a neighbouring
		// channel.
		return Math.max(0, Math.min(255, c));
	}
}

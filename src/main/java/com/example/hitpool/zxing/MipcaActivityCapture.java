/*
 * Reads QR codes from the camera preview. The camera is opened in onResume and released in onPause
 * through CommentUtils, and preview frames arrive in onPreviewFrame. A decoded frame's text is
 * sent as a broadcast extra and the activity finishes; a frame that fails to decode re-arms a
 * one-shot callback for the next frame. A receiver registered in onCreate also finishes the
 * activity on its own broadcast, and is unregistered in onDestroy.
 */
package com.example.hitpool.zxing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫一扫：识别桌台二维码，把内容广播给约战页(tableNO)后关闭
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener, Camera.PreviewCallback {
	private static final String TAG = "dev:MipcaActivityCapture";
	private SurfaceView preview_view;
	private Camera camera;
	private CloseBroad closeBroad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		findViewById(R.id.btn_capture_back).setOnClickListener(this);
		// 连上房间或回到约战页时关闭扫码界面
		closeBroad = new CloseBroad();
		registerReceiver(closeBroad, new IntentFilter("com.example.myxingmeng.closeqccodeactvity"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopened on every resume because onPause releases it.
		camera = CommentUtils.openCamera(preview_view, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommentUtils.releaseCamera(camera);
		// Cleared so a released camera is not used again.
		camera = null;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(closeBroad);
		super.onDestroy();
	}

	/**
	 * 识别一帧预览(NV21)中的二维码，识别到就把内容广播出去并关闭
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The luminance source covers the whole preview with no crop, reading the first
		// width*height bytes, which form the Y plane of an NV21 frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text;
		try {
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			camera.setOneShotPreviewCallback(this);// 没识别到，等下一帧
			return;
		}
		DebugLogUtil.d(TAG, "扫描结果--" + text);
		Intent intent = new Intent("com.example.myxingmeng.tableno");
		intent.putExtra("tableNO", text);
		// The scanned text travels only in the tableNO extra; the camera is released when finish
		// leads to onPause.
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_capture_back:
			finish();
			break;
		}
	}

	class CloseBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
}

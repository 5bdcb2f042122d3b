package com.example.hitpool.zxing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.example.hitpool.R;
import com.example.hitpool.utils.DebugLogUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import hitpool.device.CameraFrames;

/**
 * 扫一扫：识别桌台二维码，把内容广播给约战页(tableNO)后关闭
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {
	private static final String TAG = "dev:MipcaActivityCapture";
	private static final long SCAN_INTERVAL = 500;// 每帧识别间隔(ms)
	private ImageView iv_capture_frame;
	private Handler handler = new Handler();
	private CloseBroad closeBroad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		iv_capture_frame = (ImageView) findViewById(R.id.iv_capture_frame);
		findViewById(R.id.btn_capture_back).setOnClickListener(this);
		// 连上房间或回到约战页时关闭扫码界面
		closeBroad = new CloseBroad();
		registerReceiver(closeBroad, new IntentFilter("com.example.myxingmeng.closeqccodeactvity"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(scanRunnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(scanRunnable);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeBroad);
		super.onDestroy();
	}

	private Runnable scanRunnable = new Runnable() {
		@Override
		public void run() {
			Bitmap frame = CameraFrames.nextFrame();
			if (frame != null) {
				iv_capture_frame.setImageBitmap(frame);
				String text = decode(frame);
				if (text != null) {
					DebugLogUtil.d(TAG, "扫描结果--" + text);
					Intent intent = new Intent("com.example.myxingmeng.tableno");
					intent.putExtra("tableNO", text);
					sendBroadcast(intent);
					finish();
					return;
				}
			}
			handler.postDelayed(this, SCAN_INTERVAL);
		}
	};

	/**
	 * 识别一帧中的二维码，没有则返回null
	 */
	private String decode(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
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

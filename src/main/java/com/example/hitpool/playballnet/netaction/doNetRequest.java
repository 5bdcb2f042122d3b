/*
 * Retries a request on a fixed schedule by reposting itself on a Handler every 2000 ms. runTime
 * rises by 2 on each pass, so the given request thread starts at passes 0, 4 and 10. A progress
 * dialog appears at pass 2, and at pass 16 the dialog is dismissed, a "poor network" message with
 * what 10 is sent, and the loop ends. mHandler must be set before the first run.
 */
package com.example.hitpool.playballnet.netaction;

import android.content.Context;
import android.os.Handler;

import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.view.ZProgressHUD;

public class doNetRequest implements Runnable {
	Handler mHandler;
	int runTime = 0;
	Thread thread = null ;
	String methodtag;
	String ClassTAG = "doNetRequest";
	Context mContext;
	public doNetRequest(Thread thread,String ClassTAG,Context mContext) {
		super();
		this.thread = thread;
		this.ClassTAG = ClassTAG;
		this.mContext = mContext;
	}

	/**
	 * 每2秒执行一次，按runTime分阶段发送请求、显示进度框，超时后结束并通知网络不佳
	 */
	@Override
	public void run() {
		// runTime only takes even values. Assuming the first pass runs right away: start at 0 s,
		// show the dialog at 2 s, start again at 4 s and 10 s, stay idle at 6, 8, 12 and 14 s, and
		// give up at 16 s.
		switch (runTime) {
			case 4:
			case 0:
			case 10:
				DebugLogUtil.d(ClassTAG, methodtag + "--threadRun");
				// The stored Thread is wrapped rather than started itself. A Thread object can be
				// started only once, but its run() can execute again inside a new Thread on each
				// retry.
				new Thread(thread).start();
				
				break; 
	
			case 2:
				DebugLogUtil.d(ClassTAG, methodtag + "--dialog--show");
				ZProgressHUD.getInstance(mContext).show();

				break;
			case 12:
			case 6:
			case 8:
			case 14:
				break;

			// The first value not listed above is 16. The method returns here before postDelayed,
			// so the loop stops. removeCallbacks also clears any other pending post of this
			// runnable.
			default:
				ZProgressHUD.getInstance(mContext).dismiss();
				mHandler.obtainMessage(10,"当前网络不给力").sendToTarget();
				//停止延时重发
				mHandler.removeCallbacks(this);
				DebugLogUtil.d(ClassTAG, methodtag + "--default");
				return;
		}
		DebugLogUtil.d(ClassTAG, methodtag + "--延时重发线程--" + thread.getId() + "--runtime--" + runTime );
		// The two increments together add 2, which keeps runTime on the even case labels.
		++runTime;
		++runTime;
		mHandler.postDelayed(this, 2000);
	}

}

/*
 * First-run guide shown as a swipeable pager of three image pages followed by a start page. On
 * every resume, the installed version name is compared with the one saved in HistoryCardSPUtil. If
 * they match, the guide is skipped. If they differ, the new version is saved and the guide stays
 * up until the start area is touched. Leaving the guide sends the user to the login page when no
 * member number is stored, otherwise to MainActivity.
 */
package com.example.hitpool.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.example.hitpool.R;
import com.example.hitpool.main.personal.PeopleLoginPageActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.HistoryCardSPUtil;
import com.example.hitpool.utils.SharedPrefUtil;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {
	ViewPager mViewPager;
	ArrayList<Integer> mBitmapList;
	ArrayList<View> mViewList;
	View mLastView;
	RelativeLayout rl_start;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ActivityManagerApplication.addDestoryActivity(this, "WelcomeActivity");
		
		initUI();
		// initUI inflates mLastView, which initData appends as the final page, so the order
		// matters.
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		String nowVersion;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info;
			info = manager.getPackageInfo(this.getPackageName(), 0);
			
			String version = info.versionName;
			nowVersion=version;
		} catch (Exception e) {
			// When the package lookup fails, "1.0" is compared against the stored value instead.
			nowVersion = "1.0";
			e.printStackTrace();
		}
		
		// "0" is returned when nothing is stored yet. For example, on first launch "0" versus
		// "2.3.1" differs, so "2.3.1" is saved and the guide shows. On the next launch the values
		// match and enterMain runs at once.
		String oldVersion = HistoryCardSPUtil.getString(WelcomeActivity.this, HistoryCardSPUtil.VERSION, "0");
		
		if(TextUtils.equals(oldVersion, nowVersion)){
			enterMain();
		}else{
			HistoryCardSPUtil.putString(WelcomeActivity.this, HistoryCardSPUtil.VERSION, nowVersion);
		}
	}

	/**
	 * Pages are the prebuilt views in mViewList, added and removed as the pager needs them. Each
	 * view is its own key object, so isViewFromObject compares identity.
	 */
	class WelPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mViewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(mViewList.get(position));
			return mViewList.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

		}
	}
	
	private void initUI(){
		mLastView = View.inflate(this, R.layout.view_wel_last, null);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		rl_start = (RelativeLayout) mLastView.findViewById(R.id.rl_start);
		rl_start.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the press starts navigation, and returning true consumes every touch on the
				// start area.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					enterMain();
				}
				return true;
			}
		});
	}
	
	private void initData(){
		mBitmapList = new ArrayList<Integer>();
		mViewList = new ArrayList<View>();
		
		mBitmapList.add(R.mipmap.yindao1);
		mBitmapList.add(R.mipmap.yindao2);
		mBitmapList.add(R.mipmap.yindao3);
		
		for (int i : mBitmapList) {
			View mView = new View(this);
			mView.setBackgroundResource(i);
			mViewList.add(mView);
		}
		mViewList.add(mLastView);

		WelPagerAdapter mAdapter = new WelPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(mAdapter);

	}
	
	private void enterMain(){
		String memberNu = SharedPrefUtil.getString(WelcomeActivity.this, SharedPrefUtil.MEMBER_NO, "") ;//memberNo
		// An empty stored member number counts as not logged in, so that user goes to the login
		// page.
		if("".equals(memberNu)){
			startActivity(new Intent(WelcomeActivity.this, PeopleLoginPageActivity.class));
		}else{
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
		}
		// Finishing keeps the guide out of the back stack whichever screen is opened.
		finish();
	}
}

/*
 * Builds the main screen: a ViewPager holding five BasePager pages, a bottom RadioGroup that
 * switches them, and a floating button that opens YJActivity. initView must run before initData,
 * because initData hands mVpMain and mRadioButton to the playball page and sets the pager's
 * adapter. Checking a tab moves the pager without animation, and selecting a page by tab or swipe
 * runs that page's initData. The static flags Mapplication.isPlayballPager and haveYJ decide when
 * the float is shown: only while the playball tab is checked. A broadcast returns the screen to
 * the playball page, and fragmentDestroy tears down every page and unregisters that receiver.
 */
package com.example.hitpool.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.basepager.impl.explorePager;
import com.example.hitpool.basepager.impl.matchPager;
import com.example.hitpool.basepager.impl.minePager;
import com.example.hitpool.basepager.impl.movementPager;
import com.example.hitpool.basepager.impl.playballPager;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.playballnet.activity.YJActivity;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.view.FloatView2;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

	private RadioGroup mRgBottom;// 底部的radiogroup
	private ViewPager mVpMain;// viewpager，加载中间5个页面
	/**
	 * Public and also passed into playballPager, so that page and this fragment share one floating
	 * button.
	 */
	public FloatView2 floatView2;
	// 数据源
	private List<BasePager> mBasePagers;
	private RadioButton mRadioButton;
	/**
	 * Non-null only between setBroad and fragmentDestroy; the null check there keeps the receiver
	 * from being unregistered twice.
	 */
	private OpenPlayballPager openPlayballPager = null;


	// 1. 显示视图
	@Override
	public View initView() {
		// 1.1 显示的内容
		View view = View.inflate(getActivity(), R.layout.fragment_main, null);
		// 1.2 初始化变量
		mRgBottom = (RadioGroup) view.findViewById(R.id.rg_main_bottom);
		// Handed to playballPager along with mVpMain, so that page can drive the tab and the pager
		// itself.
		mRadioButton = (RadioButton) view.findViewById(R.id.rb_playball_bottom);
		// 1.3 设置radiogroup的监听
		mRgBottom.setOnCheckedChangeListener(new MainOnCheckedChangeListener());

		// 1.4 初始化变量
		mVpMain = (ViewPager) view.findViewById(R.id.vp_main);
		// 1.5 设置页面切换监听
		mVpMain.setOnPageChangeListener(new MainOnPageChangeListener());

		return view;
	}

	// 2. 视图中数据的初始化
	@Override
	public void initData() {
		super.initData();
		// 2.1 创建悬浮按钮
		 floatView2();
		// 2.2 定义5个页面的数据源，运动、比赛、约战、探索、我的
		mBasePagers = new ArrayList<BasePager>();
		mBasePagers.add(new movementPager((MainActivity) getActivity()));
		mBasePagers.add(new matchPager((MainActivity) getActivity()));
		// Needs floatView2, so floatView2() must run before this list is built; list index fixes
		// the page position and must match the tab cases below.
		mBasePagers
				.add(new playballPager((MainActivity) getActivity(), this, floatView2,mRadioButton,mVpMain));
		mBasePagers.add(new explorePager((MainActivity) getActivity()));
		mBasePagers.add(new minePager((MainActivity) getActivity()));
		// 2.3 设置5个页面对应的适配器
		mVpMain.setAdapter(new MainAdapter());
		// 2.4 选择约战pager
		mBasePagers.get(2).initData();
		// Page 2 is initialised directly here, and the pager then jumps to it without animation.
		mVpMain.setCurrentItem(2, false);// 0->movementPager,1->matchPager,2->playballPager,3->explorePager,4->minePager
		// 2.5 注册发送约战
		setBroad();
	}

	public void floatView2() {
		
		floatView2 = new FloatView2(getActivity());
		floatView2.createFloatView(100);
		floatView2.setOnFloatView2ClickListener(new FloatView2.OnFloatView2ClickListener() {
			@Override
			public void onClick() {
				getActivity().startActivity(new Intent(getActivity(),YJActivity.class));
			}
		});
		
		// After a 1000 ms delay the float's view starts the tada shake, repeating forever.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ObjectAnimator animator = tada(floatView2.getView());
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.start();
			}
		}, 1000);
		
		// The float starts hidden; only checking the playball tab while haveYJ is true shows it.
		floatView2.hideFloatView();
		
	}

	public static ObjectAnimator tada(View view) {
		return tada(view, 2f);
	}

	/**
	 * Rotation keyframes span the 1000 ms duration: with the default factor 2 the view sits at -6
	 * degrees at 100 and 200 ms, then flips between +6 and -6 every 100 ms up to +6 at 900 ms, and
	 * returns to 0 at 1000 ms.
	 */
	public static ObjectAnimator tada(View view, float shakeFactor) {

		PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(.1f, -3f * shakeFactor),
				Keyframe.ofFloat(.2f, -3f * shakeFactor),
				Keyframe.ofFloat(.3f, 3f * shakeFactor),
				Keyframe.ofFloat(.4f, -3f * shakeFactor),
				Keyframe.ofFloat(.5f, 3f * shakeFactor),
				Keyframe.ofFloat(.6f, -3f * shakeFactor),
				Keyframe.ofFloat(.7f, 3f * shakeFactor),
				Keyframe.ofFloat(.8f, -3f * shakeFactor),
				Keyframe.ofFloat(.9f, 3f * shakeFactor),
				Keyframe.ofFloat(1f, 0f));
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhRotate).setDuration(1000);
	}


//注册发送约战
	private void setBroad(){
		// Only broadcasts with exactly this action reach the receiver.
		IntentFilter filter = new IntentFilter("com.example.hitpool.OPEN_PLAY_BALL_BROADCAST");
		openPlayballPager = new OpenPlayballPager();
		getActivity().registerReceiver(openPlayballPager, filter);
	}
	
	class OpenPlayballPager extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking the tab also fires MainOnCheckedChangeListener when the check changes,
			// which sets isPlayballPager and may show the float.
			mVpMain.setCurrentItem(2, false);// 0->movementPager,1->matchPager,2->playballPager,3->explorePager,4->minePager
			mRgBottom.check(R.id.rb_playball_bottom);
		}	
	}
	  
	/****************************** 内部类 *****************************************/
	// 3. viewpager对应的适配器
	class MainAdapter extends PagerAdapter {

		// 3.1 页面总数
		@Override
		public int getCount() {
			return mBasePagers.size();
		}

		// 3.2 显示内容和数据是否对应
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's mView is the key object returned by instantiateItem.
			return view == object;
		}

		// 3.3 返回当前数据源中位置上数据onject
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 获取位置上的basepager
			BasePager basepager = mBasePagers.get(position);
			// 将basepager中的视图添加到container中
			container.addView(basepager.mView);
			// Every call adds the same mView instance, so destroyItem must remove it before the
			// page can be added again.
			return basepager.mView;
		}

		// 3.4 移除某个item
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	// 4. 底部RadioGroup的监听
	class MainOnCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		// 4.1 底部点击某个选项
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Tabs 0 and 3 only move the pager; the match and mine tabs also clear isPlayballPager
			// and hide the float when haveYJ is true.
			switch (checkedId) {
			case R.id.rb_movement_bottom:
				mVpMain.setCurrentItem(0, false);// 不需要平滑
				break;
			case R.id.rb_match_bottom:
				mVpMain.setCurrentItem(1, false);// 不需要平滑
				Mapplication.isPlayballPager = false;
				if(Mapplication.haveYJ){
				floatView2.hideFloatView();
				}
				break;
			case R.id.rb_playball_bottom:
				Mapplication.isPlayballPager = true;
				mVpMain.setCurrentItem(2, false);// 不需要平滑
				if(Mapplication.haveYJ){
					floatView2.showFloatView();
				}
				break;
			case R.id.rb_explore_bottom:
				mVpMain.setCurrentItem(3, false);// 不需要平滑
				break;
			case R.id.rb_mine_bottom:
				mVpMain.setCurrentItem(4, false);// 不需要平滑
				Mapplication.isPlayballPager = false;
				if(Mapplication.haveYJ){
					floatView2.hideFloatView();
				}
				break;
			default:
				break;
			}
		}
	}

	// 5. viewpager的1-5页面监听
	class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 5.1 某个页面选择的回调函数
		@Override
		public void onPageSelected(int position) {
			// 获取该页面的数据
			BasePager basePager = mBasePagers.get(position);
			// Runs on every selection, so a page's initData executes each time it is revisited.
			basePager.initData();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	}

	@Override
	public void fragmentDestroy() {
		// Each page gets pagerDestroy before the receiver is unregistered and the base teardown
		// runs.
		for (BasePager  basePager : mBasePagers) {
			basePager.pagerDestroy();
			DebugLogUtil.e("dev:MainFragment", "fragmentDestroy()===========");
		}
		if(openPlayballPager!=null){
			getActivity().unregisterReceiver(openPlayballPager);
			openPlayballPager=null;
		}
		
		super.fragmentDestroy();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		DebugLogUtil.d("MainFragment", "requestCode--"+requestCode);
		// Every page receives every result, so each must filter by requestCode itself.
		for(BasePager basePager:mBasePagers){
			basePager.pagerPermissionsResult(requestCode,permissions, grantResults);
		}
	}
	
}

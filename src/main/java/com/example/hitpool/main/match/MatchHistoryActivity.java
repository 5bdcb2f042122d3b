/*
 * Hosts two swipeable pages, past matches and series rankings, under a tab indicator. initData
 * creates both BasePager objects in tab order and hands their views to RoomMatchRankAdapter. It
 * also keeps the indicator in step with the ViewPager: selecting a page highlights its tab,
 * scrolling moves the indicator, and tab clicks move the pager.
 */
package com.example.hitpool.main.match;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.hitpool.R;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.basepager.impl.MatchHistoryPager;
import com.example.hitpool.basepager.impl.MatchRankingPager;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MatchHistoryActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private ImageView iv_back;
	private ViewPagerIndicator mIndicator;
	/**
	 * The order of this list must match the indicator labels set in initData.
	 */
	private List<BasePager> pagers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_match_rank);
		ActivityManagerApplication.addDestoryActivity(this, "MatchHistoryActivity");
		initUI();
		initData();
		setListener();
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
	}

	private void initUI() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.viewpager_indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void initData() {
		pagers = new ArrayList<BasePager>();
		pagers.add(new MatchHistoryPager(this)); // 往期赛事
		pagers.add(new MatchRankingPager(this)); // 系列排行

		mIndicator.setItemText("往期赛事", "系列排行");
		RoomMatchRankAdapter myPagerAdapter = new RoomMatchRankAdapter();
		viewPager.setAdapter(myPagerAdapter);
		// Highlights the first tab up front, because onPageSelected is not called for the initial
		// page.
		mIndicator.changeTextSize(0);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mIndicator.changeTextSize(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mIndicator.setItemClick(viewPager);

	}

	class RoomMatchRankAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the pager's existing mView rather than building a new one; destroyItem only
			// detaches it, so the same view is added again when the page comes back.
			BasePager pager = pagers.get(position);
			container.addView(pager.mView);
			return pager.mView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}

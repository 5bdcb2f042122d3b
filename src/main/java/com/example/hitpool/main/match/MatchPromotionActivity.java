/*
 * Shows a two-tab screen whose pages come from one list of pager objects. The adapter builds each
 * page from that list's views, and the page-change listener moves the indicator and asks the
 * selected pager to load its data. initUI must find the views before initData uses them. The first
 * page is loaded by hand, because no selection callback is raised for the page shown at start.
 */
package com.example.hitpool.main.match;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.basepager.impl.PreliminariesPager;
import com.example.hitpool.basepager.impl.PromotionPager;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.DoLogsUtils;
import com.example.hitpool.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

//晋级表
public class MatchPromotionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title_name;
    private ImageView iv_title_back;

    private ViewPagerIndicator mIndicator;
    private ViewPager viewPager;
    private List<BasePager> pagers;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_promotion);
        ActivityManagerApplication.addDestoryActivity(this, "MatchPromotionActivity");
        mContext = this;
        // initUI must run first, because initData and setListener use the views it looks up.
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        DoLogsUtils.doLogs(mContext, 3);
    }

    private void initData() {
        tv_title_name.setText("晋级表");
        mIndicator.setItemText("预选赛", "晋级赛");
        // The order of adds sets the tab order. Index 0 goes with the first tab text above and
        // index 1 with the second, since the adapter and the listener both index this list by page
        // position.
        pagers = new ArrayList<>();
        pagers.add(new PreliminariesPager(this));//预选赛
        pagers.add(new PromotionPager(this));//晋级赛

        MatchPromotionAdapter adapter = new MatchPromotionAdapter();
        viewPager.setAdapter(adapter);

        // Highlights tab 0 up front, because the listener below only reacts to later page changes.
        mIndicator.changeTextSize(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset goes from 0 to 1 during a swipe, so the indicator can slide
                // between tabs instead of jumping.
                mIndicator.scroll(position , positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.changeTextSize(position);
                // This runs on every selection, so returning to a tab calls that pager's initData
                // again.
                pagers.get(position).initData();//初始化数据
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIndicator.setItemClick(viewPager);
        pagers.get(0).initData();//初始化预选赛数据
    }

    private void initUI() {

        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);

        mIndicator = (ViewPagerIndicator) findViewById(R.id.viewpager_indicator);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

            default:
                break;
        }

    }
    /**
     * viewpager的适配器
     *
     */
    class MatchPromotionAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page's view itself as
            // the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager pager = pagers.get(position);//获取当前页面对象
            // The same pager view is reused rather than rebuilt. destroyItem removes it from the
            // container so it has no parent when it is added back later.
            container.addView(pager.mView);
            return pager.mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


}

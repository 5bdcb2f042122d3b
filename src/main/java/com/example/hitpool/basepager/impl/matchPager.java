/*
 * Hosts the match screen: a two-page ViewPager (match list and room list) under a tab indicator,
 * plus a city label that opens a city picker when tapped. initView inflates the layout, reads the
 * saved city and city list from shared preferences, and registers two broadcast receivers. The
 * first initData call fills the pager and loads only the first child page; the other child loads
 * when its tab is selected. The receivers refresh the city label from the saved choice or the
 * located city, and pagerDestroy unregisters them.
 */
package com.example.hitpool.basepager.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.main.MainActivity;
import com.example.hitpool.main.match.RealCityListActivity;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 赛事界面
 */

public class matchPager extends BasePager{
    private static final String TAG="dev:matchPager";
    private ViewPagerIndicator mIndicator;
    private ViewPager viewPager;
    /**
     * Static like the field below, so each holds the receiver registered most recently by any
     * instance.
     */
    static GetLocationBroad getLocationBroad=null;//定位成功接收广播
    private static LocationChangeBroad locationChangeBroad=null;//位置改变广播接收器
    private View v;
    private LinearLayout ll_select_city;
    private TextView tv_city_name;
    /**
     * Makes the pager children and the adapter be created only on the first initData call.
     */
    boolean refreshFirst=true;

    /**
     * Parsed from the comma-separated REAL_CITY_LIST preference.
     */
    List<String> listCity;
    private CityAdatper cityAdatper;

    //所有页面的集合
    private List<BasePager> pagers;
    public matchPager(MainActivity context) {
        super(context);
    }

    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.view_match, null);
        this.v=v;

        initUI(v);
        return v;
    }

    private void initUI(View v){
        DebugLogUtil.e(TAG,"initUI()----");
        //获得所有的page
        pagers=new ArrayList<>();
        viewPager=(ViewPager)v.findViewById(R.id.pager);
        ll_select_city= (LinearLayout) v.findViewById(R.id.ll_select_city);
        tv_city_name= (TextView) v.findViewById(R.id.tv_city_name);
        // Shows the saved choice, which may be empty. refreshData then puts the located city, or
        // "未知", in its place when nothing was chosen.
        tv_city_name.setText(SharedPrefUtil.getString(mContext,SharedPrefUtil.MATCH_CHANGE_CITY,""));
        mIndicator=(ViewPagerIndicator)v.findViewById(R.id.viewpager_indicator);
        mIndicator.changeTextSize(0);//当前选中第一个
        ll_select_city.setOnClickListener(new MyClickListener());
        // An empty preference splits into one empty string, so listCity then has one element
        // rather than none. Arrays.asList gives a fixed-size list, which replaces the ArrayList
        // made on the line before it.
        String[] arrCity1 = SharedPrefUtil.getString(mContext, SharedPrefUtil.REAL_CITY_LIST,"").split(",");
        listCity=new ArrayList<>();
        listCity= Arrays.asList(arrCity1);
        cityAdatper=new CityAdatper();
        setBroad();
    }

    //设置广播
    private void setBroad(){
        //定位成功的广播
        IntentFilter getLocationFilter=new IntentFilter("com.example.hitpool.GET_LOCATION_BROADCAST");
        getLocationBroad= new GetLocationBroad();
        mContext.registerReceiver(getLocationBroad,getLocationFilter);


        //位置修改的广播
        IntentFilter filter = new IntentFilter("com.example.hitpool.LOCATION_CHANGE_BORADCAST");
        locationChangeBroad = new LocationChangeBroad();
        mContext.registerReceiver(locationChangeBroad, filter);
    }



    @Override
    public void initData() {
        // Tab labels follow the order in which refreshData adds the child pagers.
        mIndicator.setItemText("赛事", "球房");
        DebugLog.e(TAG,"matchPager:initData()==================");
        if(refreshFirst){
            refreshData();
            refreshFirst=false;
            DebugLog.e(TAG,"playballPager:initData()==================");
        }
    }

    private void refreshData(){
        String changeCity=SharedPrefUtil.getString(mContext,SharedPrefUtil.MATCH_CHANGE_CITY,"");
        if("".equals(changeCity)){//如果没有选择城市，显示定位城市
            if (TextUtils.isEmpty(Mapplication.city)){//如果定位不成功，显示未知
                tv_city_name.setText("未知");
            }else {
                tv_city_name.setText(Mapplication.city);
            }
        }

        // Insertion order defines the tab indexes: 0 is the match list, 1 is the room list.
        pagers.add(new matchListPager(mContext));
        pagers.add(new roomListPager(mContext));

        MatchPageAdapter adapter= new MatchPageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.scroll(position, positionOffset);
            }
            @Override
            public void onPageSelected(int position) {
                mIndicator.changeTextSize(position);
                //通过这个给相应页面初始化数据,
                pagers.get(position).initData(); // 表示的是选中的那个页面 页面初始化后是没有加载数据的。
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mIndicator.setItemClick(viewPager);
        // ViewPager does not call onPageSelected for the page shown first after setAdapter, so
        // page 0 is loaded here.
        pagers.get(0).initData();
    }

    @Override
    public void pagerDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps one failure from ending pagerDestroy, but a receiver after
        // it is skipped.
        try {
            //在activity结束的时候取消注册广播
            if (null!= getLocationBroad){
                mContext.unregisterReceiver(getLocationBroad);
                getLocationBroad =null;
            }
            if (null!= locationChangeBroad){
                mContext.unregisterReceiver(locationChangeBroad);
                locationChangeBroad =null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    // ViewPage的适配器
    class MatchPageAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager page = pagers.get(position);
            container.addView(page.mView);
            return page.mView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity comparison is enough.
            return view==object;
        }
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_take_photo:
                    CommentUtils.showMessage(mContext,"点击了照相",Toast.LENGTH_SHORT);
                    Intent intent=new Intent("com.example.hitpool.LOCATION_CHANGE_BORADCAST");
                    mContext.sendBroadcast(intent);
                    break;
                // Only the picker activity is opened here; the label changes later, when
                // LocationChangeBroad fires.
                case R.id.ll_select_city:
                    Intent intentSelectCity=new Intent(mContext, RealCityListActivity.class);
                    mContext.startActivity(intentSelectCity);
                    break;
            }
        }
    }

    //定位成功获取广播
    class GetLocationBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e(TAG,"定位城市获取成功");
            String changeCity=SharedPrefUtil.getString(mContext,SharedPrefUtil.MATCH_CHANGE_CITY,"");
            // A city the user picked takes priority, so a location fix updates the label only when
            // no city is saved.
            if("".equals(changeCity)){//如果修改的位置为空,如果修改了位置默认就不会执行下面的并更位置了
                tv_city_name.setText(Mapplication.city);
            }

        }
    }


    //位置变化广播接收
    class LocationChangeBroad extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the saved selection as it stands when the broadcast arrives.
            String city=SharedPrefUtil.getString(mContext,SharedPrefUtil.MATCH_CHANGE_CITY,"");
            tv_city_name.setText(city);
        }
    }

    class CityAdatper extends BaseAdapter{

        @Override
        public int getCount() {
            return listCity.size();
        }

        @Override
        public Object getItem(int position) {
            return listCity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row without reusing convertView.
            View view = View.inflate(mContext, R.layout.item_change_city, null);
            TextView tv= (TextView) view.findViewById(R.id.tv_city_name);
            tv.setText(listCity.get(position));
            return view;
        }
    }

    //合作城市获取成功广播接收
    class CityRealBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLogUtil.e(TAG,"合作城市获取成功");
            // Parses the preference the same way initUI does and replaces listCity, which
            // CityAdatper reads on its next getCount or getView.
            String[] arrCity1 = SharedPrefUtil.getString(mContext, SharedPrefUtil.REAL_CITY_LIST,"").split(",");
            listCity= Arrays.asList(arrCity1);
        }
    }


}

/*
 * Lists the cities the server supports and saves the one the user taps. getRealCityList posts a
 * signed request, and on ret "0" it keeps the city objects, builds a parallel list of names for
 * the ListView and stores the names joined by commas. A tap looks up the city by position, saves
 * its name, broadcasts the location change and closes the screen.
 */
package com.example.hitpool.main.match;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.data.CityRealListData;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 选择城市（开通的城市列表）：选中后赛事、球房列表按该城市刷新
 */
public class RealCityListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "dev:RealCityListActivity";
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ListView lv_city;
    /**
     * Starts empty; since no adapter is set until the response arrives, no row can be tapped
     * before cityList is filled.
     */
    private List<CityRealListData.CityListBean> cityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_city_list);
        ActivityManagerApplication.addDestoryActivity(this, getClass().getSimpleName());
        initUI();
        getRealCityList();
    }

    private void initUI() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        lv_city = (ListView) findViewById(R.id.lv_city);
        tv_title_name.setText("选择城市");
        iv_title_back.setOnClickListener(this);
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because names are built in cityList order, so list position n is city n.
                selectCity(cityList.get(position));
            }
        });
    }

    private void getRealCityList() {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        // Computed after timeStamp, ver and secret are put, so all three are covered by the sign.
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));
        OkHttpHelper.getInstance().post("http://www.cueapp.example:9815/ForAppSvc/getRealCityList", CommentUtils.getHashMap(treeMap), new DialogCallback<CityRealListData>(this) {
            @Override
            public void onSuccess(Response response, CityRealListData result) {
                DebugLogUtil.d(TAG, "result:" + result);
                if ("0".equals(result.getRet())) {
                    cityList = result.getCityList();
                    List<String> names = new ArrayList<>();
                    for (CityRealListData.CityListBean city : cityList) {
                        names.add(city.getSCityName());
                    }
                    // Stored as one comma-joined string, e.g. two cities give "A,B"; an empty list
                    // stores "".
                    SharedPrefUtil.putString(RealCityListActivity.this, SharedPrefUtil.REAL_CITY_LIST, TextUtils.join(",", names));
                    lv_city.setAdapter(new ArrayAdapter<String>(RealCityListActivity.this, R.layout.item_change_city, R.id.tv_city_name, names));
                } else if ("1".equals(result.getRet())) {
                    // Unlike MainActivity, any code other than 0 or 1 still shows the generic
                    // error toast.
                    CommentUtils.showMessage(RealCityListActivity.this, getResources().getString(R.string.failuer_request), Toast.LENGTH_SHORT);
                } else {
                    CommentUtils.showMessage(RealCityListActivity.this, "其他错误", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * 选中城市：保存，通知赛事/球房列表刷新
     */
    protected void selectCity(CityRealListData.CityListBean city) {
        // The name is saved before the broadcast, so any receiver that reads the preference gets
        // the new city.
        SharedPrefUtil.putString(this, SharedPrefUtil.MATCH_CHANGE_CITY, city.getSCityName());
        sendBroadcast(new Intent(Constants.LOCATION_CHANGE_BORADCAST));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}

/*
 * When a city is picked from the list screen it extends, returns that city's number and name to
 * the caller and closes.
 */
package com.example.hitpool.main.personal;

import android.content.Intent;

import com.example.hitpool.data.CityRealListData;
import com.example.hitpool.main.match.RealCityListActivity;

/**
 * 选择所在城市（个人资料、注册），结果码4返回城市代码city和城市名cityName
 */
public class PeopleSelectCity extends RealCityListActivity {
    /**
     * Callers must match this code rather than RESULT_OK in onActivityResult.
     */
    private static final int RESULT_CODE_CITY = 4;

    @Override
    protected void selectCity(CityRealListData.CityListBean city) {
        Intent data = new Intent();
        data.putExtra("city", city.getSCityNo());
        data.putExtra("cityName", city.getSCityName());
        setResult(RESULT_CODE_CITY, data);
        finish();
    }
}

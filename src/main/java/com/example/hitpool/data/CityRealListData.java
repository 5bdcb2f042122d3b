/*
 * Holds a result string ret and a list of cities, each a nested CityListBean with a city number,
 * letters, name and an int hot value. A city is built only through its four-argument constructor
 * and changed afterwards through its setters.
 */
package com.example.hitpool.data;

import java.util.List;

public class CityRealListData {
    private String ret;
    /**
     * Inside this class CityListBean means the nested class below, not the top-level CityListBean
     * in the same package; code elsewhere must write CityRealListData.CityListBean.
     */
    private List<CityListBean> cityList;

    @Override
    public String toString() {
        return "CityRealListData{" + "ret='" + ret + '\'' + ", cityList="
                + cityList + '}';
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityListBean {
        private String sCityNo;
        private String sLetters;
        private String sCityName;
        private int iHot;

        @Override
        public String toString() {
            return "CityListBean{" + "sCityNo='" + sCityNo + '\''
                    + ", sLetters='" + sLetters + '\'' + ", sCityName='"
                    + sCityName + '\'' + ", iHot=" + iHot + '}';
        }

        /**
         * The only constructor takes all four fields, so the nested class has no no-argument
         * constructor.
         */
        public CityListBean(String sCityNo, String sLetters, String sCityName,
                            int iHot) {
            this.sCityNo = sCityNo;
            this.sLetters = sLetters;
            this.sCityName = sCityName;
            this.iHot = iHot;
        }

        /**
         * Accessors use a capital S or I, so sCityNo pairs with getSCityNo, unlike the getsX style
         * of the other beans.
         */
        public String getSCityNo() {
            return sCityNo;
        }

        public void setSCityNo(String sCityNo) {
            this.sCityNo = sCityNo;
        }

        public String getSLetters() {
            return sLetters;
        }

        public void setSLetters(String sLetters) {
            this.sLetters = sLetters;
        }

        public String getSCityName() {
            return sCityName;
        }

        public void setSCityName(String sCityName) {
            this.sCityName = sCityName;
        }

        public int getIHot() {
            return iHot;
        }

        public void setIHot(int iHot) {
            this.iHot = iHot;
        }
    }
}

/*
 * Holds one page of listed matches as plain mutable state. The outer class carries paging figures
 * and two month Strings around a list of nested MchListBean entries, and each entry carries its
 * own dates, amounts, codes and names. Nothing is computed or checked: every value goes in through
 * a setter and comes back unchanged through the matching getter, and the calls can come in any
 * order. Unset int and double fields read as 0, and unset String and list fields read as null.
 * toString walks the whole tree, printing the outer fields and then each entry through its own
 * toString.
 */
package com.example.hitpool.data;

import java.util.List;

/**
 * 约赛
 * */
public class MatchListData {

    /**
     * pageIndex, pageSize and recordCount are stored as received, and no page count is derived
     * from them. pageSize stays 0 until it is set, so any caller that divides by it must check for
     * 0 first, because int division by zero throws ArithmeticException.
     */
    private int pageIndex;
    private int pageSize;
    private int recordCount;
    /**
     * ret is a String, so tests against it need equals rather than ==, for example
     * "1".equals(getRet()).
     */
    private String ret;
    /**
     * subjectMonth and yearmonth are independent Strings; neither is parsed or compared with the
     * other.
     */
    private String subjectMonth;
    private String yearmonth;
    private List<MchListBean> mchList;

    @Override
    public String toString() {
        // Built by plain concatenation: numbers appear bare, Strings appear inside single quotes,
        // and mchList goes through List.toString, which calls MchListBean.toString on each
        // element. A null field prints as null, so a null ret shows as ret='null', which cannot be
        // told apart from the literal text "null".
        return "MatchListData{" +
                "pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", recordCount=" + recordCount +
                ", ret='" + ret + '\'' +
                ", subjectMonth='" + subjectMonth + '\'' +
                ", yearmonth='" + yearmonth + '\'' +
                ", mchList=" + mchList +
                '}';
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getSubjectMonth() {
        return subjectMonth;
    }

    public void setSubjectMonth(String subjectMonth) {
        this.subjectMonth = subjectMonth;
    }

    public String getYearmonth() {
        return yearmonth;
    }

    public void setYearmonth(String yearmonth) {
        this.yearmonth = yearmonth;
    }

    /**
     * Returns the very list object held, not a copy, so adding or removing through it changes this
     * instance. Returns null if setMchList was never called.
     */
    public List<MchListBean> getMchList() {
        return mchList;
    }

    /**
     * Stores the caller's reference without copying it, so later changes the caller makes to that
     * list show up through getMchList and toString.
     */
    public void setMchList(List<MchListBean> mchList) {
        this.mchList = mchList;
    }

    /**
     * Static nested, so an entry can be created without an outer MatchListData and keeps no link
     * back to the page that listed it.
     */
    public static class MchListBean {

        /**
         * These five values are kept as raw Strings; nothing here parses them or checks one
         * against another, so any ordering between them is left to callers.
         */
        private String dBeginDate;
        private String dDate;
        private String dEndDate;
        private String dSignBeginDate;
        private String dSignEndDate;
        /**
         * These amounts are doubles and default to 0.0, and they carry binary rounding: 0.1 + 0.2
         * gives 0.30000000000000004, so sums built from them need rounding before they are shown.
         */
        private double fChampionBonus;
        private double fFSignFee;
        private double fMSignFee;
        private double fSecondBonus;
        private double fThirdBonus;
        private int iMatchClass;
        private int iScale;
        private int iStatus;
        private int iType;
        private String sAddress;
        private String sBallTypeNo;
        private String sContact;
        private String sGradeNo;
        private String sMatchName;
        private String sMatchNo;
        private String sPic;
        private String sRoomName;
        private String sRoomNo;
        private String sSignNo;
        private String sSubjectNo;

        @Override
        public String toString() {
            // Prints fields in declaration order, separated by ", ". On a fresh entry the output
            // begins MchListBean{dBeginDate='null', and the numeric fields show 0 or 0.0.
            return "MchListBean{" +
                    "dBeginDate='" + dBeginDate + '\'' +
                    ", dDate='" + dDate + '\'' +
                    ", dEndDate='" + dEndDate + '\'' +
                    ", dSignBeginDate='" + dSignBeginDate + '\'' +
                    ", dSignEndDate='" + dSignEndDate + '\'' +
                    ", fChampionBonus=" + fChampionBonus +
                    ", fFSignFee=" + fFSignFee +
                    ", fMSignFee=" + fMSignFee +
                    ", fSecondBonus=" + fSecondBonus +
                    ", fThirdBonus=" + fThirdBonus +
                    ", iMatchClass=" + iMatchClass +
                    ", iScale=" + iScale +
                    ", iStatus=" + iStatus +
                    ", iType=" + iType +
                    ", sAddress='" + sAddress + '\'' +
                    ", sBallTypeNo='" + sBallTypeNo + '\'' +
                    ", sContact='" + sContact + '\'' +
                    ", sGradeNo='" + sGradeNo + '\'' +
                    ", sMatchName='" + sMatchName + '\'' +
                    ", sMatchNo='" + sMatchNo + '\'' +
                    ", sPic='" + sPic + '\'' +
                    ", sRoomName='" + sRoomName + '\'' +
                    ", sRoomNo='" + sRoomNo + '\'' +
                    ", sSignNo='" + sSignNo + '\'' +
                    ", sSubjectNo='" + sSubjectNo + '\'' +
                    '}';
        }

        /**
         * Under the JavaBeans naming rule, getDBeginDate exposes a property named DBeginDate,
         * because the first two letters after get are both upper case, while the field itself is
         * dBeginDate. As a result, tools that map by accessor and tools that map by field see
         * different names across this whole nested class.
         */
        public String getDBeginDate() {
            return dBeginDate;
        }

        public void setDBeginDate(String dBeginDate) {
            this.dBeginDate = dBeginDate;
        }

        public String getDDate() {
            return dDate;
        }

        public void setDDate(String dDate) {
            this.dDate = dDate;
        }

        public String getDEndDate() {
            return dEndDate;
        }

        public void setDEndDate(String dEndDate) {
            this.dEndDate = dEndDate;
        }

        public String getDSignBeginDate() {
            return dSignBeginDate;
        }

        public void setDSignBeginDate(String dSignBeginDate) {
            this.dSignBeginDate = dSignBeginDate;
        }

        public String getDSignEndDate() {
            return dSignEndDate;
        }

        public void setDSignEndDate(String dSignEndDate) {
            this.dSignEndDate = dSignEndDate;
        }

        public double getFChampionBonus() {
            return fChampionBonus;
        }

        public void setFChampionBonus(double fChampionBonus) {
            this.fChampionBonus = fChampionBonus;
        }

        public double getFFSignFee() {
            return fFSignFee;
        }

        public void setFFSignFee(double fFSignFee) {
            this.fFSignFee = fFSignFee;
        }

        public double getFMSignFee() {
            return fMSignFee;
        }

        public void setFMSignFee(double fMSignFee) {
            this.fMSignFee = fMSignFee;
        }

        public double getFSecondBonus() {
            return fSecondBonus;
        }

        public void setFSecondBonus(double fSecondBonus) {
            this.fSecondBonus = fSecondBonus;
        }

        public double getFThirdBonus() {
            return fThirdBonus;
        }

        public void setFThirdBonus(double fThirdBonus) {
            this.fThirdBonus = fThirdBonus;
        }

        public int getIMatchClass() {
            return iMatchClass;
        }

        public void setIMatchClass(int iMatchClass) {
            this.iMatchClass = iMatchClass;
        }

        public int getIScale() {
            return iScale;
        }

        public void setIScale(int iScale) {
            this.iScale = iScale;
        }

        public int getIStatus() {
            return iStatus;
        }

        public void setIStatus(int iStatus) {
            this.iStatus = iStatus;
        }

        public int getIType() {
            return iType;
        }

        public void setIType(int iType) {
            this.iType = iType;
        }

        public String getSAddress() {
            return sAddress;
        }

        public void setSAddress(String sAddress) {
            this.sAddress = sAddress;
        }

        public String getSBallTypeNo() {
            return sBallTypeNo;
        }

        public void setSBallTypeNo(String sBallTypeNo) {
            this.sBallTypeNo = sBallTypeNo;
        }

        public String getSContact() {
            return sContact;
        }

        public void setSContact(String sContact) {
            this.sContact = sContact;
        }

        public String getSGradeNo() {
            return sGradeNo;
        }

        public void setSGradeNo(String sGradeNo) {
            this.sGradeNo = sGradeNo;
        }

        public String getSMatchName() {
            return sMatchName;
        }

        public void setSMatchName(String sMatchName) {
            this.sMatchName = sMatchName;
        }

        public String getSMatchNo() {
            return sMatchNo;
        }

        public void setSMatchNo(String sMatchNo) {
            this.sMatchNo = sMatchNo;
        }

        public String getSPic() {
            return sPic;
        }

        public void setSPic(String sPic) {
            this.sPic = sPic;
        }

        public String getSRoomName() {
            return sRoomName;
        }

        public void setSRoomName(String sRoomName) {
            this.sRoomName = sRoomName;
        }

        public String getSRoomNo() {
            return sRoomNo;
        }

        public void setSRoomNo(String sRoomNo) {
            this.sRoomNo = sRoomNo;
        }

        public String getSSignNo() {
            return sSignNo;
        }

        public void setSSignNo(String sSignNo) {
            this.sSignNo = sSignNo;
        }

        public String getSSubjectNo() {
            return sSubjectNo;
        }

        public void setSSubjectNo(String sSubjectNo) {
            this.sSubjectNo = sSubjectNo;
        }
    }
}

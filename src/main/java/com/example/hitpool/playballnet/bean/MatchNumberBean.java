/*
 * Pairs a match number with a display name, defaulting to number 0 and the 自由对战 label.
 */
package com.example.hitpool.playballnet.bean;

/**
 * 比赛场次号
 */
public class MatchNumberBean {

    private String matchNumberName = "自由对战";

    private int matchNumber = 0;

    public MatchNumberBean(){
    }

    /**
     * Sets only the number, and the name keeps its default label: new MatchNumberBean(5) has
     * number 5 but still the 自由对战 name.
     */
    public MatchNumberBean(int matchNumber)
    {
        this.matchNumber = matchNumber;
    }

    public String getMatchNumberName() {
        return matchNumberName;
    }

    public void setMatchNumberName(String matchNumberName) {
        this.matchNumberName = matchNumberName;
    }

    public int getMatchNumber() {
        return matchNumber;
    }

    public void setMatchNumber(int matchNumber) {
        this.matchNumber = matchNumber;
    }

    @Override
    public String toString() {
        return "MatchNumberBean{" +
                "matchNumberName='" + matchNumberName + '\'' +
                ", matchNumber=" + matchNumber +
                '}';
    }
}

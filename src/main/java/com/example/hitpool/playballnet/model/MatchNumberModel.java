/*
 * Builds the fixed list of match-length options, each pairing a display label with a frame count,
 * directly into an array supplied by the caller.
 */
package com.example.hitpool.playballnet.model;

import com.example.hitpool.playballnet.bean.MatchNumberBean;

public class MatchNumberModel {
    //抢胜一组Bean
    MatchNumberBean[] beans = null;

    //保存传入的beans数组
    public MatchNumberModel(MatchNumberBean[] beans) {
        this.beans = beans;
    }

    //生成beans内存
    public void initBean() {
        // Writes slots 0 to 5 of the caller's array in place, so it needs an array of at least six
        // elements; a shorter one throws ArrayIndexOutOfBoundsException.
        beans[0] = new MatchNumberBean();
        beans[0].setMatchNumberName("3局2胜");
        beans[0].setMatchNumber(3);

        beans[1] = new MatchNumberBean();
        beans[1].setMatchNumberName("5局3胜");
        beans[1].setMatchNumber(5);

        beans[2] = new MatchNumberBean();
        beans[2].setMatchNumberName("7局4胜");
        beans[2].setMatchNumber(7);

        beans[3] = new MatchNumberBean();
        beans[3].setMatchNumberName("9局5胜");
        beans[3].setMatchNumber(9);

        beans[4] = new MatchNumberBean();
        beans[4].setMatchNumberName("11局6胜");
        beans[4].setMatchNumber(11);

        beans[5] = new MatchNumberBean();
        beans[5].setMatchNumberName("自由对战");
        // A frame count of 0 marks free play; the other counts are odd totals n whose labels name
        // (n + 1) / 2 wins, for example 7 frames needs 4.
        beans[5].setMatchNumber(0);
    }

}

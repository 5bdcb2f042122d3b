/*
 * Drives a HistoryCardView from a HistoryCardBean. SetData writes the bean's profile, grade,
 * ranking and win statistics into the view's widgets. setDataToSP caches the same bean field by
 * field through HistoryCardSPUtil, and getDataFormSP rebuilds a fresh bean from those keys so that
 * a cached card can be shown again through SetData. NoWifi and HaveWifi toggle the no-network
 * widgets, and showVideoInfo writes the connected room's video summary. These display methods
 * write straight into the view's public widget fields, so the view passed to the constructor must
 * already have them bound.
 */
package com.example.hitpool.playballnet.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.bean.HistoryCardBean;
import com.example.hitpool.playballnet.view.HistoryCardView;
import com.example.hitpool.utils.HistoryCardSPUtil;
import com.squareup.picasso.Picasso;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class HistoryCardModel
{
    /**
     * Tag for the DebugLog messages written by NoWifi and HaveWifi.
     */
    private final static String TAG=HistoryCardModel.class.getSimpleName();

    Context mContext;
    HistoryCardView view;
    /**
     * Holds the last bean given to SetData or setDataToSP. getDataFormSP builds its own bean and
     * leaves this field untouched.
     */
    HistoryCardBean bean;
    public HistoryCardModel(HistoryCardView view, Context mContext)
    {
        this.view=view;
        this.mContext=mContext;
    }


    /**
     * Fills every displayed figure in one pass. The picture and room name are only written when
     * non-empty; otherwise those two widgets keep whatever an earlier call left in them.
     */
    public void SetData(HistoryCardBean bean)
    {
        this.bean=bean;

        if(!TextUtils.isEmpty(bean.getPic()))
        {   //头像
            // Picasso shows R.mipmap.member1 while the image loads and again if the load fails.
            Picasso.with(mContext).load(bean.getPic()) .placeholder(R.mipmap.member1).error(R.mipmap.member1).into(view.ci_user_head_picture);
        }
        //用户昵称
        view.tv_user_nickname.setText(bean.getNickname());
        //等级(大类)
        view.tv_lv.setText(bean.getGradeName());
        //等级（小类）
        view.tv_lv_point.setText(bean.getGradePoint()+"");
        //进度条计算
        int nextPoint=bean.getGradePoint()+bean.getNextLvPoint()+1;
        // The divisor is gradePoint + nextLvPoint + 1, so when both are 0 it is 1 rather than 0.
        // Integer division then yields a whole percent: gradePoint 30 with nextLvPoint 69 gives
        // 3000/100 = 30, and gradePoint 5 with nextLvPoint 10 gives 500/16 = 31.
        view.pb_lv.setProgress(bean.getGradePoint()*100/nextPoint);
        //好友排名
        view.tv_friends_rank.setText(bean.getFriendRank()+"/"+(bean.getFriendCnt()+1));
        //总积分（名称）
        view.tv_win_point.setText(bean.getIntegral()+"");
        // The grade label is wrapped in parentheses. Unlike the room name below, it is written
        // even when empty, which shows as ().
        view.tv_title_name.setText("("+bean.getIntegralGrade()+")");
        //房间
        view.tv_room_rank.setText("第"+bean.getRoomRank()+"名");
        // The room rank above is always written as 第N名, even when this room name is skipped.
        if(!TextUtils.isEmpty(bean.getRoomName()))
        {
            view.tv_room_name.setText("("+bean.getRoomName()+")");
        }
        //对局
        //局数
        view.tv_game_win_number.setText("共"+bean.getVsCount()+"局");
        //胜率
        view.tv_game_win_rate.setText(bean.getVsWinRate()+"%");

        //普通对战
        //胜率
        view.tv_win_rate.setText(bean.getWinRate()+"%");
        //总局数
        view.tv_win_number.setText("共"+bean.getTotalCount()+"局");

        //进度条
        view.cp_rate.setProgress((int) bean.getWinRate());


        //比赛
        //胜率
        view.tv_match_win_rate.setText(bean.getMchWinRate()+"%");
        //总局数
        view.tv_match_win_number.setText("共"+bean.getMchTotalCount()+"局");
        //参赛次数
        view.tv_match_number.setText(bean.getJoinMatchTimes()+"");
        //积分
        view.tv_match_point.setText(bean.getMatchIntegral()+"");
        //排行
        String rank;
        // Best match placing: 0 shows 无 (none), 1 to 3 show the champion, runner-up and
        // third-place labels. Any other value, including a negative one, falls to the default; for
        // example, 7 gives 第7名.
        switch (bean.getMatchBest())
        {
            case 0:
                rank="无";
                break;
            case 1:
                rank="冠军";
                break;
            case 2:
                rank="亚军";
                break;
            case 3:
                rank="季军";
                break;
            default:
                rank="第"+bean.getMatchBest()+"名";
                break;
        }
        view.tv_match_rank.setText(""+rank);

    }

    /**
     * Writes 23 values, one HistoryCardSPUtil call per key, each typed to match its getter
     * (String, int or float). getDataFormSP reads back exactly these keys, so a key added here
     * needs a matching read there.
     */
    public void setDataToSP(HistoryCardBean bean)
    {
        this.bean=bean;
        HistoryCardSPUtil.putString(mContext,HistoryCardSPUtil.RET,bean.getRet());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.MCHCOUNT,bean.getMchCount());
        HistoryCardSPUtil.putFloat(mContext,HistoryCardSPUtil.MCHWINRATE,bean.getMchWinRate());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.VSCOUNT,bean.getVsCount());
        HistoryCardSPUtil.putFloat(mContext,HistoryCardSPUtil.VSWINRATE,bean.getVsWinRate());

        HistoryCardSPUtil.putString(mContext,HistoryCardSPUtil.NICKNAME,bean.getNickname());
        HistoryCardSPUtil.putString(mContext,HistoryCardSPUtil.REMARKNAME,bean.getRemarkName());
        HistoryCardSPUtil.putString(mContext,HistoryCardSPUtil.PIC,bean.getPic());
        HistoryCardSPUtil.putString(mContext,HistoryCardSPUtil.GRADENAME,bean.getGradeName());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.GRADEPOINT,bean.getGradePoint());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.NEXTLVPOINT,bean.getNextLvPoint());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.TOTALCOUNT,bean.getTotalCount());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.ROOMRANK,bean.getRoomRank());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.FRIENDCNT,bean.getFriendCnt());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.FRIENDRANK,bean.getFriendRank());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.WINCOUNT,bean.getWinCount());
        HistoryCardSPUtil.putFloat(mContext,HistoryCardSPUtil.WINRATE,bean.getWinRate());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.JOINMATCHTIMES,bean.getJoinMatchTimes());
        HistoryCardSPUtil.putString(mContext,HistoryCardSPUtil.ROOMNAME,bean.getRoomName());
        HistoryCardSPUtil.putString(mContext,HistoryCardSPUtil.INTEGRALGRADE,bean.getIntegralGrade());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.INTEGRAL,bean.getIntegral());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.MATCHINTEGRAL,bean.getMatchIntegral());
        HistoryCardSPUtil.putInt(mContext,HistoryCardSPUtil.MATCHBEST,bean.getMatchBest());

    }

    /**
     * Builds a new bean from the cached keys. Anything never stored comes back as 0, 0f or an
     * empty string, so SetData on a first-run result shows zeros and leaves the picture and room
     * name widgets unchanged.
     */
    public HistoryCardBean getDataFormSP()
    {
        HistoryCardBean bean=new HistoryCardBean();
        bean.setRet(HistoryCardSPUtil.getString(mContext,HistoryCardSPUtil.RET,""));
        bean.setMchCount(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.MCHCOUNT,0));
        bean.setMchWinRate(HistoryCardSPUtil.getFloat(mContext,HistoryCardSPUtil.MCHWINRATE,0));
        bean.setVsWinRate(HistoryCardSPUtil.getFloat(mContext,HistoryCardSPUtil.VSWINRATE,0));
        bean.setWinRate(HistoryCardSPUtil.getFloat(mContext,HistoryCardSPUtil.WINRATE,0));
        bean.setVsCount(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.VSCOUNT,0));
        bean.setGradePoint(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.GRADEPOINT,0));
        bean.setNextLvPoint(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.NEXTLVPOINT,0));
        bean.setTotalCount(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.TOTALCOUNT,0));
        bean.setRoomRank(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.ROOMRANK,0));
        bean.setFriendCnt(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.FRIENDCNT,0));
        bean.setFriendRank(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.FRIENDRANK,0));
        bean.setWinCount(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.WINCOUNT,0));
        bean.setJoinMatchTimes(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.JOINMATCHTIMES,0));
        bean.setIntegral(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.INTEGRAL,0));
        bean.setMatchIntegral(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.MATCHINTEGRAL,0));
        bean.setMatchBest(HistoryCardSPUtil.getInt(mContext,HistoryCardSPUtil.MATCHBEST,0));

        bean.setNickname(HistoryCardSPUtil.getString(mContext,HistoryCardSPUtil.NICKNAME,""));
        bean.setRemarkName(HistoryCardSPUtil.getString(mContext,HistoryCardSPUtil.REMARKNAME,""));
        bean.setPic(HistoryCardSPUtil.getString(mContext,HistoryCardSPUtil.PIC,""));
        bean.setGradeName(HistoryCardSPUtil.getString(mContext,HistoryCardSPUtil.GRADENAME,""));
        bean.setRoomName(HistoryCardSPUtil.getString(mContext,HistoryCardSPUtil.ROOMNAME,""));
        bean.setIntegralGrade(HistoryCardSPUtil.getString(mContext,HistoryCardSPUtil.INTEGRALGRADE,""));
        return bean;
    }


    /**
     * Shows the no-network button and notice together; HaveWifi hides the same pair.
     */
    public void NoWifi()
    {
        view.btn_playball_nowifi.setVisibility(View.VISIBLE);
        DebugLog.e(TAG,"+++++++++++++++++++++无网");
        view.tv_playball_video_info_nowifi.setVisibility(View.VISIBLE);

    }
    public void HaveWifi()
    {
        // Uses GONE rather than INVISIBLE, so the hidden widgets also give up their layout space.
        view.btn_playball_nowifi.setVisibility(View.GONE);
        DebugLog.e(TAG,"-------------------有网");
        view.tv_playball_video_info_nowifi.setVisibility(View.GONE);
    }



    //更新播放界面 VideoInfo
    public void showVideoInfo(int videoNum,String videoOVerTime)
    {
        // A zero count uses only the room name, so videoOVerTime is never read in this case and
        // may be null.
        if(videoNum==0)
        {
            view.tv_playball_video_info.setText("已连接" + Mapplication.connectRoomName+",共0盘视频");
        }else
        {
            // Keeps the middle of the expiry string by dropping its first 5 and last 8 characters,
            // so a 19-character value yields its characters 5 to 10. A string shorter than 13
            // characters makes one of these substring calls throw, and null throws as well.
            String  videoOverTime1=videoOVerTime.substring(5);
            String  videoOverTime2=videoOverTime1.substring(0,videoOverTime1.length()-8);

            // The arguments fill the playball_video_info resource in order: room name, count as
            // text, then the trimmed expiry. Mapplication.connectRoomName is a static field read
            // at call time, so the text shows whatever room name it holds at that moment.
            view.tv_playball_video_info.setText(String.format(mContext.getResources().getString(R.string.playball_video_info),
                    Mapplication.connectRoomName,videoNum+"",videoOverTime2));
        }
    }

}

/*
 * Fills the scoreboard widgets of a ScoreCardView from table, player and HTTP desktop data, and
 * drives the elapsed-time display. setTableData stores the table bean that setTableDataCompetition
 * later reads, so it must run first. setPlayerInfoData stores the player bean that
 * setTotalFrameCount later writes into. Scores are shown as images picked from an array indexed by
 * win count. The local player is found by comparing player IDs with Mapplication.hitpoolID, which
 * decides which side gets the own-score label and where each side's rank comes from.
 */
package com.example.hitpool.playballnet.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.playballnet.bean.AllPlayerInfoBean;
import com.example.hitpool.playballnet.bean.LoginTableBean;
import com.example.hitpool.playballnet.bean.PlayerInfo;
import com.example.hitpool.playballnet.httpModel.httpBean.PlyListBean;
import com.example.hitpool.playballnet.httpModel.httpBean.RequestDesktopBean;
import com.example.hitpool.playballnet.utils.SaveToSD;
import com.example.hitpool.playballnet.view.ScoreCardView;
import com.example.hitpool.utils.DebugLogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ScoreCardModel {
	ScoreCardView view;
	Context mContext;
	/**
	 * Set by setTableData and read again by setTableDataCompetition for its video flag.
	 */
	LoginTableBean tableBean;
	/**
	 * Last bean passed to setPlayerInfoData or setTableDataCompetition; setTotalFrameCount writes
	 * the frame total into its player entries.
	 */
	AllPlayerInfoBean playerInfoBean;
	RequestDesktopBean requestDesktopBean;
	String TAG = "ScoreCardModel";
	/**
	 * Base time in milliseconds for the elapsed clock; set in the constructor and by
	 * SetTimeToZero, read by SetTime.
	 */
	long Starttime;
	/**
	 * Score images indexed by win count: 51 entries covering 0 to 50. A win count outside that
	 * range makes the score lookups throw ArrayIndexOutOfBoundsException.
	 */
	int[] BitmapNumber = new int[] { R.mipmap.jifenpai_0, R.mipmap.jifenpai_1,
			R.mipmap.jifenpai_2, R.mipmap.jifenpai_3, R.mipmap.jifenpai_4,
			R.mipmap.jifenpai_5, R.mipmap.jifenpai_6, R.mipmap.jifenpai_7,
			R.mipmap.jifenpai_8, R.mipmap.jifenpai_9, R.mipmap.jifenpai_10,
			R.mipmap.jifenpai_11, R.mipmap.jifenpai_12, R.mipmap.jifenpai_13,
			R.mipmap.jifenpai_14, R.mipmap.jifenpai_15, R.mipmap.jifenpai_16,
			R.mipmap.jifenpai_17, R.mipmap.jifenpai_18, R.mipmap.jifenpai_19,
			R.mipmap.jifenpai_20, R.mipmap.jifenpai_21, R.mipmap.jifenpai_22,
			R.mipmap.jifenpai_23, R.mipmap.jifenpai_24, R.mipmap.jifenpai_25,
			R.mipmap.jifenpai_26, R.mipmap.jifenpai_27, R.mipmap.jifenpai_28,
			R.mipmap.jifenpai_29, R.mipmap.jifenpai_30, R.mipmap.jifenpai_31,
			R.mipmap.jifenpai_32, R.mipmap.jifenpai_33, R.mipmap.jifenpai_34,
			R.mipmap.jifenpai_35, R.mipmap.jifenpai_36, R.mipmap.jifenpai_37,
			R.mipmap.jifenpai_38, R.mipmap.jifenpai_39, R.mipmap.jifenpai_40,
			R.mipmap.jifenpai_41, R.mipmap.jifenpai_42, R.mipmap.jifenpai_43,
			R.mipmap.jifenpai_44, R.mipmap.jifenpai_45, R.mipmap.jifenpai_46,
			R.mipmap.jifenpai_47, R.mipmap.jifenpai_48, R.mipmap.jifenpai_49,
			R.mipmap.jifenpai_50 };

	public ScoreCardModel(ScoreCardView view, Context mContext) {
		super();
		this.view = view;
		this.mContext = mContext;
		// The clock counts from model creation, so SetTime shows time since construction until
		// SetTimeToZero resets it.
		Starttime = System.currentTimeMillis();

	}

	public void setTableData(LoginTableBean tableBean) {
		this.tableBean = tableBean;
		view.tv_scorecard_table_no
				.setText(String
						.format(mContext.getResources().getString(
								R.string.logintable_table_no),
								tableBean.getTableNO()));
		// A supportVideo of 0 removes the video icon with GONE, so it takes no layout space; any
		// other value shows it.
		view.iv_scorecard_table_no
				.setVisibility(tableBean.getSupportVideo() == 0 ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * 如果是赛事，在计分板上给赛事名字赋值
	 */
	public void setTableDataCompetition(AllPlayerInfoBean playerInfoBean) {
		this.playerInfoBean = playerInfoBean;
		view.tv_scorecard_table_no_competition.setText(playerInfoBean
				.getCompetitionName());
		// Reads the field stored by setTableData, not the argument, so calling this before
		// setTableData throws NullPointerException.
		view.iv_scorecard_table_no
				.setVisibility(tableBean.getSupportVideo() == 0 ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * 给计分板上的头像昵称赋值
	 * */
	public void setPlayerInfoData(AllPlayerInfoBean playerInfoBean) {
		this.playerInfoBean = playerInfoBean;
		// Index 0 is always read, and index 1 only when getCount() is 2. With any other count only
		// the left side is redrawn, and the right keeps what it showed before. Win counts must
		// stay within 0 to 50 for the score image lookup.
		PlayerInfo[] playerInfo = playerInfoBean.getPlayerInfos();
		// 赋值左侧球员
		if (!TextUtils.isEmpty(playerInfo[0].getPlyImg())) {
			// Picasso loads asynchronously, showing member1 while loading and on error. An empty
			// URL skips loading entirely, so the previous avatar stays.
			Picasso.with(mContext).load(playerInfo[0].getPlyImg())
					.placeholder(R.mipmap.member1).error(R.mipmap.member1)
					.into(view.ci_user_head_picture_left);
		}
		view.tv_user_nickname_left.setText(playerInfo[0].getPlyName());
		// user_grade takes the grade name and then the grade point as strings, hence the + ""
		// conversion.
		view.tv_user_grade_left.setText(String.format(
				mContext.getResources().getString(R.string.user_grade),
				playerInfo[0].getGradeName(), playerInfo[0].getGradePoint()
						+ ""));

		// 设置左侧当前分数
		view.iv_point_add_left
				.setImageResource(BitmapNumber[playerInfo[0].getFrameWin()]);

		// 有两名球员时才赋值右侧
		if (playerInfoBean.getCount() == 2) {

			// 赋值右侧球员
			if (!TextUtils.isEmpty(playerInfo[1].getPlyImg())) {
				Picasso.with(mContext).load(playerInfo[1].getPlyImg())
						.placeholder(R.mipmap.member1).error(R.mipmap.member1)
						.into(view.ci_user_head_picture_right);
			}
			view.tv_user_nickname_right.setText(playerInfo[1].getPlyName());
			view.tv_user_grade_right.setText(String.format(mContext
					.getResources().getString(R.string.user_grade),
					playerInfo[1].getGradeName(), playerInfo[1].getGradePoint()
							+ ""));
			// 设置右侧当前分数
			view.iv_point_add_right
					.setImageResource(BitmapNumber[playerInfo[1].getFrameWin()]);

			// 显示局数,siteId为-1且总局数为0时显示自由对战
			if (playerInfoBean.getSiteId().equals("-1"))
				view.tv_game_number
						.setText(playerInfo[0].getTotalFrameCount() == 0 ? "(自由对战)"
								: "("
										+ playerInfo[0].getTotalFrameCount()
										+ ")");
			else {
				// Outside free play the label is derived from the frames needed to win: a
				// getFrame() of 3 gives "(5)". When siteId is "-1", the stored total frame count
				// is shown instead, and a total of 0 shows the free-match label.
				view.tv_game_number.setText("("
						+ (playerInfoBean.getFrame() * 2 - 1) + ")");
			}

			// 根据本人在左侧还是右侧设置两侧的排位
			if (TextUtils.equals(playerInfo[0].getPlyID(), Mapplication.hitpoolID)) {
				// 左侧是本人
				playerInfoBean.setWhoIsMe(0);

				// 赋值左侧排位
				view.img_range_left.setVisibility(View.VISIBLE);
				// The local player's rank comes from the app-wide Mapplication.range, while the
				// opponent's comes from getAtRoomRange(). Each of the ten rank strings maps to one
				// image. Any other value hides the badge with INVISIBLE, which keeps its layout
				// space.
				if (Mapplication.range.equals("A")) {

					view.img_range_left.setImageResource(R.mipmap.a2x);
				} else if (Mapplication.range.equals("B")) {
					view.img_range_left.setImageResource(R.mipmap.b2x);

				} else if (Mapplication.range.equals("C")) {

					view.img_range_left.setImageResource(R.mipmap.c2x);
				} else if (Mapplication.range.equals("D")) {
					view.img_range_left.setImageResource(R.mipmap.d2x);
				} else if (Mapplication.range.equals("A+")) {
					view.img_range_left.setImageResource(R.mipmap.aj2x);
				} else if (Mapplication.range.equals("S+")) {
					view.img_range_left.setImageResource(R.mipmap.sj2x);
				} else if (Mapplication.range.equals("S")) {
					view.img_range_left.setImageResource(R.mipmap.s2x);
				} else if (Mapplication.range.equals("B+")) {
					view.img_range_left.setImageResource(R.mipmap.bj2x);
				} else if (Mapplication.range.equals("C+")) {
					view.img_range_left.setImageResource(R.mipmap.cj2x);
				} else if (Mapplication.range.equals("D+")) {
					view.img_range_left.setImageResource(R.mipmap.dj2x);
				} else {
					view.img_range_left.setVisibility(View.INVISIBLE);
				}

				// 赋值右侧排位
				view.img_range_right.setVisibility(View.VISIBLE);
				// Same ten-way mapping, applied to the opponent's room rank on the right.
				if (playerInfo[1].getAtRoomRange().equals("A")) {
					view.img_range_right.setImageResource(R.mipmap.a2x);
				} else if (playerInfo[1].getAtRoomRange().equals("B")) {
					view.img_range_right.setImageResource(R.mipmap.b2x);
				} else if (playerInfo[1].getAtRoomRange().equals("C")) {
					view.img_range_right.setImageResource(R.mipmap.c2x);
				} else if (playerInfo[1].getAtRoomRange().equals("D")) {
					view.img_range_right.setImageResource(R.mipmap.d2x);
				} else if (playerInfo[1].getAtRoomRange().equals("A+")) {
					view.img_range_right.setImageResource(R.mipmap.aj2x);
				} else if (playerInfo[1].getAtRoomRange().equals("B+")) {
					view.img_range_right.setImageResource(R.mipmap.bj2x);
				} else if (playerInfo[1].getAtRoomRange().equals("S")) {
					view.img_range_right.setImageResource(R.mipmap.s2x);
				} else if (playerInfo[1].getAtRoomRange().equals("C+")) {
					view.img_range_right.setImageResource(R.mipmap.cj2x);
				} else if (playerInfo[1].getAtRoomRange().equals("D+")) {
					view.img_range_right.setImageResource(R.mipmap.dj2x);
				} else if (playerInfo[1].getAtRoomRange().equals("S+")) {
					view.img_range_right.setImageResource(R.mipmap.sj2x);
				} else {
					view.img_range_right.setVisibility(View.INVISIBLE);
				}
			} else {
				// 右侧是本人
				playerInfoBean.setWhoIsMe(1);

				// 赋值右侧排位
				view.img_range_right.setVisibility(View.VISIBLE);
				// Mirror of the left-side branch. The local player is assumed to be on the right
				// whenever the left player's ID differs from hitpoolID, including when neither ID
				// matches.
				if (Mapplication.range.equals("A")) {
					view.img_range_right.setImageResource(R.mipmap.a2x);
				} else if (Mapplication.range.equals("B")) {
					view.img_range_right.setImageResource(R.mipmap.b2x);
				} else if (Mapplication.range.equals("C")) {
					view.img_range_right.setImageResource(R.mipmap.c2x);
				} else if (Mapplication.range.equals("D")) {
					view.img_range_right.setImageResource(R.mipmap.d2x);
				} else if (Mapplication.range.equals("A+")) {
					view.img_range_right.setImageResource(R.mipmap.aj2x);
				} else if (Mapplication.range.equals("B+")) {
					view.img_range_right.setImageResource(R.mipmap.bj2x);
				} else if (Mapplication.range.equals("S")) {
					view.img_range_right.setImageResource(R.mipmap.s2x);
				} else if (Mapplication.range.equals("S+")) {
					view.img_range_right.setImageResource(R.mipmap.sj2x);
				} else if (Mapplication.range.equals("C+")) {
					view.img_range_right.setImageResource(R.mipmap.cj2x);
				} else if (Mapplication.range.equals("D+")) {
					view.img_range_right.setImageResource(R.mipmap.dj2x);
				} else {
					view.img_range_right.setVisibility(View.INVISIBLE);
				}

				// 赋值左侧排位
				view.img_range_left.setVisibility(View.VISIBLE);
				// Opponent on the left: the badge comes from that player's room rank, using the
				// same mapping.
				if (playerInfo[0].getAtRoomRange().equals("A")) {
					view.img_range_left.setImageResource(R.mipmap.a2x);
				} else if (playerInfo[0].getAtRoomRange().equals("B")) {
					view.img_range_left.setImageResource(R.mipmap.b2x);
				} else if (playerInfo[0].getAtRoomRange().equals("C")) {
					view.img_range_left.setImageResource(R.mipmap.c2x);
				} else if (playerInfo[0].getAtRoomRange().equals("D")) {
					view.img_range_left.setImageResource(R.mipmap.d2x);
				} else if (playerInfo[0].getAtRoomRange().equals("A+")) {
					view.img_range_left.setImageResource(R.mipmap.aj2x);
				} else if (playerInfo[0].getAtRoomRange().equals("B+")) {
					view.img_range_left.setImageResource(R.mipmap.bj2x);
				} else if (playerInfo[0].getAtRoomRange().equals("S")) {
					view.img_range_left.setImageResource(R.mipmap.s2x);
				} else if (playerInfo[0].getAtRoomRange().equals("S+")) {
					view.img_range_left.setImageResource(R.mipmap.sj2x);
				} else if (playerInfo[0].getAtRoomRange().equals("C+")) {
					view.img_range_left.setImageResource(R.mipmap.cj2x);
				} else if (playerInfo[0].getAtRoomRange().equals("D+")) {
					view.img_range_left.setImageResource(R.mipmap.dj2x);
				} else {
					view.img_range_left.setVisibility(View.INVISIBLE);
				}

			}

			// whoIsMe was set just above, so the own-score label ("本人分数") goes over the local
			// player's side and the opponent-score label ("对手分数") over the other.
			view.tv_whos_point_left
					.setText(playerInfoBean.getWhoIsMe() == 0 ? "本人分数" : "对手分数");

			view.tv_whos_point_right
					.setText(playerInfoBean.getWhoIsMe() == 1 ? "本人分数" : "对手分数");

		}
	}

	/**
	 * 用http返回的桌面数据给计分板赋值
	 * */
	public void setPlayerInfoDataForHttp(RequestDesktopBean requestDesktopBean) {
		// Gives the same display as setPlayerInfoData, but from HTTP desktop data, and it sets no
		// rank badges. Each side is filled only when its entry's player type matches that side: 0
		// on the left, 1 on the right.
		this.requestDesktopBean = requestDesktopBean;

		// The list must hold at least two entries, because index 1 is read unconditionally. A side
		// whose type check fails keeps its previous content.
		List<PlyListBean> plyList = requestDesktopBean.getPlyList();
		// 分别从返回的数据中获取两个用户的信息
		if (plyList.get(0).getPlayerType() == 0) {
			// 赋值左侧球员
			if (!TextUtils.isEmpty(plyList.get(0).getPlyImg())) {
				Picasso.with(mContext).load(plyList.get(0).getPlyImg())
						.placeholder(R.mipmap.member1).error(R.mipmap.member1)
						.into(view.ci_user_head_picture_left);
			}
			view.tv_user_nickname_left.setText(plyList.get(0).getNickName());
			view.tv_user_grade_left
					.setText(String.format(mContext.getResources().getString(
							R.string.user_grade), plyList.get(0).getGradeName(),
							plyList.get(0).getGradePoint() + ""));

			// 设置左侧当前分数
			view.iv_point_add_left.setImageResource(BitmapNumber[plyList.get(0)
					.getFrameWin()]);

			// Each side that gets filled is logged both to the debug log and to a file through
			// SaveToSD.
			DebugLogUtil.d(TAG, "http补偿机制给左边设置了数据");

			SaveToSD.saveConnectInfo2File("http补偿机制给左边设置了数据\r");

		}

		if (plyList.get(1).getPlayerType() == 1) {
			// 赋值右侧球员
			if (!TextUtils.isEmpty(plyList.get(1).getPlyImg())) {
				Picasso.with(mContext).load(plyList.get(1).getPlyImg())
						.placeholder(R.mipmap.member1).error(R.mipmap.member1)
						.into(view.ci_user_head_picture_right);
			}
			view.tv_user_nickname_right.setText(plyList.get(1).getNickName());
			view.tv_user_grade_right
					.setText(String.format(mContext.getResources().getString(
							R.string.user_grade), plyList.get(1).getGradeName(),
							plyList.get(1).getGradePoint() + ""));
			// 设置右侧当前分数
			view.iv_point_add_right.setImageResource(BitmapNumber[plyList.get(1)
					.getFrameWin()]);
			DebugLogUtil.d(TAG, "http补偿机制给右边设置了数据");

			SaveToSD.saveConnectInfo2File("http补偿机制给右边设置了数据\r");
		}

		// 显示局数,gameId为-1且总局数为0时显示自由对战
		if (requestDesktopBean.getGameId().equals("-1"))
			view.tv_game_number
					.setText(plyList.get(0).getTotalFrameCount() == 0 ? "(自由对战)"
							: "(" + plyList.get(0).getTotalFrameCount() + ")");
		else {
			// Derived the same way as in setPlayerInfoData: a getWinFrame() of 3 gives "(5)".
			view.tv_game_number.setText("("
					+ (requestDesktopBean.getWinFrame() * 2 - 1) + ")");
		}

		// 根据本人在左侧还是右侧设置分数标题
		if (TextUtils.equals(plyList.get(0).getPlyID(), Mapplication.hitpoolID)) {
			// 左侧是本人
			requestDesktopBean.setWhoIsMe(0);
		} else {
			// 右侧是本人
			requestDesktopBean.setWhoIsMe(1);
		}

		// whoIsMe is 0 only when the first entry is the local user; otherwise the right side gets
		// the own-score label.
		view.tv_whos_point_left.setText(requestDesktopBean.getWhoIsMe() == 0 ? "本人分数"
				: "对手分数");

		view.tv_whos_point_right.setText(requestDesktopBean.getWhoIsMe() == 1 ? "本人分数"
				: "对手分数");

	}

	/**
	 * 清空右侧球员的数据，恢复默认显示
	 */
	public void clearRightPlayerInfoData() {
		// Resets only the avatar, name, grade text and score image. The right rank badge, score
		// label and cancel mark are left as they are.
		view.ci_user_head_picture_right.setImageResource(R.mipmap.member1);
		view.tv_user_nickname_right.setText("");
		// Formatting with empty strings keeps the grade template's fixed text while blanking both
		// values.
		view.tv_user_grade_right.setText(String.format(mContext.getResources()
				.getString(R.string.user_grade), "", ""));
		// Index 0 is the zero-score image.
		view.iv_point_add_right.setImageResource(BitmapNumber[0]);
	}

	/** 设置总局数,为0时显示自由对战 */
	public void setTotalFrameCount(int totalFrameCount) {
		// Needs a prior setPlayerInfoData or setTableDataCompetition call and at least two player
		// entries. Both entries get the same total, so a later setPlayerInfoData with this bean
		// shows the same label.
		PlayerInfo[] playerInfo = playerInfoBean.getPlayerInfos();
		playerInfo[0].setTotalFrameCount(totalFrameCount);
		playerInfo[1].setTotalFrameCount(totalFrameCount);

		if (totalFrameCount == 0) {
			view.tv_game_number.setText("(自由对战)");
		} else {
			view.tv_game_number.setText("(" + totalFrameCount + ")");
		}
	}

	/**
	 * 隐藏两侧的取消标志,想让其显示,调用showCancelPoint
	 */
	public void showNoCancel() {
		view.iv_point_cancel_left.setVisibility(View.INVISIBLE);
		view.iv_point_cancel_right.setVisibility(View.INVISIBLE);
	}

	/**
	 * 0显示左侧取消标志,其他值显示右侧取消标志
	 * */
	public void showCancelPoint(int side) {
		// Clearing both marks first guarantees that at most one side shows a cancel mark.
		showNoCancel();
		if (side == 0) {
			view.iv_point_cancel_left.setVisibility(View.VISIBLE);
		} else {
			view.iv_point_cancel_right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 把实体对象中分数设置为0,并把布局分数显示为0
	 * */
	public void SetPointToZero(AllPlayerInfoBean playerInfoBean) {
		// Zeroes the bean as well as the display, so a later redraw from this same bean also shows
		// 0 to 0. Both player entries must exist.
		PlayerInfo[] playerInfos = playerInfoBean.getPlayerInfos();
		playerInfos[0].setFrameWin(0);
		playerInfos[1].setFrameWin(0);
		view.iv_point_add_left.setImageResource(BitmapNumber[0]);
		view.iv_point_add_right.setImageResource(BitmapNumber[0]);
	}

	public void SetTime() {
		long Nowtime = System.currentTimeMillis();
		// Elapsed whole seconds. For example, 3725 s gives 3725 / 3600 = 1 hour, 125 / 60 = 2
		// minutes and 5 seconds, shown as "01:02:05".
		Nowtime = (Nowtime - Starttime) / 1000;

		String nowH = Nowtime / 3600 + "";
		String nowM = Nowtime % (3600) / 60 + "";
		String nowS = Nowtime % (3600) % (60) + "";

		// Pads single digits only; 100 hours or more shows three hour digits.
		if (nowH.length() == 1) {
			nowH = "0" + nowH;
		}
		if (nowM.length() == 1) {
			nowM = "0" + nowM;
		}
		if (nowS.length() == 1) {
			nowS = "0" + nowS;
		}
		String NowTime = nowH + ":" + nowM + ":" + nowS;
		view.tv_playgame_time.setText(NowTime);
	}

	public void SetTimeToZero() {
		DebugLogUtil.d(TAG, "计时器清零");
		// Only moves the base time; the displayed text changes on the next SetTime call.
		Starttime = System.currentTimeMillis();
	}
}

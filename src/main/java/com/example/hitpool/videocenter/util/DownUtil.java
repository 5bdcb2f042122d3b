package com.example.hitpool.videocenter.util;

import android.content.Context;
import android.widget.Toast;

import com.example.hitpool.application.Mapplication;
import com.example.hitpool.utils.CommonFun;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.SharedPrefUtil;
import com.example.hitpool.videocenter.bean.GameVideoBean;
import com.example.hitpool.videocenter.bean.GameVideoVisibility;
import com.example.hitpool.videocenter.bean.GridItemBean;
import com.example.hitpool.videocenter.listView.ListViewAdapter;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

/**
 * 下载视频的DownUtil
 * 
 */
public class DownUtil {

	Context mContext;
	HttpUtils http;
	DbUtils db;
	IsDownloading isDownloading;
	GridItemBean mGridItemBean;
	GameVideoVisibility mGameVideoVisibility;
	String TAG = "DownUtil";

	public DownUtil(Context mContext) {
		this.mContext = mContext;
		http = new HttpUtils();
		isDownloading = new IsDownloading();
		isDownloading.flag = false;
		// The database lives under SDPATH + "hitpoolvideo/" at schema version 12. On an upgrade
		// the GridItemBean table is dropped and recreated, so every saved download record is lost,
		// although the video files stay on disk.
		db = DbUtils.create(mContext, Mapplication.SDPATH + "hitpoolvideo/",
				"hitpoolvideo", 12,
				new DbUtils.DbUpgradeListener() {

					@Override
					public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
						if (newVersion > oldVersion) {
							try {
								db.dropTable(GridItemBean.class);
								db.createTableIfNotExist(GridItemBean.class);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				});
		String sVer = CommonFun.getVersion(Mapplication.getContext());
		if (sVer != null) {
			boolean equals = sVer.split("-")[0].equals("2.3.7.0");
			try {
				// A column index of -1 means the stored table predates the myID column, so the
				// migration below runs only on that old schema.
				if (equals
						&& db.execQuery(
								"select * from com_example_hitpool_videocenter_bean_GridItemBean")
								.getColumnIndex("myID") == -1) {
					List<GridItemBean> itemList = db.findAll(Selector
							.from(GridItemBean.class));
					// The placeholder row keeps the list passed to saveAll non-empty, so the table
					// is still recreated when no records existed. It is deleted again by its myID
					// "xxx" right after the save.
					GridItemBean notifycationBean = new GridItemBean();
					notifycationBean.setMyID("xxx");
					notifycationBean.setDownloadUrl("");
					notifycationBean.setFrameIndex("");
					notifycationBean.setOtherID("");
					notifycationBean.setOtherImgUrl("");
					notifycationBean.setOtherNickName("");
					notifycationBean.setPlayUrl("");
					notifycationBean.setRoomID("");
					notifycationBean.setTableNo("");
					notifycationBean.setDownloadUrl("");
					notifycationBean.setTime("");
					if (itemList != null) {
						for (GridItemBean item : itemList) {
							// Old rows are assigned to whichever member number is currently
							// stored, or "" if none is, so after migration they show only for that
							// user.
							item.setMyID(SharedPrefUtil.getString(
									Mapplication.getContext(),
									SharedPrefUtil.MEMBER_NO, ""));
						}
					}
					if (itemList != null) {
						itemList.add(notifycationBean);
					}
					if (itemList != null) {
						try {
							// Dropping first makes saveAll recreate the table from the current
							// bean fields. If the save fails, the exception is swallowed and the
							// old rows are gone.
							db.dropTable(GridItemBean.class);
							db.saveAll(itemList);
						} catch (Exception e1) {
						}
						try {
							db.delete(GridItemBean.class,
									WhereBuilder.b("myID", "=", "xxx"));
						} catch (DbException e1) {
							e1.printStackTrace();
						}
					}
				}
			} catch (Exception e1) {
			}
		}

	}

	public void doDownload(GridItemBean bean,
			GameVideoVisibility visibility,
			ListViewAdapter mListViewAdapter) {
		mGridItemBean = (GridItemBean) bean.clone();
		mGameVideoVisibility = visibility;
		// The local path becomes the playUrl, which serves as the download target here and later
		// as the key for DeleteVideo.
		mGridItemBean.setPlayUrl(getLocalUri(mGridItemBean));
		// The flag turns true only in the callback's onStart, so two calls made before the first
		// download starts can both pass this check.
		if (!isDownloading.flag) {
			// Resume is on and auto-rename is off, so an existing file at this path is continued
			// rather than renamed.
			http.download(mGridItemBean.getDownloadUrl(),
					mGridItemBean.getPlayUrl(), true, false,
					new DownloadRequestCallBack(isDownloading, mGridItemBean,
							mListViewAdapter));
		} else {
			Toast.makeText(mContext, "下载任务进行中,请稍后", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 得到下载保存视频地址的uri
	 * 
	 * @return
	 */
	public String getLocalUri(GridItemBean bean) {
		// For example, frame index "12" and total frame count "30" give SDPATH +
		// "hitpoolvideo/12_30", with no extension.
		String uri = Mapplication.SDPATH + "hitpoolvideo/"
				+ bean.getFrameIndex() + "_" + bean.getTotalFrameCount();
		return uri;
	}

	private GameVideoVisibility getGameVideoVisibility(
			GameVideoBean mGameVideoBean, int mGridPosition) {
		// Picks the visibility state of one grid cell by its position in the bean's list.
		List<GameVideoVisibility> visibilitys = mGameVideoBean
				.getGameVideoVisibilityList();
		return visibilitys.get(mGridPosition);
	}

	/**
	 * 下载状态类
	 * 
	 */
	class IsDownloading {
		/**
		 * One instance is shared by reference between DownUtil and each callback it creates, so
		 * they all see the same flag.
		 */
		public boolean flag;
	}

	/**
	 * 下载回调
	 * 
	 */
	class DownloadRequestCallBack extends RequestCallBack<File> {

		IsDownloading isDownloading;
		GridItemBean mGridItemBean;
		ListViewAdapter mListViewAdapter;
		/**
		 * Captured when the callback is built, so a later doDownload that replaces the outer field
		 * does not redirect this download's UI updates.
		 */
		GameVideoVisibility mGameVideoVisibility = DownUtil.this.mGameVideoVisibility;

		public DownloadRequestCallBack(IsDownloading isDownloading,
				GridItemBean mGridItemBean, ListViewAdapter mListViewAdapter) {
			this.isDownloading = isDownloading;
			this.mGridItemBean = mGridItemBean;
			this.mListViewAdapter = mListViewAdapter;
		}

		@Override
		public void onStart() {
			DebugLogUtil.d(TAG, "正在连接...");
			isDownloading.flag = true;
			mGameVideoVisibility.setPb_downloading(true);
			mListViewAdapter.notifyDataSetChanged();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			DebugLogUtil.d(TAG, current + "/" + total);
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Clears the busy flag before the record is saved. If the save fails, the error is
			// only printed and the file stays on disk with no record.
			isDownloading.flag = false;
			mGameVideoVisibility.setPb_downloading(false);
			mGameVideoVisibility.setTv_be_download(true);
			mListViewAdapter.notifyDataSetChanged();
			DebugLogUtil.d(TAG, "DownLoad--Success--SaveDB");
			try {
				db.save(mGridItemBean);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException e, String s) {
			DebugLogUtil.d(TAG, "DownLoad--Failure");
			// On failure only the progress state is reset, and tv_be_download stays as it was.
			isDownloading.flag = false;
			mGameVideoVisibility.setPb_downloading(false);
			mListViewAdapter.notifyDataSetChanged();
			e.printStackTrace();
		}
	}

	/**
	 * Returns the current user's records (myID equal to hitpoolID), newest FrameIndex first and
	 * then TotalFrameCount ascending. Returns null on a database error.
	 */
	public List<GridItemBean> SelectVideoList() {
		List<GridItemBean> userList = null;
		try {
			userList = db.findAll(Selector.from(GridItemBean.class)
					.where("myID", "=", Mapplication.hitpoolID)
					.orderBy("FrameIndex DESC ,TotalFrameCount ", false));
		} catch (DbException e) {
			e.printStackTrace();
		}

		return userList;
	}

	/**
	 * Reports whether any record with this frame pair exists, regardless of user. It returns false
	 * on a null result or an empty list, and also returns false after a database error.
	 */
	public boolean SelectWithDownUrl(String frameindex, String totalframcount) {
		List<GridItemBean> beans = null;
		try {

			Selector selector = Selector.from(GridItemBean.class)
					.where("FrameIndex", "=", frameindex)
					.and("TotalFrameCount", "=", totalframcount);
			DebugLogUtil.d(TAG, selector.toString());
			beans = db.findAll(selector);
			if (beans == null) {
				DebugLogUtil.d(TAG, frameindex + "_" + totalframcount + "-- null");
				return false;
			}
			DebugLogUtil.d(TAG, frameindex + "_" + totalframcount + "--" + beans.toString());
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (beans != null && beans.size() != 0) {
			return true;
		} else {
			return false;
		}
	}
	public void DeleteVideo(String playurl){
		try {
			// The record is removed first. If that throws, the file delete below is skipped as
			// well.
			db.delete(GridItemBean.class, WhereBuilder.b("playUrl", "=", playurl));
			File file = new File(playurl);
			if (file.isFile()) {
				if (file.exists()) {
					file.delete();
				}
			}
			DebugLogUtil.d(TAG, "DeleteVideo--success");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}

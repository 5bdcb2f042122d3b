/*
 * Grid for picking images from one album bucket. onCreate loads the buckets through AlbumHelper
 * and takes the bucket whose index arrives in EXTRA_IMAGE_LIST. It clears isSelected on each image
 * not already in SettingFeedBackActivity.imagePath. initView sorts the images newest first,
 * attaches the adapter and shows the adapter's selection count on the confirm button, which opens
 * SettingFeedBackActivity and finishes this screen.
 */
package com.example.hitpool.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.example.hitpool.R;
import com.example.hitpool.data.ImageBucket;
import com.example.hitpool.data.ImageItem;
import com.example.hitpool.data.adapter.ImageGridAdapter;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.AlbumHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageGridActivity extends Activity {
	/**
	 * Extra key whose value is a bucket index, not a list.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	private List<ImageItem> dataList;
	private List<ImageBucket> dataList2;
	private GridView gridView;
	private ImageGridAdapter adapter; // 自定义的适配器
	private AlbumHelper helper;
	private Button bt;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		ActivityManagerApplication.addDestoryActivity(ImageGridActivity.this, "ImageGridActivity");
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		dataList2 = helper.getImagesBucketList(false);
		// -1, the default when the extra is missing, gives an empty grid.
		int postiion = getIntent().getIntExtra(EXTRA_IMAGE_LIST, -1);
		if (postiion != -1) {
			dataList = dataList2.get(postiion).imageList;
			for (ImageItem ii : dataList) {
				// Paths already chosen in the feedback screen keep their selection, and other
				// items are reset so earlier picks that were never confirmed do not reappear.
				if (!SettingFeedBackActivity.imagePath.contains(ii.imagePath)) {
					ii.isSelected = false;
				}
			}
		} else {
			dataList = new ArrayList<ImageItem>();
		}
		initView();
		bt = (Button) findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(ImageGridActivity.this, SettingFeedBackActivity.class);
				startActivity(intent);
				finish();
			}

		});
	}

	private void initView() {
		back = (Button) findViewById(R.id.publish_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector, so tapping a cell shows no highlight.
		gridView.setSelector(new ColorDrawable(0));
		// Sorts before the adapter is built. dataList is the bucket's own imageList, so that list
		// is reordered in place.
		Collections.sort(dataList, new SortByXasc());
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				// The adapter reports the number of selected images; for example, 3 gives "确定(3)".
				bt.setText("确定" + "(" + count + ")");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// An item click only redraws the grid.
				adapter.notifyDataSetChanged();
			}

		});
	}

	public class SortByXasc implements Comparator<Object> {

		@Override
		public int compare(Object o1, Object o2) {
			ImageItem ab = (ImageItem) o1;
			ImageItem ab2 = (ImageItem) o2;

			// Sorts by addtime in descending order: with ab at 100 and ab2 at 200 the result is
			// 100, so ab is placed after ab2. An addtime that is not an integer makes parseInt
			// throw NumberFormatException.
			int addtime = Integer.parseInt(ab2.getAddtime()) - Integer.parseInt(ab.getAddtime()); // 添加的时间倒序排列
			return addtime;
		}
	}
}

/*
 * Grid screen for choosing pictures from one folder. initData makes the recent folder the
 * activity's current one. showFolder reads the activity's current folder, sets the title, splits
 * the folder's pictures into rows of three and builds a new lines adapter. initBottomBtn keeps the
 * preview and confirm buttons in step with the activity's selection. onResume refreshes the grid
 * and the buttons once an adapter exists.
 */
package com.alvelor.select_pictures.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvelor.select_pictures.R;
import com.alvelor.select_pictures.adapter.PictureLinesAdapter;
import com.alvelor.select_pictures.bean.PictureFolderBean;
import com.alvelor.select_pictures.bean.PictureInfoBean;
import com.alvelor.select_pictures.bean.PictureLineBean;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureFragment extends PicsBaseFragment {

	private ListView listview;
	private PictureLinesAdapter adapter = null;

	@Override
	protected void initView() {
		if (this.getRootView() != null) {
			listview = (ListView) this.getRootView().findViewById(R.id.fragment_select_pictures_listview);
			initData();
			initClick();
		}
	}

	private void initClick() {
		this.getRootView().findViewById(R.id.select_picture_bottom_btn_prview_btn).setOnClickListener(this);
		this.getRootView().findViewById(R.id.select_picture_bottom_btn_confirm_btn).setOnClickListener(this);
		this.getRootView().findViewById(R.id.fragment_select_pics_title_left_btn).setOnClickListener(this);
		this.getRootView().findViewById(R.id.fragment_select_pics_title_right_btn).setOnClickListener(this);
	}

	public void initData() {
		PictureFolderBean bean = getAct().getRecentFolderBean();
		getAct().setFolderBean(bean);
		initBottomBtn();
	}

	public void showFolder() {
		PictureFolderBean bean = getAct().getFolderBean();
		TextView titleTv = (TextView) getRootView().findViewById(R.id.fragment_select_picture_title_tv);
		titleTv.setText(bean.getFolder_name());
		List<PictureLineBean> lines = getLines(bean.getPics());
		adapter = new PictureLinesAdapter(getAct(), lines);
		listview.setAdapter(adapter);
		initBottomBtn();
	}

	public void initBottomBtn() {
		View preViewBtn = getRootView().findViewById(R.id.select_picture_bottom_btn_prview_btn);
		TextView confirmBtn = (TextView) getRootView().findViewById(R.id.select_picture_bottom_btn_confirm_btn);
		// With nothing selected, both buttons are disabled. Otherwise the count is appended to the
		// label; for example, three selected gives 确定(3).
		if (getAct().getSelectedPicture().size() < 1) {
			preViewBtn.setEnabled(false);
			confirmBtn.setEnabled(false);
			confirmBtn.setText("确定");
		} else {
			preViewBtn.setEnabled(true);
			confirmBtn.setEnabled(true);
			confirmBtn.setText("确定" + "(" + getAct().getSelectedPicture().size() + ")");
		}
	}

	public void refreshAdapter() {
		// adapter stays null until showFolder runs, so refreshing before then does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			initBottomBtn();
		}
	}

	private List<PictureLineBean> getLines(List<PictureInfoBean> beans) {
		List<PictureLineBean> lines = new ArrayList<PictureLineBean>();
		// A null list yields no rows.
		if (beans == null) {
			beans = new ArrayList<PictureInfoBean>();
		}
		for (int i = 0; i < beans.size(); i++) {
			// Pictures fill rows left to right: index i goes to row i / 3, slot i % 3. For 7
			// pictures the rows are [0,1,2], [3,4,5] and [6], and the last row has two null slots.
			// A new row is created only at slot 0, so lines.get(index) always exists for slots 1
			// and 2.
			int index = i / 3;
			PictureInfoBean bean = beans.get(i);
			if (i % 3 == 0) {
				PictureLineBean line = new PictureLineBean();
				line.setOne(bean);
				lines.add(line);
			} else if (i % 3 == 1) {
				lines.get(index).setTwo(bean);
			} else if (i % 3 == 2) {
				lines.get(index).setThree(bean);
			}
		}
		return lines;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_picture_bottom_btn_prview_btn) {
			// 预览页
			getAct().switchMainFragment(2);
		} else if (id == R.id.select_picture_bottom_btn_confirm_btn) {
			// Confirm finishes while keeping the current selection, unlike the right title button,
			// which empties it first.
			getAct().finish();
		} else if (id == R.id.fragment_select_pics_title_left_btn) {
			// 文件夹选择页
			getAct().switchMainFragment(0);
		} else if (id == R.id.fragment_select_pics_title_right_btn) {
			getAct().setSelectedPicture(new ArrayList<PictureInfoBean>());
			getAct().finish();
		}
	}

	@Override
	public void backClick() {
		getAct().switchMainFragment(0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_select_pics;
	}

}

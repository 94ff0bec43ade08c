/*
 * Lists picture folders for the user to pick from: a recent-pictures entry when there are any,
 * followed by the folders found by ImageHelper. Picking a folder hands it to the activity. The
 * title's right button and the back key both clear the selection and close the activity.
 */
package com.alvelor.select_pictures.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvelor.select_pictures.R;
import com.alvelor.select_pictures.adapter.PictureFolderAdapter;
import com.alvelor.select_pictures.bean.PictureFolderBean;
import com.alvelor.select_pictures.bean.PictureInfoBean;
import com.alvelor.select_pictures.util.ImageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectFolderFragment extends PicsBaseFragment {

	private ListView listview;

	@Override
	protected void initView() {
		if (this.getRootView() != null) {
			listview = (ListView) this.getRootView().findViewById(R.id.fragment_select_folder_listview);
			this.getRootView().findViewById(R.id.fragment_select_folder_title_right_btn).setOnClickListener(this);
			initData();
		}
	}

	private void initData() {
		final List<PictureFolderBean> list = new ArrayList<PictureFolderBean>();
		// 添加最近照片文件夹选项
		if (getAct().getRecentPics().size() > 0) {
			PictureFolderBean recentBean = getAct().getRecentFolderBean();
			list.add(recentBean);
		}
		// Folders are appended in the map's key order, which decides their order in the list.
		Map<String, PictureFolderBean> map = ImageHelper.getPictureFolders(getAct());
		Iterator<String> keys = map.keySet().iterator();
		while (keys.hasNext()) {
			list.add(map.get(keys.next()));
		}
		listview.setAdapter(new PictureFolderAdapter(this.getActivity(), list));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener indexes the same list the adapter was built from, so the position
				// maps straight to a folder.
				getAct().setFolderBean(list.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fragment_select_folder_title_right_btn) {
			backClick();
		}
	}

	@Override
	public void backClick() {
		// The selection is replaced with an empty list before finishing, so the activity finishes
		// with nothing selected.
		getAct().setSelectedPicture(new ArrayList<PictureInfoBean>());
		getAct().finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_select_folder;
	}

}

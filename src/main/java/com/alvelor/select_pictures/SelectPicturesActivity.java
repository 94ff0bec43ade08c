/*
 * Hosts a picture picker built from three fragments stacked in one container: index 0 lists
 * folders, 1 shows pictures and 2 previews. The activity owns the state the fragments share and
 * reads and changes it through public methods: the current folder, the recent pictures and the
 * selected list, capped at max_pic. Switching shows one fragment and hides the others, starting on
 * the picture list. When finish runs with a non-empty selection, the selected paths return to the
 * caller as a String array under KEY_RETURN_PATHS with RESULT_OK.
 */
package com.alvelor.select_pictures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alvelor.select_pictures.bean.PictureFolderBean;
import com.alvelor.select_pictures.bean.PictureInfoBean;
import com.alvelor.select_pictures.fragment.PicsBaseFragment;
import com.alvelor.select_pictures.fragment.SelectFolderFragment;
import com.alvelor.select_pictures.fragment.SelectPictureFragment;
import com.alvelor.select_pictures.fragment.SelectPicturePreviewFragment;
import com.alvelor.select_pictures.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectPicturesActivity extends FragmentActivity {

	private static final String KEY_MAX = "IS_SINGLE";
	public static final String KEY_RETURN_PATHS = "PATHS";
	/**
	 * show starts the activity with this code, so the caller's onActivityResult must compare
	 * against it.
	 */
	public static final int REQUEST_CODE = 0x10E9;
	public static final int RESULT_OK = -1;

	private PictureFolderBean folderBean = null;

	private PicsBaseFragment currentFragment;

	private List<PicsBaseFragment> fragments = null;

	/**
	 * 已选择的图片
	 */
	private List<PictureInfoBean> selectPicture = null;

	/**
	 * 最近使用图片
	 */
	private List<PictureInfoBean> recentPics = null;

	private int max_pic;

	public static void show(Activity act, int max_pic, String path) {
		Intent intent = new Intent(act, SelectPicturesActivity.class);
		intent.putExtra(KEY_MAX, max_pic);
		act.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectPicture = new ArrayList<PictureInfoBean>();
		recentPics = ImageHelper.getRecentPicture(this, 100);
		// Without the extra the limit is one picture, and values above 100 are clamped, so a limit
		// of 500 becomes 100.
		max_pic = getIntent().getIntExtra(KEY_MAX, 1);
		if (max_pic > 100) {
			max_pic = 100;
		}
		setContentView(R.layout.activity_select_pictures);
		initFragments();
	}

	public List<PictureInfoBean> getRecentPics() {
		return recentPics;
	}

	private void initFragments() {
		fragments = new ArrayList<PicsBaseFragment>();

		fragments.add(new SelectFolderFragment());
		fragments.add(new SelectPictureFragment());
		fragments.add(new SelectPicturePreviewFragment());

		for (PicsBaseFragment base : fragments) {
			// All three are added once and kept alive; later switches only show or hide them.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_content_layout, base).commit();
		}
		// 初始化时默认第二个fragment
		switchMainFragment(1);
	}

	/**
	 * 设置主内容筐切换选项卡 ,并实例化或获得实例
	 *
	 * @param num
	 */
	@SuppressWarnings("static-access")
	public void switchMainFragment(int num) {

		PicsBaseFragment base = null;
		if (num >= 0 && num < fragments.size()) {
			base = fragments.get(num);
		}

		// Returns early for an index outside 0..2 or when that fragment is already current, so
		// repeated calls commit no transactions.
		if (base != null) {
			if (currentFragment != base) {
				currentFragment = base;
			} else {
				return;
			}
		} else {
			return;
		}

		// 设置变化“动作”
		for (PicsBaseFragment mf : fragments) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			if (currentFragment == mf) {
				trans.show(mf);
				// Fragment show and hide do not drive lifecycle callbacks, so onResume is called
				// directly to refresh the newly visible fragment.
				mf.onResume();
			} else {
				trans.hide(mf);
			}
			trans.commit();
		}
	}

	/**
	 * 向selectPicture中添加选择的图片
	 *
	 * @param bean
	 */
	public void addSelectPicture(PictureInfoBean bean) {
		// Once max_pic entries are held, further beans are not added here.
		if (selectPicture.size() < max_pic) {
			selectPicture.add(bean);
		}
		// Single-pick mode replaces the selection. With [A] selected, adding B gives [B]. With
		// nothing selected, B is added, removed by path and added again, ending as [B].
		if (max_pic == 1) {
			if (selectPicture.size() > 0) {
				removeSelectPicture(selectPicture.get(0));
			}
			selectPicture.add(bean);
			((SelectPictureFragment) fragments.get(1)).refreshAdapter();
		}

		((SelectPictureFragment) fragments.get(1)).initBottomBtn();
	}

	/**
	 * 检查图片是否已经在selectPicture中
	 *
	 * @param bean 图片信息对象
	 * @return true 图片已经在selectPicture列表中 flase 图片不在selectPicture列表中
	 */
	public boolean isSelected(PictureInfoBean bean) {
		for (PictureInfoBean b : selectPicture) {
			// Selection identity is the file path, not the bean object.
			if (b.getPath().equals(bean.getPath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 向selectPicture中移除选择的图片
	 *
	 * @param bean
	 */
	public void removeSelectPicture(PictureInfoBean bean) {

		// Builds a new list without any entry whose path matches, so every duplicate of that path
		// goes; a list obtained earlier from getSelectedPicture is no longer the one held here.
		List<PictureInfoBean> remaining = new ArrayList<PictureInfoBean>();
		for (PictureInfoBean b : selectPicture) {
			if (!b.getPath().equals(bean.getPath())) {
				remaining.add(b);
			}
		}
		selectPicture = null;
		selectPicture = remaining;
		((SelectPictureFragment) fragments.get(1)).initBottomBtn();
	}

	/**
	 * 添加一个“最近图片”的文件夹对象
	 *
	 * @return
	 */
	public PictureFolderBean getRecentFolderBean() {
		PictureFolderBean recentBean = new PictureFolderBean();
		// The folder has no path; its pictures and count come from the recent list loaded in
		// onCreate.
		recentBean.setFolder_name("最近照片");
		recentBean.setFolder_path(null);
		recentBean.setPics(getRecentPics());
		recentBean.setPicture_count(getRecentPics().size());
		return recentBean;
	}

	/**
	 * 设置选择的图片
	 *
	 * @param selectPicture
	 */
	public void setSelectedPicture(List<PictureInfoBean> selectPicture) {
		this.selectPicture = selectPicture;
	}

	/**
	 * 获取已经选择的图片
	 *
	 * @return
	 */
	public List<PictureInfoBean> getSelectedPicture() {
		return selectPicture;
	}

	public PictureFolderBean getFolderBean() {
		return folderBean;
	}

	public void setFolderBean(PictureFolderBean folderBean) {
		this.folderBean = folderBean;
		// Choosing a folder moves to the picture list and has it display the new folder.
		switchMainFragment(1);
		((SelectPictureFragment) fragments.get(1)).showFolder();
	}

	@Override
	public void finish() {
		if (selectPicture.size() > 0) {
			Intent intent = new Intent();
			String[] paths = new String[selectPicture.size()];
			for (int i = 0; i < selectPicture.size(); i++) {
				paths[i] = selectPicture.get(i).getPath();
			}
			intent.putExtra(KEY_RETURN_PATHS, paths);
			// The selection is cleared after copying; with nothing selected no result is set, so
			// the caller gets the default canceled result.
			selectPicture = new ArrayList<PictureInfoBean>();
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == event.KEYCODE_BACK) {
			// Back goes to whichever fragment is visible, and the key is always consumed here.
			currentFragment.backClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

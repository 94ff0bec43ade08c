/*
 * Adapter for the picture grid, built as a list whose rows each hold up to three pictures. Rows
 * are disabled as list items. Instead, each of the three cells gets its own click listener, which
 * adds or removes its picture through SelectPicturesActivity and updates the cell's selection
 * mark. The image and the mark inside a cell are found by their view tags.
 */
package com.alvelor.select_pictures.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvelor.select_pictures.R;
import com.alvelor.select_pictures.SelectPicturesActivity;
import com.alvelor.select_pictures.bean.PictureInfoBean;
import com.alvelor.select_pictures.bean.PictureLineBean;

import java.io.File;
import java.util.List;

public class PictureLinesAdapter extends PictureBaseAdapter<PictureLineBean> {

	public PictureLinesAdapter(SelectPicturesActivity act, List<PictureLineBean> data) {
		super(act, data);
	}

	/**
	 * Returning false for every position makes whole rows unclickable, so only the per-cell
	 * listeners react to taps.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEnabled(int position) {
		return false;
	}

	private static final String TAG_IMG = "real_img";
	private static final String TAG_SELECT = "select_img";

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(R.layout.adapter_picture_select_line);
		}
		PictureLineBean line = getItem(position);
		initView(line, convertView);
		return convertView;
	}

	private void initView(PictureLineBean line, View root) {
		View img_01 = root.findViewById(R.id.adapter_picture_select_img_layout_01);
		View img_02 = root.findViewById(R.id.adapter_picture_select_img_layout_02);
		View img_03 = root.findViewById(R.id.adapter_picture_select_img_layout_03);
		initImage(line.getOne(), img_01);
		initImage(line.getTwo(), img_02);
		initImage(line.getThree(), img_03);
	}

	private void initImage(PictureInfoBean bean, View root) {
		if (bean != null) {
			root.setVisibility(View.VISIBLE);
			ImageView img = (ImageView) root.findViewWithTag(TAG_IMG);
			Uri uri = Uri.fromFile(new File(bean.getPath()));
			showThumbImg(img, uri.toString(), bean.getThumb_id());
			if (isSelected(bean)) {
				root.findViewWithTag(TAG_SELECT).setVisibility(View.VISIBLE);;
			} else {
				root.findViewWithTag(TAG_SELECT).setVisibility(View.INVISIBLE);;
			}
			// The listener reads the picture back from this tag, so a recycled cell acts on the
			// picture that was bound to it last.
			root.setTag(bean);
			root.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PictureInfoBean bean = (PictureInfoBean) v.getTag();
					if (isSelected(bean)) {
						((SelectPicturesActivity)getAct()).removeSelectPicture(bean);
						// The mark is set from the activity's selection after the call, not from
						// the intended toggle, so it matches whatever the activity actually
						// stored.
						if (isSelected(bean)) {
							v.findViewWithTag(TAG_SELECT).setVisibility(View.VISIBLE);
						} else {
							v.findViewWithTag(TAG_SELECT).setVisibility(View.INVISIBLE);;
						}
					} else {
						((SelectPicturesActivity)getAct()).addSelectPicture(bean);
						if (isSelected(bean)) {
							v.findViewWithTag(TAG_SELECT).setVisibility(View.VISIBLE);
						} else {
							v.findViewWithTag(TAG_SELECT).setVisibility(View.INVISIBLE);;
						}
					}

				}
			});
		} else {
			// A null bean is an empty slot in the last row. The cell is hidden and its listener
			// removed so that a recycled cell cannot still toggle an earlier picture.
			root.setVisibility(View.INVISIBLE);
			root.setOnClickListener(null);
		}
	}

	private boolean isSelected(PictureInfoBean bean) {
		return ((SelectPicturesActivity)getAct()).isSelected(bean);
	}
}

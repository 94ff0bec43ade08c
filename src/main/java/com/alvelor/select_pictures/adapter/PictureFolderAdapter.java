/*
 * Adapter for the folder list: each row shows a folder's first picture as a thumbnail, along with
 * the folder's name and picture count. The row view is reused when the list supplies one.
 */
package com.alvelor.select_pictures.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvelor.select_pictures.R;
import com.alvelor.select_pictures.bean.PictureFolderBean;
import com.alvelor.select_pictures.bean.PictureInfoBean;

import java.io.File;
import java.util.List;

public class PictureFolderAdapter extends PictureBaseAdapter<PictureFolderBean> {

	public PictureFolderAdapter(Activity act, List<PictureFolderBean> data) {
		super(act, data);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(R.layout.adapter_select_folder);
		}
		TextView folder_name = (TextView) convertView.findViewById(R.id.adapter_select_foloder_name_tv);
		TextView pic_count = (TextView) convertView.findViewById(R.id.adapter_select_foloder_count_tv);
		ImageView newest = (ImageView) convertView.findViewById(R.id.adapter_select_foloder_newest_img);
		// 设置最新图
		PictureInfoBean bean = getItem(position).getPics().get(0);
		Uri newest_uri = Uri.fromFile(new File(bean.getPath()));
		showThumbImg(newest, newest_uri.toString(), bean.getThumb_id());
		// 文件夹名称
		folder_name.setText(getItem(position).getFolder_name());
		// 图片数量
		pic_count.setText(getItem(position).getPicture_count() + "");
		return convertView;
	}

}

/*
 * Shows the pictures the host activity holds as selected in a swipeable pager, one zoomable view
 * per picture, and lets the user uncheck or recheck each one before confirming. Each time the
 * fragment resumes, initData sizes a bitmap cache from the activity's selected list, builds the
 * image loading options, installs the adapter and page listener, copies the selection into
 * select_pics and then shows page 0. The pager pages over the activity's list, while checkbox
 * toggles edit only the local copy select_pics, so an unchecked picture stays in the pager and can
 * be rechecked. The copy is written back to the activity on back or confirm, and decoded bitmaps
 * are kept per position so a page that is built again reuses them.
 */
package com.alvelor.select_pictures.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alvelor.select_pictures.R;
import com.alvelor.select_pictures.bean.PictureInfoBean;
import com.alvelor.select_pictures.component.PicPreviewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class SelectPicturePreviewFragment extends PicsBaseFragment {

	/**
	 * 滑动组件
	 */
	private PicPreviewPager viewpager;

	/**
	 * 已选择的图片集合
	 */
	private List<PictureInfoBean> select_pics;

	/**
	 * 图片集合，对应多张图
	 */
	private Bitmap[] bitmaps;

	/**
	 * imageLoader的配置信息
	 */
	private DisplayImageOptions options;

	@Override
	protected void initView() {
		if (getRootView() != null) {
			// Listeners are attached only when the root view exists, because initClick looks its
			// buttons up through getRootView.
			viewpager = (PicPreviewPager) findViewById(R.id.viewpager);
			// 添加监听
			initClick();
		}
	}

	/**
	 * 初始化点击事件
	 */
	private void initClick() {
		// 点击返回图片选择页面
		getRootView().findViewById(R.id.fragment_select_pics_preview_title_left_btn).setOnClickListener(this);
		// 点击确定
		getRootView().findViewById(R.id.fragment_select_pics_preview_bottom_confirm_btn).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// initData runs on every resume, so the adapter, options and bitmap cache are rebuilt and
		// select_pics is copied again from the activity each time the fragment returns to the
		// foreground.
		super.onResume();
		// 初始化界面
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initData() {
		/**
		 *  初始化图片集合
		 */
		bitmaps = new Bitmap[getAct().getSelectedPicture().size()];
		
		/**
		 * 为imageLoader显示图片设置options
		 */
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Decoded images are cached in memory and on disk, and EXIF parameters are taken into
		// account when decoding.
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		//设置图片的缩放方式
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		//设置图片像素解码方式为RGB_565，以节省内存
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		//options设置完毕
		options = builder.build();
		
		// 设置ViewPager的适配器,并设置监听
		viewpager.setAdapter(new SamplePagerAdapter());
		viewpager.setOnPageChangeListener(new ViewPagerPageChangeListener());
		viewpager.setCurrentItem(0);
		
		// 获取已经保存的已选图片
		select_pics = new ArrayList<PictureInfoBean>();
		// select_pics has to be filled before pageChange(0) and refreshCount below, because both
		// read it.
		select_pics.addAll(getAct().getSelectedPicture());
		
		// 页面切换
		pageChange(0);
		// 刷新被选中的
		refreshCount();
	}

	/**
	 * 页面切换
	 * 
	 * @param position
	 */
	private void pageChange(int position) {
		// The title shows the one-based position over the total, so position 2 of 5 pictures reads
		// "3/5".
		TextView tv = (TextView) getRootView().findViewById(R.id.title_text_view);
		// 查看大图界面中点击图片后，标题栏显示点击图片的序号
		tv.setText((position + 1) + "/" + getAct().getSelectedPicture().size());
		// 设置CheckBox的checked状态
		CheckBox cb = (CheckBox) getRootView().findViewById(R.id.selectCheckBox);
		
		//重要，该语句避免设置checked之前该checkBox已经设置了监听--监听冲突
		cb.setOnCheckedChangeListener(null);
		// When the position is past the end of the list, the checkbox keeps its previous checked
		// state and is left without a listener.
		if (position < getAct().getSelectedPicture().size()) {
			//获取PictureInfoBean
			final PictureInfoBean bean = getAct().getSelectedPicture().get(position);
			//判断是否被选中，更新checked状态
			if(isCheck(bean)){
				// The checked state comes from select_pics rather than the activity's list, so a
				// picture unchecked earlier still shows unchecked when the user swipes back to it.
				cb.setChecked(true);
			} else {
				//这句话，可能会引起CheckBox监听冲突，故上面需要setOnCheckedChangeListener(null);
				cb.setChecked(false);
			}
			//设置监听
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Toggling edits only select_pics, and then the confirm button label and
					// enabled state are recomputed.
					if (isChecked) {
						addSelectPath(bean);
					} else {
						removeSelectPath(bean);
					}
					refreshCount();
				}
			});
		}
	}

	/**
	 * 新增选择的图片路径到select_pics
	 * @param bean
	 */
	private void addSelectPath(PictureInfoBean bean) {
		// Builds a new list that leaves out every entry with the same path and then appends the
		// bean, so paths never repeat and a rechecked picture moves to the end: [A, B] with A
		// checked again becomes [B, A].
		List<PictureInfoBean> temp = new ArrayList<PictureInfoBean>();
		for(PictureInfoBean b : select_pics){
			if(!b.getPath().equals(bean.getPath())){
				temp.add(b);
			}
		}
		temp.add(bean);
		select_pics = temp;
	}
	
	/**
	 * 从select_pics中移除没有选中的图片路径
	 */
	private void removeSelectPath(PictureInfoBean bean) {
		// Drops every entry whose path matches by building a new list, instead of removing from
		// the current one.
		List<PictureInfoBean> temp = new ArrayList<PictureInfoBean>();
		for(PictureInfoBean b : select_pics){
			if(!b.getPath().equals(bean.getPath())){
				temp.add(b);
			}
		}
		select_pics = temp;
	}
	
	/**
	 * 页面底部按钮文本和状态更新
	 */
	private void refreshCount() {
		//底部的“确定“按钮
		TextView btn = (TextView)getRootView().findViewById(R.id.fragment_select_pics_preview_bottom_confirm_btn);
		// With 3 pictures still selected the button reads "确定(3)" and is enabled, and with none it
		// is disabled.
		if(select_pics.size() > 0){
			btn.setEnabled(true);
			btn.setText("确定(" + select_pics.size() + ")");
		} else {
			btn.setText("确定");
			// 全部未选中时，确定按钮不可单击
			btn.setEnabled(false);
		}
	}

	/**
	 * 查看是否是已被选中的图片
	 * 
	 * @param bean
	 * @return
	 */
	private boolean isCheck(PictureInfoBean bean) {
		// Pictures are matched by path string equality, not by object identity.
		boolean flag = false;
		for (PictureInfoBean b : select_pics) {
			if (b.getPath().equals(bean.getPath())) {
				flag = true;
				break;
			}
		}
		
		return flag;
	}

	/**
	 * ContentView显示的时候，点击事件处理
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fragment_select_pics_preview_title_left_btn) {
			// 点击返回图片选择界面
			backClick();
		} else if (id == R.id.fragment_select_pics_preview_bottom_confirm_btn) {
			// 在底部点击确定
			getAct().setSelectedPicture(select_pics);
			// Confirm stores the local selection on the activity and then closes the whole
			// activity.
			getAct().finish();
		}

	}

	@Override
	public void backClick() {
		// The local selection is stored before switching, so the picker sees any pictures the user
		// unchecked here.
		getAct().setSelectedPicture(select_pics);
		//点击返回，退回到图片选择界面
		getAct().switchMainFragment(1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_select_pics_preview;
	}

	/**
	 * 页面适配器
	 * 
	 */
	private class SamplePagerAdapter extends PagerAdapter {

	
		@Override
		public int getCount() {
			// The page count is fixed by the size of the selected list at the time initData last
			// ran.
			return bitmaps.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// 创建对应图片的PhotoView
			final PhotoView photoView = new PhotoView(container.getContext());
			// 获取该PhotoView要显示的图片
			Bitmap bitmap = bitmaps[position];
			// 如果该位置图片为空
			if (bitmap == null) {
				/**
				 * 初始化位置信息
				 */
				String path = getAct().getSelectedPicture().get(position).getPath();
				// The file path is turned into a file URI string, which is the form passed to
				// ImageLoader.
				final String uri = Uri.fromFile(new File(path)).toString();
				/**
				 * 调用ImageLoader组件显示大图
				 */
				ImageLoader.getInstance().loadImage(uri, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The decoded bitmap is stored by position so that when the page is
						// instantiated again it is shown without loading.
						bitmaps[position] = loadedImage;
						photoView.setImageBitmap(loadedImage);
					}

					/**
					 * 加载失败时，以较小尺寸重新加载
					 */
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// After a failed load the same URI is tried again with a 500 by 500 target
						// size.
						initPic2(photoView, uri, position);
					}
				});
			} else {
				/**
				 * 如果该位置图片不为空，直接显示对应的图片
				 */
				photoView.setImageBitmap(bitmap);
			}
			// 添加PhotoView到ViewPager的container中
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * 当显示大图失败时，以较小尺寸加载并显示图片
		 * 
		 * @param photoView
		 * @param uri
		 * @param index
		 */
		private void initPic2(final PhotoView photoView, final String uri, final int index) {
			// This retry has a success handler only, so if it also fails the page stays blank and
			// nothing is cached.
			ImageSize size = new ImageSize(500, 500);
			ImageLoader.getInstance().loadImage(uri, size, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					bitmaps[index] = loadedImage;
					photoView.setImageBitmap(bitmaps[index]);
				}
			});
		}
	}

	/**
	 * 页面监听类
	 * 
	 */
	class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Each newly selected page refreshes the title counter and rebinds the checkbox to
			// that page's picture.
			pageChange(pos);
		}
	}

}

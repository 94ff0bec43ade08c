/*
 * Pull-to-refresh container. It inserts a header above its child list, hides the header with a
 * negative top margin, and drives it from the list's touch events. The status moves from pull, to
 * release, to refreshing and back to finished. Only finishRefreshing ends the refreshing state.
 * The time of the last finished refresh is stored per id in the default SharedPreferences and
 * shown in the header.
 */
package com.aldaza.baomu.Main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新控件：头部 pull_to_refresh 在上，布局里的 ListView 是它的子控件。
 * 列表在顶部时下拉超过头部高度提示“释放”，松手调用 onRefresh，finishRefreshing 收起头部并记下更新时间。
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {

	/**
	 * Status values: PULL while the header is partly out, RELEASE once it is fully out, REFRESHING
	 * until finishRefreshing, and FINISHED otherwise.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;

	/** 上次更新时间存在 SharedPreferences 里，键为 "updated_at" + id */
	private static final String UPDATED_AT = "updated_at";

	private PullToRefreshListener mListener;
	private SharedPreferences preferences;
	private View header;
	private ListView listView;
	private ProgressBar progressBar;
	private ImageView arrow;
	private TextView description, updateAt;
	private LinearLayout.LayoutParams headerLayoutParams;
	/**
	 * Part of the preferences key. It stays -1 until setOnRefreshListener gives it an id, so views
	 * that never set one share the key "updated_at-1".
	 */
	private int mId = -1;
	/**
	 * Negative header height, for example -60 for a 60-pixel header. A top margin of this value
	 * hides the header exactly.
	 */
	private int hideHeaderHeight;
	private int currentStatus = STATUS_REFRESH_FINISHED;
	private float yDown;
	/**
	 * Guards the one-time setup in onLayout. Later layouts must not reset the margin while the
	 * header is being dragged.
	 */
	private boolean loadOnce;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Inflating with attachToRoot false and then adding at index 0 puts the header above
		// whatever children the layout file declares.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		description = (TextView) header.findViewById(R.id.description);
		updateAt = (TextView) header.findViewById(R.id.updated_at);
		setOrientation(VERTICAL);
		addView(header, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 第一次布局后才知道头部高度：用负的上边距把头部藏起来
		if (changed && !loadOnce) {
			hideHeaderHeight = -header.getHeight();
			headerLayoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
			setHeaderTop(hideHeaderHeight);
			// Index 1 is the first child from the layout file, since the header sits at 0. That
			// child must be a ListView or this cast fails.
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			loadOnce = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View first = listView.getChildAt(0);
		// An empty list counts as being at the top. Otherwise the first item must be visible with
		// its top exactly at 0.
		boolean atTop = first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() == 0);
		// 列表不在顶部时只记下手指位置，下拉从回到顶部那一刻算起
		if (!atTop || event.getAction() == MotionEvent.ACTION_DOWN) {
			yDown = event.getRawY();
			return false;
		}
		// While a refresh is in progress, touches pass straight to the list, and the header stays
		// at margin 0.
		if (currentStatus == STATUS_REFRESHING) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Raw screen coordinates are used so that moving the header does not shift the
			// reference point.
			int distance = (int) (event.getRawY() - yDown);
			// An upward or zero drag with the header already hidden is ordinary list scrolling, so
			// it is not consumed.
			if (distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) {
				return false;
			}
			// 手指移动距离的一半作为头部下拉距离，拉出整个头部后变为“释放立即刷新”
			setHeaderTop(distance / 2 + hideHeaderHeight);
			currentStatus = headerLayoutParams.topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
				currentStatus = STATUS_REFRESHING;
				// Margin 0 shows the whole header while it is refreshing.
				setHeaderTop(0);
				updateHeaderView();
				// 最后调用：监听里可以直接 finishRefreshing
				if (mListener != null) {
					mListener.onRefresh();
				}
				// Consuming the up event keeps the list from treating the end of the pull as a
				// click.
				return true;
			} else if (currentStatus == STATUS_PULL_TO_REFRESH) {
				currentStatus = STATUS_REFRESH_FINISHED;
				setHeaderTop(hideHeaderHeight);
				return true;
			}
			return false;
		}
		// Reached for moves that changed the header. Refreshing the text and arrow on every move
		// keeps them in step with the status just computed.
		if (currentStatus == STATUS_PULL_TO_REFRESH || currentStatus == STATUS_RELEASE_TO_REFRESH) {
			updateHeaderView();
			// 下拉时列表不响应点击
			listView.setPressed(false);
			return true;
		}
		return false;
	}

	/**
	 * 注册下拉刷新监听，id 用来区分各处上次更新的时间
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		// The id picks which stored time this view reads and writes, so different screens keep
		// separate "last updated" values.
		mListener = listener;
		mId = id;
	}

	/**
	 * 刷新完成：收起头部，记下更新时间
	 */
	public void finishRefreshing() {
		// The status must leave REFRESHING, otherwise onTouch keeps ignoring every pull. The time
		// is stored before the header hides so the next pull shows it.
		currentStatus = STATUS_REFRESH_FINISHED;
		preferences.edit().putLong(UPDATED_AT + mId, System.currentTimeMillis()).commit();
		setHeaderTop(hideHeaderHeight);
	}

	private void setHeaderTop(int top) {
		headerLayoutParams.topMargin = top;
		// Reassigning the layout params makes the parent lay out again with the new margin.
		header.setLayoutParams(headerLayoutParams);
	}

	private void updateHeaderView() {
		if (currentStatus == STATUS_REFRESHING) {
			description.setText(R.string.refreshing);
			progressBar.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
		} else {
			boolean release = currentStatus == STATUS_RELEASE_TO_REFRESH;
			description.setText(release ? R.string.release_to_refresh : R.string.pull_to_refresh);
			progressBar.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			// The arrow turns 180 degrees once releasing would refresh, and points back at 0 while
			// still pulling.
			arrow.setRotation(release ? 180 : 0);
		}
		// A value of -1 means nothing has been stored for this id. A negative difference means the
		// clock is now earlier than the stored time.
		long last = preferences.getLong(UPDATED_AT + mId, -1);
		long passed = System.currentTimeMillis() - last;
		if (last == -1) {
			updateAt.setText(R.string.not_updated_yet);
		} else if (passed < 0) {
			updateAt.setText(R.string.time_error);
		} else if (passed < 60 * 1000) {
			updateAt.setText(R.string.updated_just_now);
		} else {
			updateAt.setText(getResources().getString(R.string.updated_at,
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(last))));
		}
	}

	public interface PullToRefreshListener {
		void onRefresh();
	}
}

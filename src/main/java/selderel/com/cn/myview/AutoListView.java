/*
 * ListView with pull-to-refresh through a hidden header and load-more through a footer.
 * onTouchEvent drags the header by changing its top padding and moves state through NONE, PULL,
 * RELEASE and REFRESHING; a release past full height calls OnRefreshListener. onScroll calls
 * OnLoadListener once the last item shows. The caller ends each action with onRefreshComplete,
 * onLoadComplete or setResultSize, and isLoading blocks further loads until one of the last two
 * runs.
 */
package selderel.com.cn.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import selderel.com.cn.R;

/**
 * 下拉刷新、滑到底部自动加载下一页的ListView。
 * 头部占第0项，底部是加载提示。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	// 每页条数
	public static int pageSize = 10;
	// 下拉状态：无、下拉中、可松开、刷新中
	private static final int NONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private View header;
	private TextView tv_header, tv_footer;
	private ProgressBar pb_header, pb_footer;
	private int headerHeight;
	private int state = NONE;
	// 是否记下了下拉起点
	private boolean isRecord;
	private int startY;
	// 第一页由页面自己去取，开始时算作加载中
	private boolean isLoading = true;
	// 已全部加载
	private boolean isLoadFull;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.autolistview_header, this, false);
		tv_header = (TextView) header.findViewById(R.id.autolistview_header_tv);
		pb_header = (ProgressBar) header.findViewById(R.id.autolistview_header_pb);
		View footer = inflater.inflate(R.layout.autolistview_footer, this, false);
		tv_footer = (TextView) footer.findViewById(R.id.autolistview_footer_tv);
		pb_footer = (ProgressBar) footer.findViewById(R.id.autolistview_footer_pb);
		// 量出头部高度，用负的上边距把它藏起来
		header.measure(0, 0);
		// measure(0, 0) passes an UNSPECIFIED spec for both sides, so the header reports its
		// natural height before any layout pass.
		headerHeight = header.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		// Header and footer are not selectable and are counted in the adapter's getCount, which
		// setResultSize subtracts.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	private void setHeaderTop(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(),
				header.getPaddingBottom());
	}

	private void setState(int state) {
		this.state = state;
		pb_header.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE) {
			tv_header.setText("松开刷新");
		} else if (state == REFRESHING) {
			tv_header.setText("正在刷新...");
		} else {
			tv_header.setText("下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can start only while the first row (the header) is visible; otherwise MOVE
			// records the start once the list is scrolled back to the top.
			if (getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecord && getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = y;
			}
			if (isRecord && state != REFRESHING) {
				// 拉动距离减半，手感更沉
				int space = (y - startY) / 2;
				// With headerHeight 100, a 120-pixel drag gives space 60, top padding -40 and
				// PULL; from 200 pixels space reaches 100 and the state becomes RELEASE.
				if (space > 0 && getFirstVisiblePosition() == 0) {
					setHeaderTop(space - headerHeight);
					setState(space >= headerHeight ? RELEASE : PULL);
				} else if (state != NONE) {
					// Dragging back up or scrolling off the top hides the header and cancels the
					// pull.
					setHeaderTop(-headerHeight);
					setState(NONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecord = false;
			// Releasing in RELEASE pins the header fully open; REFRESHING blocks further pulls and
			// load-more until onRefreshComplete.
			if (state == RELEASE) {
				setState(REFRESHING);
				setHeaderTop(0);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(NONE);
				setHeaderTop(-headerHeight);
			}
			break;
		}
		// The event is always passed on, so the list scrolls normally during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		setState(NONE);
		setHeaderTop(-headerHeight);
	}

	/**
	 * 加载下一页结束
	 */
	public void onLoadComplete() {
		isLoading = false;
		pb_footer.setVisibility(View.GONE);
		tv_footer.setText("加载更多");
	}

	/**
	 * 本次取到的条数：不足一页说明已全部加载
	 */
	public void setResultSize(int resultSize) {
		isLoading = false;
		pb_footer.setVisibility(View.GONE);
		// A result shorter than pageSize ends paging: 7 results with pageSize 10 set isLoadFull,
		// and onScroll stops loading.
		if (resultSize < pageSize) {
			isLoadFull = true;
			// 调用方在notifyDataSetChanged之前调用，直接问适配器当前条数
			ListAdapter adapter = getAdapter();
			// With one header and one footer, an adapter count of 2 means no data rows.
			int rows = adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount()
					- getFooterViewsCount();
			// The empty text appears only when this fetch returned nothing and the list has no
			// rows.
			tv_footer.setText(resultSize == 0 && rows == 0 ? "暂无数据" : "已加载全部");
		} else {
			isLoadFull = false;
			tv_footer.setText("加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 是否到底在onScroll里判断
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 底部露出来时加载下一页
		if (!isLoading && !isLoadFull && state != REFRESHING && onLoadListener != null
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// isLoading is set before onLoad so that repeated onScroll calls at the bottom do not
			// request the same page again.
			isLoading = true;
			pb_footer.setVisibility(View.VISIBLE);
			tv_footer.setText("加载中...");
			onLoadListener.onLoad();
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}
}

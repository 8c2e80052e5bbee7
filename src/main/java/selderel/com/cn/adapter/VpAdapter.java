/*
 * Home carousel pager adapter that shows a list of ImageViews. Tapping page i opens
 * ShowWebActivity for news item i. refresh swaps the image list, and because getItemPosition
 * returns POSITION_NONE, the pager destroys and re-instantiates every page. instantiateItem
 * therefore re-parents each view and binds its click handler again.
 */
package selderel.com.cn.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import selderel.com.cn.R;
import selderel.com.cn.activity.ShowWebActivity;
import selderel.com.cn.bean.NewsListJson;

/**
 * 首页轮播图的适配器，第i页对应第i条新闻，点击打开该新闻
 */
public class VpAdapter extends PagerAdapter {
	private ArrayList<ImageView> views;
	private List<NewsListJson> news;
	private Activity activity;

	public VpAdapter(ArrayList<ImageView> views, List<NewsListJson> news,
			Activity activity) {
		this.views = views;
		this.news = news;
		this.activity = activity;
	}

	/**
	 * 换成新的图片页并刷新
	 */
	public void refresh(ArrayList<ImageView> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return arg0 == arg1;
	}

	// 刷新时所有页都重新创建
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 列表可能已被清空重建，按对象移除
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = views.get(position);
		// After refresh the same ImageView object can still be attached to a parent, and adding a
		// view that already has a parent throws, so it is detached first.
		if (iv.getParent() != null) {
			((ViewGroup) iv.getParent()).removeView(iv);
		}
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// views and news are separate lists and can differ in length; a tap on a page past
				// the end of news does nothing.
				if (position < news.size()) {
					Intent in = new Intent(activity, ShowWebActivity.class);
					in.putExtra("jump", 4);
					in.putExtra("sNewsId", news.get(position).getsNewsId());
					in.putExtra("title", news.get(position).getsNewsTitle());
					activity.startActivity(in);
					activity.finish();
					activity.overridePendingTransition(R.anim.lefttoright,
							R.anim.righttoleft);
				}
			}
		});
		container.addView(iv);
		return iv;
	}
}

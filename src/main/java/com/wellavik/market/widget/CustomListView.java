/*
 * Extends a ListView with a "load more" footer button that is shown while more data exists. The
 * button fires either when tapped or on its own when the list stops at its last row. setHasMore
 * controls both the footer and the automatic path. onScroll records whether the last row is
 * visible, and onScrollStateChanged, once scrolling goes idle, passes that on to the listener from
 * setLoadMoreListener, with the button as the view. Callers wrap each fetch in onLoadMoreBegin and
 * onLoadMoreComplete, which disable and relabel the button. Mostly horizontal drags are left to
 * child views.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellavik.market.R;

/**
 * 支持“加载更多”ListView
 *
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener{
	private boolean hasMore = false; //是否还有更多数据可以加载
	/**
	 * isAutoLoadMore is never reassigned here, so automatic loading stays on; isNeedLoadMore
	 * carries onScroll's verdict over to onScrollStateChanged.
	 */
	private boolean isAutoLoadMore = true;
	private boolean isNeedLoadMore = false;
	/**
	 * Last touch point and distances summed since ACTION_DOWN, used to judge whether a drag is
	 * mainly horizontal.
	 */
	private float xLast;
	private float yLast;
	private float xDistance ;
	private float yDistance;
	private RelativeLayout loadMoreLayout; //加载更多页脚
	private Button loadMoreBtn; //加载更多按钮
	private OnClickListener loadMoreListener; //加载更多按钮的点击事件监听
	
	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadMoreLayout = (RelativeLayout)View.inflate(context, R.layout.layout_listview_loadmore, null);
		loadMoreBtn = (Button)loadMoreLayout.findViewById(R.id.drop_down_to_refresh_list_more);
		loadMoreBtn.setBackgroundColor(Color.TRANSPARENT);  //需要透明
	   	loadMoreBtn.setDrawingCacheBackgroundColor(Color.TRANSPARENT);  //需要透明
		// Registered through super so the list's own scroll callbacks drive the automatic loading.
		super.setOnScrollListener(this);
	}
@Override
public boolean onInterceptTouchEvent(MotionEvent ev) {

    switch (ev.getAction()) {
    case MotionEvent.ACTION_DOWN:
        xDistance = yDistance = 0f;
        xLast = ev.getX();
        yLast = ev.getY();
        break;
    case MotionEvent.ACTION_MOVE:
	    final float curX = ev.getX();
	    final float curY = ev.getY();

	    // Steps are added as absolute values, so a back-and-forth wiggle still counts: 10px right
	    // then 10px left adds 20 to xDistance.
	    xDistance += Math.abs(curX - xLast);
	    yDistance += Math.abs(curY - yLast);
	    xLast = curX;
	    yLast = curY;

        // Returning false leaves the gesture with the child while horizontal travel exceeds
        // vertical travel.
        if (xDistance > yDistance) {
            return false;
        }
	}
    return super.onInterceptTouchEvent(ev);

}
	/**
	 * 是否还有更多数据可以加载
	 * @param hasMore
	 */
	public void setHasMore(boolean hasMore){
		try {
			this.hasMore = hasMore;
			if(hasMore){
				// The footer count check stops repeated true calls from adding the footer twice.
				if (getFooterViewsCount() == 0) {
					addFooterView(loadMoreLayout);
				}
			}else{
				if (getFooterViewsCount() > 0) 
					removeFooterView(loadMoreLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置加载更多按钮的点击事件监听
	 * @param listener
	 */
	public void setLoadMoreListener(OnClickListener listener){
		try {
			if(listener == null || loadMoreBtn == null)
				return;

			loadMoreBtn.setOnClickListener(listener);
			this.loadMoreListener = listener;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 开始加载更多
	 */
	public void onLoadMoreBegin(){
		try {
			loadMoreBtn.setText(R.string.drop_down_to_refresh_list_loading_more_tips);
			loadMoreBtn.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载更多完毕
	 */
	public void onLoadMoreComplete(){
		try {
			loadMoreBtn.setEnabled(true);
			
			// The label depends on hasMore, so setHasMore should be called for the new page before
			// this.
			if (!hasMore) {
				loadMoreBtn.setText(R.string.drop_down_to_refresh_list_no_more_tips);  
			}else{
				loadMoreBtn.setText(R.string.drop_down_to_refresh_list_more_tips);  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if (isAutoLoadMore == true && hasMore == true) {
			// firstVisibleItem > 0 keeps a list that fits on screen from triggering; first 5, 10
			// visible, total 15 gives 5+10 == 15, which sets the flag.
			if (firstVisibleItem > 0 && totalItemCount > 0) {
				if (firstVisibleItem+visibleItemCount == totalItemCount) {
					isNeedLoadMore = true;
				}else{
					isNeedLoadMore = false;
				}
			}else{
				isNeedLoadMore = false;
			}
			
		}else{
			isNeedLoadMore = false;
		}
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading only starts once scrolling is idle, and the flag is cleared first so each stop
		// sends a single request.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && isAutoLoadMore == true && hasMore == true) {
			if (isNeedLoadMore == true) {
				isNeedLoadMore = false;
				loadMoreListener.onClick(loadMoreBtn);
			}
		}
	}
}

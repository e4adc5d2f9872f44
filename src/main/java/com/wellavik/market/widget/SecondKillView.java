/*
 * Hour, minute and second countdown built from second_kill_layout. startClick runs a thread that
 * decrements endTime once a second and posts it to mHandler. mHandler formats the value on the
 * thread that created the view and fills the three TextViews. stopClick sets mTickerStopped, and
 * isQuick marks its interrupt as a stop request. setEndTime must come before startClick, because
 * the thread reads endTime directly.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.market.R;

public class SecondKillView extends LinearLayout {

	public static final int MESSAGE_UPDATE_TIME = 100;
	private Context mContext;
	private TextView tv_hour, tv_minute, tv_second;
	private long endTime;
	private Thread mTicker;

	private boolean mTickerStopped = false;
	private boolean isQuick = false;
	public SecondKillView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public SecondKillView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public SecondKillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		View.inflate(mContext, R.layout.second_kill_layout, this);
		tv_hour = (TextView) findViewById(R.id.tv_hour);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_second = (TextView) findViewById(R.id.tv_second);
	}

	
	public void startClick(){
		mTickerStopped=false ;
		if(mTicker!=null){
			mTicker=null;
		}
		mTicker=new Thread(){
			@Override
			public void run() {
				while(!mTickerStopped){
					try {
						Thread.sleep(1000);
						endTime=endTime-1;
						// A value of 0 is still posted and shows as 00 00 00. Once endTime drops
						// below zero, the thread ends itself.
						if(endTime>=0){
							Message message=new Message();
							message.what=MESSAGE_UPDATE_TIME;
							message.obj=endTime;
							mHandler.sendMessage(message);
						}else{
							mTickerStopped=true;
							mTicker=null ;
						}
					} catch (InterruptedException e) { 
						// An interrupt from stopClick has isQuick set, so the loop exits and
						// resets the flag for the next start. Any other interrupt just resumes the
						// loop.
						if(isQuick) {
							isQuick = false;
							break;
						}
						continue;
					}
				}
			} 
		};
		mTicker.setPriority(Thread.MAX_PRIORITY);
		mTicker.start();
	}
	
	public void stopClick(){
		mTickerStopped=true;
		if(mTicker!=null){
			isQuick = true;
			mTicker.interrupt();
			mTicker=null;
		}
	}
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_UPDATE_TIME:
				long seccond=(Long) msg.obj;
				String h = "00";
				String m = "00";
				String s = "00";
				// Whole days are dropped: 90061 shows 01 01 01, and 3600 shows 01 00 00.
				if( seccond > 0 ) {
					long days = seccond % (60 * 60 * 24);
					// 小时
					long hours = days / (60 * 60);
					h = timeStrFormat(String.valueOf(hours));
					// 分
					long minutes = ( days % (60 * 60) ) / 60;
					m = timeStrFormat(String.valueOf(minutes));
					// 秒
					long second = ((days % (60 * 60)) % 60);
					s =  timeStrFormat(String.valueOf(second));
				}
				
				tv_hour.setText(h) ;
				tv_minute.setText(m) ;
				tv_second.setText(s) ; 
				break;
			}
		}
	};

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}
	
	/**
	 * show_shi, show_fen and show_miao compute the same hour, minute and second fields as
	 * handleMessage, one field at a time.
	 */
	private String show_shi(long seccond) {
		long days = seccond % (60 * 60 * 24);
		// 小时
		long hours = days / (60 * 60);
		return timeStrFormat(String.valueOf(hours));
	}

	private String show_fen(long seccond) {
		long days = seccond % (60 * 60 * 24);
		long hours = days % (60 * 60);
		// 分
		long minutes = hours / 60;
		String time = timeStrFormat(String.valueOf(minutes));
		return time;
	}
	
	private String show_miao(long seccond) {
		long days = seccond % (60 * 60 * 24);
		long hours = days % (60 * 60);
		long minutes = hours % 60;
		// 秒
		long second = minutes % 60;
		String time = timeStrFormat(String.valueOf(second));
		return time;
	}
	
	/**
	 * Prefixes a zero to a single digit only, so 7 becomes 07.
	 */
	private String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" +timeStr ;
			break;
		}
		return timeStr;
	}	
}

package com.wellavik.market.wheelview;

import android.view.View;

import com.wellavik.market.R;

import java.util.Calendar;

/**
 * 宝宝生日的年、月、日三个滚轮（布局中的 wv_baby_year、wv_baby_month、wv_baby_day），
 * 换年、月时日的范围随之变化，getTime 返回"yyyy-MM-dd"
 */
public class WheelMainBaby {

	private final int startYear;
	private final int yearId, monthId, dayId;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private int endYear;

	public WheelMainBaby(View view) {
		this(view, 1990, R.id.wv_baby_year, R.id.wv_baby_month, R.id.wv_baby_day);
	}

	/** 起始年份与三个滚轮的 id（WheelMainMum 用妈妈的） */
	protected WheelMainBaby(View view, int startYear, int yearId, int monthId, int dayId) {
		this.view = view;
		this.startYear = startYear;
		this.yearId = yearId;
		this.monthId = monthId;
		this.dayId = dayId;
	}

	public View getView() {
		return view;
	}

	/** 初始化滚轮，默认选中今天 */
	public void initDateTimePicker() {
		Calendar calendar = Calendar.getInstance();
		initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * @param month 从0起
	 */
	public void initDateTimePicker(int year, int month, int day) {
		endYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		wv_year = (WheelView) view.findViewById(yearId);
		wv_year.setAdapter(new NumericWheelAdapter(startYear, endYear));
		wv_year.setCyclic(false);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - startYear);

		wv_month = (WheelView) view.findViewById(monthId);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(dayId);
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		updateDays();
		wv_day.setCurrentItem(day - 1);

		com.wellavik.market.widget.OnWheelChangedListener listener = new com.wellavik.market.widget.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	/** 按当前年、月设置日的范围（含闰年二月） */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, startYear + wv_year.getCurrentItem());
		calendar.set(Calendar.MONTH, wv_month.getCurrentItem());
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = wv_day.getCurrentItem();
		wv_day.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
		if (current > maxDay - 1) {
			wv_day.setCurrentItem(maxDay - 1);
		}
	}

	/** 选中的日期，如"2015-06-01" */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(wv_year.getCurrentItem() + startYear).append("-")
				.append(String.format("%02d", wv_month.getCurrentItem() + 1)).append("-")
				.append(String.format("%02d", wv_day.getCurrentItem() + 1));
		return sb.toString();
	}
}

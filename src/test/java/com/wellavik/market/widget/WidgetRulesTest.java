/*
 * Robolectric tests of three widget rules. The countdown clocks show the time left and call their
 * listener. The birthday wheels keep the chosen day inside the chosen month. Brand names sort by
 * the pinyin initials from CharacterParser. Time moves forward through the main looper, not with
 * sleeps.
 */
package com.wellavik.market.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.wellavik.market.AppTestCase;
import com.wellavik.market.R;
import com.wellavik.market.model.ClassHotBrandBean;
import com.wellavik.market.wheelview.WheelMainBaby;
import com.wellavik.market.wheelview.WheelView;
import com.wellavik.market.widget.sort_listview.CharacterParser;
import com.wellavik.market.widget.sort_listview.PinyinComparator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class WidgetRulesTest extends AppTestCase {

	/**
	 * idleFor advances Robolectric's clock on the main looper and runs the work posted there that
	 * falls due in that span.
	 */
	private static void tick(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void countdownsShowTheTimeLeftAsItPasses() {
		CustomDigitalClock clock = new CustomDigitalClock(app);
		final List<String> heard = new ArrayList<String>();
		clock.setOnClockListener(new CustomDigitalClock.ClockListener() {
			public void remainFiveMinutes() {
				heard.add("five");
			}

			public void onFinish() {
				heard.add("end");
			}
		});
		// One day, one hour, one minute and five seconds show as "1天01:01:05". Three ticks later
		// the display reads 01:01:02.
		clock.setEndTime(System.currentTimeMillis() + (86400 + 3600 + 60 + 5) * 1000L);
		assertEquals("1天01:01:05", clock.getText().toString());
		tick(3);
		assertEquals("1天01:01:02", clock.getText().toString());
		// Setting a new end time restarts the count at 302 seconds. One tick shows 301 seconds as
		// 00:05:01, which is still above five minutes, so no callback has fired yet.
		clock.setEndTime(System.currentTimeMillis() + 302 * 1000L);
		tick(1);
		assertEquals("00:05:01", clock.getText().toString());
		assertTrue(heard.isEmpty());
		tick(1);
		// These ticks cross the five-minute mark and then reach zero. The listener hears "five"
		// before "end", once each.
		tick(300);
		assertEquals("00:00:00", clock.getText().toString());
		assertEquals("[five, end]", heard.toString());

		CharCustomDigitalClock chars = new CharCustomDigitalClock(app);
		// Two days and 65 seconds, less two ticks, is two days and 63 seconds. This clock marks
		// days, hours, minutes and seconds with characters.
		chars.setEndTime(System.currentTimeMillis() + (2 * 86400 + 65) * 1000L);
		tick(2);
		assertEquals("2天00时01分03秒", chars.getText().toString());
	}

	/**
	 * Each drag is a down, a move by dy and an up at the same x. A negative dy drags upward.
	 */
	private static void drag(View wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	@Test
	public void theBirthdayWheelsGiveTheDayAndKeepItInTheMonth() {
		View screen = LayoutInflater.from(app).inflate(R.layout.activity_mybaby, null);
		WheelMainBaby wheels = new WheelMainBaby(screen.findViewById(R.id.ll_baby_wheelmain));
		// The month is zero-based (0 is January), while getTime prints it one-based.
		wheels.initDateTimePicker(2015, 0, 31);
		assertEquals("2015-01-31", wheels.getTime());
		// The test's measure of one wheel row is 18 sp, converted through the display metrics and
		// multiplied by 2.2.
		float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, app.getResources().getDisplayMetrics()) * 2.2f;
		WheelView month = (WheelView) screen.findViewById(R.id.wv_baby_month);
		// A drag of 0.3 row settles back on January. A further 0.7 row moves to February, and day
		// 31 is cut to 28 because February 2015 has 28 days.
		drag(month, -0.3f * item);
		assertEquals("2015-01-31", wheels.getTime());
		drag(month, -0.7f * item);
		assertEquals("2015-02-28", wheels.getTime());
		// Moving to 2016 keeps day 28 rather than moving to 29.
		drag(screen.findViewById(R.id.wv_baby_year), -1f * item);
		assertEquals("2016-02-28", wheels.getTime());
	}

	@Test
	public void brandsSortByTheirNamesPinyin() {
		CharacterParser parser = CharacterParser.getInstance();
		// Chinese characters give their lowercase initials, and Latin letters are kept as they
		// are.
		assertEquals("yetc", parser.getSelling("婴儿推车"));
		assertEquals("Nikenk", parser.getSelling("Nike耐克"));
		List<ClassHotBrandBean> brands = new ArrayList<ClassHotBrandBean>();
		for (String name : new String[] { "耐克", "3M", "贝亲", "阿迪达斯", "Zara" }) {
			ClassHotBrandBean brand = new ClassHotBrandBean();
			brand.setItem_name(name);
			String letter = parser.getSelling(name).substring(0, 1).toUpperCase();
			// The initial is uppercased. Anything outside A to Z, such as the digit of "3M", is
			// filed under "#".
			brand.setFirst_letter(letter.matches("[A-Z]") ? letter : "#");
			brands.add(brand);
		}
		Collections.sort(brands, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (ClassHotBrandBean brand : brands) {
			order.append(brand.getFirst_letter()).append(brand.getItem_name()).append(' ');
		}
		// PinyinComparator orders the letters A to Z and puts "#" after all of them.
		assertEquals("A阿迪达斯 B贝亲 N耐克 ZZara #3M ", order.toString());
	}
}

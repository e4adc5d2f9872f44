/*
 * Scrolls a ListView down by one pixel each time a Timer runs this task. run executes on the
 * timer's thread, so it only posts a message, and the Handler, tied to the thread that built this
 * task, does the scroll; build the task on the UI thread.
 */
package com.wellavik.market.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

/**
 * <p>Title: TimeTaskScroll</p>
 * <p>Description: 列表scroll使用的时间Task</p>
 * <p/>
 */

public class TimeTaskScroll extends TimerTask {
    private ListView listView;

    public TimeTaskScroll(ListView listView) {
        this.listView = listView;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(1, 0);
        }
    };

    @Override
    public void run() {
        Message message = handler.obtainMessage();
        handler.sendMessage(message);

    }
}

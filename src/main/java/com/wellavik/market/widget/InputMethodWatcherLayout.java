/*
 * A RelativeLayout that infers whether the soft keyboard is open from its own height changes and
 * reports open or closed to a listener. The first shrink while closed records the height before
 * the shrink. Returning to exactly that height counts as closed.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InputMethodWatcherLayout extends RelativeLayout {
    private InputMethodChangedListener listener;
    private boolean isOpen = false;
    private int oh;
    
    public interface InputMethodChangedListener {
        public void onInputMethodChanged(boolean isOpen);
    }
    
    public InputMethodWatcherLayout(Context context) {
        super(context);
    }

    public InputMethodWatcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodWatcherLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInputMethodChangedListener(InputMethodChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Skips the first sizing, where the old size is 0 by 0.
        if(oldw+oldh==0) {
            return;
        }
        
        // Example: shrinking from 1800 to 1000 reports open and stores 1800 in oh. A later change
        // back to 1800 reports closed; sizes in between report nothing.
        if(!isOpen && oldh>h) {
            isOpen = true;
            oh = oldh;
            if(listener!=null) {
                listener.onInputMethodChanged(true);
            }
        } else if (h==oh) {
            isOpen = false;
            if(listener!=null) {
                listener.onInputMethodChanged(false);
            }
        }
    }


}

/*
 * Draws a single calendar day cell by hand. setData stores the label text, its color and whether
 * to draw a filled circle, and onDraw paints the circle first and then the centered text on top.
 * Clicks go through OnItemClick and are fired by doItemClick, either from a center or enter key or
 * when a caller invokes it directly. startAlphaAnimIn is a static helper that fades any view from
 * half to full opacity.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.wellavik.market.util.DensityUtil;

public class DateWidgetDayCell extends View   
{  
    private boolean isSetRedRece = false;//是否设置红色
    private OnItemClick itemClick = null;//点击事件
    /**
     * Paint and RectF are reused across draws; onDraw refreshes rect before either drawing method
     * reads it.
     */
    private Paint pt = new Paint();  
    private RectF rect = new RectF();  
    private String sDate = "";//显示的日期
    public int MonthColor = 0;
    /**
     * Static, so shared by all cells; the shown methods never read special_Reminder, while
     * ANIM_ALPHA_DURATION sets the fade length in milliseconds.
     */
    public static int special_Reminder = 0;  
    public static int ANIM_ALPHA_DURATION = 100;  
	Context context;
  
    public DateWidgetDayCell(Context context, int iWidth, int iHeight)  
    {  
        super(context);  
        this.context = context;
        this.setFocusable(true);  
        this.setLayoutParams(new LinearLayout.LayoutParams(iWidth, iHeight));  
    }  
  
    /**
     * Only stores the values; they appear on the view's next draw pass.
     */
    public void setData(String iDay,int monthDefaultColor,boolean isSetRedRceces) 
    {  
        sDate = iDay;  
        MonthColor = monthDefaultColor;
        isSetRedRece = isSetRedRceces;
    }  
  
     @Override  
     protected void onDraw(Canvas canvas) 
     {  
        super.onDraw(canvas);  
        rect.set(0, 0, this.getWidth(), this.getHeight());  
        // Shrinks the rectangle by 1px on each side, so a 100x60 cell draws within 1..99 by 1..59.
        rect.inset(1, 1);  
        if(isSetRedRece)
        {
            this.drawDayView(canvas);// 绘制红色圆形背景
        }
        drawDayNumber(canvas);  
     }  
      
  
     private void drawDayView(Canvas canvas)  
     {  
         // Both gradient stops use the same color, so the shader paints a solid fill.
         LinearGradient lGradBkg = new LinearGradient( rect.left, 0, rect.right, 0, 
         		0xFFFF4A9B, 0xFFFF4A9B,  
         		Shader.TileMode.CLAMP);  
         
         if (lGradBkg != null) {  
            pt.setAntiAlias(true);  
            pt.setShader(lGradBkg);  
            // The center x is the inset left edge plus half the inset width, minus 1; the radius
            // is a fixed 28px whatever the cell size.
            int iPosX = (int)rect.left + ((int)rect.width()>>1) - 1; 
            int iPosY = this.getHeight()/2;
           canvas.drawCircle(iPosX, iPosY, 28, pt);
         } 
         // Clearing the shader matters because drawDayNumber reuses pt and would otherwise draw
         // the text with it.
         pt.setShader(null);  
     }  
  
    public void drawDayNumber(Canvas canvas)  
    {  
        pt.setAntiAlias(true);  
       //日历里面几号字体的大小
        pt.setTextSize(DensityUtil.dip2px(context, 15));  
        // Centers horizontally: an inset width of 98 from left 1 with text 20 wide gives 1 + 49 -
        // 10 = 40.
        int iPosX = (int)rect.left + ((int)rect.width()>>1) - ((int)pt.measureText(sDate)>>1);  
        int space = (this.getHeight() - this.getTextHeight())/2;
        // space is the gap left above and below the text block, and the baseline sits space plus
        // the font's bottom extent above the view's bottom edge.
        int iPosY = (int)(this.getHeight() - space - pt.getFontMetrics().bottom); 
        pt.setColor(MonthColor);  
        canvas.drawText(sDate, iPosX, iPosY, pt);  
        pt.setUnderlineText(false);  
        
    }  
  
    private int getTextHeight()  
    {  
        return ((int) (-pt.ascent() + pt.descent()));  
    }  
  
    public static interface OnItemClick  
    {  
        public void OnClick(DateWidgetDayCell item);  
    }  
  
    public void setItemClick(OnItemClick listener) 
    {  
        itemClick = listener;  
    }  
  
    public void doItemClick() 
    {  
        if (itemClick != null) 
        {  
             itemClick.OnClick(this);  
        }  
    }  
  
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        // The super result is returned unchanged, so the click is fired in addition to the default
        // key handling.
        boolean bResult = super.onKeyDown(keyCode, event);  
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)  
        {  
              doItemClick();  
        }  
        return bResult;  
    }  
  
    public static void startAlphaAnimIn(View view) 
    {  
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);  
        anim.setDuration(ANIM_ALPHA_DURATION);  
        anim.startNow();  
        view.startAnimation(anim);  
    }  
}

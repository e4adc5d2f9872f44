/*
 * Draws a 10 px strip of white triangles along the view's top edge; setColor changes their colour.
 * The width is fixed at construction to the display width plus 150 px, and onMeasure reports it
 * whatever spec the parent gives.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class SawtoothView extends View {
	private Paint paint;
	private int width;
	public SawtoothView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	public SawtoothView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public SawtoothView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		WindowManager wm = (WindowManager) getContext()
		        .getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth()+150;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
	}
	
	/**
	 * Takes a colour value rather than a resource id, since it goes straight to Paint.setColor.
	 */
	public void setColor(int colorId){
		paint.setColor(colorId);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Path pt=new Path();  
        // Each tooth is 22 px wide, with its apex at the top centre and its base at y = 10. The
        // loop runs width/10 times, so a 1080 px display (width 1230) draws 123 teeth spanning
        // 2706 px.
        for(int i=0;i<width/10;i++)  {  
            pt.moveTo(22*i+11,0);  
            pt.lineTo(22*i+22,10);  
            pt.lineTo(22*i+0,10);  
            canvas.drawPath(pt, paint);  
        }
        super.onDraw(canvas);
	} 
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, 10);
	}
}

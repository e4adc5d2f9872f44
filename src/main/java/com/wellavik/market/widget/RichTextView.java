/*
 * Builds its text from a list of RichTextBean segments. The segment texts are joined, and each
 * bean is given its start and end offsets. Segments with a colour are coloured, and those that
 * also have an href are made clickable. A tap opens BranchActivity with the href parsed as
 * productId. The click listeners read the list back from richTexts by index.
 */
package com.wellavik.market.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellavik.market.activity.BranchActivity;
import com.wellavik.market.model.RichTextBean;
import com.wellavik.market.util.StringUtil;

import java.util.List;

/**
 * @ClassName: RichTextView
 * @Description: 富文本TextView
 */

public class RichTextView extends TextView {

	Context mContext;

	private List<RichTextBean> richTexts;

	public RichTextView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public RichTextView(Context context, AttributeSet attrs,
                        int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		setFocusable(false);
		setFocusableInTouchMode(false);
		setLineSpacing(0, (float) 1.18);
	}

	public void setText(List<RichTextBean> richTextObjs) {
		// A null or empty list clears the text but leaves richTexts holding the previous list.
		if (richTextObjs == null || richTextObjs.size() == 0) {
			setText("");
			return;
		} else {
			richTexts = richTextObjs;
			setText(getClickableSpan());
			// LinkMovementMethod is what passes taps to the ClickableSpans.
			setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	private SpannableString getClickableSpan() {
		if (richTexts == null || richTexts.size() == 0) {
			return null;
		}
		
		// Offsets are taken before and after each append, so the texts "ab" and "cde" get the
		// ranges 0-2 and 2-5.
		String spanStr = "";
		for (int i = 0; i < richTexts.size(); i++) {
			RichTextBean rechText = richTexts.get(i);
			rechText.setStart(spanStr.length());
			spanStr += rechText.getText();
			rechText.setEnd(spanStr.length());
		}
		SpannableString spanableInfo = new SpannableString(spanStr);

		for (int i = 0; i < richTexts.size(); i++) {

			RichTextBean rechText = richTexts.get(i);
			String colorStr = rechText.getColor();
			// A segment without a colour gets no span at all, even when it has an href.
			if (StringUtil.isStringEmpty(colorStr)) {
				continue;
			}

			String productId = rechText.getHref();
			if (!StringUtil.isStringEmpty(productId)) {
				TextOnclickListener listener = new TextOnclickListener(i);
				spanableInfo.setSpan(new Clickable(listener),
						rechText.getStart(), rechText.getEnd(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			int color = OxStringtoInt(colorStr);
			// A result of 0 means the colour string held a non-hex character, so no colour span is
			// added.
			if (color != 0) {
				spanableInfo.setSpan(new ForegroundColorSpan(color),
						rechText.getStart(), rechText.getEnd(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			} 

		}

		return spanableInfo;
	}

	/**
	 * Parses a hex colour, with or without a 0x or # prefix, into an ARGB int. The text is
	 * lower-cased, cut to 8 digits and left-filled with f, so "#ff0000" becomes ffff0000 and "abc"
	 * becomes fffffabc. Each digit is ORed in, shifted 4 bits per place from the right. Any
	 * non-hex character returns 0.
	 */
	public static int OxStringtoInt(String ox) {
		String s = ox.toLowerCase();

		if (s.startsWith("0x"))
			s = s.substring(2, s.length());

		if (s.startsWith("#"))
			s = s.substring(1, s.length());

		if (s.length() > 8) { //最多8位
			s = s.substring(0, 8);
		}

		String ff = "ffffffff";
		int misCount = 8 - s.length();
		if (misCount > 0) { //不足8位补齐
			String misFf = ff.substring(0, misCount);
			s = misFf + s;
		}

		char c;
		int h;
		int oxlen = s.length();
		int ri = 0;

		for (int i = 0 ; i < oxlen ; i++) {
			c = s.charAt(i);
			if ('0' <= c && c <= '9')
				h = c - '0';
			else if ('a' <= c && c <= 'f')
				h = c - 'a' + 10;
			else if ('A' <= c && c <= 'F')
				h = c - 'A' + 10;
			else return 0;
			ri |= h << (byte)((oxlen - i - 1) * 4);
		}

		return ri;
	}

	private class TextOnclickListener implements View.OnClickListener {
		
		private int richIndex;
		/**
		 * Clamps the index into the list's range; a negative index becomes 0.
		 */
		public TextOnclickListener(int index) {
			if(richTexts != null && index >= richTexts.size()) {
				index = richTexts.size() -1 ;
			}
			richIndex = index < 0 ? 0 : index;
		}
		@Override
		public void onClick(View v) {
			if(richTexts == null || richIndex >= richTexts.size()){
				return;
			}
			Intent intent = new Intent(mContext, BranchActivity.class);
			// Falls back to productId 1 when the href does not parse as an integer.
			int productId = 1;
			try {
				productId = Integer.parseInt(richTexts.get(richIndex).getHref());
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("productId", productId);
			intent.putExtra("branchType", 101);
			mContext.startActivity(intent);

		}

	}

	private class Clickable extends ClickableSpan implements
			View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Uses the paint's link colour and turns off the underline.
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false); // this remove the underline for link
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
}

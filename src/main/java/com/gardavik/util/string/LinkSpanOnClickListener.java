/*
 * A clickable text span. A tap stores the span's link string as the widget's tag and then calls
 * the ILinkOnClickListener with the fixed tag "atLinkListener", so the listener reads the clicked
 * text back with view.getTag(). The span draws its text at the given size in a fixed color, with
 * no underline and a transparent background.
 */
package com.gardavik.util.string;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpanOnClickListener extends ClickableSpan {

	public static final String AT_LINK_LISTENER_TAG = "atLinkListener";
	private final ILinkOnClickListener listener;
	private String string;
	private float textSize;

	/**
	 * 构造监听器。
	 *
	 * @param listener
	 *            监听器。
	 * @param string 连接字符串，
	 */
	public LinkSpanOnClickListener(ILinkOnClickListener listener, String string, float textSize) {
		this.listener = listener;
		this.string = string;
		this.textSize = textSize;
	}

	@Override
	public void onClick(View widget) {
		
		widget.setTag(string);
		
		listener.onLinkClick(widget, AT_LINK_LISTENER_TAG);
	}
	
	@Override
    public void updateDrawState(TextPaint ds) {
        ds.setTextSize(textSize);
        ds.setColor(Color.parseColor("#008000")); // 设置文本颜色
        ds.setUnderlineText(false); // 去掉下划线
        ds.bgColor=Color.TRANSPARENT; // 设置背景色为透明
    }

}

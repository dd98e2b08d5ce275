/*
 * A clickable text span that, like LinkSpanOnClickListener, sets its string as the widget's tag
 * before calling the listener, but reports the tag "placeLinkListener". It leaves the text size
 * and background unchanged, and only sets the color and removes the underline.
 */
package com.gardavik.util.string;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class PlaceLinkSpanOnClickListener extends ClickableSpan {

    public static final String PLACE_LISTENER_TAG = "placeLinkListener";
    private final ILinkOnClickListener listener;
    private String string;

    public PlaceLinkSpanOnClickListener(ILinkOnClickListener listener, String string) {
        this.listener = listener;
        this.string = string;
    }

    @Override
    public void onClick(View widget) {

        widget.setTag(string);

        listener.onLinkClick(widget, PLACE_LISTENER_TAG);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#FC9E0E")); // 设置文本颜色
        ds.setUnderlineText(false); // 去掉下划线
    }

}

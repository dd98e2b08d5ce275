/*
 * Span that starts a given Intent when its text is tapped and is drawn without an underline.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class DXClickableSpan extends ClickableSpan {

	private Context context;
	private Intent intent;
	
    public DXClickableSpan(Context mcontext, Intent mintent) {
        context = mcontext; 
        intent=mintent;
    }
	
	@Override
	public void onClick(View widget) {
		
		// Does nothing if the span was built with a null context or intent.
		if(context!=null&&intent!=null){
			context.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) { 
		ds.setUnderlineText(false); //设置超链接没有下划线
	}
}

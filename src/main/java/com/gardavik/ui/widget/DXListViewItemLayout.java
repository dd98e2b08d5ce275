/*
 * Row view that inflates its content into itself and exposes the icon, name and bind image views
 * as public fields for an adapter to fill.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardavik.R;

public class DXListViewItemLayout extends LinearLayout {

	public static final int TAG_SYNCHRON_LIST = 1;
	
	public ImageView mItemIcon;
	public TextView mItemTextView;
	public ImageView sbBind;

	public DXListViewItemLayout(Context context,int tag) {
		super(context);
		LayoutInflater inf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Any other tag leaves the layout empty and all three fields null.
		if(tag==TAG_SYNCHRON_LIST){
			View view=inf.inflate(R.layout.synchron_layout, this);	
			mItemIcon = (ImageView) view.findViewById(R.id.icon);
			mItemTextView=(TextView)view.findViewById(R.id.syn_name);
			sbBind=(ImageView)view.findViewById(R.id.iamgeview_bind);
		}
		
		
	}
	
	
}

/*
 * Declares one click callback that receives the clicked View.
 */
package com.gardavik.util.listener;

import android.view.View;

public interface IMenuOnClickItemListener {
	public void onClick(View view);
}

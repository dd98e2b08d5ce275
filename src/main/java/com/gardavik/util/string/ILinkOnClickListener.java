package com.gardavik.util.string;

import android.view.View;

/**
 * The spans here put the link text in the view's tag and pass their own constant as the second
 * argument.
 */
public interface ILinkOnClickListener {

	/**
	 * 监听View中的连接按钮被点击。
	 * 
	 * <p/>
	 * 请注意，外围应该根据指定的id，来定制不同的处理。 该id和id对应处理的设计，是根据实际业务进行的。
	 * 
	 * @param view  包含连接的容器。
	 * @param atLinkListener 要监听的连接id。
	 */
	public void onLinkClick(View view, String atLinkListener);
}

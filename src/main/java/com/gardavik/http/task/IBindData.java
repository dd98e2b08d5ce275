package com.gardavik.http.task;

/**
 * Result callback. tag tells which call produced obj, and obj may be null.
 */
public interface IBindData {
	
	/**
	 * 当解析完数据后，通过此接口返回调用者引用
	 * @param tag 方法标记，通过这个标记来具体判断是哪个方法返回的数据
	 * @param obj 返回的数据
	 */
	public abstract void bindData(int tag,Object obj);
}

package com.gardavik.model.page;

import java.io.Serializable;

/**
 * 一个列表.
 */
public interface IPageList extends Serializable {

}

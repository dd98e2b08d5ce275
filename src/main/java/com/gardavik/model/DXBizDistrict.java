package com.gardavik.model;

/**
 * A business district, as the recommend data names it.
 */
public class DXBizDistrict extends BusinessDistrict {
}

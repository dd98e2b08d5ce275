/*
 * Plain holder for one cell's identifiers and its radio type label.
 */
package com.gardavik.ui.map;

public class CellIDInfo {
	public int cellId;
	public int locationAreaCode;
	public int mobileCountryCode;
	public int mobileNetworkCode;
	public String radioType;
}

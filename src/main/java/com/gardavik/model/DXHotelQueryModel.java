/*
 * Serializable type with no fields of its own besides the version constant.
 */
package com.gardavik.model;

import java.io.Serializable;

public class DXHotelQueryModel implements Serializable {

	private static final long serialVersionUID = 1L;
}

/*
 * Declares an empty model class with no fields or methods of its own.
 */
package com.gardavik.model;

public class MenuItemMode {
}

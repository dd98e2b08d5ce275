/*
 * Holds one Bitmap icon; the field is protected, so subclasses can reach it directly.
 */
package com.gardavik.model.page;

import android.graphics.Bitmap;

public class DXIconItem {
    protected Bitmap icon;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

}

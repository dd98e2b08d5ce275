/*
 * Keeps decoded bitmaps in memory under URL keys in two tiers: a hard map of at most 30 entries
 * kept in access order, and a soft-reference map that receives whatever the hard map evicts.
 * createFactory hands out one shared instance. addBitmapToCache puts into the hard tier, and once
 * a put pushes it past 30, the least recently used entry is wrapped in a SoftReference and moved
 * to the soft tier. getBitmapFromCache checks the hard tier first, then the soft tier, and moves a
 * soft hit back into the hard tier. Hard-tier access locks on the hard map itself, while the
 * concurrent soft map is used outside that lock.
 */
package com.gardavik.util.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageMemoryCache {

    /**
     * Created on the first createFactory call and reused afterwards.
     */
    private static ImageMemoryCache self = null;
    /**
     * When a put brings the hard tier to 31 entries, the eldest entry is moved out, so the hard
     * tier settles back at 30.
     */
    private final static int HARD_CACHE_CAPACITY = 30; //bitmap缓存大小
    /**
     * Estimated bytes of all hard-tier bitmaps. Only getTotalBitmapSize writes it, and that runs
     * only when DXLogUtil.DEBUG is true, so otherwise it stays 0.
     */
    public int cacheSize = 0;

    // 硬引用缓存
    private HashMap<String, Bitmap> mHardBitmapCache = new LinkedHashMap<String, Bitmap>(
            HARD_CACHE_CAPACITY / 2, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        // LinkedHashMap calls this after every put. With access order on, the eldest entry is the
        // least recently read or written one, and it is copied into the soft map before returning
        // true removes it from the hard map.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            boolean removeEldest = false;
            if (size() > HARD_CACHE_CAPACITY) {
                // 当硬引用缓存容量已满时，会使用LRU算法将最近没有被使用的图片转入软引用缓存
                mSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                removeEldest = true;
            }

            return removeEldest;
        }
    };

    // 软引用缓存
    private static final ConcurrentHashMap<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(HARD_CACHE_CAPACITY / 2);

    private ImageMemoryCache() {
    }

    /**
     * Synchronized on the class so that simultaneous first calls still create a single instance.
     */
    public static synchronized ImageMemoryCache createFactory() {
        if (self == null) {
            self = new ImageMemoryCache();
        }

        return self;
    }

    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = null;
        // The hard lookup needs a non-empty hard map and a url that passes StringUtils.isEmpty,
        // which also rejects "null", "NULL" and whitespace-only strings; the soft lookup below
        // checks only TextUtils.isEmpty.
        if (mHardBitmapCache != null && mHardBitmapCache.size() > 0 && !StringUtils.isEmpty(url)) {
            // 先从硬引用缓存中获取
            synchronized (mHardBitmapCache) {
                try {
                    bitmap = mHardBitmapCache.get(url);
                    if (bitmap != null) {
                        // 如果找到的话，将指定图片移到最近使用的位置
                        mHardBitmapCache.remove(url);
                        // Removing before re-putting moves the entry to the tail of the access
                        // order; the size ends unchanged, so this put never evicts anything.
                        mHardBitmapCache.put(url, bitmap);
                        return bitmap;
                    }
                } catch (OutOfMemoryError e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (mSoftBitmapCache != null && !TextUtils.isEmpty(url)) {
            // 如果硬引用缓存中找不到，到软引用缓存中找
            SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
            if (bitmapReference != null) {
                try {
                    bitmap = bitmapReference.get();
                    if (bitmap != null) {
                        // 将图片放回硬引用缓存，移除软引用缓存
                        synchronized (mHardBitmapCache) {
                            // This put may push the hard tier past 30 and evict its eldest entry
                            // into the soft map. That entry is never url, which has just become
                            // the newest, so removing url next drops only url's own soft entry.
                            mHardBitmapCache.put(url, bitmap);
                        }
                        mSoftBitmapCache.remove(url);
                        return bitmap;
                    } else {
                        // 软引用已经被释放
                        mSoftBitmapCache.remove(url);
                    }
                } catch (OutOfMemoryError e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached on a miss in both tiers, on a cleared soft reference, on an empty url, or after
        // a caught OutOfMemoryError.
        return null;
    }

    public void releaseMemoryCache() {

    }

    /**
     * 释放图片
     *
     * @param url
     */
    public void releaseMemoryBitmapCache(String url) {
        if (mHardBitmapCache != null) {
            synchronized (mHardBitmapCache) {
            try {
                Bitmap bitmap = mHardBitmapCache.get(url);
                if (bitmap != null) {
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("releaseMemoryBitmapCache", "mHardBitmapCache 1 " + bitmap.isRecycled() + ", size " + mHardBitmapCache.size());
                    }

                    // Recycling releases the pixel data, so any caller still holding this Bitmap
                    // now holds a recycled one; bitmaps already recycled elsewhere are skipped.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    mHardBitmapCache.remove(url);

                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("releaseMemoryBitmapCache", "mHardBitmapCache 2 " + bitmap.isRecycled() + ", size " + mHardBitmapCache.size());
                    }
                }

            } catch (OutOfMemoryError e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                }
            }
            }
        }

        if (mSoftBitmapCache != null) {
            // 释放软引用缓存中的图片
            SoftReference<Bitmap> bitmapReference = mSoftBitmapCache.get(url);
            if (bitmapReference != null) {
                try {
                    Bitmap bitmap = bitmapReference.get();

                    if (DXLogUtil.DEBUG && bitmap != null) {
                        DXLogUtil.e("releaseMemoryBitmapCache", "mSoftBitmapCache 1 " + bitmap.isRecycled() + ", size " + mSoftBitmapCache.size());
                    }

                    // A soft entry whose bitmap was already collected stays in the map here;
                    // getBitmapFromCache removes it on its next lookup of that url.
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        mSoftBitmapCache.remove(url);

                        if (DXLogUtil.DEBUG) {
                            DXLogUtil.e("releaseMemoryBitmapCache", "mSoftBitmapCache 2 " + bitmap.isRecycled() + ", size " + mSoftBitmapCache.size());
                        }
                    }


                } catch (OutOfMemoryError e) {
                    if (DXLogUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unlike releaseMemoryBitmapCache, this drops both tiers' entries without recycling, so
     * callers can keep drawing a Bitmap they already hold.
     */
    public void deleteBitmapFromCache(String url) {
        synchronized (mHardBitmapCache) {

            if (mHardBitmapCache.containsKey(url)) {
                mHardBitmapCache.remove(url);
            }
        }

        if (mSoftBitmapCache.containsKey(url)) {
            mSoftBitmapCache.remove(url);
        }
    }

    public void addBitmapToCache(String url, Bitmap bitmap) {
        // A null bitmap is ignored. Putting a url that is already present replaces its bitmap and
        // marks it most recently used. The logged size assumes 4 bytes per pixel, so a 100x200
        // bitmap is reported as 80000 bytes.
        if (bitmap != null) {
            synchronized (mHardBitmapCache) {
                if (DXLogUtil.DEBUG)
                    DXLogUtil.v("addBitmapToCache", "url:" + url + ", bitmap Width:" + bitmap.getWidth() + ", bitmap Height:" + bitmap.getHeight() + ", bitmap Density:" + bitmap.getDensity() + ", bitmap size:" + (bitmap.getHeight() * bitmap.getWidth() * 4) + "byte");
                // 将图片加入硬引用缓存
                mHardBitmapCache.put(url, bitmap);
                // getTotalBitmapSize walks the hard map, so it runs inside this synchronized
                // block, where no other thread can change the map during iteration.
                if (DXLogUtil.DEBUG)
                    getTotalBitmapSize();
            }
        }
    }

    /**
     * Resets cacheSize and sums width*height*4 over the hard tier. For example, 30 bitmaps of
     * 480x800 total 46,080,000 bytes, which is logged as 43 MB because integer division drops the
     * fraction.
     */
    private void getTotalBitmapSize() {
        if (mHardBitmapCache != null) {
            try {
                cacheSize = 0;
                Iterator<?> itr = mHardBitmapCache.entrySet().iterator();
                while (itr.hasNext()) {
                    Map.Entry e = (Map.Entry) itr.next();
                    Bitmap b = (Bitmap) e.getValue();
                    if (b != null) {
                        int bSize = b.getHeight() * b.getWidth() * 4;
                        cacheSize += bSize;
                        if (DXLogUtil.DEBUG)
                            DXLogUtil.v("addBitmapToCache", b.getHeight() + "*" + b.getWidth() + "  单张图片大小:" + (bSize / 1024) + "KB" + "   isRecycled:" + b.isRecycled());
                    }
                }
                if (DXLogUtil.DEBUG)
                    DXLogUtil.v("addBitmapToCache", "当前cache所有图片总大小:" + (cacheSize / 1024 / 1024) + "MB" + "  count:" + mHardBitmapCache.size());
            } catch (Exception e) {
                if (DXLogUtil.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

    }
}

/*
 * Loads Android bitmaps through three cache levels: a map of soft references in memory, PNG files
 * in a cache directory under the app's files directory, and a download on a background thread.
 * Each URL is mapped to a random UUID file name in a static map, which is written to a file
 * whenever a new name is added and read back once, by the first constructor. A URL request tries
 * memory, then disk, and otherwise starts an ImageNet thread. That thread fetches the image,
 * decodes it through a chain of fallbacks, caches it, and reports through ImageCallback on the
 * host activity's UI thread. Bitmaps for resource ids share the same memory map, keyed by the id's
 * decimal string.
 */
package com.gardavik.util.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 图片缓存：内存软引用缓存、本地文件缓存及网络下载
 */
public class ImageCache {
	/**
	 * Keys are cache file names for URL images and decimal id strings for resources. Soft
	 * references let the garbage collector clear a bitmap under memory pressure; a cleared entry
	 * then reads as null and is loaded again.
	 */
	private HashMap<String, SoftReference<Bitmap>> _imageMap_id = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Download threads that are running; each is added when started, and the thread removes itself
	 * when done.
	 */
	private Vector<ImageNet> netV = new Vector<ImageNet>();
	
	private Context _context = null;
	private Resources _res = null;
	private DXActivity dxActivity = null;//用于从接口下载文件成功后调用UI线程

	// 关于本地文件保存的路径变量设置
	private static String cacheDirAbsPath = null;  //缓存图片目录绝对路径。初始化为null是确保相关操作合法
	/**
	 * Static, so only the first ImageCache in the process runs init; later instances reuse its
	 * paths and map, even with another Context.
	 */
	private static boolean initStatic = true;  //确保相关操作（如读取目录）只执行一遍
	private static final String URLs_name = "urlsmap"; //保存url-存储文件名mapping的文件名
	private static final String VV8_CACHE_DIRNAME = "dxCache";//缓存目录名。最终各图片缓存在"/data/data/包名/files/" + VV8_CACHE_DIRNAME下
	private static String mCacheFileDir = "";

	public ImageCache(Context context) {
		_context = context;
		// The context must be a DXActivity, or the constructor throws ClassCastException; download
		// results are posted through its runOnUiThread.
		dxActivity = (DXActivity) _context;
		_res = context.getResources();
		// Must be set before init, which builds every path from it; being static, each new
		// instance overwrites it even though init runs only once.
		mCacheFileDir = context.getFilesDir().getAbsolutePath();
		init(context, _res);
	}

	/**
	 * Maps URL to cache file name. Static and shared by every instance and its download threads,
	 * which is why each access locks on the map itself.
	 */
	private static HashMap<String, String> urlsMap;//与urlsmap文件进行同步

	/**
	 * 创建图片缓存根目录；读取或新建urlsmap
	 */
	private static void init(Context context, Resources res) {
		if (initStatic) {
			initStatic = false;

			cacheDirAbsPath = mCacheFileDir + "/" + VV8_CACHE_DIRNAME; //缓存目录绝对路径
			File urlsfile = new File(mCacheFileDir + "/" + URLs_name);

			if (urlsfile.exists()) {
				ObjectInputStream dataIn = null;
				try {
					dataIn = new ObjectInputStream(new FileInputStream(
							urlsfile));
					// Unchecked cast; if the file is corrupt or holds another type, the exception
					// is only printed and urlsMap stays null for the fallback below.
					urlsMap = (HashMap<String, String>) dataIn.readObject();
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (dataIn != null) {
							dataIn.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Covers both a missing map file and a failed read, so later code can rely on a
			// non-null map.
			if (urlsMap == null) {
				urlsMap = new HashMap<String, String>();
			}

			File f = new File(cacheDirAbsPath);
			if (!f.exists()) {
				f.mkdir();
			}
		}
	}

	/**
	 * Every new name is persisted at once, so a name handed out by getName survives a restart even
	 * if its download never finishes.
	 */
	private void addUrlItem(String url, String name) {
		synchronized (urlsMap) {
			urlsMap.put(url, name);
			saveURLsFile(name);
		}
	}

	private String getUrlItem(String url) {
		synchronized (urlsMap) {
			return urlsMap.get(url);
		}
	}
	public void closeThreadPool() {}
	/**
	 * Trims the disk cache, then rewrites the map file. The trim runs only when the cache
	 * directory holds more than 300 files.
	 */
	private void saveURLsFile(String name) {
		synchronized (urlsMap) {
			File cacheroom = new File(cacheDirAbsPath);
			if (cacheroom.exists()) {
				File cachefiles[] = cacheroom.listFiles();
				if (cachefiles != null) {
					int l = cachefiles.length;
					// Example: with 320 files, the sort below puts the newest at index 0, and the
					// delete loop removes indices 319 down to 51, which is 269 files, keeping the
					// 51 newest.
					if (l > 300) {
						// At most one map entry whose file is gone is dropped per call; the break
						// stops iteration right after the removal, before the iterator could
						// detect the change.
						Iterator<String> i1 = urlsMap.keySet().iterator();
						while (i1.hasNext()) {
							String url = i1.next();
							String name1 = urlsMap.get(url);
							File f = new File(cacheDirAbsPath + "/" + name1);
							if (!f.exists()) {
								urlsMap.remove(url);
								break;
							}
						}
						File temp;
						// For each i, it swaps with every earlier j that is older, which leaves
						// the array in descending order of lastModified, newest first. The cost is
						// quadratic in the file count.
						for (int i = 0; i < l; i++) {
							for (int j = 0; j < i; j++) {
								if (cachefiles[i].lastModified() > cachefiles[j]
										.lastModified()) {
									temp = cachefiles[j];
									cachefiles[j] = cachefiles[i];
									cachefiles[i] = temp;
								}
							}
						}
						for (int i = l - 1; i > 50; i--) {
							File f = new File(cacheDirAbsPath + "/"
									+ cachefiles[i].getName());
							if (f.exists()) {
								f.delete();
							}
							Iterator<String> iterator = urlsMap.keySet()
									.iterator();
							// Drops the map entry that pointed at the deleted file; breaking after
							// the first match keeps the removal from disturbing the iterator.
							while (iterator.hasNext()) {
								String url = iterator.next();
								if (urlsMap.get(url)
										.equals(cachefiles[i].getName())) {
									urlsMap.remove(url);
									break;
								}
							}
						}
					}
				}
			}
			// The old file is deleted before writing, so an empty map leaves no file, and the next
			// init starts with an empty map.
			File urlsfile = new File(mCacheFileDir + "/" + URLs_name);
			if (urlsfile.exists()) {
				urlsfile.delete();
			}
			if (urlsMap.size() > 0) {
				ObjectOutputStream dataOut = null;
				try {
					dataOut = new ObjectOutputStream(new FileOutputStream(
							urlsfile));
					dataOut.writeObject(urlsMap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (dataOut != null) {
							dataOut.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Depends on cacheDirAbsPath, which is set only by the first constructor. Files are deleted
	 * before the directory because File.delete removes only empty directories.
	 */
	public static void clearRoom(Context context) {
		File cacheroom = new File(cacheDirAbsPath);
		if (cacheroom.isDirectory()) {
			String files[] = cacheroom.list();
			if (files != null) {
				int l = files.length;
				File f = null;
				for (int i = 0; i < l; i++) {
					f = new File(cacheDirAbsPath + "/" + files[i]);
					if (f.exists()) {
						f.delete();
					}
				}
			}
		}
		if (cacheroom.exists()) {
			cacheroom.delete();
		}
		File urlsfile = new File(context.getFilesDir().getAbsolutePath() + "/"
				+ URLs_name);
		if (urlsfile.exists()) {
			urlsfile.delete();
		}
	}

	/**
	 * Returns the live cached bitmap for the id, or decodes the resource and caches it. The lock
	 * is not held while decoding, so two threads may decode the same id, and the later put
	 * replaces the earlier one. Returns null on OutOfMemoryError.
	 */
	public Bitmap getBitmap(int id) {
		Bitmap bitmap = null;
		String nameorid = String.valueOf(id);
		try {
			synchronized (_imageMap_id) {
				if (_imageMap_id.containsKey(nameorid)) {
					SoftReference<Bitmap> softBp = _imageMap_id.get(nameorid);
					bitmap = softBp.get();
					if (bitmap != null) {
						return bitmap;
					}
				}
			}
			bitmap = BitmapFactory.decodeResource(_res, id);
			synchronized (_imageMap_id) {
				_imageMap_id.put(nameorid, new SoftReference<Bitmap>(bitmap));
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * The entry is removed only when its bitmap is still alive; an entry whose referent was
	 * already cleared stays in the map.
	 */
	public void releaseBitmap(int id) {
		String nameorid = String.valueOf(id);
		synchronized (_imageMap_id) {
			if (_imageMap_id.containsKey(nameorid)) {
				SoftReference<Bitmap> softBp = _imageMap_id.get(nameorid);
				Bitmap bitmap = softBp.get();
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					_imageMap_id.remove(nameorid);
				}
			}
		}
	}

	public void releaseBitmap(String url) {
		// URL images are keyed by cache file name, not by URL, so the name is looked up first; an
		// unknown URL leaves the map untouched.
		String nameorid = getUrlItem(url);
		synchronized (_imageMap_id) {
			if (nameorid != null && _imageMap_id.containsKey(nameorid)) {
				SoftReference<Bitmap> softBp = _imageMap_id.get(nameorid);
				Bitmap bitmap = softBp.get();
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						bitmap.recycle();
					}
					_imageMap_id.remove(nameorid);
				}
			}
		}
	}

	private void addItem(ImageNet imagenet) {
		// Vector.add synchronizes on the vector itself, the same lock that deleteItem and clearNet
		// use.
		netV.add(imagenet);
	}

	private void deleteItem(ImageNet imagenet) {
		synchronized (netV) {
			if (netV.contains(imagenet)) {
				netV.remove(imagenet);
			}
		}
	}

	/**
	 * Only sets each thread's stop flag. A stopped thread still finishes its HTTP request, skips
	 * decoding, and then calls imageLoaded with a null bitmap on the UI thread.
	 */
	private void clearNet() {
		if (netV != null) {
			synchronized (netV) {
				int l = netV.size();
				for (int i = 0; i < l; i++) {
					ImageNet net = netV.elementAt(i);
					net.stopNet();
				}
				netV.removeAllElements();
			}
		}
	}

	/**
	 * Recycles every live bitmap before clearing, so any bitmap already handed to a view can no
	 * longer be drawn; call this only when none is on screen.
	 */
	public void releaseAll() {
		clearNet();
		synchronized (_imageMap_id) {
			Iterator<String> i1 = _imageMap_id.keySet().iterator();
			String nameorid;
			Bitmap bitmap;
			while (i1.hasNext()) {
				nameorid = i1.next();
				if (_imageMap_id.containsKey(nameorid)) {
					SoftReference<Bitmap> softBp = _imageMap_id.get(nameorid);
					bitmap = softBp.get();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			_imageMap_id.clear();
		}
		
		this.closeThreadPool();
	}

	public Bitmap getBitmap(String url, boolean isUpdata, boolean save,
			ImageCallback iBindData) {
		Bitmap bitmap = null;
		if (url != null && url.length() != 0 && url.startsWith("http://")) {
			// The refresh deletes only the disk file; a bitmap still alive in the memory map below
			// is served anyway.
			if (isUpdata) {
				updataImage(url);
			}
			// For an unseen URL, this creates and persists a new UUID name before any download has
			// happened.
			String nameorid = getName(url); //取得本地图片文件名
			synchronized (_imageMap_id) {
				if (_imageMap_id.containsKey(nameorid)) {
					SoftReference<Bitmap> softBp = _imageMap_id.get(nameorid);
					bitmap = softBp.get();
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("_imageMap_id bitmap == " + bitmap);
					}
				}
			}

			if (bitmap == null) {
				// readFile deletes a file that throws while being read, so the download below
				// replaces it.
				bitmap = readFile(nameorid);
				if (bitmap != null) {
					synchronized (_imageMap_id) {
						_imageMap_id.put(nameorid, new SoftReference<Bitmap>(
								bitmap));
					}
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("readFile bitmap == " + bitmap);
				}
			}

			if (bitmap != null) {
				iBindData.imageLoaded(bitmap, url);
			} else { // 获取不到缓存图片时，从网络加载
				// Hands the thread the chosen file name, so the downloaded bitmap is cached and
				// saved under the name recorded in urlsMap.
				ImageNet net = new ImageNet(nameorid, url, iBindData, save); //nameorid为本地缓存文件名
				addItem(net);
				net.start();
			}
		}
		return bitmap;
	}
	

	public void getBitmap(String url, ImageCallback iBindData) {
		// Shorthand that skips the refresh and saves the download to disk.
		getBitmap(url, false, true, iBindData);
	}

	private void updataImage(String url) {
		String nameorid = urlsMap.get(url);
		File f = new File(cacheDirAbsPath + "/" + nameorid);
		if (f.exists()) {
			f.delete();
		}
	}

	private static String getFullPathOfCacheFile(String fileName) {
		return cacheDirAbsPath + "/" + fileName;
	}

	/**
	 * getUrlItem and addUrlItem lock urlsMap again inside this block; Java monitors are reentrant,
	 * so the nested locking does not block.
	 */
	private String getName(String url) {
		synchronized (urlsMap) {
			String name = null;
			if (urlsMap.containsKey(url)) {
				name = getUrlItem(url);
			} else {
				name = UUID.randomUUID().toString();
				addUrlItem(url, name);
			}
			return name;
		}
	}

	/**
	 * Writes the bitmap as PNG; Android's PNG encoder ignores the quality value. Any exception,
	 * such as a missing cache directory, yields false, and the stream is closed in the finally
	 * block.
	 */
	private static boolean saveFile(String fileName, Bitmap oldbitmap) {
		boolean isSave = true;
		try {
			String path = getFullPathOfCacheFile(fileName);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("图片本地保存路径：" + path);
			}
			FileOutputStream fileout = new FileOutputStream(path);
			try {
				oldbitmap.compress(Bitmap.CompressFormat.PNG, 100, fileout);
				fileout.flush();
			} finally {
				fileout.close();
			}
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			isSave = false;
		}
		return isSave;
	}

	/**
	 * Returns null in four cases. There is no file. The data does not decode, and the file is
	 * kept. An exception is thrown, and the file is deleted. Memory runs out, and the file is
	 * kept.
	 */
	private static Bitmap readFile(String fileName) {
		File f = null;
		try {
			String path = getFullPathOfCacheFile(fileName);
			f = new File(path);
			if (DXLogUtil.DEBUG) {
				DXLogUtil.e("获取本地图片路径：" + f);
			}
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					return bitmap;
				} finally {
					fis.close();
				}
			}
			return null;
		} catch (Exception e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
			if (f != null) {
				f.delete();
			}
		} catch (OutOfMemoryError e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * One thread per download. bb is written by the thread and read by the UI-thread runnable
	 * posted at the end of NetThread.
	 */
	private class ImageNet extends Thread {
		String mName;
		ImageCallback mIBindData;
		String mUrl;
		boolean isStop = false;
		boolean mSave = true;
		Bitmap bb = null;

		public ImageNet(String name, String url, ImageCallback iBindData,
				boolean save) {
			mUrl = url;
			mIBindData = iBindData;
			mName = name;
			mSave = save;
		}

		public void stopNet() {
			isStop = true;
		}

		/**
		 * SocketException is caught here because NetThread declares it; all other failures are
		 * handled inside NetThread.
		 */
		public void run() {
			try {
				NetThread();
			} catch (SocketException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Flow: build the HTTP client, set a proxy based on the network type, execute the GET,
		 * decode the image on status 200, cache and save it, then always post the callback.
		 */
		private void NetThread() throws SocketException {
			bb = null;
			HttpResponse httpResponse;
			HttpParams params = createHttpParams();
			HttpGet request;
			DefaultHttpClient httpclient = null;
			try {
				request = new HttpGet(mUrl);
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("联网下载图片：" + mUrl);
				}
				request.addHeader("Accept-Language", "zh,zh-cn");
				httpclient = new DefaultHttpClient(params);
				// Network types 4 and 5 route through a fixed HTTP proxy on port 80; any other
				// value connects directly.
				int netType = DXUtils.checkNetworkType(_context);
				switch (netType) {
				case 4:
					HttpHost proxy_cmnet = new HttpHost("10.0.0.172",
							80, "http");
					httpclient.getParams().setParameter(
							"http.route.default-proxy", proxy_cmnet);
					break;
				case 5:
					HttpHost proxy_cmwap = new HttpHost("10.0.0.200",
							80, "http");
					httpclient.getParams().setParameter(
							"http.route.default-proxy", proxy_cmwap);
					break;
				default:
					break;
				}
				// 发送请求并等待响应
				httpResponse = httpclient.execute(request);

				// 若状态码为200 ok
				StatusLine sl = httpResponse.getStatusLine();
				if (sl != null) {
					int HttpCode = sl.getStatusCode();
					HttpEntity entity = httpResponse.getEntity();
					// BufferedHttpEntity copies the body into memory when the entity is not
					// repeatable or its length is unknown, so getContentLength and getContent work
					// on that copy.
					BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
							entity);
					if (HttpCode == 200) {
						long len = bufHttpEntity.getContentLength();
						InputStream is = bufHttpEntity.getContent();
						if (is != null) {
							// If the thread was stopped before this check, nothing is decoded and
							// bb stays null for the callback.
							if (!isStop) {
								// Calls the outer ImageCache method, which is synchronized on the
								// cache instance, so only one decode per cache runs at a time
								// across all download threads.
								Bitmap bitmap = getBitmap(mUrl, is, len);
								deleteItem(this);
								if (bitmap != null) {
									synchronized (urlsMap) {
										// Under the map lock, a bitmap already cached for this URL
										// in memory or on disk wins: the fresh download is
										// recycled and the cached one is delivered instead.
										if (urlsMap.containsKey(mUrl)) {
											String tempName = urlsMap.get(mUrl);
											Bitmap b;
											synchronized (_imageMap_id) {
												if (_imageMap_id
														.containsKey(tempName)) {
													SoftReference<Bitmap> softBp = _imageMap_id
															.get(tempName);
													b = softBp.get();
												} else {
													b = readFile(tempName);
													_imageMap_id
															.put(
																	tempName,
																	new SoftReference<Bitmap>(
																			b));
												}
											}
											if (b != null) {
												bitmap.recycle();
												bb = b;
											} else {
												bb = bitmap;
												synchronized (_imageMap_id) {
													_imageMap_id
															.put(
																	mName,
																	new SoftReference<Bitmap>(
																			bitmap));
												}
												if (mSave) {
													saveFile(mName, bitmap);
												}
											}
										} else {
											// The URL is not in the map, so the download is cached
											// and saved under this thread's own name.
											bb = bitmap;
											synchronized (_imageMap_id) {
												_imageMap_id
														.put(
																mName,
																new SoftReference<Bitmap>(
																		bitmap));
											}
											if (mSave) {
												saveFile(mName, bitmap);
											}
										}
									}
								}
							}
							is.close();
						}
					}
				}
			} catch (ClientProtocolException e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i("图片路径非法：" + mUrl);
				}
			} catch (OutOfMemoryError e) {
				if (DXLogUtil.DEBUG) {
					e.printStackTrace();
				}
			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}

			// Runs on every path, including failure and stop, so callers must accept a null
			// bitmap.
			dxActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.i("已下载成功的图片：" + mUrl);
					}
					mIBindData.imageLoaded(bb, mUrl);
				}
			});
			// Also covers failure paths; the earlier deleteItem runs only when a stream was read
			// and the thread was not stopped.
			deleteItem(this);
		}

		/** 创建网络连接参数 */
		private HttpParams createHttpParams() {
			// Connect and read timeouts are 45 * 1000 = 45000 ms, and the socket buffer is 40 *
			// 1024 = 40960 bytes; stale-connection checking is turned off.
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
			HttpConnectionParams.setConnectionTimeout(httpParams, 45 * 1000); // 连接超时
			HttpConnectionParams.setSoTimeout(httpParams, 45 * 1000);// 读取超时
			HttpConnectionParams.setSocketBufferSize(httpParams, 40 * 1024);
			return httpParams;
		}
	}

	/**
	 * Android rounds inSampleSize down to a power of two, so 3 acts as 2: each side is halved,
	 * leaving about a quarter of the pixels. Used when the reported length exceeds 200 KB.
	 */
	public static BitmapFactory.Options getCompressOpt() {
		BitmapFactory.Options compressOpt = new BitmapFactory.Options();
		compressOpt.inSampleSize = 3;
		return compressOpt;
	}

	public interface ImageCallback {//限定子类实现的方法
		/**
		 * The download path may pass a null bitmap; the second argument is the requested URL.
		 */
		public void imageLoaded(Bitmap imageBitmap, String imageUrlOrId);
	}

	/**
	 * 底层流未跳过任何字节时改为读取一个字节，保证skip跳过足够的字节数
	 */
	public class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}
		
		/**
		 * When the wrapped stream skips 0 bytes, it reads one byte to tell a stall from end of
		 * stream. Example: for n = 10, in.skip returns 4 and then 0; read() yields a byte, so the
		 * total is 5 and skipping continues.
		 */
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int b = read();
					if (b < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	/**
	 * After each bulk read, it zeroes certain small bytes that sit near 0x2c bytes in the buffer,
	 * then returns the wrapped stream's count unchanged.
	 */
	public static class PlurkInputStream extends FilterInputStream {
        protected PlurkInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            int ret = super.read(buffer, byteOffset, byteCount);
            
            //clear small non-zero bytes following 0x2c markers
            int pos = 6;
            // The scan covers the whole array, not only the bytes just read; stopping before
            // length - 4 keeps pos + 4 in bounds. Example: for length 100, pos runs 6 to 95.
            while(pos < buffer.length - 4) {
                //search for ",\0+\0?"
                if(buffer[pos] == 0x2c) {
                    if(buffer[pos + 2] == 0x00 && buffer[pos + 1] > 0 && buffer[pos + 1] <= 0x30)
                        buffer[pos + 1] = 0;
                    if(buffer[pos + 4] == 0x00 && buffer[pos + 3] > 0 && buffer[pos + 3] <= 0x30)
                        buffer[pos + 3] = 0;
                }
                pos ++;
            }
            
            return ret;
        }
    }

	/**
	 * 依次尝试多种方式下载并解码图片，全部失败时返回null
	 */
	private synchronized Bitmap getBitmap(String url, InputStream is, long len) {
		// Tries six ways to get a bitmap and returns the first that is not null. Attempts one to
		// three fetch the URL again on their own connections; attempts four to six read the stream
		// passed in, so each later one sees only what the earlier ones left unread. Every attempt
		// subsamples when len exceeds 200 * 1024 = 204800 bytes, for example len 300000. An
		// OutOfMemoryError in any attempt ends them all with null.
		try {
			Bitmap bitmap = null;
			try {
				URL imageUrl = new URL(url);
				URLConnection conn = imageUrl.openConnection();
				conn.connect();
				InputStream isStream = conn.getInputStream();
				byte[] dataArray = readStream(isStream);
				if (len > 200 * 1024) {
					bitmap = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length, getCompressOpt());
				} else {
					bitmap = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length);
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("imageUrl ==1=== " + url + ", bitmap " + bitmap);
				}
				if (bitmap != null) {
					return bitmap;
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("error 1 " + e.toString());
					e.printStackTrace();
				}
			}

			try {
				// out is flushed before toByteArray because BufferedOutputStream holds up to 1024
				// bytes; without the flush, that tail would be missing from the array.
				InputStream in = new BufferedInputStream(new URL(url).openStream(), 1024);
				final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				final BufferedOutputStream out = new BufferedOutputStream(dataStream, 1024);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				out.flush();
				final byte[] dataArrays = dataStream.toByteArray();
				if (dataArrays != null) {
					if (len > 200 * 1024) {
						bitmap = BitmapFactory.decodeByteArray(dataArrays, 0, dataArrays.length, getCompressOpt());
					} else {
						bitmap = BitmapFactory.decodeByteArray(dataArrays, 0, dataArrays.length);
					}
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("imageUrl ==2=== " + url + ", bitmap " + bitmap);
				}
				if (bitmap != null) {
					return bitmap;
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("error 2 " + e.toString());
					e.printStackTrace();
				}
			}

			HttpURLConnection urlConn = null;
			try {
				urlConn = (HttpURLConnection) new URL(url).openConnection();
				urlConn.setDoInput(true);
				urlConn.connect();
				InputStream isStream = urlConn.getInputStream();
				int dataLen = urlConn.getContentLength();
				// Runs only when the server reports a length. It reads at most dataLen bytes in
				// chunks of up to 512; for example, dataLen 1300 reads 512, 512 and 276. If the
				// stream ends early, the rest of the array stays zero.
				if (dataLen != -1) {
					final byte[] dataArray = new byte[dataLen];
					byte[] tmpReadBuf = new byte[512];
					int readOffset = 0;
					int bytesRead = 0;
					while (readOffset < dataLen
							&& (bytesRead = isStream.read(tmpReadBuf, 0,
									Math.min(tmpReadBuf.length, dataLen - readOffset))) > 0) {
						System.arraycopy(tmpReadBuf, 0, dataArray, readOffset, bytesRead);
						readOffset += bytesRead;
					}
					if (len > 200 * 1024) {
						bitmap = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length, getCompressOpt());
					} else {
						bitmap = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length);
					}
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("imageUrl ==3=== " + url + ", bitmap " + bitmap);
					}
					if (bitmap != null) {
						return bitmap;
					}
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("error 3 " + e.toString());
					e.printStackTrace();
				}
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}

			try {
				if (len > 200 * 1024) {
					bitmap = BitmapFactory.decodeStream(new FlushedInputStream(is), null, getCompressOpt());
				} else {
					bitmap = BitmapFactory.decodeStream(new FlushedInputStream(is));
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("imageUrl ==4=== " + url + ", bitmap " + bitmap);
				}
				if (bitmap != null) {
					return bitmap;
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("error 4 " + e.toString());
					e.printStackTrace();
				}
			}

			try {
				if (len > 200 * 1024) {
					bitmap = BitmapFactory.decodeStream(new PlurkInputStream(is), null, getCompressOpt());
				} else {
					bitmap = BitmapFactory.decodeStream(new PlurkInputStream(is));
				}
				if (DXLogUtil.DEBUG) {
					DXLogUtil.e("imageUrl ==5=== " + url + ", bitmap " + bitmap);
				}
				if (bitmap != null) {
					return bitmap;
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("error 5 " + e.toString());
					e.printStackTrace();
				}
			}

			try {
				final byte[] dataArray = readStream(is);
				if (dataArray != null) {
					if (len > 200 * 1024) {
						bitmap = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length, getCompressOpt());
					} else {
						bitmap = BitmapFactory.decodeByteArray(dataArray, 0, dataArray.length);
					}
					if (DXLogUtil.DEBUG) {
						DXLogUtil.e("imageUrl ==6=== " + url + ", bitmap " + bitmap);
					}
					if (bitmap != null) {
						return bitmap;
					}
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.v("error 6 " + e.toString());
					e.printStackTrace();
				}
			}
		} catch (OutOfMemoryError e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Opens a stream to the URL and returns it to the caller, who must close it. Types 4 and 5 go
	 * through a fixed HTTP proxy on port 80 and type 6 connects directly. Any other type, a
	 * malformed URL or an I/O error returns null.
	 */
	public static InputStream loadImageInputStreamFromUrl(String url, Context context) {
		InputStream i = null;
		try {
			URL m = new URL(url);
			HttpURLConnection conn = null;
			int netType = DXUtils.checkNetworkType(context);
			switch (netType) {
			case 4:
				// The cast is needed because 172 exceeds Java's byte range; it is stored as -84,
				// with the same bits.
				byte[] cm_cmnet = { 10, 0, 0, (byte) 172 };
				InetAddress ipAddr1 = InetAddress.getByAddress(cm_cmnet);
				SocketAddress addr1 = new InetSocketAddress(ipAddr1, 80);
				Proxy proxy1 = new Proxy(Proxy.Type.HTTP, addr1);
				conn = (HttpURLConnection) m.openConnection(proxy1);
				break;
			case 5:
				byte[] cm_cmwap = { 10, 0, 0, (byte) 200 };
				InetAddress ipAddr2 = InetAddress.getByAddress(cm_cmwap);
				SocketAddress addr2 = new InetSocketAddress(ipAddr2, 80);
				Proxy proxy2 = new Proxy(Proxy.Type.HTTP, addr2);
				conn = (HttpURLConnection) m.openConnection(proxy2);
				break;
			case 6:
				conn = (HttpURLConnection) m.openConnection();
				break;
			default:
				break;
			}
			if (conn != null) {
				conn.setDoInput(true);
				conn.connect();
				i = conn.getInputStream();
			}
		} catch (MalformedURLException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (DXLogUtil.DEBUG) {
				e.printStackTrace();
			}
		}
		return i;
	}

	/**
	 * Reads to end of stream, and closes the input stream too, so the caller's stream cannot be
	 * used afterwards.
	 */
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}
	
	/**
	 * Copies until end of stream but closes neither stream; the caller closes both.
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
}

/*
 * Loads images by URL into views in two phases. addTask serves a memory-cache hit at once;
 * otherwise it records the view in taskMap. doTask then submits one pool job per recorded view.
 * Each job runs getBitmap off the calling thread, trying memory, then file cache, then HTTP, and
 * posts the bitmap to a TaskHandler. The handler applies the result only if the view's tag still
 * names the same URL. taskPause and taskRestart gate and resubmit pending views, stopTask tears
 * everything down, and the delay methods stack requests and replay only the most recent positions.
 */
package com.gardavik.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gardavik.model.DownloadImageUtil;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从服务器下载图片
 */

public class DownloadImage {

	/**
	 * Multiplier used only by the no-argument constructor, e.g. 4 available processors give a pool
	 * of 8 threads.
	 */
	private int POOL_SIZE = 2;
	private ExecutorService executorService;
	/**
	 * Keyed by the view's hashCode as a decimal string. An entry stays until the handler applies a
	 * matching result, and doTask does not remove entries, so each doTask or taskRestart call
	 * resubmits every view still pending.
	 */
	private Map<String, View> taskMap;
	/**
	 * LIFO, so delayRestartTask replays the most recently pushed requests first.
	 */
	private Stack<DelayDownloadObject> delayStack;

	/**
	 * Holds the util built by the latest addTask call that had a callback; the memory-hit path
	 * passes this shared instance to the callback.
	 */
	private DownloadImageUtil imageUtil;
	/**
	 * Read by each job as it starts; clearing it makes queued jobs skip their work, but jobs
	 * already past the check still finish and post.
	 */
	private boolean isRun = false;
	private int getMemBmpCount = 0;  // 通过内存获取图片的数量
	private int getFileBmpCount = 0;  // 通过文件缓存获取图片的数量
	private int getNetBmpCount = 0;  // 通过联网获取图片的数量
	
	// 该类对象可能在不同的Activity中使用，保持sessionId独立，不冲突，外部保证设置
	private String sessionId; 

	private boolean isGetPicFormCache = true; // 是否是否使用缓存

	/**
	 * 从文件本地磁盘中加载图片, 提供内存缓存和文件缓存功能
	 */
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	
	/**
	 * One deferred addTask request; several requests may share a position, and delayRestartTask
	 * counts positions, not images.
	 */
	public class DelayDownloadObject {
		int position = 0;
		String url = null;
		ImageView img = null;

		public DelayDownloadObject(int aPosition, String aUrl, ImageView aImg) {
			position = aPosition;
			url = aUrl;
			img = aImg;
		}
	}
	
	public DownloadImage() {
		int cpuNums = Runtime.getRuntime().availableProcessors();
		// 根据cpu数目来设置线程池总数，一般线程池数目 = cpu数目 Ｘ　2
		executorService = Executors.newFixedThreadPool(POOL_SIZE * cpuNums);
		memoryCache = ImageMemoryCache.createFactory();
		fileCache = new ImageFileCache();
		taskMap = new HashMap<String, View>();
		delayStack = new Stack<DelayDownloadObject>();
		isRun = true;
		sessionId = null;
	}

	/**
	 * Executors.newFixedThreadPool throws IllegalArgumentException unless number is positive.
	 */
	public DownloadImage(int number) {
		// 线程池总数由调用方指定
		executorService = Executors.newFixedThreadPool(number);
		memoryCache = ImageMemoryCache.createFactory();
		fileCache = new ImageFileCache();
		taskMap = new HashMap<String, View>();
		delayStack = new Stack<DelayDownloadObject>();
		isRun = true;
		sessionId = null;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	/**
	 * 是否从缓存中取图片，默认为true
	 */
	public boolean isGetPicFormCache() {
		return isGetPicFormCache;
	}

	/**
	 * 是否从缓存中取图片，默认为true
	 */
	public void setGetPicFormCache(boolean isGetPicFormCache) {
		this.isGetPicFormCache = isGetPicFormCache;
	}

	// 延迟加载图片
	public void delayAddTask(int position, String url, ImageView img) {

		DelayDownloadObject obj = new DelayDownloadObject(position, url, img);

		delayStack.push(obj);

		if(DXLogUtil.DEBUG){
			DXLogUtil.w("delayAddTask: position=" + position + ", url " + url);
		}
	}

	// 重启
	public void delayRestartTask(int getViewCount) {
		int count = 0;
		int curPosition = -1;
		int imageCount = 0;

		if(DXLogUtil.DEBUG){
			DXLogUtil.w("delayRestartTask stackcount=" + delayStack.size());
		}
		
		try {
			// Example: positions pushed 1,1,2,3 and getViewCount 2. Pop 3 gives count 1, added;
			// pop 2 gives count 2, added; pop 1 gives count 3, loop breaks. getViewCount 0 adds
			// nothing.
			while (!delayStack.empty()) {

				DelayDownloadObject obj = delayStack.pop();
				if (null == obj) {
					continue;
				}

				// Only adjacent entries with the same position count once; a position that
				// reappears later in the stack counts again.
				if (curPosition != obj.position) {
					++count;

					curPosition = obj.position;
				}

				if (count <= getViewCount) {

					addTask(obj.url, obj.img);
					++imageCount;

					if(DXLogUtil.DEBUG){
						DXLogUtil.w("delayRestartTask addTask: position="
								+ curPosition + ", url " + obj.url);
					}
				} else {
					break;
				}

			}

			// Drops the older requests left behind by the break.
			delayStack.clear();

			if(DXLogUtil.DEBUG){
				DXLogUtil.w("delayRestartTask stackcount used:" + imageCount);
			}
		} catch (Exception e) {
		}

		// Runs even if the loop threw, because the exception is swallowed above; it also resubmits
		// views already pending in taskMap.
		taskRestart();
	}

	// 添加下载图片任务，延迟到doTask执行
	public void addTask(String url, ImageView img) {

		// With no callback the view's tag becomes the plain URL string.
		addTask(url, img, null, null);
	}

	public void addTask(String url, View img, ImageCallback callback,
			DownloadProgressCallback progressCallback) {
		addTask(url, img, null, callback, progressCallback);
	}

	/**
	 * 说明： 将任务加入map中，等待执行； 重要 ： 为了避免同一URL 不同View的情况，所以 key用View的hashCode()值
	 * 
	 * @param url
	 *            下载URL
	 * @param img
	 *            view
	 */
	public void addTask(String url, View img, ProgressBar progressBar,
			ImageCallback callback, DownloadProgressCallback progressCallback) {
		// 若参数异常 ，停止下载任务
		if (img == null || TextUtils.isEmpty(url)) {
			return;
		}

		if(DXLogUtil.DEBUG){
			DXLogUtil.w("imageUtil =====" + imageUtil + 
						", url " + url);
		}

		// 通过返回DownloadImageUtil（最新的下载信息），来更新图片显示所在的View，解决View重用造成的显示混乱问题。
		if (callback != null) {
			// A fresh util per call replaces the view's tag. A download already in flight for a
			// different URL on this view is then ignored by the handler, which compares URLs.
			imageUtil = new DownloadImageUtil();
			imageUtil.setCallback(callback);
			imageUtil.setProgressCallback(progressCallback);
			imageUtil.setImageUrl(url);
			if (progressBar != null) {
				imageUtil.setProgressBar(progressBar);
			}
			img.setTag(imageUtil);
		}
		else {
			img.setTag(url);
		}

		// 首先从缓存中获取，若没有则保存任务
		if (isGetPicFormCache) {
			// 内存中获取
			Bitmap bitmap = memoryCache.getBitmapFromCache(url);
			if (bitmap != null) {

				if(DXLogUtil.DEBUG){
					DXLogUtil.w("内存中图片", url);
				}
				
				// A memory hit is delivered synchronously on the caller's thread and queues no
				// task. With no callback and a view that is not an ImageView, nothing is shown.
				if (callback != null) {
					callback.imageLoaded(bitmap, imageUtil);
					if (progressBar != null) {
						progressBar.setVisibility(View.INVISIBLE);
					}
				} else if (img instanceof ImageView) { // 此引用也可用，只是类型不同而已
					ImageView bitmapImg = (ImageView) img;
					bitmapImg.setImageBitmap(bitmap);
					if(bitmapImg.getVisibility()!=View.VISIBLE)
						bitmapImg.setVisibility(View.VISIBLE);
				}
			}

			// 若内存中没有，再执行其他方法
			else {
				// 添加图片下载的线程
				// threadTask start
				if (taskMap != null) {
					synchronized (taskMap) {
						// Keying by view, not URL, keeps at most one entry per view. A later
						// addTask for the same view keeps the old entry, but the changed tag makes
						// doTask fetch the new URL.
						String viewHashCode = Integer.toString(img.hashCode());
						if (!taskMap.containsKey(viewHashCode))
							taskMap.put(viewHashCode, img);
					}
				}
				// threadTask end
			}

		} else {

			// 添加图片下载的线程
			// threadTask start
			if (taskMap != null) {
				// With caching off every request is queued, even if the memory cache holds the
				// URL.
				synchronized (taskMap) {
					String viewHashCode = Integer.toString(img.hashCode());
					if (!taskMap.containsKey(viewHashCode))
						taskMap.put(viewHashCode, img);
				}
			}
			// threadTask end

		}

	}

	// 统一执行任务
	public void doTask() {
		if (taskMap != null) {
			// The URL is read from the tag at doTask time. The lock is held while all jobs are
			// submitted.
			synchronized (taskMap) {
				Collection<View> con = taskMap.values();
				for (View i : con) {
					if (i != null) {
						String url;
						Object imageTag = i.getTag();
						if(imageTag instanceof DownloadImageUtil){
							url = ((DownloadImageUtil)imageTag).getImageUrl();
						}
						else {
							// Any tag that is not a DownloadImageUtil must be a String or null, or
							// this cast throws ClassCastException.
							url = (String)imageTag;
						}
						if (TextUtils.isEmpty(url)) {
							continue;
						}
						loadImage(url, i);
					}
				}
			}
		}
	}

	/**
	 * 说明：下载任务加入线程池  ， 并设置处理方式
	 * @param url  下载地址
	 * @param img   下载位置图标
	 */
	private void loadImage(String url, View img) {
		// The no-argument Handler constructor binds to the calling thread's Looper. doTask must
		// therefore run on a Looper thread, and results are delivered back on it.
		executorService.submit(new TaskWithResult(new TaskHandler(url, img),
				url));
	}

	/**
	 * 说明：线程处理对象
	 */
	private class TaskHandler extends Handler {

		private String url;
		/**
		 * Public so TaskWithResult can read the view's tag for a progress callback.
		 */
		public View img;

		public TaskHandler(String url, View img) {
			this.url = url;
			this.img = img;
		}

		@Override
		public void handleMessage(Message msg) {
			// The tag is read at delivery time, not at submit time. A DownloadImageUtil tag hands
			// the callback the view's current util only if that util still names this download's url.
			// msg.obj is null when every source failed.
			Object imageTag = img.getTag();
			if(imageTag instanceof DownloadImageUtil && url.equals(((DownloadImageUtil)imageTag).getImageUrl())){
				// 通过返回DownloadImageUtil（最新的下载信息），来更新图片显示所在的View，解决View重用造成的显示混乱问题。
				DownloadImageUtil tempUtil = (DownloadImageUtil)imageTag;
				// The callback runs even when msg.obj is null, so it must accept a null bitmap.
				tempUtil.getCallback().imageLoaded((Bitmap) msg.obj,
						tempUtil);
				ProgressBar progressBar = tempUtil.getProgressBar();
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
				// When the tag no longer matches, the entry stays, so taskRestart would fetch the
				// view's new URL.
				if (taskMap != null) {

					taskMap.remove(Integer.toString(img.hashCode()));
				}
			}
			else if(imageTag instanceof String){
				if (imageTag.equals(url)) {
					// A failed download leaves the view as it was but still clears its entry
					// below.
					if (msg.obj != null) {

						Bitmap bitmap = (Bitmap) msg.obj;
						if (null != bitmap
								&& img instanceof ImageView) {
							ImageView bitmapImg = (ImageView) img;
							bitmapImg.setImageBitmap(bitmap);
							if(bitmapImg.getVisibility()!=View.VISIBLE)
								bitmapImg.setVisibility(View.VISIBLE);
						}
					}
					if (taskMap != null) {

						taskMap.remove(Integer.toString(img.hashCode()));
					}
				}
			}
		}
	}

	/**
	 * 说明：下载类
	 */
	private class TaskWithResult implements Callable<String> {
		private String url;
		private TaskHandler handler;

		public TaskWithResult(TaskHandler handler, String url) {
			this.url = url;
			this.handler = handler;
		}

		/**
		 * 下载图片
		 */
		@Override
		public String call() throws Exception {
			// When paused the job posts nothing, so the view's entry stays in taskMap for
			// taskRestart.
			if (isRun) {
				DownloadImage.DownloadProgressCallback progressCallback = null;
				if(handler.img.getTag() instanceof DownloadImageUtil){
					progressCallback = ((DownloadImageUtil)handler.img.getTag()).getProgressCallback();
				}
				Bitmap bmp = getBitmap(url, progressCallback);
				// what is 0; obj is the bitmap, or null when every source failed.
				Message message = handler.obtainMessage(0, bmp);
				handler.sendMessage(message);
			}
			return url;
		}
	}

	/**
	 * Memory, then file, then network. A file hit is copied to memory only; a network hit goes to
	 * both caches. With caching off, reads skip both caches but a download is still written to
	 * both.
	 */
	private Bitmap getBitmap(String url, DownloadProgressCallback progressCallback) {
		// 从内存中取得
		Bitmap result = null;
		if (isGetPicFormCache) {
			result = memoryCache.getBitmapFromCache(url);
			if(DXLogUtil.DEBUG && result != null){
				DXLogUtil.w("getBitmap 内存中图片：", "" + url);
				++getMemBmpCount;
			}
			if (result == null) {
				// 文件缓存中获取
				result = fileCache.getImage(url);
				if(DXLogUtil.DEBUG && result != null){
					DXLogUtil.w("getBitmap 文件缓存中图片：", "" + url);
					++getFileBmpCount;
				}
				if (result == null) {

					// 从网络获取
					result = ImageGetForHttp.downloadBitmap(url, progressCallback, sessionId);
					if(DXLogUtil.DEBUG && result != null){
						DXLogUtil.w("getBitmap 网络中图片：", "" + url);
						++getNetBmpCount;
					}

					if (result != null) {
						memoryCache.addBitmapToCache(url, result);
						fileCache.saveBmpToSd(result, url);
					}
				} else {
					// 添加到内存缓存
					memoryCache.addBitmapToCache(url, result);
				}
			}
		} else {
			result = ImageGetForHttp.downloadBitmap(url, progressCallback, sessionId);
			if(DXLogUtil.DEBUG && result != null){
				DXLogUtil.w("getBitmap 网络中图片：", "" + url);
				++getNetBmpCount;
			}

			if (result != null) {
				memoryCache.addBitmapToCache(url, result);
				fileCache.saveBmpToSd(result, url);
			}
		}
		
		if(DXLogUtil.DEBUG){
			DXLogUtil.w("getBitmap 读取图片数量：", "mem/file/net:" + getMemBmpCount
					+ "/" + getFileBmpCount
					+ "/" + getNetBmpCount);
			DXLogUtil.w("getBitmap 读取文件网络图片总数：", "" + (getFileBmpCount + getNetBmpCount));
		}
		return result;
	}

	/**
	 * The next load of this URL goes to the network.
	 */
	public void deleteImageCache(String url) {
		memoryCache.deleteBitmapFromCache(url);
		fileCache.deleteImage(url);
	}

	/**
	 * 说明：重新启动网络图片加载任务
	 */
	public void taskRestart() {
		if(DXLogUtil.DEBUG && taskMap != null){
			DXLogUtil.w("===taskResume==继续下载==" + taskMap.size());
		}
		// With an empty map isRun is left as it was, so a paused instance stays paused.
		if (taskMap != null && taskMap.size() > 0) {
			isRun = true;
			doTask();
		}
	}

	/**
	 * 说明：停止加载任务
	 */
	public void taskPause() {

		// Submitted jobs are not cancelled; only those that have not started skip their work.
		if (isRun) {

			isRun = false;
		}
		
		if(DXLogUtil.DEBUG){
			DXLogUtil.w("===taskPause==");
		}
	}

	// 回调方法
	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
		public void imageLoaded(Bitmap imageBitmap, DownloadImageUtil imageUtil);
	}

	// 关闭线程池，清理数据
	public void stopTask() {

		if (executorService != null) {
			// shutdownNow interrupts running jobs and drops queued ones; this instance cannot be
			// restarted afterwards.
			executorService.shutdownNow();
			if (!executorService.isTerminated()) {
				executorService.shutdown();
			}
			if (taskMap != null) {
				taskMap.clear();
				// With the map null, addTask, doTask and taskRestart no longer queue work;
				// handlers guard the null map when removing entries.
				taskMap = null;
			}

			if (memoryCache != null) {
				memoryCache.releaseMemoryCache();
			}

			imageUtil = null;
			if(DXLogUtil.DEBUG){
				DXLogUtil.v("DownloadImage 资源释放。。。。。。。");
			}
			executorService = null;

		}
	}

	public void releaseBitmap(String url) {
		if (memoryCache != null) {
			if(DXLogUtil.DEBUG){
				DXLogUtil.v("指定要释放的图片:" + url);
			}
			memoryCache.releaseMemoryBitmapCache(url);
		}
	}

	/**
	 * 传入URL获得该URL里面的图片数据流，图片不属于本地磁盘
	 */
	public static InputStream loadImageInputStreamFromUrl(String url, Context context) {

		// Returns an open stream the caller must close, or null when the URL is malformed or the
		// connection fails.
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			HttpURLConnection conn = null;
			// 根据网络类型决定是否经由代理连接
			switch(DXUtils.checkNetworkType(context)){
			default:
			case 6:
				conn = (HttpURLConnection) m.openConnection();
				break;

			case 5:
				byte[] bs5 = new byte[] { 10, 0, 0, -56 };
				InetAddress inetAddr5 = InetAddress.getByAddress(bs5);
				SocketAddress socket5 = new InetSocketAddress(inetAddr5, 80);
				Proxy proxy5 = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						socket5);
				conn = (HttpURLConnection) m.openConnection(proxy5);
				break;
			case 4:
				byte[] bs4 = new byte[] { 10, 0, 0, -84 };
				InetAddress inetAddr4 = InetAddress.getByAddress(bs4);
				SocketAddress socket4 = new InetSocketAddress(inetAddr4, 80);
				Proxy proxy4 = new java.net.Proxy(java.net.Proxy.Type.HTTP,
						socket4);
				conn = (HttpURLConnection) m.openConnection(proxy4);
				break;
			}

			conn.setDoInput(true);
			conn.connect();
			i = conn.getInputStream();
		} catch (MalformedURLException e1) {
			if(DXLogUtil.DEBUG){
				e1.printStackTrace();
			}
		} catch (IOException e) {
			if(DXLogUtil.DEBUG){
				e.printStackTrace();
			}
		}
		return i;
	}
	
	public static interface DownloadProgressCallback{
		public void updateProgress(int download, int total);
		public boolean updateCancelled();
	}
}

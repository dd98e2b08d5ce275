/*
 * Persists app cache data as Java-serialized files named like "name.dat", under directories taken
 * from IMConstants or from the application's cache directory. Each typed read/write pair picks a
 * fixed or key-derived file name and hands off to the generic object routines. Those routines
 * build the path with checkFilePath, then call checkFileStatus, which creates the directory and an
 * empty file when missing and reports whether the file has content. writeObject keeps one object
 * per file and overwrites it, while the append routines keep one stream header followed by many
 * objects, so each file must be read with the routine matching how it was written. I/O failures
 * inside the generic routines are caught and show up as a null result or a skipped write.
 */
package com.gardavik.util.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.gardavik.constants.IMConstants;
import com.gardavik.model.DXMember;
import com.gardavik.model.Friend;
import com.gardavik.model.LocationInfoCache;
import com.gardavik.model.RequestFriend;
import com.gardavik.model.page.DXPage;
import com.gardavik.model.page.IPageList;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileCacheUtils {

	/** 读写缓冲区大小 4k */
	private static int FILESIZE = 4 * 1024;

	/** SD卡判断常量 1MB(兆) */
	private int MB = 1024 * 1024;

	/**
	 * The application context must be a DXCacheApplication, otherwise the cast throws
	 * ClassCastException before anything is written.
	 */
	public static void writeLocationInfoCache(LocationInfoCache mLocationInfoCache, Context context) {
		final DXCacheApplication mDXCacheApplication = (DXCacheApplication) context.getApplicationContext();
		String path = mDXCacheApplication.getCacheFileDirPath();
		writeObject(path, "locationCacheInfo", mLocationInfoCache);
	}

	public static LocationInfoCache readLocationInfoCache(Context context) {
		final DXCacheApplication mDXCacheApplication = (DXCacheApplication) context.getApplicationContext();
		LocationInfoCache mLocationInfoCache = (LocationInfoCache) readObject(mDXCacheApplication.getCacheFileDirPath(), "locationCacheInfo");
		return mLocationInfoCache;
	}

	/**
	 * 写入单个DXActivity实体
	 * @param dxPage
	 * @param fileCachePath 缓存目录
	 */
	public static void writerDXActivity(DXPage dxPage, String fileCachePath){
		FileCacheUtils.writeObject(fileCachePath, "dxactivity", dxPage);
	}
	
	/**
	 * 读取单个DXActivity实体
	 * @param fileCachePath
	 * @return DXActivity实体
	 */
	public static DXPage readDXActivity(String fileCachePath){
		return (DXPage) FileCacheUtils.readObject(fileCachePath, "dxactivity");
	}
	
	/** 将DXMember写入到文件中 ,以id作为文件名*/
	public static void writeDXMember(DXMember dxMember) {
		// The file name is the id turned into text, so an id of 42 gives "42.dat"; readDXMember
		// must be passed that same text to find it.
		FileCacheUtils.writeObject(IMConstants.PATH_DXMEMBER, dxMember.getId()+"", dxMember);
	}
	
	/** 将DXMember从文件中读, 根据id读取*/
	public static DXMember readDXMember(String id) {
		DXMember mDXMember = (DXMember) FileCacheUtils.readObject(IMConstants.PATH_DXMEMBER, id);
		return mDXMember;
	}

	/** 将MucFriend写入到文件中 */
	public static void writeMucFriend(List<Friend> friends, String roomJid) {
		// The whole list is stored as one object under the room identifier, so each room has its
		// own file and a new write replaces the old list.
		FileCacheUtils.writeObject(IMConstants.PATH_PARTYS_MEMBER, roomJid, friends);
	}

	/** 将MucFriend从文件中读对象 */
	public static ArrayList<Friend> readMucFriend(String roomJid) {
		ArrayList<Friend> friends = (ArrayList<Friend>) FileCacheUtils.readObject(IMConstants.PATH_PARTYS_MEMBER, roomJid);
		return friends;
	}

	/** 将便捷拍写入文件 */
	public static void writeConvenientlyShoot(ArrayList<DXPage> dxPages) {
		FileCacheUtils.writeObject(IMConstants.PATH_IM_CACHE, "convenientlyShoot", dxPages);
	}

	/** 从文件中读便捷拍 */
	public static ArrayList<DXPage> readConvenientlyShoot() {
		ArrayList<DXPage> dxPages = (ArrayList<DXPage>) FileCacheUtils.readObject(IMConstants.PATH_IM_CACHE, "convenientlyShoot");
		return dxPages;
	}

	/** 写入频道 */
	public static void writeFriendsCircle(ArrayList<DXPage> dxPages) {
		FileCacheUtils.writeObject(IMConstants.PATH_IM_CACHE, "friendsCircle", dxPages);
	}

	/** 从文件读频道 */
	public static ArrayList<DXPage> readFriendsCircle() {
		ArrayList<DXPage> dxPages = (ArrayList<DXPage>) FileCacheUtils.readObject(IMConstants.PATH_IM_CACHE, "friendsCircle");
		// On a non-empty list the first page has its comment image and no-comment count cleared
		// and is then moved to the end: [A, B, C] is returned as [B, C, A]. The change is made
		// only to the returned list, not to the file.
		if(dxPages != null && !dxPages.isEmpty()){
			DXPage dxPage = dxPages.get(0);
			if(dxPage != null){
				dxPage.setCommentUserImage("");
				dxPage.setNocommentCount(0);
			}
			dxPages.remove(dxPage);
			dxPages.add(dxPage);
		} else {
			// A missing, empty or unreadable file all lead here, and null or the empty list is
			// returned unchanged.
			DXLogUtil.e("readFriendsCircle dxPages == null");
		}
		return dxPages;
	}
	
	/** 删除频道 */
	public static void deleteFriendsCircle() {
		FileCacheUtils.deleteFileOld(IMConstants.PATH_IM_CACHE, "friendsCircle");
	}
	
	/** 写入加好友 */
	public static void writeNoticeSubscribe(ArrayList<RequestFriend> requestFriends) {
		FileCacheUtils.writeObject(IMConstants.PATH_NOTIFY_CACHE, "notifyadduser", requestFriends);
	}

	/** 从文件中读加好友 */
	public static ArrayList<RequestFriend> readNoticeSubscribe() {
		ArrayList<RequestFriend> requestFriends = (ArrayList<RequestFriend>) FileCacheUtils.readObject(IMConstants.PATH_NOTIFY_CACHE, "notifyadduser");
		return requestFriends;
	}

	/** 写入Friend */
	public static void writeFriend(ArrayList<Friend> friends) {
		// Only a null list is skipped here; an empty list is still written as one object.
		if (friends != null && friends.size() >= 0) {
			FileCacheUtils.writeObject(IMConstants.PATH_IM_CACHE, "Friend", friends);
		}
	}

	/** 从文件读Friend */
	public static ArrayList<Friend> readFriend() {
		ArrayList<Friend> friends = (ArrayList<Friend>) FileCacheUtils.readObject(IMConstants.PATH_IM_CACHE, "Friend");
		return friends;
	}
	
	/** 写入RequestFriend */
	public static void writeFriendMessage(ArrayList<RequestFriend> requestFriends) {
		FileCacheUtils.writeObject(IMConstants.PATH_IM_CACHE, "RequestFriend", requestFriends);
	}

	/** 从文件读RequestFriend */
	public static ArrayList<RequestFriend> readFriendMessage() {
		ArrayList<RequestFriend> friends = (ArrayList<RequestFriend>) FileCacheUtils.readObject(IMConstants.PATH_IM_CACHE, "RequestFriend");
		return friends;
	}

	/**
	 * 足迹缓存相关
	 */
	// 删除足迹
	public static void deleteFootprints() {
		FileCacheUtils.deleteFileOld(IMConstants.PATH_IM_CACHE, IMConstants.FOOTPRINTS);
	}

	public static ArrayList<IPageList> readFootprintsList() {
		// Footprints use the append format, so each page is its own object in the file rather than
		// one serialized list.
		ArrayList<IPageList> objects = FileCacheUtils.readObjectAppend(IMConstants.PATH_IM_CACHE, IMConstants.FOOTPRINTS);
		// Callers get an empty list instead of null when the file is missing, empty or fails to
		// read part way.
		if (objects == null) {
			objects = new ArrayList<IPageList>();
		}
		return objects;
	}

	public static void writeFootprintsList(ArrayList<IPageList> objects) {
		// Appends the new pages after those already stored; an empty list writes nothing.
		FileCacheUtils.writeObjectListAppend(IMConstants.PATH_IM_CACHE, IMConstants.FOOTPRINTS, objects, true);
	}

	/** 清除所有IM的缓存数据 */
	public static void cleanIMCache(){
		FileHelper.deleteDirectory(IMConstants.IM_ROOT_DIRECTORY);
	}

	public static void writeBoot(Context c) {
		// Stores the current version string so readBoot can later compare it with the running one.
		FileCacheUtils.writeObject(IMConstants.PATH_BOOT, IMConstants.BOOT, getVersion(c));
	}

	public static boolean readBoot(Context c) {
		// Returns false only when a stored value exists, the current version is non-empty, and the
		// two differ; a missing or empty file counts as OK.
		boolean isOK = true;

		String boot = (String) FileCacheUtils.readObject(IMConstants.PATH_BOOT, IMConstants.BOOT);
		if (!StringUtils.isEmpty(boot)) {
			String str = getVersion(c);
			if (!StringUtils.isEmpty(str) && !StringUtils.isEquals(str, boot)) {
				isOK = false;
			}
		}

		return isOK;
	}
	
	public static String getVersion(Context c) {
		// Returns a fixed string whatever the context, so readBoot compares the stored value with
		// this constant.
		return "cjlife";
	}

	/**
	 * 删除文件(目录+文件名，除去 .dat)
	 *
	 * @param dirPath
	 * @param fileName
	 * @return
	 */
	public static boolean deleteFileOld(String dirPath, String fileName) {
		boolean isOK = true;
		// Builds the path directly, without the trailing-slash trimming or directory check in
		// checkFilePath: dir "/c" and name "f" give "/c/f.dat".
		String filePath = dirPath + "/" + fileName + ".dat";
		DXLogUtil.e(filePath);

		try {
			File f = new File(filePath);
			if (f.exists()) {
				// The return value of delete is ignored, so a file that could not be removed still
				// yields true; only an exception gives false.
				f.delete();
			}
		} catch (Exception err) {
			if (DXLogUtil.DEBUG) {
				err.printStackTrace();
			}
			isOK = false;
		}

		return isOK;
	}

	/**
	 * 删除文件(文件全路径)
	 *
	 * @param fullPath
	 * @return
	 */
	public static boolean deleteFileOld(String fullPath) {
		boolean isOK = true;
		// Same as the two-argument form but takes a finished path, as used by write2SDFromInput
		// after a failed copy.
		DXLogUtil.e(fullPath);

		try {
			File f = new File(fullPath);
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception err) {
			if (DXLogUtil.DEBUG) {
				err.printStackTrace();
			}
			isOK = false;
		}

		return isOK;
	}

	/**
	 * 检查文件缓存状态
	 *
	 * @param dirPath
	 * @param fileName
	 * @param suffix
	 * @return -1=无路径或发生异常; 0=新生成文件1=文件存在，并不为空，可以读写 2=文件存在，但为空,可写
	 */
	public static int checkFileStatus(String dirPath, String fileName, String suffix) {
		int fileStatus;

		// A null path, from an empty argument or a name that escapes the directory, maps to status
		// -1 before the file system is touched.
		String filePath = checkFilePath(dirPath, fileName, suffix);
		if (filePath == null) {
			fileStatus = -1;
		} else {
			try {
				File mDir = new File(dirPath);
				// The directory is created first so createNewFile below has a parent to create the
				// file in.
				if (!mDir.exists()) {
					mDir.mkdirs();
				}

				File mFile = new File(filePath);
				// A missing file is created empty and reported as 0, so every read through this
				// class leaves an empty file behind when none existed.
				if (!mFile.exists()) {
					fileStatus = 0;
					mFile.createNewFile();
				} else {
					// Existing files are split by length: non-empty is 1 (readable), zero bytes is
					// 2 (writable only).
					fileStatus = mFile.length() > 0 ? 1 : 2;
				}
			} catch (IOException e) {
				e.printStackTrace();

				fileStatus = -1;
			}
		}

		return fileStatus;
	}

	public static int checkFileStatus(String dirPath, String fileName) {
		return checkFileStatus(dirPath, fileName,  null);
	}

	/**
	 * 将目录、文件名和后缀拼成文件全路径名
	 *
	 * @param dirPath  目录名
	 * @param fileName 文件名
	 * @param suffix   后缀名
	 * @return 返回转换后的文件名,可能为null
	 */
	public static String checkFilePath(final String dirPath, final String fileName, final String suffix) {
		String filePath;

		// An empty directory or file name gives null, which callers treat as "do nothing".
		if (StringUtils.isEmpty(dirPath) || StringUtils.isEmpty(fileName)) {
			filePath = null;
		} else {
			String path = dirPath;
			// One trailing slash is dropped so "/a/b/" and "/a/b" both give "/a/b/x.dat" for name
			// "x".
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}

			// The suffix is appended as given, so it must carry its own dot; without a suffix
			// ".dat" is used.
			if (suffix != null) {
				filePath = path + "/" + fileName + suffix;
			} else {
				filePath = path + "/" + fileName + ".dat";
			}

			// Names such as "../y" with directory "/a/b" resolve to "/a/y.dat", which lies outside
			// the directory, so null is returned.
			if (!isInsideDir(dirPath, filePath)) {
				filePath = null;
			}
		}

		return filePath;
	}

	/**
	 * Compares canonical paths, which resolves "..", and adds a trailing separator so a sibling
	 * like "/a/bc" is not taken as inside "/a/b". If either path cannot be resolved the answer is
	 * false.
	 */
	private static boolean isInsideDir(String dirPath, String filePath) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public static String checkFilePath(String dirPath, String fileName) {
		return checkFilePath(dirPath, fileName, null);
	}

	/**
	 * 计算 SD卡的剩余空间
	 *
	 * @return 实际剩余量(m)
	 */
	private int freeSpaceOnSd() {
		// Works on external storage and uses the MB instance field, so it needs an instance,
		// unlike the static helpers.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Available blocks times block size in bytes, divided by 1 MB and truncated: 1000 blocks
		// of 4096 bytes gives 4,096,000 / 1,048,576 ≈ 3.9, returned as 3.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB;
		return (int) sdFreeMB;
	}

	/**
	 * 将inputStream保存成文件
	 *
	 * @param input 从inputstream流读取内容
	 * @return 成功返回filePath, 失败返回null
	 */
	public static String write2SDFromInput(String path, String fileName, InputStream input, String fileSuffix) {
		File file = null;
		OutputStream output = null;
		String tempDeletePath = null;

		try {
			// The status check also creates the directory and an empty target file, so the stream
			// below opens an existing file.
			if (checkFileStatus(path, fileName, fileSuffix) == -1) {
				return null;
			}

			String filePath = checkFilePath(path, fileName, fileSuffix);
			tempDeletePath = filePath;

			file = new File(filePath);
			output = new FileOutputStream(file);

			byte[] buffer = new byte[FILESIZE];
			int size = 0;
			// Copies until end of stream; zero-length reads write nothing.
			while ((size = input.read(buffer)) != -1) {
				if (size > 0) {
					output.write(buffer, 0, size);
				}
			}
			output.flush();
		} catch (Exception e) {
			file = null;
			e.printStackTrace();

			// A failed copy deletes the partly written file and the method returns null through
			// the cleared file reference.
			if (tempDeletePath != null) {
				FileCacheUtils.deleteFileOld(tempDeletePath);
			}
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return file != null ? file.getAbsolutePath() : null;
	}

	// ===============================================Object操作==============================================================================

	/** 将对象写入本地文件(覆盖原内容) */
	public static void writeObject(String filePath, String fileName, Object mObject) {
		if (DXLogUtil.DEBUG) {
			DXLogUtil.v("filePath === " + filePath);
			DXLogUtil.v("fileName === " + fileName);
			DXLogUtil.v("mObject === " + mObject);
		}
		// Null means an empty argument or a name outside the directory, and the write is skipped.
		String path = checkFilePath(filePath, fileName);
		if (path != null) {
			// Called for its side effect of creating the directory and file; any status other than
			// -1 lets the write go ahead.
			int fileStatus = FileCacheUtils.checkFileStatus(filePath, fileName);

			writeObject(path, mObject, fileStatus);
		}
	}

	/** 将对象写入本地文件(覆盖原内容) */
	public static void writeObject(String path, Object mObject, int fileStatus) {
		if (!StringUtils.isEmpty(path) && mObject != null) {
			if (fileStatus != -1) {
				try {
					if (DXLogUtil.DEBUG)
						DXLogUtil.i("写::" + path);

					// Opened without append, so the file is truncated and holds exactly one
					// serialized object afterwards.
					FileOutputStream fos = new FileOutputStream(path);
					try {
						ObjectOutputStream out = new ObjectOutputStream(fos);
						out.writeObject(mObject);
						out.close();
					} finally {
						// Closing fos in finally also covers the case where the ObjectOutputStream
						// constructor throws before out exists.
						fos.close();
					}
				} catch (Exception e) {
					if (DXLogUtil.DEBUG) {
						DXLogUtil.i("IMCacheUtils", "writeObjectOld fail and throw exception");
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Checking the status creates an empty file when none exists, and that first read then returns
	 * null.
	 */
	public static Object readObject(String filePath, String fileName) {
		String path = checkFilePath(filePath, fileName);

		if (path != null) {
			int fileStatus = FileCacheUtils.checkFileStatus(filePath, fileName);
			return readObject(path, fileStatus);
		}

		return null;
	}

	/** 从文件读取单个序列化对象 */
	public static Object readObject(String path, int fileStatus) {
		// Only status 1 (existing, non-empty) is read; statuses 0, 2 and -1 give null without
		// opening the file.
		if (!StringUtils.isEmpty(path) && fileStatus == 1) {
			try {
				if (DXLogUtil.DEBUG)
					DXLogUtil.i("读::" + path);

				// Any failure, such as a corrupt file or a class that no longer matches, is caught
				// below and gives null.
				FileInputStream fis = new FileInputStream(path);
				try {
					ObjectInputStream in = new ObjectInputStream(fis);
					Object o = in.readObject();
					in.close();
					return o;
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				if (DXLogUtil.DEBUG) {
					DXLogUtil.i("IMCacheUtils", "readObjectOld fail and throw exception");
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/** 将对象追加写入本地文件尾部 */
	public static void writeObjectAppend(String filePath, String fileName, Object mObject) {
		// A null object is skipped before the status check, so no empty file is created for it.
		String path = FileCacheUtils.checkFilePath(filePath, fileName);
		if (path != null && mObject != null) {
			int fileStatus = FileCacheUtils.checkFileStatus(filePath, fileName);
			writeObjectAppend(path, mObject, fileStatus);
		}
	}
	
	/** 逐个读取文件中追加写入的对象 */
	public static ArrayList readObjectAppend(String filePath, String fileName) {
		// Returns null for a bad path, an empty or new file, or a read failure.
		String path = FileCacheUtils.checkFilePath(filePath, fileName);
		if (path != null) {
			int fileStatus = FileCacheUtils.checkFileStatus(filePath, fileName);
			return readObjectAppend(path, fileStatus);
		}
		return null;
	}
	
	/** 将对象列表写入本地文件，可选择追加到文件尾部 */
	public static void writeObjectListAppend(String filePath, String fileName, List mObject, boolean isAppend) {
		String path = FileCacheUtils.checkFilePath(filePath, fileName);
		// A null or empty list returns before the status check, leaving the file system untouched.
		if (path != null && mObject != null && mObject.size() > 0) {
			int fileStatus = FileCacheUtils.checkFileStatus(filePath, fileName);
			writeObjectListAppend(path, mObject, fileStatus, isAppend);
		}
	}

	/** 将对象追加写入本地文件尾部 */
	public static void writeObjectAppend(String path, Object mObject, int fileStatus) {
		if (!StringUtils.isEmpty(path) && mObject != null) {
			if (fileStatus != -1) {
				try {
					// Opened in append mode so earlier objects stay in place.
					FileOutputStream fo = new FileOutputStream(path, true);
					try {
					ObjectOutputStream os = new ObjectOutputStream(fo);

					// 文件已有内容时去掉新写入的4字节流头，避免读取时遇到重复的流头
					if (fileStatus == 1) {
						// The channel position is the end of the file once the header has been
						// written, so cutting the last 4 bytes leaves one header at the file
						// start. On a new or empty file (status 0 or 2) the header is kept because
						// it is the first one.
						long pos = fo.getChannel().position() - 4;
						fo.getChannel().truncate(pos);
					}
					
					os.writeObject(mObject);

					os.close();
					} finally {
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 逐个读取文件中追加写入的对象 */
	public static ArrayList readObjectAppend(String path, int fileStatus) {
		// Only a non-empty file is read; other statuses return null.
		if (fileStatus == 1) {
			ArrayList objects = new ArrayList();
			try {
				//以制定的路径创建文件流对象
				FileInputStream fin = new FileInputStream(path);
				// Objects are read one by one while the file stream still reports bytes left, so a
				// file written by writeObjectListAppend returns each element separately.
				try {

				//创建一个对象流对象
				ObjectInputStream in = new ObjectInputStream(fin);

				//将文件中缓存的所有对象 逐个读取
				while (fin.available() > 0) {
					objects.add(in.readObject());
				}
				} finally {
					fin.close();
				}
				return objects;
			} catch (Exception e) {
				// The objects read before the failure are written back as the whole file, so a
				// damaged tail is dropped; if nothing was read the file is left as it is, since an
				// empty list writes nothing.
				e.printStackTrace();
				// 读取出错时，用已读出的对象重写文件
				disposeException(path, objects);
			}
		}
		
		
		return null;
	}
	
	
	/** 将对象列表写入本地文件，可选择追加到文件尾部 */
	public static void writeObjectListAppend(String path, List mObject, int fileStatus, boolean isAppend) {
		if (!StringUtils.isEmpty(path) && mObject != null && mObject.size() > 0) {
			if (fileStatus != -1) {
				try {
					// With isAppend false the file is truncated and a fresh header starts it; with
					// true, new objects follow the existing ones.
					FileOutputStream fo = new FileOutputStream(path, isAppend);
					try {
					ObjectOutputStream os = new ObjectOutputStream(fo);
					
					// The header is stripped only when appending to a non-empty file; an overwrite
					// or a first write keeps it.
					if (fileStatus == 1 && isAppend) {
						// 文件已有内容时去掉新写入的4字节流头，避免读取时遇到重复的流头
						long pos = fo.getChannel().position() - 4;
						fo.getChannel().truncate(pos);
					}

					// Each element is written as its own object, unlike writeObject, which stores
					// the list as one object.
					for (Object cO : mObject) {
						os.writeObject(cO);
					}

					os.close();
					} finally {
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 读取出错时，用已读出的对象覆盖重写文件
	 * @param path
	 * @param objectList
	 */
	public static void disposeException(String path, List objectList){
		// Status 1 with append off overwrites the file and keeps the new stream header, making it
		// readable by readObjectAppend again.
		FileCacheUtils.writeObjectListAppend(path, objectList, 1, false);
	}
	

	/*============================================朋友足迹的存取============================================*/
	/** 写朋友足迹缓存，根据用户ID区分  */
	public static void writeFriendsFootmarkByMemberID(ArrayList<DXPage> dxPageList , String memberID){
		// One file per member id under the footprint directory, storing the list as a single
		// object.
		FileCacheUtils.writeObject(IMConstants.PATH_FOOTPRINT_CACHE, memberID, dxPageList);
	}
	
	/** 读朋友足迹缓存   */
	@SuppressWarnings("unchecked")
	public static ArrayList<DXPage> readFriendsFootmarkByMemberID( String memberID){
		ArrayList<DXPage> footprints = (ArrayList<DXPage>) FileCacheUtils.readObject(IMConstants.PATH_FOOTPRINT_CACHE, memberID);
		return footprints;
	}
	
	/** 删除朋友足迹缓存   */
	public static void deleteFriendsFootmarkByMemberID(String memberID){
		// An empty id is ignored so the method never builds a file name without a name part.
		if (!StringUtils.isEmpty(memberID)) {
			FileCacheUtils.deleteFileOld(IMConstants.PATH_FOOTPRINT_CACHE, memberID);
		}
	}
}

/*
 * Uploads a local image to UpYun storage on a background thread and passes the upload result to a
 * callback on the UI thread. doInBackground reads its positional params, builds a remote path,
 * signs an upload policy and calls Uploader.upload. onPostExecute hands the stored tag and the
 * result to bindData.
 */
package com.gardavik.http.task;

import android.os.AsyncTask;

import com.gardavik.util.DXUtils;
import com.gardavik.util.upyun.UpYunException;
import com.gardavik.util.upyun.UpYunUtils;
import com.gardavik.util.upyun.Uploader;
import com.gardavik.util.upyun.YunSave;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UploadImageTask extends AsyncTask<Object, Integer, Object> {
	private IBindData mBindData;
	private int mTag;
	
	@Override
	protected Object doInBackground(Object... params) {
		// Optional callback: if params[0] is not an IBindData, the upload still runs but no one is
		// told the result.
		if (params[0] instanceof IBindData) {
			mBindData = (IBindData) params[0];
		}
		mTag = (Integer) params[1];
		String imagePath = (String) params[2];
		String mid = (String) params[3];
		YunSave temp = (YunSave) params[4];
		String result = null;
		if (temp != null) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
				String strTime = formatter.format(curDate);
				String radomNumber = String.valueOf(DXUtils.randomNumber());

				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so add one; folder parts are not zero-padded, so
				// March gives "3".
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int hour = cal.get(Calendar.HOUR_OF_DAY);

				String path = year + "/" + month + "/" + day + "/" + hour + "/";

				// The MD5 of the member id, the 14-digit timestamp and a random number keep names
				// distinct for repeat uploads in one second.
				String filePath = File.separator + path
						+ DXUtils.getMD5Str(String.valueOf(mid)) + strTime
						+ radomNumber + ".jpg";
				String policy = UpYunUtils.makePolicy(filePath,
						temp.getEXPIRATION(), temp.getBUCKET());
				String signature = UpYunUtils.signature(policy + "&"
						+ temp.getAPI_KEY());
				result = Uploader.upload(policy, signature, temp.getBUCKET(),
						imagePath);
			} catch (UpYunException e) {
				e.printStackTrace();
			}
		}
		// Stays null when no YunSave config was passed or the upload threw UpYunException.
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (mBindData != null) {
			mBindData.bindData(mTag, result);
		}
	}
	
	
}

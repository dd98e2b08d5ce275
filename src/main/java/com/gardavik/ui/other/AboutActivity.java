/*
 * Shows the About screen: an image, a description, the installed version name, a link to the
 * current version's feature page and a check-for-updates entry. The feature-page URL and the
 * new-version badge come from the cached update item read in onCreate. The check entry posts
 * message 6 with a loading text to dxHandler and runs NetWorkTask with command 184; the result
 * comes back through bindData, which shows either a download dialog or an already-latest notice.
 * Bitmaps loaded through ImageUtil are recycled in onDestroy.
 */
package com.gardavik.ui.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.model.CheckVersion;
import com.gardavik.model.DXUpdateItem;
import com.gardavik.ui.AnimationGuideActivity;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.image.ImageUtil;

/**
 * 关于信息
 */
public class AboutActivity extends DXActivity  implements IBindData {
	/** 图片加载工具类 */
	private ImageUtil util;
	/**
	 * Stays "" when no cached update item exists, so the feature page is then opened with an empty
	 * url.
	 */
	private String wrapURL = "";
	@Override
	/**
	 * 初始化界面
	 */
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		String mainPackgae = this.getPackageName(); 
		if(DXLogUtil.DEBUG) DXLogUtil.e("当前工程主包名：" + mainPackgae);
		
		//init the title
		setTitle(getString(R.string.str_about));
		changeBackImage(R.drawable.search_arrow_left);
		mIsBackable = true;
		
		hideNextBtn();
		
		util = new ImageUtil(this);
		
		//初始化控件
		ImageView image = (ImageView)findViewById(R.id.iv_icon);
		TextView describe1 = (TextView)findViewById(R.id.tv_describe_1);
		TextView describe2 = (TextView)findViewById(R.id.tv_describe_2);
		TextView describe3 = (TextView)findViewById(R.id.tv_describe_3);
		RelativeLayout newFunction = (RelativeLayout)findViewById(R.id.new_function);
		TextView version = (TextView)findViewById(R.id.tvVersion);
		// Appends the versionName to the label; the name is "" if the package lookup fails.
		version.setText(getResources().getString(R.string.about_version) + this.getSoftwareVersion());
		//显示本版本新功能
		newFunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(AboutActivity.this, ShowWapActivity.class);
				// wrapURL is read at click time, so it carries the value set later in onCreate
				// from the cache.
				in.putExtra("url", wrapURL);
				in.putExtra("name", AboutActivity.this.getString(R.string.str_new_function));
				startActivity(in);
			}
		});
		TextView welcome = (TextView)findViewById(R.id.welcome);
		// The welcome entry is hidden, so its listener below is not reachable from this screen as
		// laid out.
		welcome.setVisibility(View.GONE);
		welcome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, AnimationGuideActivity.class);
				intent.putExtra("from", "AboutActivity");
				startActivity(intent);
			}
		});
		findViewById(R.id.check_new_version).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Command 184 ties this request to the branch in bindData that handles its result.
				Message msg = dxHandler.obtainMessage(6);
				msg.obj = "正在获取最新版本信息...";
				dxHandler.sendMessage(msg);
				new NetWorkTask().execute(AboutActivity.this, 184);
			}
		});
		//设置显示图像
		image.setImageBitmap(util.getBitmap(R.drawable.about_img));
		describe1.setText(R.string.str_about_7day_describe);
		// cache is inherited; with no cached update item the badge stays as laid out and wrapURL
		// keeps "".
		if(cache != null && cache.getUpdateItem() != null){
			DXUpdateItem item = cache.getUpdateItem();
			if(item.isUpdate()){
				ImageView new_version = (ImageView)findViewById(R.id.iv_version_new);
				new_version.setVisibility(View.VISIBLE);
			}
			wrapURL = item.getIntroUrl();
		}
	}
	/**
	 * Reads versionName from the PackageManager entry for this app; returns "" on
	 * NameNotFoundException.
	 */
	private String getSoftwareVersion() {
		PackageInfo packageInfo;
		String VersionName = "";
		try {
			packageInfo = AboutActivity.this.getPackageManager().getPackageInfo(AboutActivity.this.getPackageName(), 0);
			VersionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return VersionName;
	}
	@Override
	protected void back() {
		finish();
	}
	@Override
	protected void next() {
	}
	@Override
	protected View getCenterView() {
		return inflater.inflate(R.layout.about, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the bitmaps ImageUtil loaded for this screen, such as the about image.
		if(util != null){
			util.recycleBitmaps();
			util = null;
		}
	}
	
	@Override
	public void bindData(int command, Object result) {
		// Only command 184 is handled. Message 5 is sent before the result is checked, so it also
		// goes out when the result is null or not a CheckVersion, in which case no dialog appears.
		if(command == 184){
			dxHandler.sendEmptyMessage(5);
			if(result != null && result instanceof CheckVersion){
				final CheckVersion checkVersion =  (CheckVersion)result;
				if(checkVersion.isUpdate()){
					new AlertDialog.Builder(this)
			        .setTitle("更新")
			        .setMessage(checkVersion.getUpdateInfo())
			        .setPositiveButton("下载安装", new DialogInterface.OnClickListener() {

			            public void onClick(DialogInterface dialog, int which) {
			            	// With an empty URL the button only closes the dialog; otherwise the
			            	// URL is opened with ACTION_VIEW in a new task.
			            	if(!TextUtils.isEmpty(checkVersion.getUrl())){
			            		Uri uri = Uri.parse(checkVersion.getUrl());
		            			AboutActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			            	}
			            }

			        })
			        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// Declining the update shows the new-version badge again.
							ImageView imageView = (ImageView)findViewById(R.id.iv_version_new);
							imageView.setVisibility(View.VISIBLE);
						}
			        })
			        .create().show();
				}else{
					new AlertDialog.Builder(this)
					.setTitle("提示")
			        .setMessage("已经是最新版本")
			        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

			            public void onClick(DialogInterface dialog, int which) {
			            	dialog.dismiss();
			            }

			        })
			        .create().show();
				}
			}
		}
	}
}

/*
 * A dialog listing Sina, QQ and WeChat share targets, where the user ticks accounts and confirms
 * with a button. Every constructor runs init, which sets the layout, wires the confirm button and
 * registers the dialog with the host activity for bind-finished callbacks. setShareBindData must
 * be called next: it stores the handler, sync services and bound state, then initData finds the
 * rows and attaches their click handlers. A click on a bound account toggles its tick, while a
 * click on an unbound one starts binding and records its id. onBindFinish then uses that id to
 * mark the account bound and ticked. The shared syncIds list follows the ticks and is passed to
 * the confirm listener.
 */
package com.gardavik.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.model.DXSyncService;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.ui.DXActivity;
import com.gardavik.ui.periphery.DXDealerDescribeActivity;
import com.gardavik.ui.periphery.RegistrationActivity;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.listener.IShareBindOnFinishListener;

import java.util.ArrayList;

/**
 * 分享 绑定
 *
 */
public class ShareListDialog extends Dialog implements IShareBindOnFinishListener
{

	/**
	 * The check flags are what the user has ticked; the isBind flags below record which accounts
	 * are already linked and decide whether a row click toggles or starts binding.
	 */
	private boolean isCheckSina = false;
	private boolean isCheckQQ = false;
	private boolean isCheckWX = false;
	
	private ImageView shareSinaCheckbox;
	private ImageView shareQQCheckbox;
	private ImageView shareWxinCheckbox;
	private Drawable selected;
	private Drawable notSelected;
	private Context mContext;
	
	private Handler handler;
	private DXSyncService sinaSyncService;
	private DXSyncService qqSyncService;
	private boolean isWXInstall;
	private boolean isBindSina;
	private boolean isBindQQ;
	private boolean isBindWX;
	
	/**
	 * Sync id of the account whose binding was started last; onBindFinish reads it to choose the
	 * row to mark.
	 */
	private String mBindSyncId = "";
	
	/**
	 * Selected sync ids, kept in step with the checkbox images by the three update methods, each
	 * of which adds or removes the fixed id of its own row.
	 */
	private ArrayList<String> syncIds = new ArrayList<String>();
	
	private IShareListOnClickListener onClickListener = null;
	
	public interface IShareListOnClickListener
	{
		/**
		 * selectSyncIds - SyncId列表
		 */
		public void onClickDialog(ArrayList<String> selectSyncIds);
	}

	public ShareListDialog(Context context)
	{
		super(context);
		init(context);

	}

	public ShareListDialog(Context context, int theme)
	{
		super(context, theme);
		init(context);

	}

	public ShareListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
		init(context);

	}
	
	
	/**
     * <p>设置勾选状态</p>
     *
     * @param isCheckSina=新浪微博 ，	isCheckWX=微信 ，  isCheckQQ = 腾讯微博
     */
	public void setIsCheck(boolean isCheckSina, boolean isCheckWX, boolean isCheckQQ)
	{
	    // Only the flags change; the checkbox images and syncIds stay as they were until an update
	    // method runs.
	    this.isCheckWX = isCheckWX;
	    this.isCheckSina = isCheckSina;
	    this.isCheckQQ = isCheckQQ;
    }
	
	/**
     * <p>设置数据</p>
     *
     */
	public void setShareBindData(Handler handler, 
            boolean isWXInstall, 
            boolean isCheckWX,
			DXSyncService sinaSyncService,
			boolean isCheckSina,
			DXSyncService qqSyncService,
			boolean isCheckQQ)
	{
	    // Each account starts ticked exactly when it is already bound, since one argument feeds
	    // both flags.
	    this.handler = handler;
		this.isWXInstall = isWXInstall;
		this.isCheckWX = isCheckWX;
		this.isBindWX = isCheckWX;
		this.sinaSyncService = sinaSyncService;
		this.isCheckSina = isCheckSina;
		this.isBindSina = isCheckSina;
		this.qqSyncService = qqSyncService;
		this.isCheckQQ = isCheckQQ;
		this.isBindQQ = isCheckQQ;
		
		initData();
	}
	
	private void initData()
	{
		// findViewById works here because init has already set the content view.
		shareSinaCheckbox = (ImageView) findViewById(R.id.share_sina_checkbox);
		updateSinaItemState(isBindSina);
		LinearLayout shareSinaItem = (LinearLayout) findViewById(R.id.share_sina_item);
		shareSinaItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A bound account toggles its tick; an unbound one launches binding, and
				// onBindFinish sets the tick later.
				if (isBindSina)
				{
				    isCheckSina = !isCheckSina;
				    
					updateSinaItemState(isCheckSina);
				}
				else
				{
					if(sinaSyncService != null)
					{
						bindMicroBlog(sinaSyncService);	
					}
					else
					{
						if (DXLogUtil.DEBUG)
						{
							DXLogUtil.e("新浪微博同步对象为null");
						}
					}
					
				}
			}
		});

		shareQQCheckbox = (ImageView) findViewById(R.id.share_qq_checkbox);
		updateQQItemState(isBindQQ);
		LinearLayout shareQQItem = (LinearLayout) findViewById(R.id.share_qq_item);
		shareQQItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isBindQQ)
				{
				    isCheckQQ = !isCheckQQ;
				    
					updateQQItemState(isCheckQQ);
				}else
				{
					if(qqSyncService != null)
					{
						bindMicroBlog(qqSyncService);
					}
					else
					{
						if (DXLogUtil.DEBUG)
						{
							DXLogUtil.e("腾讯微博同步对象为null");
						}
					}
				}
			}
		});

		
		// Only the row layout is hidden; its checkbox still reflects isBindWX and can still add
		// its id to syncIds.
		if(!isWXInstall)//没有安装微信
		{
			//隐藏微信分享
			LinearLayout weiXinItemLayout = (LinearLayout)findViewById(R.id.share_wxin_item_layout);
			weiXinItemLayout.setVisibility(View.GONE);
		}
		
		shareWxinCheckbox = (ImageView) findViewById(R.id.share_wxin_checkbox);
		updateWXItemState(isBindWX);
		LinearLayout shareWxinItem = (LinearLayout) findViewById(R.id.share_wxin_item);
		shareWxinItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isBindWX)
				{
					isCheckWX = !isCheckWX;
					updateWXItemState(isCheckWX);
				}
				else
				{
	                //绑定微信
					mBindSyncId = "101";
					// WeChat binding goes through the supplied handler rather than an activity:
					// message 6 is posted and the network task gets the same handler, so a null
					// handler fails here.
					handler.sendEmptyMessage(6);
					HomeNetWorkTask syncHand = new HomeNetWorkTask();
					syncHand.execute(mContext, 135, "101", "", "", handler);
				}
			}
		});
	}
	
	
	private void bindMicroBlog(DXSyncService microBlogSync)
	{
		//绑定微博
		String syncId = microBlogSync.getId();
		mBindSyncId = syncId;
		
		Intent intent = new Intent();
	    String name;
	    String str = mContext.getString(R.string.str_format_bind_account);
	    // The two known ids get a title formatted from string resources; any other service falls
	    // back to its own name.
	    if("1".equals(syncId))
	    {
	    	name = String.format(str, mContext.getString(R.string.str_sina_weibo));
	    }
	    else if("100".equals(syncId))
	    {
	    	name = String.format(str, mContext.getString(R.string.str_qq_weibo));
	    }
	    else
	    {
	    	name = microBlogSync.getName();
	    }
	    
	    intent.putExtra("title", name);


        intent.putExtra("syncServiceID", syncId);
        intent.putExtra("actionType", "RegistrationActivity");
        // The context must be a DXActivity, or the cast throws; the result comes back to the host
        // activity under request code 20.
        ActivityNavigate.startActivityForResult((DXActivity)mContext, "com.gardavik.ui.home.Get3rdPartAccountActivity", intent, 20);
	}
	
	/**
	 * Runs from every constructor, so the layout and window size are set before any findViewById
	 * call. The bind-finished callback is registered only when the context is one of the two
	 * activity types checked at the end.
	 */
	private void init(Context context) 
	{
	    mContext = context;
	    
		setContentView(R.layout.share_dialog_view);
		selected = mContext.getResources().getDrawable(R.drawable.dialog_kuang_xuanzhong);
		notSelected = mContext.getResources().getDrawable(R.drawable.dialog_kuang);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		 
		Button btnDialog = (Button)findViewById(R.id.btn_dialog);
		btnDialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener receives the dialog's own syncIds list rather than a copy, so later
				// changes in the dialog show through it.
				if (onClickListener!=null) {
					onClickListener.onClickDialog(syncIds);
				}
				
				ShareListDialog.this.dismiss();
				
			}
		});
		
		//设置绑定完成后的回调事件
		if(mContext instanceof DXDealerDescribeActivity)
		{
		    ((DXDealerDescribeActivity)mContext).setShareBindOnFinishListener(this);
		}
		else if(mContext instanceof RegistrationActivity)
		{
		    ((RegistrationActivity)mContext).setShareBindOnFinishListener(this);
		}
		
	}
	
	

	private void updateSinaItemState(boolean isCheck)
	{
		// ArrayList.add keeps duplicates and remove drops only the first match, so every true call
		// must be paired with one false call to keep the list matching the ticks.
		if (isCheck)
		{
		    syncIds.add("1");
			shareSinaCheckbox.setImageDrawable(selected);
		}
		else
		{
		    syncIds.remove("1");
			shareSinaCheckbox.setImageDrawable(notSelected);
		}
	}

	private void updateQQItemState(boolean isCheck)
	{
		if (isCheck)
		{
		    syncIds.add("100");
			shareQQCheckbox.setImageDrawable(selected);
		}
		else
		{
		    syncIds.remove("100");
			shareQQCheckbox.setImageDrawable(notSelected);
		}
	}
	
	private void updateWXItemState(boolean isCheck)
    {
        if (isCheck)
        {
        	syncIds.add("101");
            shareWxinCheckbox.setImageDrawable(selected);
        }
        else
        {
        	syncIds.remove("101");
            shareWxinCheckbox.setImageDrawable(notSelected);
        }
    }



    /**
     * <p>设置点击确定按钮的回调监听</p>
     *
     */
	public void setShareListOnClickListener(IShareListOnClickListener listener)
	{
		onClickListener = listener;
	}

	@Override
	public void onBindFinish()
	{
	    if (DXLogUtil.DEBUG)
        {
            DXLogUtil.e("执行完绑定流程的同步id：" + mBindSyncId);
        }
	
		// Marks the recorded account as bound and ticked; any other id, including the initial
		// empty value, changes nothing.
		if("1".equals(mBindSyncId))
		{
			isBindSina = true;
			isCheckSina = true;
			updateSinaItemState(isCheckSina);
		}
		else if("100".equals(mBindSyncId))
		{
			isBindQQ = true;
			isCheckQQ = true;
			updateQQItemState(isCheckQQ);
		}
		else if("101".equals(mBindSyncId))
		{
			isBindWX = true;
			isCheckWX = true;
			updateWXItemState(isCheckWX);
		}
	}
}

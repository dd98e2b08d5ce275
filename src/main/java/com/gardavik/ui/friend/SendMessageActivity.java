/*
 * Lets the user compose and send one message to friends picked on an earlier screen, through
 * whichever of two sync services the launching intent names in its "from" extra. onCreate reads
 * the extras, and initCompoment builds the prefilled text and wires the send button. Each tap
 * passes the edited text to sendMessage, which shows a progress dialog, registers this activity as
 * bind listener for the matching service and starts a network task tagged 187. bindData handles
 * that task's result and closes the screen with RESULT_OK on success. onBindMicroBlogFinish calls
 * sendMessage again with the stored content.
 */
package com.gardavik.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.DXSyncService;
import com.gardavik.model.WBFriend;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

import java.util.ArrayList;

public class SendMessageActivity extends DXActivity implements DXActivity.IBindMicroBlogListener{
	
	/**
	 * Only "FromSinaFriend" or "FromQQFriend" set the title, button text and service ID; any other
	 * value, or null, leaves a tap on send doing nothing.
	 */
	String fromTag = "";
	ArrayList<WBFriend> selectedList = null;
	/**
	 * Kept in a field rather than a local so onBindMicroBlogFinish can resend the last text the
	 * user submitted.
	 */
	String content = "";
	RelativeLayout weibo;
	String weibo_name = "";
	String weibo_url = "";
	TextView tv_weibo_account;
	private EditText tv_send_Message;
	String invite = "";
	
	
	private DXSyncService sinaSyncService;
	private DXSyncService qqSyncService;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeBackImage(R.drawable.search_arrow_left);
		hideNextBtn();
		
		fromTag = getIntent().getStringExtra("from");
		selectedList = (ArrayList<WBFriend>)getIntent().getSerializableExtra("phoneselecteduser");
		sinaSyncService = (DXSyncService)getIntent().getSerializableExtra("sina_service");
		qqSyncService = (DXSyncService)getIntent().getSerializableExtra("qq_service");
		
		invite = getIntent().getStringExtra("invite");
		
		initCompoment();
		
		
		if("FromSinaFriend".equals(fromTag)){
			setTopTitle(R.string.str_send_weibo);
		}
		else if("FromQQFriend".equals(fromTag)){
			setTopTitle(R.string.str_send_letter);
			weibo.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void initCompoment(){
		weibo = (RelativeLayout)findViewById(R.id.weibo);
		tv_weibo_account = (TextView)findViewById(R.id.tv_weibo_account);
		// A null or empty selection leaves weibo_name empty, so the box starts with the invite
		// text alone.
		if(selectedList!=null && selectedList.size()>0){
			for(WBFriend friend : selectedList){
				weibo_name = weibo_name + "@" + friend.getNick()+" ";
				if(!StringUtils.isEmpty(friend.getUrl())){
					weibo_url = weibo_url + "@" + friend.getUrl()+" ";
				}
			}
			
			tv_weibo_account.setText(weibo_name);
		}
		tv_send_Message = (EditText)findViewById(R.id.tv_send_Message);
		tv_send_Message.setText(weibo_name+invite);
		Button send = (Button)findViewById(R.id.send);
		if("FromSinaFriend".equals(fromTag)){
			send.setText("@"+getResources().getString(R.string.str_btn_sina_send_content));
		}
		else if("FromQQFriend".equals(fromTag)){
			send.setText(getResources().getString(R.string.str_btn_qq_send_content));
		}
		
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text as the user left it in the box, which starts as the names and the invite
				// text.
				content = tv_send_Message.getText().toString();
				
				if("FromSinaFriend".equals(fromTag)){
					sendMessage(content,"1");
				}else if("FromQQFriend".equals(fromTag)){
					sendMessage(content,"100");
				}
				
			}
		});
	}
	
	private void sendMessage(String content,String syncServiceID){
		showDialog(DIALOG_PROGRESS_ID);
		// Clears any earlier listener before registering the one for this call's service ID.
		unBindMicroBlogListener();
		if("1".equals(syncServiceID)){
			setBindMicroBlogListener(this, sinaSyncService);
		}else if("100".equals(syncServiceID)){
			setBindMicroBlogListener(this, qqSyncService);
		}
		
		// Tag 187 is the one bindData checks for the Boolean result.
		new UserNetWorkTask().execute(this, 187, content, syncServiceID,2,"",dxHandler,"");
		
	}
	
	
	@Override
	public void bindData(int tag, Object object) {
		// Skipped once the activity reports itself destroyed, so no toast or finish runs on a
		// finished screen.
		if(!super.hasDetroy()){
			super.bindData(tag, object);
			if (tag == 187 && object instanceof Boolean) {
	        	boolean isSuccess = (Boolean)object;
	        	
	        	if(isSuccess){
	        		DXUtils.showToast(SendMessageActivity.this, "发送成功");
	        		setResult(RESULT_OK);
	        		finish();
	        	}else{
	        		DXUtils.showToast(SendMessageActivity.this, "发送失败");
	        	}
	        	
	        }
			// Sent for every result that arrives while the activity lives, whether or not the send
			// succeeded.
			dxHandler.sendEmptyMessage(5);
		}
	}


	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.send_message, null);
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
		
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters on destroy as well as before each send.
		unBindMicroBlogListener();
	}
	
	@Override
	public void onBindMicroBlogFinish(DXSyncService syncService) {
		// Uses the fromTag branch rather than the syncService argument to pick the service ID.
		if("FromSinaFriend".equals(fromTag)){
			sendMessage(content,"1");
		}else if("FromQQFriend".equals(fromTag)){
			sendMessage(content,"100");
		}
		
	}

}

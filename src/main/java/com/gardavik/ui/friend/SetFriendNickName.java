/*
 * Edits a friend's remark name. The screen shows the current name from the intent and enables the
 * save button only when the text would change it. On save it sends memberId and the new name
 * through a network task tagged 221. bindData receives that task's Boolean result and closes with
 * RESULT_OK on success, or shows a failure toast otherwise.
 */
package com.gardavik.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.gardavik.R;
import com.gardavik.http.task.ImNetWorkTask;
import com.gardavik.util.DXUtils;

public class SetFriendNickName extends DXIMActivity{
	
	EditText etNickName;
	
	String memberId = "";
	String memberNick = "";
	/**
	 * Recomputed from scratch on every text change.
	 */
	boolean isUpdate = false;
	String nickName = "";
	boolean isUpdateSuccess = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsBackable = true;
		changeBackImage(R.drawable.search_arrow_left);
		setNextBtnText("保存");
		// Stays disabled until afterTextChanged sees a real change.
		btn_next.setEnabled(false);
		setTitle("备注名");
		
		Intent intent = getIntent();
		memberId = intent.getStringExtra("memberID");
		memberNick = intent.getStringExtra("friendNick");
		
		etNickName = (EditText) findViewById(R.id.etnick_name);
		if(memberNick != null && !"".equals(memberNick)){
			etNickName.setText(memberNick);
		}
		etNickName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				isUpdate = false;
				// With an existing name, save is enabled only for non-empty text that differs from
				// it: old "Tom" with typed "Tom" stays disabled, while "Tommy" enables it. With no
				// existing name, any edit enables it, even clearing the box to empty.
				if((memberNick != null && !"".equals(memberNick) ) ){
					if(etNickName.getText() != null && !"".equals(etNickName.getText().toString()) && !memberNick.equals(etNickName.getText().toString())){
						isUpdate = true;
					}
				}else {
					isUpdate = true;
				}
				if(isUpdate){
					changeNextImage(R.drawable.btn_normal);
					btn_next.setEnabled(true);
				}else {
					btn_next.setEnabled(false);
				}
			}
		});
		
		
	}
	@Override
	protected void OnServiceConnectedFinish(boolean imService) {
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}
	
	@Override
	protected void back() {
		if(isUpdateSuccess){
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ( KeyEvent.KEYCODE_BACK== keyCode) {
			if(isUpdateSuccess){
				setResult(RESULT_OK);
			}
			finish();
		}
		// Returns false for every key, back included, after finishing on back.
		return false;
	}

	@Override
	protected void next() {
		// Snapshots the text into nickName, the field setFriendNickName sends, so it must be set
		// before that call.
		nickName = etNickName.getText().toString();
		setFriendNickName();
	}

	
	@Override
	public void bindData(int tag, Object object) {
		if(!super.hasDetroy()){
			super.bindData(tag, object);
			if(tag == 221 && object instanceof Boolean){
				boolean isSuccess = (Boolean)object;
				if(isSuccess){
					setResult(RESULT_OK);
					finish();
				}else {
					DXUtils.showToast(SetFriendNickName.this, "修改备注名失败");
				}
			}
		}
	}
	
	public void setFriendNickName(){
		// Tag 221 is the one bindData checks for the result.
		new ImNetWorkTask().execute(this, 221,memberId, nickName, dxHandler);
	}
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.set_friend_nick_name, null);   
	}
}

/*
 * Shows a password change screen with current, new and repeated password fields, and a save button
 * that starts disabled and gray. next() checks the three entries locally, shows a progress dialog
 * and starts two background tasks, one tagged 103 that carries the current and new passwords along
 * with dxHandler. bindData handles the tag 103 result: on a true Boolean it stores the new
 * password in preferences, shows a success toast and finishes, and it always sends message 5 to
 * dxHandler. getCenterView runs init, which inflates the layout and finds the fields before
 * anything else uses them.
 */
package com.gardavik.ui.home;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.gardavik.R;
import com.gardavik.http.task.HomeNetWorkTask;
import com.gardavik.http.task.IBindData;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.ui.DXActivity;
import com.gardavik.util.DXUtils;
import com.gardavik.util.string.StringUtils;

public class DXSetPasswordActivity extends DXActivity implements IBindData {
	private View view;
	private EditText et_pw;
	private EditText et_pw_new;
	private EditText et_pw_again;
	private String pw;
	private String pw_new;
	private String pw_again;
	
	/**
	 * Set to true the first time any field holds text and never reset, so the save button stays
	 * enabled even if the fields are cleared later.
	 */
	boolean isUpdate = false;

	private void init() {
		mIsBackable = true;

		setTopTitle(R.string.str_password_modify);
		changeBackImage(R.drawable.search_arrow_left);
		
		changeNextImage(R.drawable.btn_blue_normal);
		setNextBtnText(R.string.btn_save);
		// The button stays unusable until isUpdate() enables it.
		btn_next.setEnabled(false);
		btn_next.setTextColor(getResources().getColor(R.color.gray));
		
		view = inflater.inflate(R.layout.set_password, null);
		et_pw = (EditText) view.findViewById(R.id.et_pw);
		et_pw_new = (EditText) view.findViewById(R.id.et_pw_new);
		et_pw_again = (EditText) view.findViewById(R.id.et_pw_again);

		et_pw.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				// Clearing a field to empty does nothing here, so it never disables the button.
				if(!StringUtils.isEmpty(et_pw.getText().toString()))
				{
					isUpdate();
				}
			}
		});
		
		et_pw_new.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				if(!StringUtils.isEmpty(et_pw_new.getText().toString()))
				{
					isUpdate();
				}
			}
		});
		
		et_pw_again.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				if(!StringUtils.isEmpty(et_pw_again.getText().toString()))
				{
					isUpdate();
				}
			}
		});
	}

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void next() {
		// The entries are kept in fields because bindData later saves pw_new to preferences.
		pw = et_pw.getText().toString();
		pw_new = et_pw_new.getText().toString();
		pw_again = et_pw_again.getText().toString();
		if (TextUtils.isEmpty(pw) || TextUtils.isEmpty(pw_new)
				|| TextUtils.isEmpty(pw_again)) {
			DXUtils.showToast(this, R.string.err_guest_input);
			return;
		}
		// Each entry must be 4 to 20 characters inclusive: "abc" is rejected, and 20 characters
		// pass but 21 fail.
		if (pw.length() < 4 || pw_new.length() < 4 || pw_again.length() < 4
				|| pw.length() > 20 || pw_new.length() > 20
				|| pw_again.length() > 20) {
			DXUtils.showToast(this, R.string.str_password_limmited);
			return;
		}
		// Only the new and repeated entries are compared; the current password is not compared
		// with the new one.
		if (!pw_new.equals(pw_again)) {
			DXUtils.showToast(this, R.string.str_password_different);
			return;
		}

		showDialog(DIALOG_PROGRESS_ID);
		new NetWorkTask().execute(this, 26,
				"modifyDXMemberInfo", null);
		new HomeNetWorkTask().execute(this, 103, pw,
				pw_new, dxHandler);

	}

	@Override
	protected View getCenterView() {
		// Builds the view on each call, and the watchers and fields depend on it.
		init();

		return view;
	}

	@Override
	public void bindData(int tag, Object object) {
		// After onDestroy the fields are null, so late results are ignored.
		if (super.hasDetroy())
			return;
		super.bindData(tag, object);

		// 103 matches the tag given to HomeNetWorkTask in next().
		if (tag == 103) {
			if ((object instanceof Boolean) && (Boolean) object) {
				pref.setPassword(pw_new);
				DXUtils.showToast(this, R.string.str_set_succeed);
				this.finish();
			}
			dxHandler.sendEmptyMessage(5);
		}

	}

	@Override
	protected void onDestroy() {
		// Dropping the references lets the views and the password strings be collected.
		super.onDestroy();
		if (view != null) {
			view = null;
		}
		if (et_pw != null) {
			et_pw = null;
		}
		if (et_pw_new != null) {
			et_pw_new = null;
		}
		if (et_pw_again != null) {
			et_pw_again = null;
		}
		pw = null;
		pw_new = null;
		pw_again = null;
	}
	
	/**
	 * Works only on the first call, when it enables the button and turns its text white; later
	 * calls find the flag set and do nothing.
	 */
	private void isUpdate()
	{
		if(!isUpdate)
		{
			isUpdate = true;
			if(isUpdate)
			{
				changeNextImage(R.drawable.btn_blue_normal);
				btn_next.setTextColor(getResources().getColor(R.color.white));
				btn_next.setEnabled(true);
			}
		}
	}
	
}

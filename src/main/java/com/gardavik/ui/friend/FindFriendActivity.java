/*
 * Builds the find-friends screen, a list of rows that each lead to a different way of finding
 * friends, and routes each tap to a search screen, the contact picker or an account-binding flow.
 * initData reads the logged-in member and its third-party sync services from the cache, and isBind
 * turns the services with ids "1" and "100" into bound flags and saved service objects that the
 * click handler and onActivityResult use. An unbound account starts Get3rdPartAccountActivity for
 * a result, and a successful return marks the service bound and then follows the same path as a
 * bound tap. A disabled privacy setting shows a confirm dialog whose network task reports back
 * through bindData, which enables the setting locally and opens the search.
 */
package com.gardavik.ui.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.http.task.NetWorkTask;
import com.gardavik.http.task.UserNetWorkTask;
import com.gardavik.model.ChangeMemberIsOpenSearch;
import com.gardavik.model.DXMember;
import com.gardavik.model.DXSyncService;
import com.gardavik.navigate.ActivityNavigate;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

import java.util.ArrayList;

public class FindFriendActivity extends ImTabActivity{

    /**
     * Set by isBind from the sync service with id "1", then passed as the "sina_service" extra to
     * the contact picker; stays null if no such service exists.
     */
    DXSyncService sinaSyncService;
    
    /**
     * Set by isBind from the sync service with id "100", then passed as the "qq_service" extra to
     * the contact picker.
     */
    DXSyncService qqSyncService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNextBtn();
        setTopTitle(R.string.str_find_friends);
        // The "from" extra decides both the back icon here and where back() and the back key lead,
        // so all three checks must agree.
        if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
        	changeBackImage(R.drawable.btn_icon_9grids);
		} else {
			changeBackImage(R.drawable.search_arrow_left);
			mRedPointView = null;
		}
        
        // initData runs before the listeners are attached, so the bound flags and member are ready
        // before any row can be tapped.
        initData();
        initComponent();
        initTabMenu(17);
    }
    
    
    public void initData(){
    	// With no cache or no logged-in member, currentDxMember and syncServices stay null: the
    	// two "seven" rows then ignore taps and BindThirdAccount finds nothing to bind.
    	if(cache!=null&&cache.getCurrentDxMember()!=null){
    		syncServices = cache.getCurrentDxMember().getSyncServices();
    		currentDxMember = cache.getCurrentDxMember();
    		isBind();
    	}
    }
    
    
    private void initComponent() {
    	RelativeLayout find_cate_daren = (RelativeLayout)findViewById(R.id.find_cate_daren);
    	find_cate_daren.setOnClickListener(onClickListener);
    	
    	RelativeLayout from_chujian_find_friend = (RelativeLayout) findViewById(R.id.from_chujian_find_friend);
    	from_chujian_find_friend.setOnClickListener(onClickListener);
    	
        RelativeLayout from_cellphone_find_friend = (RelativeLayout) findViewById(R.id.from_cellphone_find_friend);
        from_cellphone_find_friend.setOnClickListener(onClickListener);
        
        RelativeLayout from_sina_find_friend = (RelativeLayout) findViewById(R.id.from_sina_find_friend);
        from_sina_find_friend.setOnClickListener(onClickListener);
        
        RelativeLayout from_qq_find_friend = (RelativeLayout) findViewById(R.id.from_qq_find_friend);
        from_qq_find_friend.setOnClickListener(onClickListener);
        
        RelativeLayout from_seven_find_friend = (RelativeLayout) findViewById(R.id.from_seven_find_friend);
        from_seven_find_friend.setOnClickListener(onClickListener);
        
        RelativeLayout from_seven_city_friend = (RelativeLayout) findViewById(R.id.from_seven_city_friend);
        from_seven_city_friend.setOnClickListener(onClickListener);
        
        from_chujian_find_friend.setVisibility(View.VISIBLE);
        
    }
    
    /**
     * Read by the click handler to choose between opening the friend list and starting the bind
     * flow; set by isBind and by bindSuccessUpdateStatus.
     */
    boolean isBindSina = false;
    boolean isBindQQ = false;
    
    DXMember currentDxMember;
    
    View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        	
        	int id = v.getId();
        	if(id == R.id.find_cate_daren){
        		startActivity(new Intent(FindFriendActivity.this,FriendSearchResultActivity.class).putExtra("from", "daren"));
        		DXUtils.addAddRecord(FindFriendActivity.this, "clickFindFoodDaren", null);
        	}else if (id == R.id.from_chujian_find_friend) { // 厨间寻朋友
        	    DXUtils.addAddRecord(FindFriendActivity.this, "fromChujianSearchFriend", null);
				startActivity(new Intent(FindFriendActivity.this,FriendSearchResultActivity.class).putExtra("from", "chujian"));
			}else if (id == R.id.from_cellphone_find_friend) { // 手机联系人添加
			    DXUtils.addAddRecord(FindFriendActivity.this, "fromContactAddFriend", null);
			    startActivity(new Intent(FindFriendActivity.this,SelectPhoneContacterActivity.class).putExtra("from_tag", "FriendActivity"));
			} else if (id == R.id.from_sina_find_friend) { // 新浪微博查看好友
			    // Bound accounts send a stats request (task 26 with the record key) and open the
			    // contact picker in Sina mode; unbound ones go to the bind screen, whose result
			    // lands in onActivityResult.
			    if (isBindSina) {
			        new NetWorkTask().execute(FindFriendActivity.this,26,"fromSinaAddFriend",null);
			        startActivity(new Intent(FindFriendActivity.this,SelectPhoneContacterActivity.class).putExtra("from_tag", "FromSinaFriend").putExtra("sina_service", sinaSyncService));
                } else {
                    BindThirdAccount("1");
                }
			} else if (id == R.id.from_qq_find_friend) { // QQ好友添加
			    if (isBindQQ) {
			        new NetWorkTask().execute(FindFriendActivity.this,26,"fromQQAddFriend",null);
			        startActivity(new Intent(FindFriendActivity.this,SelectPhoneContacterActivity.class).putExtra("from_tag", "FromQQFriend").putExtra("qq_service", qqSyncService));
                } else {
                    BindThirdAccount("100");
                }
			} else if (id == R.id.from_seven_find_friend && currentDxMember != null) {
				// If searching is not allowed, the dialog in mode 1 asks to enable it; its task
				// 202 reply is handled in bindData.
				if(currentDxMember.isOpenSearch()){
				    startActivity(new Intent(FindFriendActivity.this,FriendSearchResultActivity.class).putExtra("from", "seven"));
				}else{
					showDialog(getResources().getString(R.string.str_isOpenSearch_chujian_message), 1);
				}
            } else if (id == R.id.from_seven_city_friend && currentDxMember != null) {
				if(currentDxMember.isShowSameLive()){
					startActivity(new Intent(FindFriendActivity.this,FriendSearchResultActivity.class).putExtra("from", "seven_city"));
				}else{
					showDialog(getResources().getString(R.string.str_isInthecityGuest_message), 2);
				}
            }
        }
    };
    
    
    @Override
    public void bindData(int taskId, Object date) {
    	// Task ids match the ones showDialog starts: 200 for the same-city setting and 202 for the
    	// open-search setting. A reply of the wrong type, false, or unsuccessful is ignored and
    	// the user stays here.
    	if(taskId == 200){
    		if(date instanceof Boolean){
    			if((Boolean)date){
    				// Updating the cached member means the next tap on the row opens the search
    				// directly instead of showing the dialog again.
    				currentDxMember.setShowSameLive(true);
    				startActivity(new Intent(FindFriendActivity.this,FriendSearchResultActivity.class).putExtra("from", "seven_city"));
    			}
    		}
    	}else if(taskId == 202){
    		if(date instanceof ChangeMemberIsOpenSearch){
    			ChangeMemberIsOpenSearch  changeMemberIsOpenSearch = (ChangeMemberIsOpenSearch)date;
    			if(changeMemberIsOpenSearch.isSucceed()){
    				currentDxMember.setOpenSearch(true);
    				startActivity(new Intent(FindFriendActivity.this,FriendSearchResultActivity.class).putExtra("from", "seven"));
    			}
    		}
    	}
    }
    
    
	/* 
	 * 返回到主页面的一些处理
	 * */
    public void backToHome(){
    	Intent intent = new Intent();
		// CLEAR_TOP with SINGLE_TOP brings back an existing NSearchActivity and removes the
		// screens above it, rather than stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityNavigate.startActivity(this, "com.gardavik.ui.periphery.NSearchActivity", intent);
    }
    
	@Override
	protected void back() {
		if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
			backToMenu();
		} else {
			backToHome();
		}
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Navigates the same way as back(), then still hands the key event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("MenuActivity".equals(getIntent().getStringExtra("from"))) {
				backToMenu();
			} else {
				backToHome();
			}
		}
		// Other keys go straight to the superclass's default handling.
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onNewCheckin() {
        
    }
    
    @Override
    protected void onNewMessage(int count) {
    }
    
    
    /**
     * Inflated without a parent, this layout holds the rows that initComponent looks up by id.
     */
    @Override
    protected View getCenterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.find_friend, null);
        return v;
    }
    
    ArrayList<DXSyncService> syncServices;

    /**
     * Reads the services from the cache again rather than from the field, so it stays correct even
     * if the field has not been set yet.
     */
    private void isBind() {
        if ((cache != null && cache.getCurrentDxMember() != null)) {
            ArrayList<DXSyncService> syncServices = cache.getCurrentDxMember().getSyncServices();
            if (syncServices != null) {
                int size = syncServices.size();
                // If the list holds two services with the same id, the later one wins, both for
                // the saved object and for the flag.
                for (int i = 0; i < size; i++) {
                    
                    DXSyncService syncService = syncServices.get(i);
                    
                    if (DXLogUtil.DEBUG) {
                        DXLogUtil.e("id = " + syncService.getId());
                        DXLogUtil.e("name = " + syncService.getName());
                        DXLogUtil.e("isBinded = " + syncService.isBinded());
                    }
                    
                    String syncServiceID = syncService.getId();
                    
                    if ("1".equals(syncServiceID)) { // 新浪微博
                        sinaSyncService = syncService;
                        if (syncService.isBinded()) {
                            isBindSina = true;
                        } else {
                            isBindSina = false;
                        }
                    } else if ("100".equals(syncServiceID)) { // QQ好友
                        qqSyncService = syncService;
                        if (syncService.isBinded()) {
                            isBindQQ = true;
                        } else {
                            isBindQQ = false;
                        }
                    }
                }
            }
        }
    }


    /**
     * Takes the first service in the field list whose id matches; if none matches, or the list is
     * null or empty, no screen opens.
     */
    private void BindThirdAccount(String syncServerId){
        DXSyncService sychService = null;
        String title = "";
        if (syncServices !=null && syncServices.size()>0){
            for(int i=0;i<syncServices.size();i++){
            	DXSyncService tmpSynh = syncServices.get(i);
            	if(tmpSynh.getId().equals(syncServerId)){
            		sychService = tmpSynh;
            		break;
            	}
            }
        }
        if(sychService != null){
            Intent intent = new Intent();
            
            String format = getString(R.string.str_format_bind_account);
            
            // For example, "100" gives a title made from the format string filled with the QQ
            // label, and request code 101. Any id other than "1" or "100" uses the service's own
            // name.
            if ("1".equals(syncServerId)) {
                title = String.format(format, getString(R.string.str_sina_weibo));
            } else if ("100".equals(syncServerId)) {
                title = String.format(format, getString(R.string.str_qq_weibo));
            } else {
                title =  sychService.getName();
            }
            
            intent.putExtra("title", title);
            intent.putExtra("syncServiceID", syncServerId);
            intent.putExtra("actionType", "findFriend");
            
            // Request codes 100 and 101 are what onActivityResult uses to tell Sina from QQ when
            // the bind screen returns.
            if ("1".equals(syncServerId)) { // 新浪微博
                ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.home.Get3rdPartAccountActivity", intent,100);
            } else { // QQ微博
                ActivityNavigate.startActivityForResult(this, "com.gardavik.ui.home.Get3rdPartAccountActivity", intent,101);
            }

        }
    }
    
    @Override
    protected void OnServiceConnectedFinish(boolean successed) {
        // Refreshes the tab's new-message indicator once the service connection finishes.
        setTabNewMessage();
    }

    @Override
    protected void onLoginFinish(boolean login_success) {
        
    }
    
    /**
     * Changes the first matching service object in place so later lookups see it as synced and
     * bound. The flag is set from the id alone, even if no service matched.
     */
    private void bindSuccessUpdateStatus(String syncServerId) {
        if(syncServices != null && syncServices.size() >0){
            for(int i=0;i<syncServices.size();i++){
                DXSyncService tmpSynh = syncServices.get(i);
                if(tmpSynh.getId().equals(syncServerId)){
                    tmpSynh.setSync(true);
                    tmpSynh.setBinded(true);
                    break;
                }
            }
        }
        
        if("1".equals(syncServerId)) {
        	isBindSina = true;
        }else if ("100".equals(syncServerId)) {
        	isBindQQ = true;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled or failed bind leaves the flags unchanged, so the
        // next tap starts the bind flow again.
        switch (resultCode) {
        case RESULT_OK:
            if(requestCode == 100){ // 新浪微博
                bindSuccessUpdateStatus("1");
                
                // Does the same as a tap on an already bound account: sends the stats request,
                // then opens the picker with the service saved by isBind.
                new NetWorkTask().execute(FindFriendActivity.this,26,"fromSinaAddFriend",null);
                
                Intent intent = new Intent(FindFriendActivity.this,SelectPhoneContacterActivity.class).putExtra("from_tag", "FromSinaFriend").putExtra("sina_service", sinaSyncService);
                startActivity(intent);
            } else if(requestCode == 101){ // QQ微博
                bindSuccessUpdateStatus("100");
                new NetWorkTask().execute(FindFriendActivity.this,26,"fromQQAddFriend",null);
                Intent intent = new Intent(FindFriendActivity.this,SelectPhoneContacterActivity.class).putExtra("from_tag", "FromQQFriend").putExtra("qq_service", qqSyncService);
                startActivity(intent);
            } 
            break;
        }
    }
    
    
    @Override
    protected void next() {        
    }
    
    /**
     * The show argument chooses what the confirm button enables: 1 means open search (task 202), 2
     * means same-city visibility (task 200). Any other value makes the confirm button do nothing.
     */
    public void showDialog(String message, final int show){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	LinearLayout l = new LinearLayout(this);
    	l.setOrientation(LinearLayout.VERTICAL);

    	TextView pUser = new TextView(this);
    	pUser.setTextSize(17);
    	pUser.setText(message);

    	// layoutParams is not declared in this class, so it comes from the superclass.
    	l.addView(pUser, layoutParams);
    	
    	builder.setView(l);
    	// The negative button carries the OK label and starts the change; the task's reply goes to
    	// bindData, and dxHandler is passed along with it.
    	builder.setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
				if(show == 1){
					new UserNetWorkTask().execute(FindFriendActivity.this,202, true, dxHandler);
				}else if(show == 2){
					new UserNetWorkTask().execute(FindFriendActivity.this,200, true, dxHandler);
				}
    	    }
    	});
    	builder.setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener(){
    	    public void onClick(DialogInterface dialog, int which) { 
    	        builder.create().dismiss();
    	    }
    	});
		builder.create().show();
    }
}

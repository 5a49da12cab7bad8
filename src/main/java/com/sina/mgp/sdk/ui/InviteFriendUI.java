/*
 * Shows the signed-in user's mutual friends, as returned by getUnUsedAllBilaterals, lets the user
 * pick some of them and sends them an invitation. onCreate builds the views and listeners, and
 * initData starts the friend request. Network callbacks store their results in fields and post a
 * message code to mHandler, which does all later view updates. Selected friends are kept in
 * listSelectedUser and mirrored as a capped strip of avatars. The time of each invite is stored in
 * SharedPreferences by user id, so friends already invited today are flagged and can't be picked.
 * A successful invite returns the invited ids to the caller through setResult.
 */
package com.sina.mgp.sdk.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mgp.android.account.AccountManager;
import com.mgp.android.account.AccountParameter;
import com.sina.mgp.framework.utils.ScreenUtils;
import com.sina.mgp.sdk.ImageDisplayer;
import com.sina.mgp.sdk.api.AppUserAPI;
import com.sina.mgp.sdk.api.InteractionAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.sina.mgp.sdk.widget.SideBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteFriendUI extends BaseActivity{
	ListView listviewFriend;
	InviteFriendAdapter friendAdapter = null;
	EditText etSearch;
	Button btnSubmit;
	Button btnRight;
	AccountParameter account ;
	View bottom;
	View btnDel;
	LinearLayout containSeleted;
	HorizontalScrollView hsvSelected;
	SharedPreferences preferences;
	/**
	 * initData replaces this with today's date as "yyyyMMdd". It is compared against each friend's
	 * stored invite day and is never used as a preferences key.
	 */
	String preferences_invite_id_key = "preferences_inviteid_key";
	/**
	 * Message codes that the listener callbacks post to mHandler.
	 */
	private static final int msg_sucess_getdata= 1;
	private static final int msg_faile= 2;
	private static final int msg_sucess_invite= 3;
	
	int inviteMaxCount = 10;
	/**
	 * Cap on avatar views in the selected strip; listSelectedUser itself can hold more users than
	 * this.
	 */
	int maxViewCount = 5;
	boolean isSelectAll = false;
	int commenUserCount = 0;
	List<String> listInstalledUserId;//已安装游戏的用户id
	List<String> listInviteUid;
	String inviteContent="";
	String inviteUrl ="";
	String imageUrl = "";
	SideBar sidebar;
	/**
	 * listAllUser holds every friend from the server, listUser the list currently shown (possibly
	 * filtered), and listSelectedUser the friends picked for the next invite.
	 */
	List<WeiboUser> listUser = null;
	List<WeiboUser> listAllUser = null;
	List<WeiboUser> listCommonUser = null;
	List<WeiboUser>  listSelectedUser = null;
	
	String uid = "";
	@SuppressWarnings("deprecation")
	@Override
	public
	void onCreate(Bundle savedInstanceState) {
		
		int sinasdk_mgp_invite_friend_container=getLayout("sinasdk_mgp_invite_friend");
		try{

			// requestWindowFeature has to run before setContentView, and the platform throws if
			// content is already set, hence the try.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (sinasdk_mgp_invite_friend_container != 0) {
			this.setContentView(sinasdk_mgp_invite_friend_container);
		}else{
			return;
		}
		// Views and listeners are set up before the base class onCreate runs.
		initResource();
		initEvent();

		super.onCreate(savedInstanceState);
		// account is assigned only in initData, so uid stays empty until that has run.
		if(account != null){
			uid = account.getUserId();
		}
	}
	
	
	protected int dip2px(int dip){
		 return ScreenUtils.dip2px(getApplicationContext(), dip);
	 }
	
	/**
	 * Adds a 50dp avatar tagged with the user id, so remove can find it again with
	 * findViewWithTag. Tapping the avatar deselects the user. Nothing is added once the strip
	 * holds maxViewCount children.
	 */
	final void addView(final WeiboUser user){
		if(containSeleted.getChildCount() >= maxViewCount){
			return;
		}
		LinearLayout child = new LinearLayout(getApplicationContext());
		child.setTag(user.getUserId());
		child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		child.setGravity(Gravity.CENTER_VERTICAL);
		ImageView img = new ImageView(getApplicationContext());
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int padding = dip2px(5);
		img.setPadding(padding, padding, padding, padding);
		
		child.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				remove(user);
			}
		});
		
		child.addView(img ,new LinearLayout.LayoutParams(dip2px(50), dip2px(50)));
		
		ImageDisplayer.load(img, user.getAvarar(),getDrawable("sinasdk_mgp_icon_user1"));
		containSeleted.addView(child);
		// Scrolls to the right end so the newest avatar stays visible.
		hsvSelected.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
	
	/**
	 * Case-insensitive match of the first characters; for example "abc" and "Ax" give true. An
	 * empty or null argument gives false.
	 */
	final boolean compareFirstChar(String str1,String str2){
		if(TextUtils.isEmpty(str1)||TextUtils.isEmpty(str2)){
			return false;
		}
		

		return str1.substring(0,1).equalsIgnoreCase(str2.substring(0,1));
	}
	
	 /**
	  * Removes every "Z", parses the string with pat and formats it again with the same pattern. A
	  * parse failure is printed and yields null. pubtime must not be null.
	  */
	 public static String getFormatTime(String pubtime, String pat) {
	        Date date = null;
	        SimpleDateFormat format = new SimpleDateFormat(pat);
	        try {
	            date = format.parse(pubtime.replace("Z", ""));
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        if (date == null)
	            return null;
	        return new SimpleDateFormat(pat).format(date);
	    }
	 
	 public static String getFormatTime(Date date, String pat) {
	        if(date ==null) return null;
	        return new SimpleDateFormat(pat).format(date);
	    }
	 

	/**
	 * Linear scan comparing ids case-insensitively. It returns -1 for a null list, a null id or no
	 * match, and each element's id must be non-null.
	 */
	final int indexOfUser(List<WeiboUser> lst,String id){
		if(lst == null ||  id == null) return -1;
		for(int i  = 0;i<lst.size();i++){
			if(lst.get(i).getUserId().equalsIgnoreCase(id)) return i;
			
		}
		return -1;
	}

	@Override
	public void initData() {
		
		// The "invite" file maps a user id to the time in milliseconds when that user was last
		// invited.
		preferences = getSharedPreferences("invite",MODE_PRIVATE);
		
		preferences_invite_id_key = getFormatTime(new Date(System.currentTimeMillis()),"yyyyMMdd");
		listInstalledUserId = new ArrayList<String>();//已安装游戏的用户id
		listInviteUid =new ArrayList<String>();
		
		account = AccountManager.getInstance().loadAccountParameter(getApplicationContext());
		
		AppUserAPI api = new AppUserAPI();
		if(account == null){
			finish();
		}else{
			// On success the response is parsed into users. Each user's invite flag is set and the
			// ids of users with the game installed are collected; the outcome is then posted to
			// mHandler, which updates the views.
			api.getUnUsedAllBilaterals(account.getAppKey(), new WeiboListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onComplete(String response) {
					try {
					    JSONObject respose = new JSONObject(response);
						WBUserList userlist = new WBUserList(respose);
						List<WeiboUser> lst = userlist.getList();
						
						if(lst!=null && lst.size()>0){
							for(WeiboUser user : lst){
								if(user!=null){
									// A friend whose stored invite time falls on today is flagged as invited.
									user.setInviteFlag(preferences_invite_id_key.equals(getFormatTime(new Date(preferences.getLong(user.getUserId(), 0)),"yyyyMMdd")));
									// A missing key reads as time 0, whose formatted day never
									// equals today, so such friends stay selectable.
									if(user.isInstalled()){
										if(listInstalledUserId==null){
											listInstalledUserId=new ArrayList<String>();
										}
										listInstalledUserId.add(user.getUserId());
									}
								}
							}
						}
						// Written on the callback side and read in handleMessage once
						// msg_sucess_getdata arrives.
						listAllUser = lst;
						mHandler.sendEmptyMessage(msg_sucess_getdata);
					} catch (Exception e) {
						mHandler.sendEmptyMessage(msg_faile);
						e.printStackTrace();
					}
					
				}

				@Override
				public void onError(String sessionError) {
					showMsg(sessionError);
					// The failure message lets the handler hide the loading indicator.
					mHandler.sendEmptyMessage(msg_faile);
				}
				
				
			});
			
			inviteContent = getIntent().getStringExtra("SNG_KEY_INVITECONTENT");
			
			inviteUrl = getIntent().getStringExtra("SNG_KEY_INVITEURL");
			imageUrl = getIntent().getStringExtra("SNG_KEY_INVITE_IMAGE_URL");
			// An empty default means invate never receives a null image url; inviteContent is
			// passed through as given.
			if(imageUrl == null){
				imageUrl = "";
			}
		}


	}
	 /**
	  * Filters on each change: a user is kept when the trimmed query starts with the first letter
	  * of their pinyin name, or with "#" if there is none. For example, query "zh" keeps pinyin
	  * "zhang" (key "z") and drops "li" (key "l"). If nothing matches or the query is empty, the
	  * full list is shown.
	  */
	 TextWatcher textWatcher = new TextWatcher() {
		  @Override  
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
		  		
		  		if(s == null)return;
	            String str = s.toString().trim();
	  			if(!TextUtils.isEmpty(str) ){
					listUser = new ArrayList<WeiboUser>();				
					String key =  "";
					for(WeiboUser user : listAllUser){
						
						key =(user.getUserNamePinyin()==null?"#":user.getUserNamePinyin().substring(0, 1));
						int index = str.indexOf(key);
						if(index==0){
							listUser.add(user);
						}
					}
					if(listUser == null || listUser.size() <1){
						listUser = listAllUser;
					}
	  			}else{
	  				listUser = listAllUser;
	  			}
	  			friendAdapter.setItemList(listUser);
	  			friendAdapter.notifyDataSetChanged();
	        }

	        @Override  
	        public void beforeTextChanged(CharSequence s, int start, int count,  
	            int after) {  
	        }  

	        @Override  
	        public void afterTextChanged(Editable s) {  
	        }  
	   };
	   
	   /**
	    * Created together with the activity, so its messages are handled on the main thread.
	    */
	   Handler mHandler = new Handler(){
		   public void handleMessage(Message msg) {  
			   switch (msg.what) {
			// Shows the sidebar and search box only now that data exists, and binds the adapter to
			// the list.
			case msg_sucess_getdata:
				hideLoading();
				sidebar.setVisibility(View.VISIBLE);
				etSearch.setVisibility(View.VISIBLE);
				etSearch.setSelected(false);
				listUser = listAllUser;
				friendAdapter.setItemList(listUser);
				listviewFriend.setAdapter(friendAdapter);
				sidebar.setListView(listviewFriend);
				break;
			case msg_sucess_invite:
				hideLoading();
				// Reset so a later select-all starts from the unselected state.
				isSelectAll = false;
				// 返回本次邀请的全部用户id，成功的在前，失败的在后
				ArrayList<String> ids_all = new ArrayList<String>();
				ids_all.addAll(ids_success);
				ids_all.addAll(ids_failed);
				
				Intent intent = new Intent();
				intent.putStringArrayListExtra("SNG_KEY_INVITE_UID", ids_all);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case msg_faile:
				hideLoading();
				break;
			default:
				break;
			}
		   }
	   };
	   /**
	    * Filled by invite() and its callback and read by mHandler; ids_failed is only set if
	    * parsing reaches the failures array.
	    */
	   String[] ids;
	   List<String> ids_success;
	   List<String> ids_failed;
	
	 /**
	  * Copies the selected ids into an array and sends them through invate. onStart shows the
	  * loading text. On completion the listed recipients are recorded as invited now, the failures
	  * are collected and msg_sucess_invite is posted; any exception posts msg_faile instead.
	  */
	 final void invite(){
		 
		 ids = new String[listSelectedUser.size()];
		 for(int i =0;i<listSelectedUser.size();i++){
			 ids[i]= listSelectedUser.get(i).getUserId();
		 }
		 InteractionAPI interaction = new InteractionAPI();
		 interaction.invate(ids,inviteContent,imageUrl,new WeiboListener() {
			
			@Override
			public void onStart() {
				showLoading("邀请发送中...");
				
			}
			
			@Override
			public void onError(String sessionError) {
				
				showMsg(sessionError);
				mHandler.sendEmptyMessage(msg_faile);
				
			}
			
			@Override
			public void onComplete(String response) {
				try {
					//已发送的邀请记入preferences
					ids_success = new ArrayList<String>();
					JSONObject json = new JSONObject(response);
					// getJSONArray throws if "invitation" is absent, which sends control to the
					// msg_faile path.
					JSONArray array = json.getJSONArray("invitation");
					
					for(int i = 0;i<array.length();i++){
						String id = array.getJSONObject(i).optString("recipient_id");
						ids_success.add(id);
					}
					
					SharedPreferences.Editor editor = preferences.edit();
					for(String id:ids_success){
						// Stores the current time per recipient, so a reload later that day flags
						// them as already invited.
						editor.putLong(id, System.currentTimeMillis());
					}			
					editor.commit();
					
					
					// optJSONArray returns null when "failures" is absent, so that case is
					// checked.
					JSONArray failAry = json.optJSONArray("failures");
					ids_failed = new ArrayList<String>();
					if(failAry != null){
						for(int i = 0;i<failAry.length();i++){
							String id = failAry.getJSONObject(i).optString("uid");
							ids_failed.add(id);
						}
					}
					
					mHandler.sendEmptyMessage(msg_sucess_invite);

				} catch (Exception e) {
					mHandler.sendEmptyMessage(msg_faile);
					e.printStackTrace();
				}
			}
		});
	 }
	   
	
	/**
	 * Deselects the user and removes their avatar if one is shown. If selections are still hidden
	 * (at least maxViewCount selected while the strip is below the cap), it shows the first
	 * selected user without an avatar. For example, with 7 selected and 5 shown, removing a shown
	 * one leaves 6 selected and 4 shown, and one hidden user is added.
	 */
	final void remove(WeiboUser user){
		
		listSelectedUser.remove(user);
		user.setSelected(false);
		View view = containSeleted.findViewWithTag(user.getUserId());
		removeView(view);
		
		setBtnStatus();
		if(listSelectedUser.size() >= maxViewCount && containSeleted.getChildCount() < maxViewCount){
			for(WeiboUser u :listSelectedUser){
				
				view = containSeleted.findViewWithTag(u.getUserId());
				if(view== null){
					addView(u);
					return;
				}
				
			}
		}
	}
	
	private void removeView(View v){
		if(v!=null){
			containSeleted.removeView(v);
		}
	}
	 
	/**
	 * The submit label carries the selection count and the button is disabled at zero. The adapter
	 * refresh lets rows reflect each user's selected flag.
	 */
	final void setBtnStatus(){
		
		
		if(listSelectedUser.size()>0){
			btnSubmit.setText("确定("+listSelectedUser.size()+")");
			btnSubmit.setEnabled(true);
		}else{
			btnSubmit.setText("确定" + "(0)");
			btnSubmit.setEnabled(false);
		}
		friendAdapter.notifyDataSetChanged();
		
	}

	

	public void initEvent() {
		etSearch.addTextChangedListener(textWatcher);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invite();
			}
		});
		
		
		
		setBackButtonListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Clears every selection, restores the full list and resets the right button label and the
		// sidebar.
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sidebar.setVisibility(View.VISIBLE);
				btnRight.setText("全选");
				btnDel.setVisibility(View.GONE);
				for(WeiboUser u:listAllUser){
					u.setSelected(false);
				}
				listUser = listAllUser;
				friendAdapter.setItemList(listUser);
				listSelectedUser.clear();
				setBtnStatus();
				containSeleted.removeAllViews();
			}
		});
		
		btnRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles select-all on the shown list. Entries whose id is "-1" are left
				// untouched either way.
				if(isSelectAll){
					listSelectedUser.clear();
					containSeleted.removeAllViews();
					
					for(WeiboUser u:listUser){
						if(!"-1".equalsIgnoreCase(u.getUserId())){					
							u.setSelected(false);
						}
					}
					btnRight.setText("全选");
					btnRight.setTextColor(0xffffffff);
					btnRight.setShadowLayer(1, 1, 1, 12549);
					btnRight.setBackgroundResource(getDrawable("sinasdk_mgp_button2_selector4"));
					isSelectAll = false;
				}else{
					listSelectedUser.clear();
					containSeleted.removeAllViews();
					for(WeiboUser u:listUser){
						// Friends already invited today are skipped. addView stops at maxViewCount
						// while listSelectedUser receives every eligible user.
						if(!"-1".equalsIgnoreCase(u.getUserId())&&!u.isInviteFlag()){
							listSelectedUser.add(u);
							u.setSelected(true);
							addView(u);
						}

					}
					btnRight.setText("取消");
					btnRight.setTextColor(0xff5d5d5d);
					btnRight.setShadowLayer(1, 1, 1, 0xffffffff);
					btnRight.setBackgroundResource(getDrawable("sinasdk_mgp_commen_button_p"));
					isSelectAll = true;
				}

				setBtnStatus();
			}
		});
		
		listviewFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks on positions beyond listUser are ignored.
				if(position < listUser.size()){
					if(!"-1".equalsIgnoreCase(listUser.get(position).getUserId())){
						// A friend invited today can't be selected; a message is shown instead.
						if(listUser.get(position).isInviteFlag()){
							showMsg("今天已经邀请过我了...");
						}else{

							// Toggles the row: unselected users are added, selected ones go
							// through remove so that the strip is refilled.
							if(indexOfUser(listSelectedUser, listUser.get(position).getUserId())<0){

									listUser.get(position).setSelected(true);
									listSelectedUser.add(listUser.get(position));
									addView(listUser.get(position));
					
							}else{
								remove(listUser.get(position));
							}
						}
					}
					// Runs for every click within range, including "-1" rows, so the button and
					// the rows stay in sync.
					setBtnStatus();
				}
			}
		});
	}

	/**
	 * Creates empty lists first, so listeners firing before the data arrives don't see null lists.
	 * Loading stays visible and the sidebar hidden until mHandler receives a result, and
	 * setBtnStatus starts the submit button disabled.
	 */
	public void initResource() {
		
		listAllUser = new ArrayList<WeiboUser>();
		listUser = new ArrayList<WeiboUser>();
		listCommonUser = new ArrayList<WeiboUser>();
		listSelectedUser = new ArrayList<WeiboUser>();
		friendAdapter = new InviteFriendAdapter(getApplicationContext());
		listviewFriend = (ListView) findViewById(getId("sinasdk_invite_list"));
		bottom = findViewById(getId("sinasdk_bottom"));
		btnSubmit = (Button)findViewById(getId("sinasdk_btn_submit"));
		btnDel = findViewById(getId("sinasdk_btn_delete"));
		btnDel.setVisibility(View.GONE);
		etSearch = (EditText)findViewById(getId("sinasdk_et_search"));
		listviewFriend.requestFocus();
		TextView tvSideBar = (TextView)findViewById(getId("sinasdk_inite_msg"));
		
		sidebar =(SideBar)findViewById(getId("sinasdk_sidebar"));
		
		hsvSelected = (HorizontalScrollView) findViewById(getId("sinasdk_hsv_selected"));
		containSeleted = (LinearLayout) findViewById(getId("sinasdk_container_selected"));
		showLoading("加载中...");
		sidebar.setVisibility(View.GONE);
		sidebar.setTextView(tvSideBar);
		setBtnStatus();
		setTitle("邀请好友");
		btnRight = (Button) findView("sinasdk_btn_topright");
		btnRight.setText("全选");
		btnRight.setVisibility(View.VISIBLE);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected int preContentView() {
		return 0;
	}


	@Override
	protected void reLoad() {
		
	}


	@Override
	protected void release() {
		
	}


}

/*
 * Holds one user record built from a Bundle, a JSON object or just a display name, keeping the
 * name together with two spellings from LetterParser.getSpell so that lists can sort by them.
 * compareTo orders users by the full spelling, ignoring case. Level, selection and invite state
 * are only changed through setters after construction.
 */
package com.sina.mgp.sdk.ui;

import android.os.Bundle;

import com.sina.mgp.framework.utils.LetterParser;

import java.io.Serializable;

import org.json.JSONObject;

public class WeiboUser implements Serializable,Comparable<WeiboUser>{

	private static final long serialVersionUID = -8834049319798348144L;
	private String userName;
	private String userNamePinyin;
	private String userNamePinyinSimple;
	private String userId;
	private String avarar;
	private int level;
	private boolean isSelected;
	private boolean inviteFlag;
	private boolean installed;
	
	public WeiboUser(){
		
	}
	
	/**
	 * Reads screen_name, id and profile_image_url. Bundle.getString yields null for an absent key,
	 * and installed stays false because this source never sets it.
	 */
	public WeiboUser(Bundle bundle){
		this.userName = bundle.getString("screen_name");
		// Both spellings are derived from userName only here, so a later setUserName does not
		// refresh them; the flag-false form is the one compareTo sorts on.
		this.userNamePinyin = LetterParser.getSpell(this.userName, false);
		this.userNamePinyinSimple = LetterParser.getSpell(this.userName,true);
		this.userId = bundle.getString("id");
		this.avarar = bundle.getString("profile_image_url");
	}
	
	/**
	 * optString returns an empty string and optBoolean false for a missing key, so a sparse record
	 * still builds. Only this constructor reads installed.
	 */
	public WeiboUser(JSONObject user){
		this.userName = user.optString("screen_name");
		this.userNamePinyin = LetterParser.getSpell(this.userName, false);
		this.userNamePinyinSimple = LetterParser.getSpell(this.userName,true);
		this.userId = user.optString("id");
		this.avarar = user.optString("profile_image_url");
		this.installed = user.optBoolean("installed");
	}
	
	/**
	 * Copies the raw name into both spelling fields, so such entries sort by the name text itself,
	 * and marks the user with the id "-1".
	 */
	public WeiboUser(String userName){
		this.userName = userName;
		this.userNamePinyin = userName;
		this.userNamePinyinSimple = userName;
		this.userId = "-1";
	}
	
	/**
	 * Compares userNamePinyin without regard to case, so "abc" and "ABC" give 0. A null spelling
	 * on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(WeiboUser another) {
		return this.getUserNamePinyin().compareToIgnoreCase(another.getUserNamePinyin());
	}

	public String getAvarar() {
		return avarar;
	}

	public int getLevel() {
		return level;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNamePinyin() {
		return userNamePinyin;
	}

	public String getUserNamePinyinSimple() {
		return userNamePinyinSimple;
	}

	/**
	 * Whether the friend already has the game (the record's "installed").
	 */
	public boolean isInstalled() {
		return installed;
	}

	public boolean isInviteFlag() {
		return inviteFlag;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setAvarar(String avarar) {
		this.avarar = avarar;
	}
	
	public void setInviteFlag(boolean inviteFlag) {
		this.inviteFlag = inviteFlag;
	}
	

	public void setLevel(int lever) {
		this.level = lever;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setUserNamePinyin(String userNamePinyin) {
		this.userNamePinyin = userNamePinyin;
	}
	
	public void setUserNamePinyinSimple(String userNamePinyinSimple) {
		this.userNamePinyinSimple = userNamePinyinSimple;
	}
}

package com.sina.mgp.sdk.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The friends of a server answer ({"users":[...]}), ready for InviteFriendAdapter and SideBar:
 * sorted by pinyin, with a header row new WeiboUser(letter) before the first friend of each
 * letter A to Z. Friends whose spelling does not start with a letter come last, under "#".
 */
public class WBUserList {
	private List<WeiboUser> list = new ArrayList<WeiboUser>();

	public WBUserList(JSONObject json) {
		List<WeiboUser> users = new ArrayList<WeiboUser>();
		JSONArray array = json.optJSONArray("users");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				users.add(new WeiboUser(array.optJSONObject(i)));
			}
		}
		Collections.sort(users);
		List<WeiboUser> others = new ArrayList<WeiboUser>();
		String letter = null;
		for (WeiboUser user : users) {
			String first = (user.getUserNamePinyin() + "#").substring(0, 1).toUpperCase();
			if (first.charAt(0) < 'A' || first.charAt(0) > 'Z') {
				others.add(user);
				continue;
			}
			if (!first.equals(letter)) {
				letter = first;
				list.add(new WeiboUser(letter));
			}
			list.add(user);
		}
		if (others.size() > 0) {
			list.add(new WeiboUser("#"));
			list.addAll(others);
		}
	}

	public List<WeiboUser> getList() {
		return list;
	}
}

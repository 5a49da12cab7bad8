/*
 * Stand-in for the usage log of China Telecom's Egame SDK (cn.egame.terminal.sdk.log.EgameAgent),
 * so that the SDK's carrier payment builds and runs without that SDK. It logs the calls.
 */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

/**
 * Told when the game's screen pauses and resumes.
 */
public class EgameAgent {

	private static final String TAG = "EgameStub";

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}
}

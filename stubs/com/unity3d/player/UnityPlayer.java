// Stand-in for the Unity engine's player, which no registry serves: it keeps its own record of
// the native side and hands soft keyboard results to SoftInputAction.
package com.unity3d.player;

public class UnityPlayer {

	/** The native side's input string. */
	public String inputString = "";
	/** Whether the native side was told the soft keyboard closed. */
	public boolean softInputClosed;

	abstract class c {
		public abstract void a();
	}

	static void clearInputString(UnityPlayer player) {
		player.inputString = "";
	}

	/**
	 * Native in Unity; here it only records.
	 */
	void nativeSetInputString(String str) {
		inputString = str;
	}

	void nativeSoftInputClosed() {
		softInputClosed = true;
	}

	/** The engine's hand-over of a soft keyboard result. */
	public void softInputResult(boolean clear, String str, int state) {
		new SoftInputAction(this, clear, str, state).a();
	}
}

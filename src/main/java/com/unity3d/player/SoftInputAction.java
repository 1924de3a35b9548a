/*
 * Applies soft-keyboard input to the player when a() runs: clears or sets the input string, then
 * reports a closed keyboard.
 */
package com.unity3d.player;

final class SoftInputAction extends UnityPlayer.c {

	private final UnityPlayer player;
	private final boolean clearInput;
	private final String inputString;
	private final int state;
	  
	SoftInputAction(UnityPlayer player, boolean clear, String str, int state) {
	    // The parent is an inner class of UnityPlayer, so it needs this player as its enclosing
	    // instance.
	    player.super();
	    this.player = player;
	    this.clearInput = clear;
	    this.inputString = str;
	    this.state = state;
	}

	@Override
	public final void a() {
		// Clearing takes precedence over the string; with clear false and a null string, the input
		// is left unchanged.
		if(clearInput) {
			UnityPlayer.clearInputString(this.player);
		} else if(inputString != null) {
			player.nativeSetInputString(inputString);
		}
		// a state of 1 tells the native side the soft keyboard was closed
		if(state == 1) {
			player.nativeSoftInputClosed();
		}
	  }
}

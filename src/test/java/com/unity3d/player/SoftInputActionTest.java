/*
 * Checks how softInputResult updates the player's input string and keyboard-closed flag for each
 * clear flag, string and state.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoftInputActionTest {

	@Test
	public void handsTheKeyboardResultToTheEngine() {
		UnityPlayer player = new UnityPlayer();
		player.softInputResult(false, "llama", 1);
		assertEquals("llama", player.inputString);
		assertTrue(player.softInputClosed);

		player = new UnityPlayer();
		player.softInputResult(false, "llama", 0);
		// clear true resets the string to empty even though a string is passed.
		player.softInputResult(true, "spit", 0);
		assertEquals("", player.inputString);

		player.softInputResult(false, "llama", 0);
		player.softInputResult(false, null, 0);
		assertEquals("llama", player.inputString);
		assertFalse(player.softInputClosed);
	}
}

// Stand-in for the Unity engine's launcher activity, which no registry serves: it only creates the player.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

	public UnityPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unity's activity also makes the player its content view; this one does not.
		player = new UnityPlayer();
	}
}

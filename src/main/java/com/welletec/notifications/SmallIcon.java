/*
 * Returns one fixed drawable as the small icon, whatever the intent.
 */
package com.welletec.notifications;

import android.content.Intent;

class SmallIcon {
	static int chooseFor( Intent intent ) {
		return R.drawable.fatapp_local_notfn_small_icon;
	}
			
}

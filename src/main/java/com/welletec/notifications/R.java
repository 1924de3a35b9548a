package com.welletec.notifications;

public final class R
{
	public static final class drawable
	{
		public static final int fatapp_local_notfn_small_icon = 2130837560;
	}
	public static final class color
	{
		public static final int fatapp_local_notfn_color = 2131230750;
	}
}

package com.velvonex.Tools;

public final class R
{
	private R()
	{
	}

	/**
	 * The name of the resource class for Strings.
	 * 
	 */
	public static final class string
	{
		private string()
		{
		}

		/**
		 * The ID of the string named app_name.
		 * 
		 */
		public static final int app_name = 2131623970;
	}
}

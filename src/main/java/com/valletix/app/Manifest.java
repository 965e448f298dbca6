/*
 * Declares the app's cloud-to-device messaging permission name as a constant.
 */
package com.valletix.app;

public final class Manifest
{
	public final static class permission
	{
		public final static String C2D_MESSAGE = "com.valletix.app.permission.C2D_MESSAGE";
	};
};

/*
 * Copies the dialog theme's resource id from R into a public constant.
 */
package com.netease.eplay.util;

import com.netease.eplay.R;

public class StyleIds {
	public static final int dialog_bbs = R.style.dialog_bbs;
}

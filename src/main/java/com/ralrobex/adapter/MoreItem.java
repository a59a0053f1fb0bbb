/*
 * Holds the data for one MoreAdapter menu row: an icon resource (0 for none), a TextStyle with
 * label, colour and sp size, an optional target activity, and a category code.
 */
package com.ralrobex.adapter;

class MoreItem {
	public int		iconRes;

	public TextStyle	text;
	public int		category;
	public Class		targetActivity;

	public MoreItem(int iconRes, TextStyle text, Class targetActivity,int category) {
		super();
		this.iconRes = iconRes;
		this.text = text;
		this.targetActivity = targetActivity;
		this.category=category;
	}

	static class TextStyle {
		public String	label;
		public float	textSize;
		public int	color;

		public TextStyle(String label, int color, float textSize) {
			super();
			this.label = label;
			this.color = color;
			this.textSize = textSize;
		}

	}
}

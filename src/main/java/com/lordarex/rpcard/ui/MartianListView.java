package com.lordarex.rpcard.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lordarex.hbnews.ui.MyListView;

/**
 * The name the income and deposit screens give MyListView: a list that takes the height of all its
 * rows, for lists placed inside a scroll view.
 */
public class MartianListView extends MyListView {

	/**
	 * Only the constructor used for inflating from XML is provided.
	 */
	public MartianListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

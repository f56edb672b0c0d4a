package com.lordarex.libmars.fragment;

/**
 * List fragment base of the paged lists; its host is a MartianActivity (getMartianActivity) and
 * subclasses give their own list view.
 */
public class PageListFragment extends MartianListFragment {
}

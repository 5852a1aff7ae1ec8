/*
 * Looks up a fixed set of child views once by id, then makes one visible and sets the rest to
 * GONE.
 */
package com.telroria.app;

import android.view.View;

public class ViewSwitcherHolder {
	
	private final View mRootView;
	private final View[] mViews;
	private final int[] mViewIds;
	private final int mLength;
	
	public ViewSwitcherHolder(View rootView, int ... viewIds) {
		mRootView = rootView;
		int length = viewIds.length;
		View[] views = new View[length];
		
		for (int i = 0; i < length; ++i) views[i] = rootView.findViewById(viewIds[i]);
		
		mViews = views;
		mViewIds = viewIds;
		mLength = length;
	}

	/**
	 * Matches by id, not by view; an id outside the list hides every view, and ids not found under
	 * the root are skipped.
	 */
	public void show(int viewId) {
		View[] views = mViews;
		int[] viewIds = mViewIds;
		for (int i = 0; i < mLength; ++i) {
			if (viewIds[i] == viewId) {
				show(views[i]);
			} else {
				hide(views[i]);
			}
		}
	}

	private void show(View v) {
		if (v != null)
			v.setVisibility(View.VISIBLE);
	}

	private void hide(View v) {
		if (v != null)
			v.setVisibility(View.GONE);
	}

	public View getRootView() {
		return mRootView;
	}
}

/*
 * Stand-in for the pull-to-refresh library's listener (the API used is not served).
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    void onRefreshStarted(View view);
}

/*
 * Watches scrolling, and when the last item is on screen while idle, it moves to loading. On the
 * next message loop it shows the loading footer and calls the listener's beginLoading. The
 * listener must answer with endLoading, which picks the next state and footer: idle with no
 * footer, error with the retry footer, or done with no footer. Only the idle state starts a load,
 * so scrolling is ignored while a load is running, after an error and after the end. The retry
 * button calls loadNextPage straight away, whatever the scroll position.
 */
package com.telroria.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralnolia.pive.R;

/**
 * A ListView that asks its listener for the next page when its last row shows, once per page,
 * with a loading footer meanwhile. endLoading status: 0 rows came (more may follow), 1 network
 * error (a footer with retry), 2 no more rows.
 */
public class EndlessListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnEndlessListViewListener {
        void beginLoading();

        void endLoading(int status, int page);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_DONE = 3;

    private final View mLoadingView;
    private final View mNetworkErrorView;
    private View mFooterView;
    private OnEndlessListViewListener mListener;
    private int mState = STATE_IDLE;

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mLoadingView = inflater.inflate(R.layout.loading_view, this, false);
        mNetworkErrorView = inflater.inflate(R.layout.network_error_view, this, false);
        mNetworkErrorView.findViewById(R.id.network_error_retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadNextPage();
                    }
                });
        setOnScrollListener(this);
    }

    public void setOnEndlessListViewListener(OnEndlessListViewListener listener) {
        mListener = listener;
    }

    public void endLoading(int status, int page) {
        // Status 1 maps to error and 2 to done; any other value, 0 included, returns to idle.
        mState = status == 1 ? STATE_ERROR : status == 2 ? STATE_DONE : STATE_IDLE;
        // Removes the loading footer in every case; only an error puts a footer back.
        setFooterView(status == 1 ? mNetworkErrorView : null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Footers count in totalItemCount, so they are taken out: 20 rows plus the loading footer
        // give a total of 21 and 20 rows. An empty list never asks for a page, so the first page
        // must be loaded some other way.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Checks that the last item is visible: first visible 15 with 6 visible of 21 items gives
        // 21 >= 21.
        if (mState == STATE_IDLE && mListener != null && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before posting, so scroll events that arrive before the Runnable runs do not
            // post it again.
            mState = STATE_LOADING;
            // Posted, as the list may be in the middle of its layout here.
            post(new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            });
        }
    }

    private void loadNextPage() {
        // Set again because the retry path comes here from the error state.
        mState = STATE_LOADING;
        setFooterView(mLoadingView);
        mListener.beginLoading();
    }

    /**
     * Keeps at most one footer: the old one is removed before the new one is added.
     */
    private void setFooterView(View footerView) {
        if (mFooterView != null) {
            removeFooterView(mFooterView);
        }
        mFooterView = footerView;
        if (footerView != null) {
            addFooterView(footerView);
        }
    }
}

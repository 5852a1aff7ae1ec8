/*
 * Shows paginated search results for a query in an EndlessListView, loading pages through
 * VolleyRequest and parsing them with Parser. Pull-to-refresh and the retry buttons restart from
 * page 0, while the list's end-of-scroll callback asks for mPageNumber. The list, the page counter
 * and the long-pressed Pic survive recreation through the saved state. A long press records the
 * Pic, and that record later drives link copying and the confirmed delete. The fragment implements
 * the list, refresh and dialog listener interfaces so these callbacks reach it directly.
 */
package com.telroria.app;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telroria.app.datastructure.Pic;
import com.telroria.app.network.VolleyRequest;
import com.telroria.app.widget.EndlessListView;
import com.telroria.app.widget.SimpleDialogFragment;
import com.ralnolia.pive.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class SearchFragment extends BaseFragment
        implements EndlessListView.OnEndlessListViewListener,
        OnRefreshListener, SimpleDialogFragment.OnDialogDoneListener {

    /**
     * The argument key also holds the latest query, because search rewrites the arguments.
     */
    private static final String ARG_QUERY = "query";

    private static final String EXTRA_PAGE_NUMBER = "page_number";
    private static final String EXTRA_PIC_LIST = "pic_list";
    private static final String EXTRA_LONG_PRESSED_PIC = "long_pressed_pic";

    /**
     * The next page to request. It becomes 1 after a successful page 0 and grows by one after each
     * later successful page.
     */
    private int mPageNumber = 0;
    private ListItemAdapter mListItemAdapter;
    private PullToRefreshLayout mPullToRefreshLayout;
    private EndlessListView mListView;
    private View mNoDataView;
    private View mLoadingView;
    private List<Pic> mPicList;
    private String mQuery;
    /**
     * Set when the context menu opens, and read later by copy-link and by the delete confirmation,
     * which arrive as separate callbacks.
     */
    private Pic mLongPressedPic;

    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        mQuery = getArguments().getString(ARG_QUERY);
        if (!TextUtils.isEmpty(mQuery)) {
            getActivity().setTitle(mQuery);
        }

        mListView = (EndlessListView) rootView.findViewById(R.id.content_view);
        mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
        mNoDataView = rootView.findViewById(R.id.no_data_view);
        mLoadingView = rootView.findViewById(R.id.loading_progress_bar);

        if (savedInstanceState != null) {
            // On first creation mPicList stays null, which is how the check further down tells a
            // fresh fragment from a restored one.
            mPicList = savedInstanceState.getParcelableArrayList(EXTRA_PIC_LIST);
            mPageNumber = savedInstanceState.getInt(EXTRA_PAGE_NUMBER);
            mLongPressedPic = savedInstanceState.getParcelable(EXTRA_LONG_PRESSED_PIC);
        }

        // The adapter may receive a null list here, before the first search has returned.
        mListItemAdapter = new ListItemAdapter(getActivity(), getFragmentManager(), mPicList,
                                               false);
        mListView.setAdapter(mListItemAdapter);
        mListView.setOnEndlessListViewListener(this);
        registerForContextMenu(mListView);

        if (mPicList == null) { //no saved instance and first time calling onCreateView
            search(mQuery, 0);
        } else {
            //restore list view state
            if (mPicList.isEmpty()) {
                setNoDataEmptyView();
            } else {
                // This calls the list view directly rather than this fragment's endLoading, so the
                // restored page number is not advanced again.
                mListView.endLoading(0, mPageNumber);
            }
        }

        mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        ActionBarPullToRefresh.from(getActivity())
            .allChildrenArePullable()
            .listener(this)
            .setup(mPullToRefreshLayout);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(EXTRA_PIC_LIST, (ArrayList<Pic>) mPicList);
        outState.putInt(EXTRA_PAGE_NUMBER, mPageNumber);
        outState.putParcelable(EXTRA_LONG_PRESSED_PIC, mLongPressedPic);
    }

    @Override
    public void onRefreshStarted(View view) {
        // A refresh always restarts at page 0, and endLoading then resets the page counter to 1.
        search(mQuery, 0);
    }

    @Override
    public void beginLoading() {
        // mPageNumber is the next unloaded page. For example, after page 0 and page 1 have loaded
        // it is 2.
        search(mQuery, mPageNumber);
    }

    @Override
    public void endLoading(int result, int page) {
        mListView.endLoading(result, page);
        if (result == 0) {
            // Only result 0 advances the counter. The other results seen in this class, 1 after a
            // failure and 2 after an empty page, leave it unchanged so the same page is asked for
            // again.
            mPageNumber = page == 0 ? 1 : ++mPageNumber;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        int id = v.getId();
        MenuInflater inflater = getActivity().getMenuInflater();

        switch (id) {
        case R.id.content_view:
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            int position = info.position;
            Pic pic = mListItemAdapter.getItem(position);
            //The creator shall see the delete button
            if (pic.getUserId().equals(Session.getInstance().getUserId())) {
                inflater.inflate(R.menu.context_menu_owner, menu);
            } else {
                inflater.inflate(R.menu.context_menu, menu);
            }

            // The Pic is remembered here because onContextItemSelected receives only the menu
            // item.
            mLongPressedPic = pic;
            break;
        default:
            throw new IllegalArgumentException("Context menu for this view is not defined");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        switch (id) {
        case R.id.copy_link:
            // Older platforms only have the text clipboard service. Newer ones use ClipData, which
            // @TargetApi allows without a lint warning.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard =
                    (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mLongPressedPic.getShareUrl());
            } else {
                android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager) getActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", mLongPressedPic.getShareUrl());
                clipboard.setPrimaryClip(clip);
            }
            Util.toast(getActivity(), R.string.link_copied);
            break;
        case R.id.delete:
            // Dialog id 1 is how onDialogDone recognises this delete confirmation.
            SimpleDialogFragment.newInstance(1)
            .setMessage(R.string.confirm_delete_pive)
            .setNegativeButton(R.string.cancel)
            .setPositiveButton(R.string.delete)
            .setOnDialogDoneListener(this)
            .show(getFragmentManager());
            break;
        default:
            handled = super.onContextItemSelected(item);
            break;
        }

        return handled;
    }

    @Override
    public void onDialogDone(DialogInterface dialog, int id, int which) {
        switch (id) {
        case 1:
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // mLongPressedPic is also kept in the saved state, so the slug is still available
                // when the dialog reports back after recreation.
                deletePic(mLongPressedPic.getSlug());
            }
            break;
        }
    }

    public void search(String query, final int page) {
        mQuery = query;
        // Writing the query into the arguments lets a recreated fragment's onCreateView read the
        // latest query, not the one it was first created with.
        getArguments().putString(ARG_QUERY, query);
        if (!TextUtils.isEmpty(query)) {
            getActivity().setTitle(query);
        }
        showLoading();

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                // The refresh indicator is stopped on every response, whichever call started the
                // load.
                mPullToRefreshLayout.setRefreshComplete();
                try {
                    List<Pic> picList = Parser.parseSearchPicList(jsonObject);
                    // The field takes whatever list the adapter returns for this page.
                    mPicList = mListItemAdapter.setPicList(picList, page);
                    if (picList.isEmpty()) {
                        // An empty first page shows the no-data view, while an empty later page
                        // reports result 2 to the list.
                        if (page == 0) {
                            setNoDataEmptyView();
                        } else {
                            endLoading(2, page);
                        }
                    } else {
                        endLoading(0, page);
                    }
                } catch (JSONException e) {
                    // A malformed list is shown as a failed load.
                    if (page == 0) {
                        setNetworkErrorEmptyView();
                    } else {
                        endLoading(1, page);
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPullToRefreshLayout.setRefreshComplete();
                if (page == 0) {
                    setNetworkErrorEmptyView();
                } else {
                    endLoading(1, page);
                }
            }
        };

        // Both listeners keep the page they were created for, so a late response is handled for
        // that page.
        VolleyRequest.searchPicList(responseListener, errorListener, query, page);
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
    }

    private void setNoDataEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mNoDataView.findViewById(R.id.no_data_text);
        // The message is formatted with mQuery, so it names the query that found nothing.
        textView.setText(getString(R.string.search_no_data, mQuery));
        View retryView = mNoDataView.findViewById(R.id.no_data_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry always reloads from page 0.
                search(mQuery, 0);
            }
        });
    }

    private void setNetworkErrorEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mNoDataView.findViewById(R.id.no_data_text);
        textView.setText(R.string.network_error);
        View retryView = mNoDataView.findViewById(R.id.no_data_retry);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(mQuery, 0);
            }
        });
    }

    private void deletePic(final String slug) {
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                int status = Parser.parseStatus(response);
                // Success is read from the status field of the body and compared with 200. Only
                // then is the Pic removed from the adapter by its slug.
                if (status == HttpURLConnection.HTTP_OK) {
                    mListItemAdapter.delete(slug, true);
                } else {
                    // A body whose status is absent reads as 0 and is treated as a failed delete.
                    Util.toast(getActivity(), R.string.delete_failed);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Util.toast(getActivity(), R.string.network_error);
            }
        };

        VolleyRequest.deletePic(responseListener, errorListener, slug);
    }
}

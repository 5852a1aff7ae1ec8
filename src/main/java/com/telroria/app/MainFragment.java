/*
 * Shows one section's feed of pictures as a paged list, or, for the timeline without a session, a
 * welcome view with login and signup buttons. Pages are fetched through VolleyRequest, handed to
 * ListItemAdapter, and counted in mPageNumber. Pull-to-refresh and the retry buttons restart at
 * page 0, and the endless list asks for the next page through beginLoading. A long-press stores
 * its target picture for the copy-link and delete actions, and delete asks for confirmation first.
 * The loaded list, the page number and the long-press target are saved and restored when the
 * fragment is recreated.
 */
package com.telroria.app;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public class MainFragment extends BaseFragment
        implements EndlessListView.OnEndlessListViewListener, OnRefreshListener,
        SimpleDialogFragment.OnDialogDoneListener {

    /**
     * The section name travels in the arguments bundle, so it survives recreation; onCreate reads
     * it back.
     */
    public static MainFragment newInstance(String sectionName) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_NAME, sectionName);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_SECTION_NAME = "section_name";

    private static final String SECTION_FRESH = "fresh";
    private static final String SECTION_POPULAR = "popular";
    private static final String SECTION_TIMELINE = "timeline";

    private static final String EXTRA_PIC_LIST = "pic_list";
    private static final String EXTRA_PAGE_NUMBER = "page_number";
    private static final String EXTRA_LONG_PRESSED_PIC = "long_pressed_pic";

    private PullToRefreshLayout mPullToRefreshLayout;
    private EndlessListView mListView;
    private View mLoadingView;
    private View mNoDataView;
    private ListItemAdapter mListItemAdapter;
    private List<Pic> mPicList;
    /**
     * The next page to request. It stays 0 until the first successful load and then sits one past
     * the last loaded page: 1 after page 0, 2 after page 1.
     */
    private int mPageNumber = 0;
    /**
     * The target of the last long-press. It is saved with the instance state so the copy and
     * delete actions still know their picture.
     */
    private Pic mLongPressedPic;
    private String mSectionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionName = this.getArguments().getString(ARG_SECTION_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView;
        // The timeline needs a session. Without one, the welcome layout is shown and none of the
        // list fields are set.
        if (!SECTION_TIMELINE.equals(mSectionName) || Session.loggedIn()) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            mListView = (EndlessListView) rootView.findViewById(R.id.content_view);
            mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
            mNoDataView = rootView.findViewById(R.id.no_data_view);
            mLoadingView = rootView.findViewById(R.id.loading_progress_bar);
            // Restores the loaded pages, the next page number and the long-press target from the
            // previous instance.
            if (savedInstanceState != null) {
                mPicList = savedInstanceState.getParcelableArrayList(EXTRA_PIC_LIST);
                mPageNumber = savedInstanceState.getInt(EXTRA_PAGE_NUMBER);
                mLongPressedPic = savedInstanceState.getParcelable(EXTRA_LONG_PRESSED_PIC);
            }
            // When mPicList is null, the adapter starts with its own empty list. mPicList gets
            // filled only when the first response hands back the adapter's list.
            mListItemAdapter = new ListItemAdapter(getActivity(), getFragmentManager(), mPicList, false);
            mListView.setAdapter(mListItemAdapter);
            mListView.setOnEndlessListViewListener(this);
            registerForContextMenu(mListView);
            // There are three cases. If nothing is loaded yet, page 0 is fetched. A restored empty
            // list shows the no-data view. Restored content tells the list view that loading
            // finished successfully for the current page.
            if (mPicList == null) {
                downloadPicList(0);
            } else if (mPicList.isEmpty()) {
                setNoDataEmptyView();
            } else {
                mListView.endLoading(0, mPageNumber);
            }

            mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
            // Pulling anywhere in the layout calls onRefreshStarted.
            ActionBarPullToRefresh.from(getActivity())
                    .allChildrenArePullable()
                    .listener(this)
                    .setup(mPullToRefreshLayout);
        } else {
            rootView = inflater.inflate(R.layout.activity_welcome, container, false);
            Button loginButton = (Button) rootView.findViewById(R.id.login);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
            Button signupButton = (Button) rootView.findViewById(R.id.signup);
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SignupActivity.class));
                }
            });
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the same list object the adapter shows, with every appended page. Null is saved
        // when nothing has loaded, and it restores into a fresh page-0 download.
        outState.putParcelableArrayList(EXTRA_PIC_LIST, (ArrayList<Pic>) mPicList);
        outState.putInt(EXTRA_PAGE_NUMBER, mPageNumber);
        outState.putParcelable(EXTRA_LONG_PRESSED_PIC, mLongPressedPic);
    }

    @Override
    public void onRefreshStarted(View view) {
        downloadPicList(0);
    }

    @Override
    public void beginLoading() {
        // The endless list asks for more, and the page to fetch is mPageNumber.
        downloadPicList(mPageNumber);
    }

    @Override
    public void endLoading(int status, int page) {
        mListView.endLoading(status, page);
        if (status == 0) {
            mPageNumber = (page == 0) ? 1 : ++mPageNumber;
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
            // The picture's owner gets the owner menu; everyone else gets the plain menu.
            if (pic.getUserId().equals(Session.getInstance().getUserId())) {
                inflater.inflate(R.menu.context_menu_owner, menu);
            } else {
                inflater.inflate(R.menu.context_menu, menu);
            }
            // Remembered because the chosen menu item arrives in a later callback that does not
            // carry the position.
            mLongPressedPic = pic;
            break;
        default:
            throw new IllegalArgumentException("Context menu for this view is not defined");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each page of the pager is offered the choice; only the page on screen opened the menu.
        if (!getUserVisibleHint()) {
            return false;
        }
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
        case R.id.copy_link:
            // Before Honeycomb only the text clipboard exists. Later versions put a plain-text
            // ClipData on the primary clip instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard
                        = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mLongPressedPic.getShareUrl());
            } else {
                android.content.ClipboardManager clipboard
                        = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip
                        = ClipData.newPlainText("label", mLongPressedPic.getShareUrl());
                clipboard.setPrimaryClip(clip);
            }
            Util.toast(getActivity(), R.string.link_copied);
            break;
        case R.id.delete:
            // Dialog id 1 is matched in onDialogDone, and only its positive button deletes.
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
                // Acts on the stored long-press target, which survives recreation through saved
                // state.
                deletePic(mLongPressedPic.getSlug());
            }
            break;
        default:
            break;
        }
    }

    public void scrollToTop() {
        // mListView is null when the signed-out timeline shows the welcome view in place of a
        // list.
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    /**
     * Fetches one page of the section. Page 0 replaces the list and later pages append to it.
     * Empty and failed results on page 0 fill the empty view; on later pages they go to endLoading
     * with status 2 or 1.
     */
    private void downloadPicList(final int page) {
        showLoading();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Ends the refresh indicator on every answer, whether or not a pull started the
                // load.
                mPullToRefreshLayout.setRefreshComplete();
                try {
                    List<Pic> picList = Parser.parseTypedPicList(jsonObject, mSectionName);
                    // Keeps the fragment's reference on the adapter's list, so both see appended
                    // pages and the saved state includes them.
                    mPicList = mListItemAdapter.setPicList(picList, page);
                    if (picList.isEmpty()) {
                        if (page == 0) {
                            setNoDataEmptyView();
                        } else {
                            endLoading(2, page);
                        }
                    } else {
                        endLoading(0, page);
                    }
                } catch (JSONException e) {
                    // A malformed body is shown as a failed load.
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
        VolleyRequest.downloadPicList(responseListener, errorListener, mSectionName, page);
    }

    /**
     * Runs before every page request, later pages included.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.GONE);
    }

    /**
     * Used when the first page comes back empty, and the timeline gets its own message. Retry
     * starts again at page 0.
     */
    private void setNoDataEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mNoDataView.findViewById(R.id.no_data_text);
        if (SECTION_TIMELINE.equals(mSectionName)) {
            textView.setText(R.string.timeline_no_data);
        } else {
            textView.setText(R.string.no_data);
        }
        View retryButton = mNoDataView.findViewById(R.id.no_data_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPicList(0);
            }
        });
    }

    /**
     * Shown when the first page fails or cannot be parsed. Retry starts again at page 0.
     */
    private void setNetworkErrorEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mNoDataView.findViewById(R.id.no_data_text);
        textView.setText(R.string.network_error);
        View retryButton = mNoDataView.findViewById(R.id.no_data_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPicList(0);
            }
        });
    }

    /**
     * Asks the server to delete the picture. Only a parsed status equal to HTTP 200 changes the
     * list.
     */
    private void deletePic(final String slug) {
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (Parser.parseStatus(jsonObject) == HttpURLConnection.HTTP_OK) {
                    // In these three feeds the row disappears. In any other section it stays as a
                    // deleted placeholder.
                    if (SECTION_POPULAR.equals(mSectionName)
                            || SECTION_FRESH.equals(mSectionName)
                            || SECTION_TIMELINE.equals(mSectionName)) {
                        mListItemAdapter.delete(slug, true);
                    } else {
                        mListItemAdapter.delete(slug, false);
                    }
                } else {
                    // Any other parsed status is reported as a failed delete.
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

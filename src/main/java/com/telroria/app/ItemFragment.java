/*
 * Shows one Pic in detail above two tabbed reply lists, social and the user's own, each loaded
 * page by page from the server through Volley with pull-to-refresh, endless scrolling and a
 * long-press menu to copy a share link or delete. onCreate reads the Pic from the arguments, and
 * onCreateView builds the headers, restores lists and page numbers from saved state and either
 * downloads page 0 or shows what was restored. Download callbacks hand parsed pages to the
 * adapters and then call the endless-list listeners, which advance the next page number on
 * success. The context menu stores the long-pressed pic and view id in fields, and onDialogDone
 * later reads them to delete. Each list has its own mirrored set of fields, views and methods.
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
import android.widget.TabHost;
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

/**
 * Implements the dialog listener so the delete confirmation shown from the context menu reports
 * its button back through onDialogDone.
 */
public class ItemFragment extends BaseFragment implements
        SimpleDialogFragment.OnDialogDoneListener {

    /**
     * Key under which newInstance stores the Pic, so it survives fragment recreation.
     */
    private static final String ARG_PIC = "pic";

    /**
     * Saved-state keys; restoring these lets onCreateView skip downloading again after the
     * fragment is recreated.
     */
    private static final String EXTRA_SOCIAL_PIC_LIST = "social_pic_list";
    private static final String EXTRA_MY_PIC_LIST = "my_pic_list";
    private static final String EXTRA_SOCIAL_PAGE_NUMBER = "social_page_number";
    private static final String EXTRA_MY_PAGE_NUMBER = "my_page_number";
    private static final String EXTRA_LONG_PRESSED_PIC = "long_pressed_pic";
    private static final String EXTRA_CONTEXT_MENU_VIEW_ID = "context_menu_view_id";

    /**
     * The pic shown in every header; onCreate reads its content without a null check.
     */
    private Pic mPic;
    private View mSocialHeaderView;
    private View mMyHeaderView;

    /**
     * Set by onCreateContextMenu and read by onContextItemSelected and onDialogDone; both are
     * saved so a confirmation dialog that outlives recreation still knows which pic and which view
     * it concerns.
     */
    private Pic mLongPressedPic;
    private int mContextMenuViewId;

    private EndlessListView mSocialListView;
    private EndlessListView mMyListView;
    private ListItemAdapter mSocialListItemAdapter;
    private ListItemAdapter mMyListItemAdapter;
    /**
     * Null means never loaded and triggers a download in onCreateView; an empty list means loaded
     * with no rows. Both are replaced by whatever the adapter returns from setPicList.
     */
    private List<Pic> mSocialPicList;
    private List<Pic> mMyPicList;
    /**
     * Next page the endless listener will request; it stays 0 until a first successful load sets
     * it to 1.
     */
    private int mSocialPageNumber = 0;
    private int mMyPageNumber = 0;

    private View mSocialLoadingView;
    private View mMyLoadingView;
    private View mSocialNoDataView;
    private View mMyNoDataView;

    private PullToRefreshLayout mSocialPullToRefreshLayout;
    private PullToRefreshLayout mMyPullToRefreshLayout;

    /**
     * The pic is placed in the arguments bundle instead of a field so the framework restores it
     * when it recreates the fragment.
     */
    public static ItemFragment newInstance(Pic pic) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PIC, pic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content lookup below needs mPic, so the fragment must be built through newInstance.
        if (getArguments() != null) {
            mPic = getArguments().getParcelable(ARG_PIC);
        }
        // The title falls back to the detail string when the content is null or empty.
        String content = mPic.getContent();
        if (TextUtils.isEmpty(content)) {
            getActivity().setTitle(R.string.detail);
        } else {
            getActivity().setTitle(content);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item, container, false);

        mSocialListView = (EndlessListView) rootView.findViewById(R.id.social_list_view);
        mMyListView = (EndlessListView) rootView.findViewById(R.id.my_list_view);
        mSocialListView.setEmptyView(rootView.findViewById(R.id.social_empty));
        mMyListView.setEmptyView(rootView.findViewById(R.id.my_empty));

        // Header view for list view
        if (mSocialListView.getHeaderViewsCount() == 0) {
            mSocialHeaderView = createHeaderView();
            mSocialListView.addHeaderView(mSocialHeaderView);
        }
        if (mMyListView.getHeaderViewsCount() == 0) {
            mMyHeaderView = createHeaderView();
            mMyListView.addHeaderView(mMyHeaderView);
        }

        // Header view for empty view
        View socialHeaderView = rootView.findViewById(R.id.social_empty_header);
        ItemViewHolder socialViewHolder = new ItemViewHolder(getFragmentManager(), socialHeaderView,
                true, true);
        socialViewHolder.init(mPic);
        View myHeaderView = rootView.findViewById(R.id.my_empty_header);
        ItemViewHolder myViewHolder = new ItemViewHolder(getFragmentManager(), myHeaderView, true,
                true);
        myViewHolder.init(mPic);

        // Empty view data
        mSocialNoDataView = rootView.findViewById(R.id.social_no_data_view);
        mMyNoDataView = rootView.findViewById(R.id.my_no_data_view);
        mSocialLoadingView = rootView.findViewById(R.id.social_loading_progress_bar);
        mMyLoadingView = rootView.findViewById(R.id.my_loading_progress_bar);

        // Restore from saved instance state
        if (savedInstanceState != null) {
            mSocialPicList = savedInstanceState.getParcelableArrayList(EXTRA_SOCIAL_PIC_LIST);
            mMyPicList = savedInstanceState.getParcelableArrayList(EXTRA_MY_PIC_LIST);
            mSocialPageNumber = savedInstanceState.getInt(EXTRA_SOCIAL_PAGE_NUMBER);
            mMyPageNumber = savedInstanceState.getInt(EXTRA_MY_PAGE_NUMBER);

            mLongPressedPic = savedInstanceState.getParcelable(EXTRA_LONG_PRESSED_PIC);
            mContextMenuViewId = savedInstanceState.getInt(EXTRA_CONTEXT_MENU_VIEW_ID);
        }

        // Data
        mSocialListItemAdapter = new ListItemAdapter(getActivity(), getFragmentManager(), mSocialPicList, true);
        mMyListItemAdapter = new ListItemAdapter(getActivity(), getFragmentManager(), mMyPicList, true);
        mSocialListView.setAdapter(mSocialListItemAdapter);
        mMyListView.setAdapter(mMyListItemAdapter);

        mSocialListView.setOnEndlessListViewListener(mSocialOnEndlessListViewListener);
        mMyListView.setOnEndlessListViewListener(mMyOnEndlessListViewListener);
        registerForContextMenu(mSocialListView);
        registerForContextMenu(mMyListView);
        registerForContextMenu(socialHeaderView);
        registerForContextMenu(myHeaderView);

        // Status codes: 0 = success, 1 = network error, 2 = no more data
        if (mSocialPicList == null) {
            downloadSocialPicList(0);
        } else if (mSocialPicList.isEmpty()) {
            setSocialNoDataEmptyView();
        } else {
            mSocialListView.endLoading(0, mSocialPageNumber);
        }

        if (mMyPicList == null) {
            downloadMyPicList(0);
        } else if (mMyPicList.isEmpty()) {
            setMyNoDataEmptyView();
        } else {
            mMyListView.endLoading(0, mMyPageNumber);
        }

        // TabHost
        Context context = getActivity();
        // setup must run before addTab when the TabHost is found by id rather than hosted by a
        // TabActivity.
        TabHost tabHost = (TabHost) rootView.findViewById(R.id.reply_chooser);
        tabHost.setup();

        TabHost.TabSpec socialSpec = tabHost.newTabSpec("Social Responses");
        View socialIndicatorView = Util.createIndicatorView(context, R.string.social_replies);
        socialSpec.setIndicator(socialIndicatorView);
        socialSpec.setContent(R.id.social_tab);
        tabHost.addTab(socialSpec);

        TabHost.TabSpec mySpec = tabHost.newTabSpec("My Responses");
        View myIndicatorView = Util.createIndicatorView(context, R.string.my_replies);
        mySpec.setIndicator(myIndicatorView);
        mySpec.setContent(R.id.my_tab);
        tabHost.addTab(mySpec);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {

            }
        });

        // Pull to refresh
        mSocialPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.social_ptr_layout);
        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(mSocialOnRefreshListener).setup(mSocialPullToRefreshLayout);

        mMyPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.my_ptr_layout);
        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(mMyOnRefreshListener).setup(mMyPullToRefreshLayout);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null list is stored as null and comes back null, so a fragment recreated before its
        // first load downloads again.
        outState.putParcelableArrayList(EXTRA_SOCIAL_PIC_LIST, (ArrayList<Pic>) mSocialPicList);
        outState.putParcelableArrayList(EXTRA_MY_PIC_LIST, (ArrayList<Pic>) mMyPicList);
        outState.putInt(EXTRA_SOCIAL_PAGE_NUMBER, mSocialPageNumber);
        outState.putInt(EXTRA_MY_PAGE_NUMBER, mMyPageNumber);

        // Kept so a delete confirmation still pending across recreation acts on the right pic.
        outState.putParcelable(EXTRA_LONG_PRESSED_PIC, mLongPressedPic);
        outState.putInt(EXTRA_CONTEXT_MENU_VIEW_ID, mContextMenuViewId);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // For list views, position 0 is the header showing mPic, so adapter items are offset by
        // one: a long press at position 3 selects adapter item 2. The empty-view headers always
        // mean mPic.
        Pic pic;
        int id = v.getId();
        MenuInflater inflater = getActivity().getMenuInflater();
        switch (id) {
            case R.id.social_list_view:
            case R.id.my_list_view:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                int position = info.position;
                if (position == 0) {
                    pic = mPic;
                } else {
                    ListItemAdapter adapter = id == R.id.my_list_view ? mMyListItemAdapter : mSocialListItemAdapter;
                    pic = adapter.getItem(position - 1);
                }
                break;
            case R.id.social_empty_header:
            case R.id.my_empty_header:
                pic = mPic;
                break;
            // Only the four views registered in onCreateView reach this method.
            default:
                throw new IllegalArgumentException("Context menu for this view is not defined");
        }
        // Owners get the menu containing delete; others get the plain menu. The pic's user id must
        // be non-null for this comparison.
        if (pic.getUserId().equals(Session.getInstance().getUserId())) {
            inflater.inflate(R.menu.context_menu_owner, menu);
        } else {
            inflater.inflate(R.menu.context_menu, menu);
        }

        // Stored for the later menu selection and for the confirmation dialog.
        mLongPressedPic = pic;
        mContextMenuViewId = id;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();
        switch (id) {
            case R.id.copy_link:
                // Before Honeycomb only the text clipboard exists; newer versions take a ClipData,
                // which is why the method is marked for that API level.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(mLongPressedPic.getShareUrl());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", mLongPressedPic.getShareUrl());
                    clipboard.setPrimaryClip(clip);
                }
                Util.toast(getActivity(), R.string.link_copied);
                break;
            case R.id.delete:
                // Dialog id 1 is matched in onDialogDone; nothing is deleted until the user
                // confirms.
                SimpleDialogFragment.newInstance(1)
                        .setMessage(R.string.confirm_delete_pive)
                        .setNegativeButton(R.string.cancel)
                        .setPositiveButton(R.string.delete)
                        .setOnDialogDoneListener(this)
                        .show(getFragmentManager());
                break;
            default:
                // Items not handled here go to the superclass, whose result is returned.
                handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDialogDone(DialogInterface dialog, int id, int which) {
        switch (id) {
            case 1:
                // Only the positive button deletes, using the view id and pic recorded at long
                // press rather than anything carried by the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deletePic(mContextMenuViewId, mLongPressedPic.getSlug());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads both lists from page 0; each completed load resets its page number to 1.
     */
    public void refresh() {
        downloadSocialPicList(0);
        downloadMyPicList(0);
    }

    /**
     * Shows the spinner, then requests one page. On a parsed response the adapter takes the page
     * and the list field is replaced. An empty page 0 shows the no-data view, an empty later page
     * reports status 2, and any non-empty page reports status 0, which advances the page number. A
     * JSON failure is handled like a network error. Every callback first clears the
     * pull-to-refresh indicator.
     */
    private void downloadSocialPicList(final int page) {
        showSocialLoading();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mSocialPullToRefreshLayout.setRefreshComplete();

                try {
                    List<Pic> picList = Parser.parseItemSocialPicList(jsonObject);
                    mSocialPicList = mSocialListItemAdapter.setPicList(picList, page);
                    if (picList.isEmpty()) {
                        if (page == 0) {
                            setSocialNoDataEmptyView();
                        } else {
                            mSocialOnEndlessListViewListener.endLoading(2, page);
                        }
                    } else {
                        mSocialOnEndlessListViewListener.endLoading(0, page);
                    }
                } catch (JSONException e) {
                    // A malformed list is shown as a failed load.
                    if (page == 0) {
                        setSocialNetworkErrorEmptyView();
                    } else {
                        mSocialOnEndlessListViewListener.endLoading(1, page);
                    }
                }
            }
        };

        // A failed first page replaces the list with the error view and its retry button. A failed
        // later page only reports status 1 to the list, keeping the rows already shown.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mSocialPullToRefreshLayout.setRefreshComplete();

                if (page == 0) {
                    setSocialNetworkErrorEmptyView();
                } else {
                    mSocialOnEndlessListViewListener.endLoading(1, page);
                }
            }
        };

        // The request is keyed by the shown pic's slug and the page index.
        VolleyRequest.downloadItemSocialPicList(responseListener, errorListener, mPic.getSlug(), page);
    }

    /**
     * Mirrors downloadSocialPicList for the user's own list, with its own parser, views, listener
     * and request.
     */
    private void downloadMyPicList(final int page) {
        showMyLoading();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mMyPullToRefreshLayout.setRefreshComplete();

                try {
                    List<Pic> picList = Parser.parseItemMyPicList(jsonObject);
                    mMyPicList = mMyListItemAdapter.setPicList(picList, page);
                    if (picList.isEmpty()) {
                        if (page == 0) {
                            setMyNoDataEmptyView();
                        } else {
                            mMyOnEndlessListViewListener.endLoading(2, page);
                        }
                    } else {
                        mMyOnEndlessListViewListener.endLoading(0, page);
                    }
                } catch (JSONException e) {
                    // A malformed list is shown as a failed load.
                    if (page == 0) {
                        setMyNetworkErrorEmptyView();
                    } else {
                        mMyOnEndlessListViewListener.endLoading(1, page);
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mMyPullToRefreshLayout.setRefreshComplete();

                if (page == 0) {
                    setMyNetworkErrorEmptyView();
                } else {
                    mMyOnEndlessListViewListener.endLoading(1, page);
                }
            }
        };

        VolleyRequest.downloadItemMyPicList(responseListener, errorListener, mPic.getSlug(), page);
    }

    /**
     * Hides the no-data view so only the spinner shows while a request runs.
     */
    private void showSocialLoading() {
        mSocialLoadingView.setVisibility(View.VISIBLE);
        mSocialNoDataView.setVisibility(View.GONE);
    }

    private void showMyLoading() {
        mMyLoadingView.setVisibility(View.VISIBLE);
        mMyNoDataView.setVisibility(View.GONE);
    }

    /**
     * Replaces the spinner with the no-data message. The retry button restarts from page 0, and
     * its listener is reset on each call, replacing the previous one.
     */
    private void setSocialNoDataEmptyView() {
        mSocialLoadingView.setVisibility(View.GONE);
        mSocialNoDataView.setVisibility(View.VISIBLE);
        ((TextView) mSocialNoDataView.findViewById(R.id.social_no_data_text)).setText(R.string.item_social_no_data);
        View retryButton = mSocialNoDataView.findViewById(R.id.social_no_data_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadSocialPicList(0);
            }
        });
    }

    /**
     * Mirrors setSocialNoDataEmptyView for the user's own list.
     */
    private void setMyNoDataEmptyView() {
        mMyLoadingView.setVisibility(View.GONE);
        mMyNoDataView.setVisibility(View.VISIBLE);
        ((TextView) mMyNoDataView.findViewById(R.id.my_no_data_text)).setText(R.string.item_my_no_data);
        View retryButton = mMyNoDataView.findViewById(R.id.my_no_data_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadMyPicList(0);
            }
        });
    }

    /**
     * Reuses the no-data container and its retry button. The error and no-data states differ only
     * in the message text.
     */
    private void setSocialNetworkErrorEmptyView() {
        mSocialLoadingView.setVisibility(View.GONE);
        mSocialNoDataView.setVisibility(View.VISIBLE);
        ((TextView) mSocialNoDataView.findViewById(R.id.social_no_data_text)).setText(R.string.network_error);
        View retryButton = mSocialNoDataView.findViewById(R.id.social_no_data_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadSocialPicList(0);
            }
        });
    }

    /**
     * Mirrors setSocialNetworkErrorEmptyView for the user's own list.
     */
    private void setMyNetworkErrorEmptyView() {
        mMyLoadingView.setVisibility(View.GONE);
        mMyNoDataView.setVisibility(View.VISIBLE);
        ((TextView) mMyNoDataView.findViewById(R.id.my_no_data_text)).setText(R.string.network_error);
        View retryButton = mMyNoDataView.findViewById(R.id.my_no_data_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadMyPicList(0);
            }
        });
    }

    /**
     * beginLoading asks for mSocialPageNumber, the next unloaded page. On status 0, endLoading
     * sets the number to 1 after page 0 and otherwise increments it. Loading pages 0 and 1 leaves
     * 2, and a later pull-to-refresh of page 0 resets it to 1. Statuses 1 and 2 leave it
     * unchanged, so the same page is asked for again.
     */
    private EndlessListView.OnEndlessListViewListener mSocialOnEndlessListViewListener = new EndlessListView.OnEndlessListViewListener() {
        @Override
        public void beginLoading() {
            downloadSocialPicList(mSocialPageNumber);
        }

        @Override
        public void endLoading(int status, int page) {
            mSocialListView.endLoading(status, page);
            if (status == 0) {
                mSocialPageNumber = (page == 0) ? 1 : ++mSocialPageNumber;
            }
        }
    };

    /**
     * Same paging rules as the social listener, applied to mMyPageNumber and the user's own list.
     */
    private EndlessListView.OnEndlessListViewListener mMyOnEndlessListViewListener = new EndlessListView.OnEndlessListViewListener() {
        @Override
        public void beginLoading() {
            downloadMyPicList(mMyPageNumber);
        }

        @Override
        public void endLoading(int status, int page) {
            mMyListView.endLoading(status, page);
            if (status == 0) {
                mMyPageNumber = (page == 0) ? 1 : ++mMyPageNumber;
            }
        }
    };

    /**
     * A pull restarts from page 0. The indicator is cleared in the download callbacks, not here.
     */
    private OnRefreshListener mSocialOnRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefreshStarted(View view) {
            downloadSocialPicList(0);
        }
    };

    private OnRefreshListener mMyOnRefreshListener= new OnRefreshListener() {
        @Override
        public void onRefreshStarted(View view) {
            downloadMyPicList(0);
        }
    };

    /**
     * Inflated without a parent because it becomes a list header. The holder is stored as the
     * view's tag so deletePic can rebind it after the pic is deleted.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_layout, null, false);
        ItemViewHolder viewHolder = new ItemViewHolder(getFragmentManager(), view, true, true);
        viewHolder.init(mPic);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Asks the server to delete by slug and acts only when the parsed status is HTTP OK. From a
     * list view, deleting the shown pic marks it deleted and rebinds both list headers, while
     * deleting a reply removes it from both adapters. From an empty-view header the screen closes.
     * A non-OK status shows a failure toast.
     */
    private void deletePic(final int contextMenuViewId, final String slug) {
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (Parser.parseStatus(jsonObject) == HttpURLConnection.HTTP_OK) {
                    switch (contextMenuViewId) {
                        case R.id.social_list_view:
                        case R.id.my_list_view:
                            // Compares the long-pressed pic with the shown one. When this runs
                            // from onDialogDone, slug is that same pic's slug.
                            if (mLongPressedPic.getSlug().equals(mPic.getSlug())) {
                                mPic.delete();

                                ItemViewHolder socialViewHolder = (ItemViewHolder) mSocialHeaderView.getTag();
                                socialViewHolder.init(mPic);

                                ItemViewHolder myViewHolder = (ItemViewHolder) mMyHeaderView.getTag();
                                myViewHolder.init(mPic);
                            } else {
                                // Removed from both adapters, since the same reply may appear in
                                // both lists.
                                mSocialListItemAdapter.delete(slug, true);
                                mMyListItemAdapter.delete(slug, true);
                            }
                            break;
                        case R.id.social_empty_header:
                        case R.id.my_empty_header:
                            // These headers are only reachable while a list has no rows, and they
                            // always show mPic, so the whole screen is closed.
                            getActivity().finish();
                            break;
                        default:
                            break;
                    }
                } else {
                    Util.toast(getActivity(), R.string.delete_failed);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport failure only shows a toast; no list or header is changed.
                Util.toast(getActivity(), R.string.network_error);
            }
        };

        VolleyRequest.deletePic(responseListener, errorListener, slug);
    }
}

/*
 * Adapts a list of pictures to list rows, reusing one ItemViewHolder per row view, and lets the
 * list grow page by page or lose an entry by slug.
 */
package com.telroria.app;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telroria.app.datastructure.Pic;
import com.ralnolia.pive.R;

import java.util.ArrayList;
import java.util.List;

public final class ListItemAdapter extends BaseAdapter {

    private final FragmentManager mFragmentManager;
    private final boolean mFromDetail;
    private LayoutInflater mInflater;
    /**
     * A null list passed to the constructor becomes a new empty list here.
     */
    private List<Pic> mPicList;

    public ListItemAdapter(Context context, FragmentManager fragmentManager, List<Pic> picList, boolean fromDetail) {
        if (picList == null) {
            mPicList = new ArrayList<Pic>();
        } else {
            mPicList = picList;
        }
        mFragmentManager = fragmentManager;
        mFromDetail = fromDetail;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Page 0 replaces the held list with the given one, and any other page appends to it. For
     * example, 20 held pictures plus a 20-item page 1 give 40. The held list is returned so the
     * caller can keep the same reference.
     */
    public List<Pic> setPicList(List<Pic> picList, int page) {
        if (page == 0) {
            mPicList = picList;
        } else {
            mPicList.addAll(picList);
        }
        notifyDataSetChanged();
        return mPicList;
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @Override
    public Pic getItem(int position) {
        return mPicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row view stores its holder as its tag, recycled views reuse that holder, and init
        // rebinds it to the row's picture. These rows are never headers.
        if (v == null) {
            v = mInflater.inflate(R.layout.item_layout, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(mFragmentManager, v, mFromDetail, false);
            v.setTag(viewHolder);
        }
        ItemViewHolder viewHolder = (ItemViewHolder) v.getTag();
        viewHolder.init(mPicList.get(position));
        return v;
    }

    /**
     * Only the first picture with a matching slug changes. With actuallyDelete its row goes away;
     * otherwise the picture is marked deleted and the row shows the deleted placeholder. If no
     * slug matches, the list and the view stay untouched.
     */
    public void delete(String slug, boolean actuallyDelete) {
        for (int i = 0; i < mPicList.size(); ++i) {
            if (mPicList.get(i).getSlug().equals(slug)) {
                if (actuallyDelete) {
                    mPicList.remove(i);
                } else {
                    mPicList.get(i).delete();
                }
                notifyDataSetChanged();
                break;
            }
        }
    }
}

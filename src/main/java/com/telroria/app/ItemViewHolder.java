/*
 * Binds one picture to an item view: it loads the thumbnail or the full image, wires taps on the
 * image, the reply thumbnail, the respond control and the like control, and redraws the like and
 * reply counts. The like view carries the picture's slug and each image view carries the URL it
 * waits for, so network answers that arrive after the view was rebound to another picture are
 * dropped. init runs on every rebind because it resets the visibility, listeners and tags left by
 * the previous picture.
 */
package com.telroria.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telroria.app.datastructure.Pic;
import com.telroria.app.network.VolleyManager;
import com.telroria.app.network.VolleyRequest;
import com.telroria.app.widget.ImageCacheLoader;
import com.ralnolia.pive.R;

import java.io.IOException;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the views of one inflated item layout. The two flags pick how it binds: a list row, a
 * detail header, or a non-header detail row.
 */
public final class ItemViewHolder {

    public final View mItemInfoView;
    public final TextView mReplyView;
    public final ImageView mReplyImageView;
    public final GifImageView mImageView;
    public final TextView mLikeView;
    public final TextView mRespondView;
    private final FragmentManager mFragmentManager;
    /**
     * True on the detail screen, where the full image loads instead of the thumbnail and
     * non-header rows hide the respond control.
     */
    private final boolean mFromDetail;
    /**
     * Takes effect only together with mFromDetail: that header shows the reply bar when the
     * picture has a reply, and its image opens nothing.
     */
    private final boolean mIsHeader;

    public ItemViewHolder(FragmentManager fragmentManager, View v, boolean fromDetail, boolean isHeader) {
        mItemInfoView = v.findViewById(R.id.item_info);
        mReplyView = (TextView) mItemInfoView.findViewById(R.id.item_reply);
        mReplyImageView = (ImageView) mItemInfoView.findViewById(R.id.item_reply_image);
        mImageView = (GifImageView) v.findViewById(R.id.item_image);
        mLikeView = (TextView) v.findViewById(R.id.item_like);
        mRespondView = (TextView) v.findViewById(R.id.item_response);

        mFragmentManager = fragmentManager;
        mFromDetail = fromDetail;
        mIsHeader = isHeader;
    }

    /**
     * A deleted picture shows only the placeholder image, which opens nothing, and hides the info
     * bar. The respond and like controls below are still bound for it.
     */
    public void init(final Pic pic) {
        // The like view names the bound picture, so a late vote answer redraws only its own row.
        mLikeView.setTag(pic.getSlug());
        if (pic.isDeleted()) {
            mItemInfoView.setVisibility(View.GONE);
            // Clearing the tag drops any image still loading for this view, because the load
            // callback draws only when the tag equals its URL.
            mImageView.setTag(null);
            mImageView.setImageResource(R.drawable.deleted);
            mImageView.setOnClickListener(null);
        } else {
            if (mFromDetail && mIsHeader) {
                if (pic.hasReply()) {
                    mItemInfoView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.VISIBLE);
                    mReplyImageView.setVisibility(View.VISIBLE);
                    initImageView(mReplyImageView, pic.getReplyImageUrl());
                    // Set after initImageView, which installs a no-op click listener that this
                    // replaces.
                    mReplyImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = mReplyImageView.getContext();
                            downloadReplyPic(context, pic.getReplySlug());
                        }
                    });
                } else {
                    mItemInfoView.setVisibility(View.GONE);
                }
            } else {
                mItemInfoView.setVisibility(View.GONE);
            }

            if (!mFromDetail) {
                initImageView(mImageView, pic.getThumbnailUrl());
            } else {
                initImageView(mImageView, pic.getImageUrl());
            }
            // Set after initImageView for the same reason. Outside the detail header, a tap opens
            // the picture's own item screen.
            if (mFromDetail && mIsHeader) {
                mImageView.setOnClickListener(null);
            } else {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        context.startActivity(ItemActivity.createIntent(context, pic));
                    }
                });
            }
        }

        // Non-header rows on the detail screen have no respond control. Any other row opens the
        // response dialog for a signed-in user, or the welcome screen otherwise.
        if (mFromDetail && !mIsHeader) {
            mRespondView.setVisibility(View.GONE);
        } else {
            mRespondView.setVisibility(View.VISIBLE);
            mRespondView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Session.loggedIn()) {
                        DialogFragment dialogFragment = AddPictureDialogFragment.newInstance(pic);
                        dialogFragment.show(mFragmentManager, "response_picture_dialog");
                    } else {
                        WelcomeActivity.start(mRespondView.getContext());
                    }
                }
            });
        }

        mLikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Session.loggedIn()) {
                    // The like flips locally and the row redraws at once, before the server
                    // answers. The delta that toggleLike returns is sent with the vote.
                    int delta = pic.toggleLike();
                    updatePicItemView(pic);
                    votePic(pic.getSlug(), delta);
                } else {
                    WelcomeActivity.start(mLikeView.getContext());
                }
            }
        });

        // Draws the counts even for a deleted picture.
        updatePicItemView(pic);
    }

    /**
     * Starts an asynchronous load through the shared image loader. It first tries the bytes as an
     * animated GIF and, if that fails, as a static bitmap.
     */
    private static void initImageView(final ImageView imageView, final String imageUrl) {
        // Cleared first, so a recycled view does not show the previous row's image while the new
        // one loads. The tag names the image that the view waits for; a late answer for an image
        // that it no longer shows is dropped.
        imageView.setImageDrawable(null);
        imageView.setTag(imageUrl);
        VolleyManager.getImageLoader().get(imageUrl, new ImageCacheLoader.ImageListener() {
            @Override
            public void onResponse(ImageCacheLoader.ImageContainer imageContainer, boolean isImmediate) {
                byte[] content = imageContainer.getContent();
                // Null content, or a tag that now names another URL, leaves the view unchanged.
                if (content != null && imageUrl.equals(imageView.getTag())) {
                    try {
                        GifDrawable gifFromBytes = new GifDrawable(content);
                        imageView.setImageDrawable(gifFromBytes);
                    } catch (IOException e) {
                        // Not a GIF, fall back to a static bitmap
                        Bitmap bmp = BitmapFactory.decodeByteArray(content, 0, content.length);
                        // Bytes that decode neither as a GIF nor as a bitmap leave the view empty.
                        if (bmp != null) {
                            imageView.setImageBitmap(bmp);
                        }
                    }
                }
            }
            // A failed load leaves the view blank.
            @Override
            public void onErrorResponse(VolleyError volleyError) {}
        });
        // Replaces any listener left by the previous binding. Callers that want taps must set
        // their own listener after this call.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing
            }
        });
    }

    /**
     * Redraws the like icon, the like count and the reply count from the given picture. The reply
     * string is formatted through the application instance as its context.
     */
    private void updatePicItemView(Pic pic) {
        Context context = Telroria.getInstance();
        if (pic.isLiked()) {
            mLikeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
        } else {
            mLikeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
        }
        mLikeView.setText(String.valueOf(pic.getLikedCount()));
        mRespondView.setText(context.getString(R.string.reply_count, pic.getResponseCount()));
    }

    /**
     * Sends the vote with no error listener. The answer is parsed into a new picture, which is
     * drawn only if this holder still shows the same slug.
     */
    private void votePic(final String slug, int delta) {
        VolleyRequest.votePic(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Pic pic = Parser.parsePic(jsonObject);
                if (slug.equals(mLikeView.getTag())) {
                    updatePicItemView(pic);
                }
            }
        }, null, slug, delta);
    }

    /**
     * Looks up the reply by its slug and opens the item screen for the parsed picture. A failed
     * request shows a network-error toast instead.
     */
    private void downloadReplyPic(final Context context, final String replySlug) {
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Pic replyPic = Parser.parsePic(jsonObject);
                context.startActivity(ItemActivity.createIntent(context, replyPic));
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Util.toast(context, R.string.network_error);
            }
        };

        VolleyRequest.downloadPic(responseListener, errorListener, replySlug);
    }

}

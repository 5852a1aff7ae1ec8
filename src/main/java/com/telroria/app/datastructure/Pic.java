/*
 * Model of a posted picture that travels between components as a Parcelable. Identity and content
 * fields are final, while the like state, deleted flag, reply fields and creation date can change
 * or be read back later. Parcel writes and reads follow one fixed field order.
 */
package com.telroria.app.datastructure;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Pic implements Parcelable {
	private final String mSlug;
	private final String mUserId;
	private final String mUsername;
	private final String mContent;
	private final String mImageUrl;
	private final String mThumbnailUrl;
	private final int mResponseCount;
	
	/**
	 * Like state and deleted flag are mutable so the UI can update a pic locally through
	 * toggleLike and delete.
	 */
	private int mLikedCount;
	private boolean mLiked;
	private boolean mDeleted;

	private String mReplySlug;
	private String mReplyImageUrl;
	private Date mCreated;
	
	public Pic(String slug, String userId, String username, String content, String imageUrl, String thumbnailUrl, int responseCount, int likedCount, boolean liked, boolean deleted, String replySlug, String replyImageUrl, Date created) {
		mSlug = slug;
		mUserId = userId;
		mUsername = username;
		mContent = content;
		mImageUrl = imageUrl;
		mThumbnailUrl = thumbnailUrl;
		mResponseCount = responseCount;
		mLikedCount = likedCount;
		mLiked = liked;
		mDeleted = deleted;
		mReplySlug = replySlug;
		mReplyImageUrl = replyImageUrl;
		mCreated = created;
	}

	/**
	 * Reads must follow writeToParcel's field order exactly, or every later field is read into the
	 * wrong slot.
	 */
	public Pic(Parcel in) {
		mSlug = in.readString();
		mUserId = in.readString();
		mUsername = in.readString();
		mContent = in.readString();
		mImageUrl = in.readString();
		mThumbnailUrl = in.readString();
		mResponseCount = in.readInt();
		mLikedCount = in.readInt();
		// Booleans travel as ints, 1 for true and 0 for false.
		mLiked = in.readInt() == 1;
		mDeleted = in.readInt() == 1;
		mReplySlug = in.readString();
		mReplyImageUrl = in.readString();
		// The Date is sent as a Serializable and comes back as a Date, null if null was written.
		mCreated = (Date) in.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mSlug);
		out.writeString(mUserId);
		out.writeString(mUsername);
		out.writeString(mContent);
		out.writeString(mImageUrl);
		out.writeString(mThumbnailUrl);
		out.writeInt(mResponseCount);
		out.writeInt(mLikedCount);
		out.writeInt(mLiked ? 1 : 0);
		out.writeInt(mDeleted ? 1 : 0);
		out.writeString(mReplySlug);
		out.writeString(mReplyImageUrl);
		out.writeSerializable(mCreated);
	}
	
	public static final Parcelable.Creator<Pic> CREATOR = new Parcelable.Creator<Pic>() {  
        public Pic[] newArray(int size) {  
            return new Pic[size];  
        }  
        public Pic createFromParcel(Parcel in) {  
            return new Pic(in);  
        }  
    };

	public String getContent() {
		return mContent;
	}

	public String getImageUrl() {
		// A deleted pic reports an empty image URL even though mImageUrl is still held.
		return mDeleted ? "" : mImageUrl;
	}
	
	public String getThumbnailUrl() {
		return mThumbnailUrl;
	}

	public String getSlug() {
		return mSlug;
	}

	public String getUserId() {
		return mUserId;
	}

	public int getLikedCount() {
		return mLikedCount;
	}

	public int getResponseCount() {
		return mResponseCount;
	}

	public boolean isLiked() {
		return mLiked;
	}
	
	public boolean isDeleted() {
		return mDeleted;
	}

	public void delete() {
		mDeleted = true;
	}

	/**
	 * Flips the like state and adjusts the count, then returns 1 when the pic is now liked and 0
	 * when unliked. For example, liked with count 5 becomes unliked with 4 and returns 0.
	 */
	public int toggleLike() {
		int result = 0;
		if (mLiked) {
			mLiked = false;
			--mLikedCount;
		} else {
			mLiked = true;
			++mLikedCount;
			result = 1;
		}
		return result;
	}

	public String getShareUrl() {
		// The share link is the fixed prefix followed by the slug.
		return "http://pics.example/p/" + mSlug;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getCreatedString() {
		SimpleDateFormat sdf;
		// Today's posts show only a 12-hour time; older ones add MM/dd/yy. Both use Locale.US and
		// need mCreated to be non-null.
		if (DateUtils.isToday(this.mCreated.getTime())) {
			sdf = new SimpleDateFormat("hh:mm a", Locale.US);
		} else {
			sdf = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.US);
		}
		return sdf.format(mCreated);
	}

	public boolean hasReply() {
		// A null or empty reply slug means no reply.
		return !TextUtils.isEmpty(mReplySlug);
	}

	public String getReplySlug() {
		return mReplySlug;
	}

	public String getReplyImageUrl() {
		return mReplyImageUrl;
	}
}

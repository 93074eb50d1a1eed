/*
 * Models one user-generated file entry as a Parcelable, keeping its URLs, file and thumbnail
 * sizes, timestamp, status and like state as strings. The Parcel constructor and writeToParcel
 * move the twelve fields in one fixed order, and a subclass adds its own fields after calling
 * super. changeMyLike keeps isMyLike and likeCount in step when the like state changes.
 */
package com.skt.massivear.api.model.receive;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SocialUgcItem implements Parcelable {

    protected String fileId;
    protected String fileUrl;
    protected String fileWidth;
    protected String fileHeight;
    protected String gifUrl;
    protected String thumbnailUrl;
    protected String thumbnailWidth;
    protected String thumbnailHeight;
    protected String cDatetime;
    protected String status;
    /**
     * Holds "Y" when liked; changeMyLike treats any other value as not liked.
     */
    protected String isMyLike;
    /**
     * A decimal count kept as text, which changeMyLike parses and rewrites.
     */
    protected String likeCount;

    public SocialUgcItem(String fileId, String fileUrl, String fileWidth, String fileHeight, String gifUrl, String thumbnailUrl, String thumbnailWidth, String thumbnailHeight, String cDatetime, String status, String likeCount) {
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.gifUrl = gifUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.cDatetime = cDatetime;
        this.status = status;
        this.likeCount = likeCount;
        this.isMyLike = isMyLike;
    }

    /**
     * Reads in exactly the order writeToParcel writes, with isMyLike before likeCount; changing
     * the order on either side alone shifts every later field by one.
     */
    protected SocialUgcItem(Parcel in) {
        fileId = in.readString();
        fileUrl = in.readString();
        fileWidth = in.readString();
        fileHeight = in.readString();
        gifUrl = in.readString();
        thumbnailUrl = in.readString();
        thumbnailWidth = in.readString();
        thumbnailHeight = in.readString();
        cDatetime = in.readString();
        status = in.readString();
        isMyLike = in.readString();
        likeCount = in.readString();
    }

    /**
     * Returns without change when the new flag equals the current one (TextUtils.equals also
     * treats two nulls as equal), so a repeated call never counts twice. Otherwise "Y" adds one
     * and any other value subtracts one: likeCount "5" going from "N" to "Y" becomes "6", and back
     * to "N" gives "5". Integer.parseInt throws NumberFormatException if likeCount is null or not
     * an integer.
     */
    public void changeMyLike(String newIsMyLike) {
        if (TextUtils.equals(newIsMyLike, isMyLike)) {
            return;
        }

        isMyLike = newIsMyLike;

        int currentLikeCount = Integer.parseInt(likeCount);

        if (TextUtils.equals(newIsMyLike, "Y")) {
            likeCount = String.valueOf(++currentLikeCount);
        } else {
            likeCount = String.valueOf(--currentLikeCount);
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileUrl);
        dest.writeString(fileWidth);
        dest.writeString(fileHeight);
        dest.writeString(gifUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(thumbnailWidth);
        dest.writeString(thumbnailHeight);
        dest.writeString(cDatetime);
        dest.writeString(status);
        dest.writeString(isMyLike);
        dest.writeString(likeCount);
    }

    public static final Creator<SocialUgcDetailFileItem> CREATOR = new Creator<SocialUgcDetailFileItem>() {
        @Override
        public SocialUgcDetailFileItem createFromParcel(Parcel source) {
            return new SocialUgcDetailFileItem(source);
        }

        @Override
        public SocialUgcDetailFileItem[] newArray(int size) {
            return new SocialUgcDetailFileItem[size];
        }
    };

    public String getFileHeight() {
        return fileHeight;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileWidth() {
        return fileWidth;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getIsMyLike() {
        return isMyLike;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getStatus() {
        return status;
    }

    public String getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getcDatetime() {
        return cDatetime;
    }

    /**
     * Changes only the flag, unlike changeMyLike, so likeCount is left as it was.
     */
    public void setIsMyLike(String isMyLike) {
        this.isMyLike = isMyLike;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing SocialUgcItem; it wraps a
     * single hashtag string.
     */
    public class HashItem {

        private String hashtag;

        public HashItem(String hashtag) {
            this.hashtag = hashtag;
        }

        public String getHashtag() {
            return hashtag;
        }
    }

}

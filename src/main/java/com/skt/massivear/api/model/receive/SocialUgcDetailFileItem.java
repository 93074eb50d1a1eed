/*
 * Extends the UGC item with detail fields such as title, description, category, place and the
 * owner flag, and makes it Parcelable. The parcel holds the parent's data first, then twelve
 * strings read back in exactly the order writeToParcel writes them. Several getters override the
 * parent's and return inherited fields. Equality and hashing use fileId alone.
 */
package com.skt.massivear.api.model.receive;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * UGC 상세 파일 정보
 */
public class SocialUgcDetailFileItem extends SocialUgcItem implements Parcelable {

    private String title;
    private String desc;
    private String category;
    private String fileType;
    /**
     * Not written to or read from the parcel, so an item rebuilt through CREATOR has a null
     * hashtag list.
     */
    private List<SocialUgcItem.HashItem> hashtagList;
    private String userInfo;
    private String objectId;
    private String themeId;
    private String placeInfo;
    private String isMyUGC;
    private String shortUrl;
    private String isVColorRing;
    private String vColorRingId;

    /**
     * Reads must match writeToParcel field for field: inserting or reordering one string shifts
     * every later value, so desc would land in category, for example.
     */
    protected SocialUgcDetailFileItem(Parcel in) {
        super(in);
        title = in.readString();
        desc = in.readString();
        category = in.readString();
        fileType = in.readString();
        userInfo = in.readString();
        objectId = in.readString();
        themeId = in.readString();
        placeInfo = in.readString();
        isMyUGC = in.readString();
        shortUrl = in.readString();
        isVColorRing = in.readString();
        vColorRingId = in.readString();
    }

    /**
     * Android uses this to rebuild items, and arrays of them, from a parcel.
     */
    public static final Creator<SocialUgcDetailFileItem> CREATOR = new Creator<SocialUgcDetailFileItem>() {
        @Override
        public SocialUgcDetailFileItem createFromParcel(Parcel in) {
            return new SocialUgcDetailFileItem(in);
        }

        @Override
        public SocialUgcDetailFileItem[] newArray(int size) {
            return new SocialUgcDetailFileItem[size];
        }
    };

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getFileHeight() {
        return fileHeight;
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    public String getFileType() {
        return fileType;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String getFileWidth() {
        return fileWidth;
    }

    @Override
    public String getGifUrl() {
        return gifUrl;
    }

    public List<SocialUgcItem.HashItem> getHashtagList() {
        return hashtagList;
    }

    @Override
    public String getIsMyLike() {
        return isMyLike;
    }

    public String getIsMyUGC() {
        return isMyUGC;
    }

    public String getIsVColorRing() {
        return isVColorRing;
    }

    @Override
    public String getLikeCount() {
        return likeCount;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPlaceInfo() {
        return placeInfo;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    @Override
    public String getStatus() {
        return status;
    }

    public String getThemeId() {
        return themeId;
    }

    @Override
    public String getThumbnailHeight() {
        return thumbnailHeight;
    }

    @Override
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getTitle() {
        return title;
    }

    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String getcDatetime() {
        return cDatetime;
    }


    public String getvColorRingId() {
        return vColorRingId;
    }

    /**
     * desc is the only field this class lets callers change after creation.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when their fileIds match, whatever their other fields, so set and
        // list lookups treat a reloaded copy of the same file as the same item.
        if(obj instanceof SocialUgcDetailFileItem) {
            SocialUgcDetailFileItem item = (SocialUgcDetailFileItem)obj;
            // fileId must be set on this item or this call throws NullPointerException; a null
            // fileId on the other item just gives false.
            if(fileId.equals(item.getFileId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals, since equal fileIds give equal hashes; fileId must not be null here
        // either.
        return fileId.hashCode();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that the constructor's super(in) reads them before the strings
        // below.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(category);
        dest.writeString(fileType);
        dest.writeString(userInfo);
        dest.writeString(objectId);
        dest.writeString(themeId);
        dest.writeString(placeInfo);
        dest.writeString(isMyUGC);
        dest.writeString(shortUrl);
        dest.writeString(isVColorRing);
        dest.writeString(vColorRingId);
    }
}

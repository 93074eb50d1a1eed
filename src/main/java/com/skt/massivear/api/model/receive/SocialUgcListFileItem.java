/*
 * Extends SocialUgcItem with an order string for entries in a file list. Its Parcel form is the
 * twelve base fields followed by order: writeToParcel writes them after super, and the Parcel
 * constructor reads them after super. The getter overrides return the same inherited fields as the
 * base getters.
 */
package com.skt.massivear.api.model.receive;

import android.os.Parcel;

public class SocialUgcListFileItem extends SocialUgcItem {

    /**
     * The only field this subclass adds; it travels last in the Parcel form.
     */
    private String order;

    protected SocialUgcListFileItem(Parcel in) {
        super(in);
        // the shared fields are read by the super constructor; only order follows
        order = in.readString();
    }

    /**
     * The assignments after the super call set the final values of the shared fields from this
     * constructor's own parameters. gifUrl is not among them: this constructor has no GIF, so the
     * super call leaves it null.
     */
    public SocialUgcListFileItem(String fileId, String fileUrl, String fileWidth, String fileHeight, String thumbnailUrl, String thumbnailWidth, String thumbnailHeight, String cDatetime, String status, String likeCount, String isMyLike, String order) {
        super(fileId, fileUrl, fileWidth, fileHeight, null, thumbnailUrl, thumbnailWidth, thumbnailHeight, cDatetime, status, likeCount);
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.cDatetime = cDatetime;
        this.status = status;
        this.likeCount = likeCount;
        // isMyLike is set here from this constructor's own parameter; the base constructor takes
        // no like flag.
        this.isMyLike = isMyLike;
        this.order = order;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written first because the Parcel constructor calls super(in)
        // before reading order; writing order earlier would shift every value by one.
        super.writeToParcel(dest, flags);
        dest.writeString(order);
    }

    /**
     * Restores through this class's Parcel constructor, so the trailing order string is consumed;
     * the inherited CREATOR builds SocialUgcDetailFileItem instead.
     */
    public static final Creator<SocialUgcListFileItem> CREATOR = new Creator<SocialUgcListFileItem>() {
        @Override
        public SocialUgcListFileItem createFromParcel(Parcel source) {
            return new SocialUgcListFileItem(source);
        }

        @Override
        public SocialUgcListFileItem[] newArray(int size) {
            return new SocialUgcListFileItem[size];
        }
    };

    @Override
    public String getFileHeight() {
        return fileHeight;
    }

    @Override
    public String getFileId() {
        return fileId;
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
    public String getIsMyLike() {
        return isMyLike;
    }

    @Override
    public String getLikeCount() {
        return likeCount;
    }

    public String getOrder() {
        return order;
    }

    @Override
    public String getStatus() {
        return status;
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

    @Override
    public String getcDatetime() {
        return cDatetime;
    }
}

/*
 * Parcelable holder for one gallery item: a file URL, a video flag, a theme id, an object id and a
 * last-modify string, so items can be passed between Android components inside a Parcel. The
 * Parcel constructor and writeToParcel must read and write the five fields in the same order,
 * because Parcel data carries no field names.
 */
package com.skt.massivear.fragment.opengallery.post;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryData implements Parcelable {
    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild an item and newArray to
     * size typed arrays.
     */
    public static final Creator<GalleryData> CREATOR = new Creator<GalleryData>() {
        @Override
        public GalleryData createFromParcel(Parcel in) {
            return new GalleryData(in);
        }

        @Override
        public GalleryData[] newArray(int size) {
            return new GalleryData[size];
        }
    };
    private String fileUrl;
    private boolean isVideo;
    private String themeId;
    private String objId;
    private String lastModify;

    public GalleryData() {
    }

    public GalleryData(String fileUrl, boolean isVideo, String themeId, String objId, String lastModify) {
        this.fileUrl = fileUrl;
        this.isVideo = isVideo;
        this.themeId = themeId;
        this.objId = objId;
        this.lastModify = lastModify;
    }

    protected GalleryData(Parcel in) {
        fileUrl = in.readString();
        // Parcel has no boolean writer here, so the flag travels as a byte: writeToParcel sends 1
        // or 0, and any nonzero byte reads back as true.
        isVideo = in.readByte() != 0;
        themeId = in.readString();
        objId = in.readString();
        lastModify = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors.
        return 0;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order (URL, flag, theme, object, last-modify) in step with the Parcel
        // constructor; inserting or reordering a field on one side only shifts every later value.
        dest.writeString(fileUrl);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(themeId);
        dest.writeString(objId);
        dest.writeString(lastModify);
    }
}

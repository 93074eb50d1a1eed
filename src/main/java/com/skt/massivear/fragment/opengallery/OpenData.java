/*
 * Parcelable record of one gallery item: its URI string, whether it is a video, and its like
 * count. The parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * with the video flag as a single byte, so the two must change together.
 */
package com.skt.massivear.fragment.opengallery;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenData implements Parcelable {

    private String uri;
    private boolean isVideo;
    private int likeCount;


    public OpenData(String uri, boolean isVideo, int likeCount) {
        this.uri = uri;
        this.isVideo = isVideo;
        this.likeCount = likeCount;
    }

    protected OpenData(Parcel in) {
        uri = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 0 or 1.
        isVideo = in.readByte() != 0;
        likeCount = in.readInt();
    }

    public static final Creator<OpenData> CREATOR = new Creator<OpenData>() {
        @Override
        public OpenData createFromParcel(Parcel in) {
            return new OpenData(in);
        }

        @Override
        public OpenData[] newArray(int size) {
            return new OpenData[size];
        }
    };

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeInt(likeCount);
    }
}

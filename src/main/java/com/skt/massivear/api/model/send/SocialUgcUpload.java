/*
 * Request body for uploading a file with its thumbnail, sizes, title, category, description,
 * object, theme, place and hashtags. The full constructor fills every field; the short one sets
 * only session key, service id, file, file type and category, and leaves the rest null. The byte
 * arrays are stored and returned as the same references, so later changes the caller makes to them
 * show through the getters.
 */
package com.skt.massivear.api.model.send;

public class SocialUgcUpload {

    private String sessionKey;
    private String serviceId;
    private byte[] file;
    private String fileType;
    private String fileWidth;
    private String fileHeight;
    private byte[] thumbnail;
    private String thumbnailWidth;
    private String thumbnailHeight;
    private String title;
    private String category;
    private String desc;
    private String objectId;
    private String themeId;
    private String placeInfo;
    private String hashtags;

    /**
     * Parameter order differs from field order because category comes right after fileType, so
     * positional callers must follow this signature rather than the field list.
     */
    public SocialUgcUpload(String sessionKey, String serviceId, byte[] file, String fileType, String category, String fileWidth, String fileHeight, byte[] thumbnail, String thumbnailWidth, String thumbnailHeight, String title, String desc, String objectId, String themeId, String placeInfo, String hashtags) {
        this.sessionKey = sessionKey;
        this.serviceId = serviceId;
        this.file = file;
        this.fileType = fileType;
        this.category = category;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.thumbnail = thumbnail;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.title = title;
        this.desc = desc;
        this.objectId = objectId;
        this.themeId = themeId;
        this.placeInfo = placeInfo;
        this.hashtags = hashtags;
    }

    /**
     * Fields not assigned here keep Java's default of null, so their getters return null for
     * uploads built this way.
     */
    public SocialUgcUpload(String sessionKey, String serviceId, byte[] file, String fileType, String category) {
        this.sessionKey = sessionKey;
        this.serviceId = serviceId;
        this.file = file;
        this.fileType = fileType;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public byte[] getFile() {
        return file;
    }

    public String getFileHeight() {
        return fileHeight;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileWidth() {
        return fileWidth;
    }

    public String getHashtags() {
        return hashtags;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPlaceInfo() {
        return placeInfo;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getThemeId() {
        return themeId;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public String getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getTitle() {
        return title;
    }
}

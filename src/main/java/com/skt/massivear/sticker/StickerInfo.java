/*
 * Mutable record of a sticker's saved image file name, placement, size, angle, time range and trim
 * draft. Sticker.saveStickerInfo fills the geometry fields and StickerManager.addSticker sets the
 * file name.
 */
package com.skt.massivear.sticker;

import com.skt.massivear.view.videotrimmer.data.TrimmerDraft;

public class StickerInfo {

    private String fileName = null; //Sticker image
    /**
     * When filled by Sticker.saveStickerInfo, position and size are already multiplied by its
     * ratio, while angle is in degrees and unscaled.
     */
    private float pointX = 0.0f;
    private float pointY = 0.0f;
    private float width = 0.0f;
    private float height = 0.0f;
    private float angle = 0.0f;

    /**
     * Defaults are startTime -1 and endTime 0, and the setters accept any value without checks.
     */
    private double startTime = -1f;
    private double endTime = 0f;

    /**
     * Stays null until setTrimmerDraft is called.
     */
    private TrimmerDraft trimmerDraft = null;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public void setPointY(float pointY) {
        this.pointY = pointY;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public TrimmerDraft getTrimmerDraft() {
        return trimmerDraft;
    }

    public void setTrimmerDraft(TrimmerDraft trimmerDraft) {
        this.trimmerDraft = trimmerDraft;
    }
}

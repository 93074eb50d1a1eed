/*
 * Mutable holder for one sound choice: the server file set to play, plus a duration, a play flag
 * and a volume, each read and replaced through plain getters and setters.
 */
package com.skt.massivear.fragment.decoration.data;

import com.skt.massivear.api.model.receive.FileSet;

public class SoundData {

    private int duration;
    private boolean isPlay;
    /**
     * Volume starts at 50 on every instance, including one built with the no-argument constructor;
     * duration starts at 0 and the play flag at false.
     */
    private int volume = 50;
    private FileSet fileSet;

    public SoundData() {
    }

    public SoundData(FileSet fileSet) {
        this.fileSet = fileSet;
    }

    public int getDuration() {
        return duration;
    }

    public FileSet getFileSet() {
        return fileSet;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileSet(FileSet fileSet) {
        this.fileSet = fileSet;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}

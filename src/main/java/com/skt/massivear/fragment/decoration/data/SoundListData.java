/*
 * Lazily created single instance that collects groups of server file sets; each addFileList call
 * appends the given list as one new group and never merges groups.
 */
package com.skt.massivear.fragment.decoration.data;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.ArrayList;
import java.util.List;

public class SoundListData {

    private static SoundListData instance = null;

    public static SoundListData getInstance() {
        if (instance == null) {
            instance = new SoundListData();
        }

        return instance;
    }

    private List<List<FileSet>> fileList = new ArrayList<>();

    private SoundListData() {

    }

    public void addFileList(List<FileSet> list) {
        fileList.add(list);
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes alters the shared state.
     */
    public List<List<FileSet>> getFileList() {
        return fileList;
    }
}

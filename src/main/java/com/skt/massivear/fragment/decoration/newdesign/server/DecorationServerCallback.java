/*
 * Result contract for DecorationServerDataManager.getServerData: the fetched file-set list on
 * success, or a failure with no detail.
 */
package com.skt.massivear.fragment.decoration.newdesign.server;

import com.skt.massivear.api.model.receive.FileSet;

import java.util.List;

public interface DecorationServerCallback {
    public void onSuccess(List<FileSet> fileSetList);
    public void onFail();
}

/*
 * Runnable pairing a success callback with one AppInfo.DataSet fixed at construction. Each run
 * passes that same data set to the callback's onAppInfoSuccess0, so running it twice delivers it
 * twice.
 */
package com.skt.massivear.fragment.setting;

import com.skt.massivear.api.model.receive.AppInfo;

public final class SettingMenuSuccessRunnable implements Runnable {
   public final SettingMenuFragmentSuccess successCallback;
   public final AppInfo.DataSet dataSet;

   public SettingMenuSuccessRunnable(SettingMenuFragmentSuccess successCallback, AppInfo.DataSet dataSet) {
      this.successCallback = successCallback;
      this.dataSet = dataSet;
   }

   @Override
   public final void run() {
      this.successCallback.onAppInfoSuccess0(this.dataSet);
   }
}

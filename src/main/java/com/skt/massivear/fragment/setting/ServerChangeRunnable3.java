package com.skt.massivear.fragment.setting;

/**
 * Shared stateless task. Running it calls the static restartApp with no arguments.
 */
public final class ServerChangeRunnable3 implements Runnable {
   public static final ServerChangeRunnable3 INSTANCE = new ServerChangeRunnable3();

   private ServerChangeRunnable3() {
   }

   @Override
   public final void run() {
      SettingMenuFragment.restartApp();
   }
}

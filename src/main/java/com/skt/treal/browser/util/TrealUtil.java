/*
 * Deletes a file or a directory tree depth-first and returns false as soon as any entry cannot be
 * removed.
 */
package com.skt.treal.browser.util;

import java.io.File;

public class TrealUtil {

    ///////////////////////////////////////////////////
    /// static
    ///////////////////////////////////////////////////

    private static final String TAG = "TrealUtil";

    ///////////////////////////////////////////////////
    /// Delete Directory
    ///////////////////////////////////////////////////

    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // Stops at the first failure, so entries already deleted stay gone and the
                    // rest remain.
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // Runs after the children are gone because File.delete fails on a non-empty directory; for
        // a plain file it is the only step.
        return dir.delete();
    }
}

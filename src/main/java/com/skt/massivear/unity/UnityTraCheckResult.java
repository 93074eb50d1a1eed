/*
 * Plain holder of public fields; CheckedNodeInfo is a non-static inner class, so each instance
 * needs an enclosing UnityTraCheckResult.
 */
package com.skt.massivear.unity;

import java.util.List;

public class UnityTraCheckResult {
    public String isSuccess;
    public List<CheckedNodeInfo> nodeInfoList;

    public class CheckedNodeInfo {
        public String nodeId;
        public double updateSize;
    }
}

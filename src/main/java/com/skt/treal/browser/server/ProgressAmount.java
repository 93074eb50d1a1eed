/*
 * One mutable progress snapshot: percent done, megabytes received and total.
 */
package com.skt.treal.browser.server;

public class ProgressAmount {
    public int progress;
    public double downloadedMb;
    public double totalMb;
}

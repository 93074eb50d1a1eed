// Stand-in for mobile-ffmpeg (com.arthenica.mobileffmpeg, not served): the signal names
// Config.ignoreSignal takes.
package com.arthenica.mobileffmpeg;

public enum Signal {
    SIGXCPU
}

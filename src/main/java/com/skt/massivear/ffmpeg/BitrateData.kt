/*
 * A serializable holder for bitrate, min and max rate, and buffer size, kept as strings.
 */
package com.skt.massivear.ffmpeg

import java.io.Serializable

data class BitrateData(
    var bitrate : String,
    var minrate : String,
    var maxrate : String,
    var bufsize : String
) : Serializable

package com.skt.massivear.fragment.bugak.splash

/**
 * Key string for the chosen character, private to this file.
 */
private const val CHARACTER = "character"

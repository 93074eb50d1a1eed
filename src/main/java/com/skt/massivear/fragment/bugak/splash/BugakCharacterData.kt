/*
 * Holds one selectable character: a drawable resource id, a name and a description.
 */
package com.skt.massivear.fragment.bugak.splash

data class BugakCharacterData (
    val image: Int,
    val name: String,
    val about: String
)

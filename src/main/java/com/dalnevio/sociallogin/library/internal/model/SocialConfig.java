/*
 * Empty base for per-provider settings, which login classes cast to their own subclass.
 */
package com.dalnevio.sociallogin.library.internal.model;

public abstract class SocialConfig {
}

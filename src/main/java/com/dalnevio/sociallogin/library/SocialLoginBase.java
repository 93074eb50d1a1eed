/*
 * Defines the contract that each platform login module fulfils. A module is built with the host
 * activity and its platform config, and it runs the provider's flow through the abstract lifecycle
 * methods. It reports outcomes through onResultCallback to a listener that the manager assigns
 * later.
 */
package com.dalnevio.sociallogin.library;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevio.sociallogin.library.internal.impl.OnResponseListener;
import com.dalnevio.sociallogin.library.internal.model.LoginResultItem;
import com.dalnevio.sociallogin.library.internal.model.SocialConfig;

public abstract class SocialLoginBase {

    protected AppCompatActivity activity;
    protected SocialConfig config;
    /**
     * Assigned from outside after construction; until then it is null and results are dropped.
     */
    protected OnResponseListener responseListener;

    public SocialLoginBase (AppCompatActivity activity, SocialConfig config) {
        this.activity = activity;
        this.config = config;
    }

    protected void onResultCallback(LoginResultItem item) {
        if (responseListener != null) {
            responseListener.onResult(item);
        }
    }

    protected abstract void init();
    protected abstract void autoLogin();
    protected abstract void login();
    protected abstract void cancelMembership();
    protected abstract void logout();
    protected abstract void release();
    protected abstract boolean checkLoginRecord();
    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    protected abstract boolean isCancelMembershipPossible();
}

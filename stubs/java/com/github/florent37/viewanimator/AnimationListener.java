// Stand-in for ViewAnimator (com.github.florent37.viewanimator, not served by a registry): the
// listener the app passes to onStop.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}

/*
 * Runnable bound to one TrimPageController whose run() calls that controller's no-argument
 * _lambda$setVideo$8$TrimPageController method each time it is run.
 */
package com.skt.massivear.fragment.decoration.newdesign.trim;

public final class _$$Lambda$TrimPageController$s9kP2cQTwmxmYGY5pvxbc21r0_I implements Runnable {
    public final TrimPageController f$0;

    public _$$Lambda$TrimPageController$s9kP2cQTwmxmYGY5pvxbc21r0_I(TrimPageController trimPageController) {
        this.f$0 = trimPageController;
    }

    @Override
    public final void run() {
        this.f$0._lambda$setVideo$8$TrimPageController();
    }
}

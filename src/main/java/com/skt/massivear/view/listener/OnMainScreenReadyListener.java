/*
 * Single-method callback interface: implementers receive onMainScreenReady with no arguments and
 * return nothing.
 */
package com.skt.massivear.view.listener;

public interface OnMainScreenReadyListener
{
	void onMainScreenReady();
}

package com.skt.massivear.view.listener;

import android.view.View;

/**
 * Callback for a click on one item, giving the clicked view and its position.
 */
public interface OnItemClickListener
{
	/**
	 * 특정 아이템을 클릭하면 호출되어 콜백 동작을 처리한다.
	 *
	 * @param pv 클릭된 아이템의 뷰
	 * @param pos 클릭된 아이템의 위치
	 */
    void onItemClick(View pv, int pos);
}

/*
 * Callback that receives the index of the selected wheel item.
 */
package com.solnono.hicreate.view.wheel;

public interface OnItemSelectedListener {
	void onItemSelected(int index);
}

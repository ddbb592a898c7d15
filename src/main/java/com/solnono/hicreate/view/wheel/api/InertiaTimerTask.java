/*
 * Timer task that carries a fling on a WheelView: each run moves the total scroll, eases the speed
 * by 20 toward zero and asks for a redraw, until the speed is at most 20, when it calls
 * cancelFuture and requests a smooth scroll.
 */
package com.solnono.hicreate.view.wheel.api;

import com.solnono.hicreate.view.wheel.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
	private final WheelView mWheelView;
	private final float mFirstVelocityY;
	private float mCurrentVelocityY;

	public InertiaTimerTask(WheelView wheelView, float velocityY) {
		super();
		this.mWheelView = wheelView;
		this.mFirstVelocityY = velocityY;
		this.mCurrentVelocityY = Integer.MAX_VALUE;
	}

	@Override
	public final void run() {
		// The first run replaces the MAX_VALUE sentinel with the fling speed capped at ±2000, e.g.
		// 3500 becomes 2000.
		if (mCurrentVelocityY == Integer.MAX_VALUE) {
			if (Math.abs(mFirstVelocityY) > 2000F) {
				if (mFirstVelocityY > 0) {
					mCurrentVelocityY = 2000F;
				} else {
					mCurrentVelocityY = -2000F;
				}
			} else {
				mCurrentVelocityY = mFirstVelocityY;
			}
		}
		if (Math.abs(mCurrentVelocityY) >= 0.0F
			&& Math.abs(mCurrentVelocityY) <= 20F) {
			mWheelView.cancelFuture();
			mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_SMOOTH_SCROLL);
			return;
		}
		// Each step is velocity/100, e.g. 2000 moves 20, and it is subtracted from the total
		// scroll.
		int dy = (int) (mCurrentVelocityY / 100F);
		mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
		if (!mWheelView.isLoop()) {
			float itemHeight = mWheelView.getItemHeight();
            float min = -(mWheelView.getInitPosition()) * itemHeight;
            float max = (mWheelView.getItemsCount() - 1 - mWheelView
					.getInitPosition()) * itemHeight;
			if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < min) {
				min = mWheelView.getTotalScrollY() + dy;
			} else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > max) {
				max = mWheelView.getTotalScrollY() + dy;
			}

			// Past an edge of a non-looping wheel the scroll is clamped and the speed set to ±40,
			// which this run cuts to ±20, so the next run stops.
			if (mWheelView.getTotalScrollY() <= min) {
				mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int)min);
			} else if (mWheelView.getTotalScrollY() >= max) {
                mWheelView.setTotalScrollY((int)max);
				mCurrentVelocityY = -40F;
			}
		}
		if (mCurrentVelocityY < 0.0F) {
			mCurrentVelocityY += 20F;
		} else {
			mCurrentVelocityY -= 20F;
		}
		mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_INVALIDATE);
	}
}

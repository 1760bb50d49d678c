/*
 * Observable whose notifyObservers marks itself changed first, so each call reaches the observers.
 */
package com.renledex.quting.util;

import java.util.Observable;

public class EaseObservable extends Observable {
	@Override
	public void notifyObservers(Object data) {
		// 设置是否改变的标志位
		setChanged();
		super.notifyObservers(data);
	}

}

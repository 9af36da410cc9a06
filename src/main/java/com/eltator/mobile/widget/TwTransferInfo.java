/*
 * A key/value bag addressed to one page id. It is registered through
 * TwChangeCenterView.addTransferInfo and fetched with getTransferInfo.
 */
package com.eltator.mobile.widget;

import java.util.HashMap;

/**
 * 界面之间传递的数据，以界面id区分
 */
public class TwTransferInfo implements Cloneable {
	/**
	 * Package-private so TwChangeCenterView can use it as the map key.
	 */
	final int mId;
	private HashMap<String, Object> mElements = new HashMap<String, Object>();

	public TwTransferInfo(int id) {
		mId = id;
	}

	public void addElement(String key, Object value) {
		mElements.put(key, value);
	}

	public Object getValueByKey(String key) {
		return mElements.get(key);
	}

	@Override
	public TwTransferInfo clone() throws CloneNotSupportedException {
		// The clone gets its own map, so adding keys to it leaves the source unchanged, though the
		// stored values are the same objects.
		TwTransferInfo info = (TwTransferInfo) super.clone();
		info.mElements = new HashMap<String, Object>(mElements);
		return info;
	}
}

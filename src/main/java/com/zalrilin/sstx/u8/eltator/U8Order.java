/*
 * Mutable holder for the order id and extension returned by the order request. onGotOrder copies
 * both into PayParams before paying.
 */
package com.zalrilin.sstx.u8.eltator;

public class U8Order {

	private String order;
	private String extension;

	public U8Order(String order, String extension) {
		this.order = order;
		this.extension = extension;
	}

	public String getExtension() {
		return extension;
	}

	public String getOrder() {
		return order;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}

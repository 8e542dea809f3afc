/*
 * Carries one payment's details from step to step. The constructor fixes five fields, and only the
 * VAC mode can be changed afterwards, through its setter.
 */
package com.teltavik.beans;

/**
 * One payment: product code, custom code (game code and user id), product name, price in fen and
 * the channel or order id.
 */
public class PayValueBean {
	private String productCode;
	private String customCode;
	private String productName;
	/**
	 * The price in fen, so 600 means 6.00 yuan.
	 */
	private int price;
	private String channelId;
	/**
	 * This stays null until setVac_mode is called, because the constructor does not set it.
	 */
	private String vac_mode;

	public PayValueBean(String productCode, String customCode, String productName, int price, String channelId) {
		this.productCode = productCode;
		this.customCode = customCode;
		this.productName = productName;
		this.price = price;
		this.channelId = channelId;
	}

	public void setVac_mode(String vac_mode) {
		this.vac_mode = vac_mode;
	}

	public String getVac_mode() {
		return vac_mode;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getCustomCode() {
		return customCode;
	}

	public String getProductName() {
		return productName;
	}

	public int getPrice() {
		return price;
	}
}

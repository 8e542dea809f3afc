/*
 * A mutable holder that callers fill field by field through its setters. Every value, the two
 * money amounts included, is kept as text, and each field stays null until its setter is called.
 */
package com.teltavik.beans;

/**
 * A recharge-card payment: card type ("0" China Mobile, "1" China Unicom, "2" China Telecom),
 * card number and password, the card's face value and the amount to pay.
 */
public class ShenzhouParamsBean {
	private String cardType;
	private String cardNo;
	private String cardPassWord;
	/**
	 * The face value is never parsed here, so whatever number format the caller uses passes
	 * through unchanged.
	 */
	private String cardMoney;
	private String payMoney;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardPassWord() {
		return cardPassWord;
	}

	public void setCardPassWord(String cardPassWord) {
		this.cardPassWord = cardPassWord;
	}

	public String getCardMoney() {
		return cardMoney;
	}

	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}
}

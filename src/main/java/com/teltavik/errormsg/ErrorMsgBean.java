/*
 * Holds a failure's two texts as given; the constructor sets both once, and the class never splits
 * or checks the advice.
 */
package com.teltavik.errormsg;

/**
 * Why a phone-bill (VAC) payment failed: the notice shown to the user and the advice, several
 * suggestions separated by ";:;".
 */
public class ErrorMsgBean {
	private String notice;
	private String adv;

	public ErrorMsgBean(String notice, String adv) {
		this.notice = notice;
		this.adv = adv;
	}

	public String getNotice() {
		return notice;
	}

	public String getAdv() {
		return adv;
	}
}

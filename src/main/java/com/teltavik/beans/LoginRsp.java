/*
 * Holds one login answer as a fixed pair; the constructor sets both fields and the class offers
 * getters only.
 */
package com.teltavik.beans;

/**
 * The account server's answer to a login: the phone number logged in and its user type.
 */
public class LoginRsp {
	private String phoneNum;
	private int usertype;

	public LoginRsp(String phoneNum, int usertype) {
		this.phoneNum = phoneNum;
		this.usertype = usertype;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public int getUsertype() {
		return usertype;
	}
}

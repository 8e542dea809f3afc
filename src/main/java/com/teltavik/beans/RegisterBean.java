/*
 * Stores the three values given to its constructor, which fixes them for the life of the object.
 */
package com.teltavik.beans;

/**
 * The account server's answer to a registration: result code, its description and the user type.
 */
public class RegisterBean {
	private int result;
	private String desc;
	private int usertype;

	public RegisterBean(int result, String desc, int usertype) {
		this.result = result;
		this.desc = desc;
		this.usertype = usertype;
	}
}

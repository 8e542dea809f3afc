/*
 * Holds six strings that the constructor sets once; no method shown reads or changes them.
 */
package com.teltavik.beans;

/**
 * The game's registration with UniPay: game code, developer code, SP id, developer name and
 * phone, and game name.
 */
public class GameBaseBean {
	private String gameCode;
	private String cpCode;
	private String cpId;
	private String company;
	private String telephone;
	private String gameName;

	/**
	 * The arguments are stored in the order given, with no checks, so null values are kept as they
	 * are.
	 */
	public GameBaseBean(String gameCode, String cpCode, String cpId, String company, String telephone, String gameName) {
		this.gameCode = gameCode;
		this.cpCode = cpCode;
		this.cpId = cpId;
		this.company = company;
		this.telephone = telephone;
		this.gameName = gameName;
	}
}

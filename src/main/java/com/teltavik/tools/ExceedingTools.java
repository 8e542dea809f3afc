/*
 * Compares the typed text with the static code that VerificationCode holds. Surrounding spaces are
 * ignored, and null text, or no code drawn yet, gives false.
 */
package com.teltavik.tools;

import android.content.Context;

/**
 * Checks the code typed into the "too many payments today" dialogs.
 */
public class ExceedingTools {

	public ExceedingTools(Context context) {
	}

	/** True when the text is the 4-digit code VerificationCode drew last. */
	public boolean checkRan4Num(String text) {
		return text != null && text.trim().equals(VerificationCode.getCode());
	}
}

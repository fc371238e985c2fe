/*
 * Maps int codes to user types, each holding a display string and its code; getUserType resolves a
 * code and toString returns the display string.
 */
package com.melrator.violeta.app.loginmudule.login.cons;

public enum UserType {

	ACTIVE("Active", 3),
	DISABLED("Disabled", 4),
	CANCELED("Canceled", 5),
	TOBE_CANCELED("ToBeCanceled", 6),
	NON_REGISTERED("NonRegistered", 8),
	REGISTERED("Registered", 10),
	GUEST("Guest", 12);
	
	private String stringValue;
	private int intValue;
	
	UserType(String toString, int value) {
		stringValue = toString;
		intValue = value;
	}
	
	public int getIntValue() {
		return intValue;
	}
	
	/**
	 * Scans values() in declaration order; an unmatched code such as 7 falls back to GUEST, so
	 * GUEST comes back both for 12 and for any unknown code.
	 */
	public static UserType getUserType(int type) {
		for (UserType userType : UserType.values()) {
			if (userType.getIntValue() == type) {
				return userType;
			}
		}
		
		return UserType.GUEST;
	}
	
	@Override
	public String toString() {
		return stringValue;
	}
}

/*
 * String values put in intents to tell a check-system report from a record.
 */
package com.jallalor.mtb.utils;

public class JudgeArgements {
	
	public static final String INTENT_CHECKSYSTEM_REPORT = "checkreport";
	
	public static final String INTENT_CHECKSYSTEM_RECORD = "checkssytemrecord";
}

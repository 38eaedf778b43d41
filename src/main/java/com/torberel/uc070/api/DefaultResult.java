/*
 * Carries a success flag and an error message as public fields.
 */
package com.torberel.uc070.api;

public class DefaultResult {
	public boolean result;
	public String errorMessage;
}

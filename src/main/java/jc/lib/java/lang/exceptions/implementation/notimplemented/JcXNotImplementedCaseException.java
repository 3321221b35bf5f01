/*
 * Unchecked exception for an unhandled case value, whose string form ends the message; null shows
 * as null.
 */
package jc.lib.java.lang.exceptions.implementation.notimplemented;

public class JcXNotImplementedCaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JcXNotImplementedCaseException(final Object pCase) {
		super("Case not implemented: " + pCase);
	}
}

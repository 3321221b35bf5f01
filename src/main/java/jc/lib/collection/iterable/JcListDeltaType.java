/*
 * Kinds a list delta entry can have, stored as the type of JcListDelta.
 */
package jc.lib.collection.iterable;

public enum JcListDeltaType {
	$INVALID$, OLD_MISSING, NEW_ADDED, EQUAL;
}

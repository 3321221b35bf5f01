/*
 * Refines a list delta's kind: invalid, old-missing and new-added deltas keep their kind, while an
 * EQUAL delta becomes EQUAL or CHANGED depending on a comparator run on its old and new values.
 */
package jc.lib.collection.iterable;

import jc.lib.java.lang.exceptions.implementation.notimplemented.JcXNotImplementedCaseException;
import jc.lib.lang.lambdas.JcULambda;

public enum JcExtendedListDeltaType {
	$INVALID$, OLD_MISSING, NEW_ADDED, EQUAL, CHANGED;

	/**
	 * @param pComparator decides whether the old and new value of an EQUAL delta are really equal
	 */
	public static <T> JcExtendedListDeltaType of(JcListDelta<T> pDelta, JcULambda.JcLambda_TTrBool<T> pComparator) {
		switch (pDelta.mType) {
		case $INVALID$: return $INVALID$;
		case OLD_MISSING: return OLD_MISSING;
		case NEW_ADDED: return NEW_ADDED;
		case EQUAL: return pComparator.run(pDelta.mOldValue, pDelta.mNewValue)?EQUAL:CHANGED;
		default: throw new JcXNotImplementedCaseException(pDelta.mType);
		}
	}

	public static < T extends Comparable<T> > JcExtendedListDeltaType of(JcListDelta<T> pDelta) {
		// A compareTo result of 0 counts as equal, even where equals() would disagree; a null old
		// value fails here.
		return of(pDelta,(pOld,pNew)->pOld.compareTo(pNew)==0);
	}
}

/*
 * Immutable record of one list comparison entry: its delta kind plus the old and new values.
 */
package jc.lib.collection.iterable;

public class JcListDelta<T> {
	public final JcListDeltaType	mType;
	public final T					mOldValue;
	public final T					mNewValue;

	public JcListDelta(final JcListDeltaType pType, final T pOldValue, final T pNewValue) {
		mType = pType;
		mOldValue = pOldValue;
		mNewValue = pNewValue;
	}
}

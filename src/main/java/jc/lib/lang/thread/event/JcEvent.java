/*
 * Listeners run in the order they were added, on the triggering thread; the copy-on-write list
 * lets listeners be added during trigger without breaking the iteration.
 */
package jc.lib.lang.thread.event;

import java.util.concurrent.CopyOnWriteArrayList;

import jc.lib.lang.lambdas.JcULambda;

public class JcEvent<T> {
	private final CopyOnWriteArrayList<JcULambda.JcLambda_T<T>> mListeners = new CopyOnWriteArrayList<>();

	public void addListener(final JcULambda.JcLambda_T<T> pListener) {
		mListeners.add(pListener);
	}

	public void trigger(final T pValue) {
		for (final JcULambda.JcLambda_T<T> l : mListeners) {
			l.run(pValue);
		}
	}
}

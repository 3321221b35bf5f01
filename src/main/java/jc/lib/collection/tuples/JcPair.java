/*
 * Immutable holder of two values of independent types, read back through getA and getB.
 */
package jc.lib.collection.tuples;

public class JcPair<A, B> {
	private final A mA;
	private final B mB;

	public JcPair(final A pA, final B pB) {
		mA = pA;
		mB = pB;
	}

	public A getA() {
		return mA;
	}
	public B getB() {
		return mB;
	}
}

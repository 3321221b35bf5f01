/*
 * Functional interfaces: a one-argument action and a two-argument boolean test.
 */
package jc.lib.lang.lambdas;

public class JcULambda {
	@FunctionalInterface public interface JcLambda_T<T> {
		void run(T pT);
	}

	@FunctionalInterface public interface JcLambda_TTrBool<T> {
		boolean run(T pT1, T pT2);
	}
}

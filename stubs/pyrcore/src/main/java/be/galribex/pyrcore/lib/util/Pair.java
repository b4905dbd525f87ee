// Stand-in for the core library (be.galribex.pyrcore.lib.util.Pair), written for this project's build and tests.
package be.galribex.pyrcore.lib.util;

/**
 * Two mutable values (nulls allowed). Gson stores it as {"a": ..., "b": ...}.
 */
public class Pair<A, B> implements Cloneable {

	private A a;
	private B b;

	public Pair(A a, B b) {
		this.a = a;
		this.b = b;
	}

	public A getA() {
		return a;
	}

	public void setA(A a) {
		this.a = a;
	}

	public B getB() {
		return b;
	}

	public void setB(B b) {
		this.b = b;
	}

	/**
	 * A new pair holding the same two values.
	 */
	@Override
	public Pair<A, B> clone() {
		return new Pair<A, B>(a, b);
	}

}

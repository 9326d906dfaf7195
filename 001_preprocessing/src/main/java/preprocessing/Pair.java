package preprocessing;

/**
 * An ordered pair of ids, equal to another with the same first and second.
 */
public class Pair {
	private String first;
	private String second;

	public Pair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Pair))
			return false;
		Pair other = (Pair) obj;
		return first.equals(other.first) && second.equals(other.second);
	}

	@Override
	public int hashCode() {
		return 31 * first.hashCode() + second.hashCode();
	}
}

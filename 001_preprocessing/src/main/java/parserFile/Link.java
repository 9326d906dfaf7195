package parserFile;

/**
 * A weighted link between two nodes. Two links are equal when they join the same node1 and node2,
 * whatever their weights.
 */
public class Link {
	private String node1;
	private String node2;
	private double weight;

	public Link(String node1, String node2, double weight) {
		this.node1 = node1;
		this.node2 = node2;
		this.weight = weight;
	}

	public String getNode1() {
		return node1;
	}

	public String getNode2() {
		return node2;
	}

	public double getWeight() {
		return weight;
	}

	public void setNode1(String node1) {
		this.node1 = node1;
	}

	public void setNode2(String node2) {
		this.node2 = node2;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Link))
			return false;
		Link other = (Link) obj;
		return node1.equals(other.node1) && node2.equals(other.node2);
	}

	@Override
	public int hashCode() {
		return 31 * node1.hashCode() + node2.hashCode();
	}

	//una riga di un file di rete
	@Override
	public String toString() {
		return node1 + "\t" + node2 + "\t" + weight;
	}
}

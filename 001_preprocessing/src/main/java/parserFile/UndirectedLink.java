/*
 * Link whose endpoints are stored in lexicographic order, so ("b","a") becomes ("a","b"); the
 * weight defaults to 1.
 */
package parserFile;

public class UndirectedLink extends Link {
	//link con peso di default 1
	public UndirectedLink(String node1, String node2) {
		this(node1, node2, 1);
	}
	
	public UndirectedLink(String node1, String node2, double weight) {
		super(node1, node2, weight);
		
		if (node1.compareTo(node2) > 0) {
			setNode1(node2);
			setNode2(node1);
		}
	}
	
}

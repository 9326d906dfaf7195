package parserFile;

import java.util.HashSet;
import java.util.Set;

/**
 * A cluster of one level: its regulators, its regulated genes and its compactness.
 */
public class Cluster {
	private String id;
	private double compactness;
	private Set<String> regulators = new HashSet<String>();
	private Set<String> regulated = new HashSet<String>();

	public Cluster(String id, double compactness) {
		this.id = id;
		this.compactness = compactness;
	}

	public void addRegulators(String regulator) {
		regulators.add(regulator);
	}

	public void addRegulated(String gene) {
		regulated.add(gene);
	}

	public Set<String> getRegulators() {
		return regulators;
	}

	public Set<String> getRegulated() {
		return regulated;
	}

	public double getCompactness() {
		return compactness;
	}

	//vero se a è tra i regolatori e b tra i regolati del cluster
	public boolean contains(String a, String b) {
		return regulators.contains(a) && regulated.contains(b);
	}

	@Override
	public String toString() {
		return id;
	}
}

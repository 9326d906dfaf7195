/*
 * Holds a set of weighted links, loaded from a tab-separated file or copied from an existing set,
 * and answers counting queries over it. The file constructor keeps only links whose weight is
 * nonzero and at least the threshold, building DirectedLink or UndirectedLink according to the
 * flag. The degree and node queries each scan the same set.
 */
package parserFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Network {
	private Set<Link> network = new HashSet<Link>();

	//constructor a partire da un insieme di coppie
	public Network(Set<Link> net) {
		network = new HashSet<Link>(net);
	}
	
	public Network(String file, boolean directed, double threshold) throws IOException{
		BufferedReader bf = new BufferedReader(new FileReader(file));
		Link link;
		
		// Each line needs at least three tab-separated fields, node1, node2 and a numeric weight;
		// otherwise the indexing or the Double parse throws.
		for (String line = bf.readLine(); line != null; line = bf.readLine()) {
			String[] vett = line.split("\t");
			
			double weight = new Double(vett[2]);
			
			//aggiungi il link nella rete se il peso non è nullo e raggiunge la threshold
			if (weight != 0 && weight >= threshold) {
				if (directed) 
					link = new DirectedLink(vett[0], vett[1], weight);
				else
					link = new UndirectedLink(vett[0], vett[1], weight);
				
				network.add(link);
			}		
			
		}
		bf.close();
	}
	
	public int getNumLink() {
		return network.size();
	}
	
	 /**
	  * The range is half-open: a link weighing exactly lower is excluded, and one weighing exactly
	  * upper is counted.
	  */
	 public int getNumLinkInRange(double lower, double upper) {
	        int links = 0;
	        for (Link link : network)
	            if (link.getWeight() > lower && link.getWeight() <= upper)
	                links++;
	        return links;
	    }
	
	/**
	 * Returns a new set, so callers can add or remove links without changing this network's set.
	 */
	public Set<Link> getNetwork(){
		return new HashSet<Link>(network);
	}
	
	/**
	 * Counts outgoing links per node1; a node that appears only as node2 is absent from the map
	 * rather than mapped to 0.
	 */
	public Map<String, Integer> getRegulators(){
		Map<String, Integer> regulators = new HashMap<String, Integer>();
		
		for (Link l : network) {
			String node1 = l.getNode1();
			int value = 1;
			if (regulators.containsKey(node1))
				value = regulators.get(node1)+1;
			regulators.put(node1, value);
		}
		
		return regulators;
	}
	
	public Map<String, Integer> getRegulated(){
		Map<String, Integer> regulated = new HashMap<String, Integer>();
		
		for (Link l : network) {
			String node2 = l.getNode2();
			int value = 1;
			if (regulated.containsKey(node2))
				value = regulated.get(node2)+1;
			regulated.put(node2, value);
		}
		
		return regulated;
	}
	
	public Set<String> getNodes(){
		Set<String> nodes = new HashSet<String>();
		
		for (Link l : network) {
			nodes.add(l.getNode1());
			nodes.add(l.getNode2());
		}
		
		return nodes;
	}
}

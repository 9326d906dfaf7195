/*
 * Extends a directed weighted network with links implied by the clusters of one hierarchy level,
 * then writes the result sorted by weight. The constructor loads both inputs and, for each
 * regulator–regulated pair of a cluster that the network lacks, builds up a weight across
 * clusters. getExtendedNetwork returns the union in descending weight. main repeats this for three
 * file pairs at levels 1 to 3.
 */
package obteBex;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import parserFile.Cluster;
import parserFile.DirectedLink;
import parserFile.Link;
import parserFile.Network;
import parserFile.ParseClusters;

class StartAddLinks {
	
	/**
	 * Sorts by descending weight because l2 is compared to l1, so a link weighing 0.9 comes before
	 * one weighing 0.4.
	 */
	class Ordering implements Comparator<Link>{

		@Override
		public int compare(Link l1, Link l2) {
			return new Double(l2.getWeight()).compareTo(l1.getWeight());
		}
	}
	
	Set<Link> net = new HashSet<Link>();
	
	
	StartAddLinks(String fileNetwork, double threshold, String fileCluster, int level) throws IOException {
		ParseClusters parseC = new ParseClusters(fileCluster, level);
		System.out.println("caricamento clusters...");
		Set<Cluster> clusters = parseC.getClusters();
		System.out.println("caricamento rete...");
		Network n = new Network(fileNetwork, true, threshold);
		net.addAll(n.getNetwork());
		
		Map<Link, Double> addLinks = new HashMap<Link, Double>();
		
		int i = 0;
		for (Cluster c : clusters) {
			for (String r1 : c.getRegulators()) {
				for (String r2 : c.getRegulated()) {
					Link l = new DirectedLink(r1, r2, c.getCompactness());
					if (!net.contains(l)) {
						double old = addLinks.getOrDefault(l, 0.0);
						// Combines compactness values like independent probabilities: a first
						// cluster with 0.5 gives 0.5, and a second with 0.4 raises it to 0.5 +
						// 0.5*0.4 = 0.7; with inputs in [0,1] the result stays in [0,1].
						double weight = old + (1-old)*c.getCompactness();
						l.setWeight(weight);
						// put keeps the old key, whose weight is stale: this link replaces it
						addLinks.remove(l);
						addLinks.put(l, weight);
					}
				}
			}		
			System.out.println(++i+"/"+clusters.size());
		}
		
		net.addAll(addLinks.keySet());
	}


	
	List<Link> getExtendedNetwork(){
		List<Link> list = new ArrayList<Link>(net);
		Collections.sort(list, new Ordering());
		return list;
	}	
	
	
	public static void main(String[] args) throws IOException {
		

		String[] filesClusters = {"file/N1K-0.05-4views-ITER_1.xml", "file/N3K-0.05-3views-ITER_3.xml", "file/N4K-0.05-4views-ITER_2.xml"};
		String[] filesNetwork = {"file/N1K-0.05-4views-ITER_1.txt","file/N3K-0.05-3views-ITER_3.txt", "file/N4K-0.05-4views-ITER_2.txt"};
		
		double threshold = 0;
				
		for (int j = 0; j < filesClusters.length; j++) {
			System.out.println("File "+filesNetwork[j]);
			for (int i = 1; i < 4; i++) {
				System.out.println("level "+i);
				StartAddLinks s = new StartAddLinks(filesNetwork[j], threshold, filesClusters[j], i);
				List<Link> n = s.getExtendedNetwork();
				
				System.out.println("Salvo su file...");
				// split takes a regex, which here cuts at the extension, so level 1 of the first
				// pair writes file/N1K-0.05-4views-ITER_1_ExtendedWithClusters_level1.txt.
				String outFile = filesNetwork[j].split(".txt")[0]+"_ExtendedWithClusters_level"+i+".txt";
				BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
				for (Link l : n)
					bw.write(l.toString()+"\n");
				bw.close();
			}
		}

	}

}

/*
 * Appends negative examples to a gold-standard network: every regulator-to-node pair from a source
 * network that has no edge in the network to extend is written with label 0 to a "__extended"
 * copy. The constructor does all the work, and main runs it for three fixed file pairs.
 */
package preprocessing;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import galravia.Network;
import galravia.Node;

public class ExtendDataset {
	
	ExtendDataset(String sourceFile, String fileToExtend) throws IOException {
		
		Network sourceNetwork = new Network(sourceFile, 0d);
		Network netToExtend = new Network(fileToExtend, 0d);
		
		Set<Node> regulators = new HashSet<Node>(sourceNetwork.getRegulators());
		Set<Node> allNodes = sourceNetwork.getAllNodes();
		
		System.out.println("\nnumber of regulators: " + regulators.size());
		System.out.println("number of all nodes: " + allNodes.size());
		
		// ".txt" is a regex here; "file/n1gold.txt" gives "file/n1gold__extended.txt".
		String fileOut = fileToExtend.split(".txt")[0] + "__extended.txt";
		
		// The buffered lines reach the file only at close, after writeFile has run.
		BufferedWriter bw = new BufferedWriter(new FileWriter(fileOut, true));
		netToExtend.writeFile(fileOut);
				
		for (Node n1 : regulators) {
			for (Node n2 : allNodes) {
				if (!netToExtend.existsEdge(n1, n2)) {
					bw.append(n1.getName() + "\t" + n2.getName() + "\t" + "0" + "\n");
				}
			}
		}
		
		bw.close();
	}

	public static void main(String[] args) throws IOException {
		new ExtendDataset("file/N1K-0.05-4views-ITER_1.txt", "file/n1gold.txt");
		new ExtendDataset("file/N3K-0.05-3views-ITER_3.txt", "file/n3gold.txt");
		new ExtendDataset("file/N4K-0.05-4views-ITER_2.txt", "file/n4gold.txt");
	}

}

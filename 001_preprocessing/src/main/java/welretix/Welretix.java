package welretix;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import galravia.Utility;

import parserFile.Link;
import parserFile.Network;
import parserFile.UndirectedLink;

/**
 * Questa classe rimuove i link indiretti nella rete con il metodo WELRETIX.
 */
class Welretix {
	/**
	 * Link ed il relativo peso in una struttura ottimizzata per interrogare
	 * l'appartenenza di un link
	 */
	private Map<Link, Double> links = new HashMap<>();

	/**
	 * Set dei nodi
	 */
	private Set<String> nodes;

	/**
	 * Path del file di partenza
	 */
	private String file;

	/**
	 * Soglia da usare per la rete
	 */
	private double threshold = 0;

	/**
	 * Timestamp di inizio lavoro di Welretix
	 */
	private long timeStart = 0;

	/**
	 * 
	 * @param file
	 *            File di partenza
	 * @param threshold
	 *            Soglia da usare per la rete
	 * @throws IOException
	 */
	Welretix(String file, double threshold) throws IOException {

		this.file = file;
		this.threshold = threshold;
		this.timeStart = System.currentTimeMillis();

		Network n = new Network(file, false, threshold);

		for (Link l : n.getNetwork()) {

			links.put(l, l.getWeight());
		}

		this.nodes = n.getNodes();

		System.out.println("numLink: " + n.getNumLink());
	}

	/**
	 * Rimuove i link indiretti
	 * 
	 * @throws IOException
	 */
	void removeLinks() throws IOException {

		List<String> nodeList = new ArrayList<String>(nodes);
		// Removals are only collected here and applied when writing, so every triangle is judged
		// on the full original network.
		Set<Link> toRemove = new HashSet<>();
		System.out.println("Rimozione link in corso...");
		for (int i = 0; i < nodeList.size(); i++) {
			String n1 = nodeList.get(i);

			for (int j = i + 1; j < nodeList.size(); j++) {
				String n2 = nodeList.get(j);

				/*
				 * considero i link non orientati quindi non doppioni, cioè
				 * n1-n2==n2-n1
				 */
				Link link12 = new UndirectedLink(n1, n2);

				if (links.containsKey(link12)) {
					// Starting k after j visits each triangle once, with i < j < k.
					for (int k = j + 1; k < nodeList.size(); k++) {
						String n3 = nodeList.get(k);

						// considero i link non orientati quindi non doppioni
						Link link23 = new UndirectedLink(n2, n3);
						Link link13 = new UndirectedLink(n1, n3);

						if (links.containsKey(link23) && links.containsKey(link13)) {
							double weight12 = links.get(link12);
							double weight13 = links.get(link13);
							double weight23 = links.get(link23);

							// The weakest edge of the triangle is dropped. On ties link12 wins
							// over link13, which wins over link23.
							if ((weight12 <= weight13 && weight12 <= weight23)) {
								toRemove.add(link12);

							} else if ((weight13 <= weight12 && weight13 <= weight23)) {
								toRemove.add(link13);

							} else {
								toRemove.add(link23);
							}
						}
					}
				}
			}
		}

		// The time covers loading and pruning but not the file writing below.
		double totalTime = (System.currentTimeMillis() - timeStart) / 1000.0;

		// salvataggio su file
		System.out.println("Salvataggio su file...");
		// For example, net.txt at threshold 0.3 taking 2.5 s gives net__0.3__2.5__afterWELRETIX.txt.
		String outFile = file.split(".txt")[0] + "__" + threshold + "__" + totalTime + "__afterWELRETIX.txt";
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
		BufferedReader br = new BufferedReader(new FileReader(file));
		String line = br.readLine();
		while (line != null) {

			String[] vett = line.split("\t");
			Link link = new UndirectedLink(vett[0], vett[1]);
			if (!toRemove.contains(link)) {
				// The input file is read again raw, so lines under the threshold must be filtered
				// again here.
				if (new Double(vett[2]) >= threshold) {
					bw.write(line + "\n");
				}
			}
			line = br.readLine();
		}
		bw.close();
		br.close();
	}

	/**
	 * Metodo main
	 */
	public static void main(String[] args) throws IOException {
		File inFilePath = new File("file/Syntren");
		for (File inFile : inFilePath.listFiles()) {

			double currentThreshold = 0.0;

			while (currentThreshold <= 1.0) {

				System.out.println("FILE: " + inFile.getName() + "  Threshold: " + currentThreshold);

				// Adding 0.1 repeatedly drifts, giving 0.30000000000000004 after three steps, so
				// the value goes through Utility.approx first.
				Welretix welretix = new Welretix("file/Syntren/" + inFile.getName(), Utility.approx(currentThreshold, 1));

				welretix.removeLinks();

				currentThreshold += 0.1;
			}
		}
	}
}

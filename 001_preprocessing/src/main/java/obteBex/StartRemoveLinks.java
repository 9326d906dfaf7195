package obteBex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import parserFile.Cluster;
import parserFile.ParseClusters;

/**
 * Writes the lines of a pair file whose two nodes fall together in some cluster of one level.
 */
public class StartRemoveLinks {
	private int level;
	Set<Cluster> clusters;
	
	
	String type1;
	
	String type2;
	
	StartRemoveLinks(String file, int level) throws IOException {
		this.level = level;
		ParseClusters p = new ParseClusters(file, level);
		this.clusters = p.getClusters();
	}
	
	void compareFile(String fileCompare) throws IOException {
		//prepara il file di output
		String fileOut = "file/output_level"+level+"_"+fileCompare.split("file/")[1];
		BufferedWriter bfw = new BufferedWriter(new FileWriter(fileOut));
		
		//apre il file delle coppie da confrontare
		BufferedReader bfr = new BufferedReader(new FileReader(fileCompare));
		String line = bfr.readLine();
		
		int conta=0;
		while (line != null) {
	
			// Each line needs at least two tab-separated fields: the two nodes of the pair.
			String[] lineVett = line.split("\t");
			boolean fatto = false;
			Iterator<Cluster> ic = clusters.iterator();
			// Stops at the first matching cluster, so each line is written at most once.
			while (!fatto && ic.hasNext()) {
				Cluster c = ic.next();
				//cerco nel cluster se è presente la coppia
				if (c.contains(lineVett[0], lineVett[1])) {
					bfw.write(line+"\n");
					fatto = true;
				}
			}
			// Progress is printed every 100 lines, starting with 0.
			if (conta%100 == 0)
				System.out.println(conta);
			conta++;
			line = bfr.readLine();
		}
		
		bfr.close();
		bfw.close();
	}
	
	public static void main(String[] args) throws IOException {
		//inizializzazione
		String file =  "file/N3K-0.05-3views-ITER_3.xml";
		
		StartRemoveLinks inizia = new StartRemoveLinks(file, 3);		
		
		
		//scrivere su un file di output le coppie del file che sono tra i cluster
		String fileCompare = "file/N3K-0.05-3views-ITER_3.txt";
		inizia.compareFile(fileCompare);
		
		

	}

}

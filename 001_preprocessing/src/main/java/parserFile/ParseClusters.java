/*
 * Reads the clusters of one level from a line-oriented XML file by string matching, one tag per
 * line. The two relation type names come from the first line starting with <RELATION name= and the
 * line after it. Scanning then reaches the <LEVEL with the requested number and reads its
 * consecutive <CLUSTER blocks, sorting members into regulators or regulated by tag. Reading stops
 * after that level.
 */
package parserFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ParseClusters {
	private Set<Cluster> clusters = new HashSet<Cluster>();
	private String type1;
	private String type2;
	
	public ParseClusters(String file, int level) throws IOException {
		BufferedReader bf = new BufferedReader(new FileReader(file));
		String line = bf.readLine();
		
		//prendo i nomi dei due tipi della relazione
		while (!line.startsWith("<RELATION name="))
			line = bf.readLine();
		this.type1 = line.split("name=\"")[1].split("\"")[0];
		line = bf.readLine();
		this.type2 = line.split("name=\"")[1].split("\"")[0];
		
		//ora leggo i clusters
		boolean finded = false;
		while (!finded && line != null) {
			
			if (line.startsWith("<LEVEL")) {
				int numberLevel = new Integer(line.split("number=\"")[1].split("\"")[0]);
				
				if (level == numberLevel) {

					line = bf.readLine();
					
					//leggo per tutti i cluster nel livello
					while (line.startsWith("<CLUSTER")) {
						String ID = line.split("ID=\"")[1].split("\"")[0];
						double compactness = new Double(line.split("compactness=\"")[1].split("\"")[0]);
						
						Cluster c = new Cluster(ID, compactness);
						
						line = bf.readLine();
						// Each member must be on its own line, before a line ending in </CLUSTER>;
						// a tag of neither type closes the reader and throws.
						while (!line.endsWith("</CLUSTER>")) {
							
							String item = line.split("name=\"")[1].split("\"")[0];
							if (line.startsWith("<"+type1+" "))
								c.addRegulators(item);
							else if (line.startsWith("<"+type2+" "))
								c.addRegulated(item);
							else {
								bf.close();
								throw new RuntimeException("Tipo non riconosciuto in "+line);
							}
							line = bf.readLine();
						}
						clusters.add(c);
						
						
						line = bf.readLine();
					}
					
					//li ho letti tutti, termino la lettura
					finded = true;
				}
				else
					line = bf.readLine();
			}
			else
				line = bf.readLine();
		}
		bf.close();
	}
	

	/**
	 * The set is empty when the requested level never appears, since the scan then runs to end of
	 * file.
	 */
	public Set<Cluster> getClusters(){
		return new HashSet<Cluster>(clusters);
	}
}

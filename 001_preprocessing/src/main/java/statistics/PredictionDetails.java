package statistics;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import parserFile.Network;

/**
 * Counts, for one threshold, the links read, the regulators and regulated genes, and the genes
 * that play both roles.
 */
class PredictionDetails {
	//PredictionDetails(String file, double threshold)  in una certa soglia. quanti regolati, quanti regolatori, quante righe, intersezione tra regolati e regolatori
	
	private Map<String, Integer> regulators;
	private Map<String, Integer> regulated;
	private int numRows;
	
	PredictionDetails(String file, double threshold) throws IOException{						
		Network n=new Network(file,true,threshold);
		
		this.numRows=n.getNumLink();
		this.regulated=n.getRegulated();	
		this.regulators=n.getRegulators();
		
		
	}
	
	Map<String, Integer> getRegulated() throws IOException{return this.regulated;	}
	Map<String, Integer> getRegulators() throws IOException{return this.regulators;	}
	int getNumRows(){return this.numRows;}
	
	
	
	
	//MAIN
	
	public static void main(String[] args) throws IOException {
		
		String file="file/N4k-0.05-4views-ITER_2.txt";//stampo tanti "sottofile" rispetto alle soglie
		float sogliaMin=0;
		float sogliaMax=1;
		float sogliaDelta=0.05f;
		
		
		System.out.println("File;Soglia;RighePrese;Regolati;MediaRegolati;Regolatori;MediaRegolatori;Intersezione");
		// Without rounding, the float steps drift, and the last step can land just above 1.0 and
		// be skipped.
		for(float i=sogliaMin;i<=sogliaMax;i+=sogliaDelta,i=Math.round(i*100.0f)/100.0f){//arrotondamento prima del confronto con la soglia massima
			PredictionDetails p=new PredictionDetails(file,i);
			Map<String, Integer> regolati=p.getRegulated();
			Map<String, Integer> regolatori=p.getRegulators();
			
			// Integer division truncates, so 10 rows over 4 regulators gives 2. If no link passes
			// the threshold, the maps are empty and both averages are 0.
			int mediaRegolati=regolatori.isEmpty() ? 0 : p.getNumRows()/regolatori.keySet().size();//media di righe per ogni regolatore
			int mediaRegolatori=regolati.isEmpty() ? 0 : p.getNumRows()/regolati.keySet().size();//media di righe per ogni regolato
			
			
			// Genes that appear both as a regulated gene and as a regulator.
			Set<String> intersezione=new HashSet(regolati.keySet());
			intersezione.retainAll(regolatori.keySet());//intersezione
			
			System.out.println(file+";"+i+";"+p.getNumRows()+";"+regolati.keySet().size()+";"+mediaRegolati+";"+regolatori.keySet().size()+";"+mediaRegolatori+";"+intersezione.size());//csv
			
		}
		
	}
	
}

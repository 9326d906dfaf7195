/*
 * Loads a gold-standard network and a prediction network as sets of Link objects and reports how
 * far they overlap. The constructor parses both files once. compareFile then copies the prediction
 * set, keeps only links also in the gold set, and prints the set sizes, the gold links absent from
 * the prediction, and the shared links. main pairs one gold file with each of its prediction files
 * in turn, building a new instance per pair.
 */
package statistics;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import parserFile.Link;
import parserFile.Network;

class GoldPredictionIntersection {
	//calcola l'intersezione tra il gold standard e il predictionNetwork (in soglia o no)
	
	private Set<Link> goldPairs;//gold
	/**
	 * Both sets are only read after construction, since every set change in compareFile happens on
	 * a copy, so compareFile can be called repeatedly with the same output.
	 */
	private Set<Link> predictionPairs;//result
	
	
	/**
	 * Both files are parsed eagerly, so a read failure surfaces here as an IOException rather than
	 * later in compareFile.
	 */
	GoldPredictionIntersection(String goldFile,String predictionFile) throws IOException{						
		Network nGold=new Network(goldFile,true,0);
		this.goldPairs=nGold.getNetwork();
		
		Network nPrediction=new Network(predictionFile,true,0);
		this.predictionPairs=nPrediction.getNetwork();		
	}
	
	void compareFile() throws IOException{
		// The copy is needed because retainAll mutates its receiver; intersecting predictionPairs
		// directly would make the next line print the intersection size as the result size.
		Set<Link> pairs=new HashSet<Link>(predictionPairs);
		pairs.retainAll(goldPairs);//intersezione
		System.out.println("gold: "+goldPairs.size()+"\nresult: "+predictionPairs.size()+"\nIntersezione: "+pairs.size());
		//coppie mancanti
		Set<Link> missingPairs=new HashSet<Link>(goldPairs);
		// Gold minus intersection gives the gold links missing from the prediction; for example,
		// gold {a,b,c} and prediction {b,c,d} give intersection {b,c} and missing {a}.
		missingPairs.removeAll(pairs);//gold-intersezione
		System.out.println("coppieMancanti:\n"+missingPairs);
		System.out.println("coppie: "+pairs);
		
		
		
	}
	
	
	
	
	public static void main(String[] args) throws IOException {
		
		// The loop below uses only index 2 of this array, paired with the N4 predictions.
		String[] goldFiles={"file/n1gold.txt","file/n3gold.txt","file/n4gold.txt"};
		String [] predictionFilesN1={
				"file/N1K-0.05-4views-ITER_1.txt",
				
				
				
				"file/removeLinkMTRCLUS/N1K-0.05-4views-ITER_1_removedWithClusters_level1.txt",
				"file/removeLinkMTRCLUS/N1K-0.05-4views-ITER_1_removedWithClusters_level2.txt",
				"file/removeLinkMTRCLUS/N1K-0.05-4views-ITER_1_removedWithClusters_level3.txt",
				
				"file/WELRETIX/N1K-0.05-4views-ITER_1_afterWELRETIX.txt",
			
				
				"file/addLinkMTRCLUS/N1K-0.05-4views-ITER_1_ExtendedWithClusters_level1.txt",
				"file/addLinkMTRCLUS/N1K-0.05-4views-ITER_1_ExtendedWithClusters_level2.txt",
				"file/addLinkMTRCLUS/N1K-0.05-4views-ITER_1_ExtendedWithClusters_level3.txt",
				
				"file/addLinkMTRCLUS+WELRETIX/N1K-0.05-4views-ITER_1_ExtendedWithClusters_level1_afterWELRETIX.txt",
				"file/addLinkMTRCLUS+WELRETIX/N1K-0.05-4views-ITER_1_ExtendedWithClusters_level2_afterWELRETIX.txt",
				"file/addLinkMTRCLUS+WELRETIX/N1K-0.05-4views-ITER_1_ExtendedWithClusters_level3_afterWELRETIX.txt",
				
		};
		String [] predictionFilesN3={
				"file/N3K-0.05-3views-ITER_3.txt",
				
				"file/removeLinkMTRCLUS/N3K-0.05-3views-ITER_3_removedWithClusters_level1.txt",
				"file/removeLinkMTRCLUS/N3K-0.05-3views-ITER_3_removedWithClusters_level2.txt",
				"file/removeLinkMTRCLUS/N3K-0.05-3views-ITER_3_removedWithClusters_level3.txt",
				
				"file/WELRETIX/N3K-0.05-3views-ITER_3_afterWELRETIX.txt",
					
				"file/addLinkMTRCLUS/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level1.txt",
				"file/addLinkMTRCLUS/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level2.txt",
				"file/addLinkMTRCLUS/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level3.txt",
				
				"file/addLinkMTRCLUS+WELRETIX/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level1_afterWELRETIX.txt",
				"file/addLinkMTRCLUS+WELRETIX/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level2_afterWELRETIX.txt",
				"file/addLinkMTRCLUS+WELRETIX/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level3_afterWELRETIX.txt"
				
		};
		
		String [] predictionFilesN4={
				"file/N4K-0.05-4views-ITER_2.txt",
				
				"file/removeLinkMTRCLUS/N4K-0.05-4views-ITER_2_removedWithClusters_level1.txt",
				"file/removeLinkMTRCLUS/N4K-0.05-4views-ITER_2_removedWithClusters_level2.txt",
				"file/removeLinkMTRCLUS/N4K-0.05-4views-ITER_2_removedWithClusters_level3.txt",
				
				"file/WELRETIX/N4K-0.05-4views-ITER_2_afterWELRETIX.txt",
					
				"file/addLinkMTRCLUS/N4K-0.05-4views-ITER_2_ExtendedWithClusters_level1.txt",
				"file/addLinkMTRCLUS/N4K-0.05-4views-ITER_2_ExtendedWithClusters_level2.txt",
				"file/addLinkMTRCLUS/N4K-0.05-4views-ITER_2_ExtendedWithClusters_level3.txt",
				
				"file/addLinkMTRCLUS+WELRETIX/N4K-0.05-4views-ITER_2_ExtendedWithClusters_level1_afterWELRETIX.txt",
				"file/addLinkMTRCLUS+WELRETIX/N4K-0.05-4views-ITER_2_ExtendedWithClusters_level2_afterWELRETIX.txt",
				"file/addLinkMTRCLUS+WELRETIX/N4K-0.05-4views-ITER_2_ExtendedWithClusters_level3_afterWELRETIX.txt"
		};
		
		
		// Only the N4 prediction files are compared. Each iteration builds a new instance, which
		// parses the gold file again.
		for(int i=0;i<predictionFilesN4.length;i++){
			GoldPredictionIntersection p=new GoldPredictionIntersection(goldFiles[2],predictionFilesN4[i]);
			p.compareFile();					
		}
		
		

			
	}
}

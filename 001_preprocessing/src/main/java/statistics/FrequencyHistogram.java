/*
 * Builds and prints a histogram of link weights from a network file, counting each link in the
 * first bucket, stepping by the threshold up to 1, whose upper bound is at least its weight; main
 * runs it on three files with threshold 0.01.
 */
package statistics;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import parserFile.Link;
import parserFile.Network;

class FrequencyHistogram{
	//istogramma delle frequenze di una rete
	
	FrequencyHistogram(String file,double threshold) throws IOException{		
		Map<Double,Integer> frequencies=new TreeMap<Double,Integer>();
		
		Network n= new Network(file,true,0);
		Set<Link> network=n.getNetwork();
		
		// Keys are rounded to two decimals at each step so they equal the keys recomputed in the
		// lookup loop below.
		for(double i=threshold;i<=1;i=Math.round((i+threshold)*100.0)/100.0){
			frequencies.put(i, 0);
		}
		
		
		for(Link l:network){
			double weight=l.getWeight();//peso
			
			double interval;
			// With threshold 0.01, a weight of 0.034 passes 0.01, 0.02 and 0.03 and stops at 0.04.
			for(interval=threshold;interval<=1;interval=Math.round((interval+threshold)*100.0)/100.0){
				if(weight<=interval){
					break;
				}
			}//cerco il range
						
			int value=frequencies.get(interval)+1;//valore corrente
			frequencies.put(interval,value);	
		}
		
		for(double i:frequencies.keySet()){
			System.out.println(i+"\t"+frequencies.get(i));
		}
		
		
		
		
	}
	
	
	public static void main(String[] args) throws IOException {

		String[] files={"file/N1-gold_differenceLink.txt","file/N3-gold_differenceLink.txt","file/N4-gold_differenceLink.txt"};
	
		
		double threshold=0.01;
		for(int i=0;i<files.length;i++){
			System.out.println(files[i]);
			
			new FrequencyHistogram(files[i],threshold);
			System.out.println("\n");			
		}
		
		
		

	}

}

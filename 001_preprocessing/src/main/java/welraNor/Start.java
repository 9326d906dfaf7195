/*
 * Forwards the command-line arguments unchanged to Embedding.embed.
 */
package welraNor;

import embedding.node2vec.Embedding;

public class Start {
	
	public static void main(String[] args){

		Embedding.embed(args);
		
		
		
		
			
	}

}

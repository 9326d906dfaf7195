/*
 * Directed Link subtype that adds nothing beyond Link's constructor.
 */
package parserFile;

public class DirectedLink extends Link {

	public DirectedLink(String nodo1, String nodo2, double peso) {
		super(nodo1, nodo2, peso);
	}
	
}

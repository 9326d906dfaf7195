/*
 * Demonstrates transitive reduction with JGraphT on a hard-coded directed graph. The constructor
 * reads a Network from the given file and builds the graph dg. reduce then prints dg's edges,
 * removes edges implied by longer paths in place, and prints the edges again.
 */
package meg;

import java.io.IOException;

import org.jgrapht.DirectedGraph;
import org.jgrapht.alg.TransitiveReduction;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DefaultDirectedWeightedGraph;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DefaultWeightedEdge;

import parserFile.Network;

public class MEGalgorithm {

    DefaultDirectedWeightedGraph<String, DefaultWeightedEdge> dwg;   //weighted graph
    DefaultDirectedGraph<String, DefaultEdge> dg;   //minimum equivalent graph


    MEGalgorithm(String file) throws IOException {

        new Network(file, true, 0.0);

        dwg = new DefaultDirectedWeightedGraph<>(DefaultWeightedEdge.class);
        dg = new DefaultDirectedGraph<>(DefaultEdge.class);

        // Eight vertices form two components, a to d and e to h.
        dg.addVertex("a");
        dg.addVertex("b");
        dg.addVertex("c");
        dg.addVertex("d");
        dg.addVertex("e");
        dg.addVertex("f");
        dg.addVertex("g");
        dg.addVertex("h");

        dg.addEdge("a", "b");
        dg.addEdge("b", "c");
        // a→c is implied by a→b→c, so reduction removes it.
        dg.addEdge("a", "c");
        dg.addEdge("c", "d");

        dg.addEdge("e", "f");
        dg.addEdge("f", "g");
        dg.addEdge("g", "h");
        dg.addEdge("e", "h");
        // This edge closes the cycle e→f→e, so the second component is not acyclic.
        dg.addEdge("f", "e");

    }

    /**
     * Changes dg itself, so a second call starts from the already reduced graph.
     */
    DirectedGraph<String, DefaultEdge> reduce() {

        System.out.println("prima di ridurre: ");
        // dg is unweighted, so JGraphT reports every edge weight as the default 1.0.
        for (DefaultEdge edge : dg.edgeSet())
            System.out.println(dg.getEdgeSource(edge) + "\t" + dg.getEdgeTarget(edge) + "\t" + dg.getEdgeWeight(edge));

        // removes the edges implied by transitivity
        TransitiveReduction.INSTANCE.reduce(dg);


        System.out.println("dopo la riduzione: ");
        for (DefaultEdge edge : dg.edgeSet())
            System.out.println(dg.getEdgeSource(edge) + "\t" + dg.getEdgeTarget(edge) + "\t" + dg.getEdgeWeight(edge));

        System.out.println("stampa finita.");

        return dg;
    }


    public static void main(String[] args) throws IOException {

        String file = "file/N3K-0.05-3views-ITER_3.txt";

        MEGalgorithm meg1 = new MEGalgorithm(file);

        meg1.reduce();
    }
}

package galravia;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A directed network read from a file of tab-separated "source target weight" lines.
 */
public class Network {

    // for each node, its successors with the weight of the link
    private Map<Node, Map<Node, Double>> links = new LinkedHashMap<>();
    private Set<Node> nodes = new LinkedHashSet<>();

    /**
     * Keeps the links whose weight is nonzero and at least the threshold.
     */
    public Network(String file, double threshold) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        for (String line = br.readLine(); line != null; line = br.readLine()) {
            String[] vett = line.split("\t");
            double weight = Double.parseDouble(vett[2]);
            if (weight != 0 && weight >= threshold) {
                Node from = new Node(vett[0]);
                Node to = new Node(vett[1]);
                nodes.add(from);
                nodes.add(to);
                links.computeIfAbsent(from, n -> new LinkedHashMap<>()).put(to, weight);
            }
        }
        br.close();
    }

    /**
     * The nodes with at least one outgoing link.
     */
    public Set<Node> getRegulators() {
        return links.keySet();
    }

    public Set<Node> getAllNodes() {
        return nodes;
    }

    public boolean existsEdge(Node from, Node to) {
        return getSuccessors(from).containsKey(to);
    }

    /**
     * The successors of a node with the weights of its links; empty for a node with none.
     */
    public Map<Node, Double> getSuccessors(Node from) {
        return links.getOrDefault(from, Collections.emptyMap());
    }

    public void removeEdge(Node from, Node to) {
        getSuccessors(from).remove(to);
    }

    public void writeFile(String path) throws IOException {
        BufferedWriter bw = new BufferedWriter(new FileWriter(path));
        for (Node from : links.keySet())
            for (Map.Entry<Node, Double> to : links.get(from).entrySet())
                bw.write(from.getName() + "\t" + to.getKey().getName() + "\t" + to.getValue() + "\n");
        bw.close();
    }
}

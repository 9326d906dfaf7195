package embedding.node2vec;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;

import parserFile.Link;
import parserFile.Network;
import word2vec.Learn;

/**
 * node2vec: embeds the nodes of a network into vectors learned by skip-gram over biased random
 * walks. The output file starts with "numberOfNodes dimensions", then one "id v1 ... vD" line per
 * node.
 */
public class Embedding {

	private static final String USAGE = "Usage: --input FILE --output FILE [--dimensions 128] [--walk-length 80]"
			+ " [--num-walks 10] [--window-size 10] [--iter 1] [--p 1] [--q 1] [--weighted] [--directed]";

	// one seeded generator for every draw, so a run repeats
	private static final long SEED = 1;

	public static void embed(String[] args) {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--weighted") || args[i].equals("--directed"))
				options.put(args[i], "true");
			else if (args[i].startsWith("--") && i + 1 < args.length)
				options.put(args[i], args[++i]);
		}
		if (!options.containsKey("--input") || !options.containsKey("--output")) {
			System.out.println(USAGE);
			return;
		}
		int dimensions = Integer.parseInt(options.getOrDefault("--dimensions", "128"));
		int walkLength = Integer.parseInt(options.getOrDefault("--walk-length", "80"));
		int numWalks = Integer.parseInt(options.getOrDefault("--num-walks", "10"));
		int window = Integer.parseInt(options.getOrDefault("--window-size", "10"));
		int iter = Integer.parseInt(options.getOrDefault("--iter", "1"));
		double p = Double.parseDouble(options.getOrDefault("--p", "1"));
		double q = Double.parseDouble(options.getOrDefault("--q", "1"));
		boolean weighted = options.containsKey("--weighted");
		boolean directed = options.containsKey("--directed");

		try {
			// for each node, its neighbours with the weight of the link
			Map<String, Map<String, Double>> graph = new LinkedHashMap<>();
			Network network = new Network(options.get("--input"), true, 0);
			for (String node : new TreeSet<>(network.getNodes()))
				graph.put(node, new LinkedHashMap<>());
			for (Link l : network.getNetwork()) {
				double w = weighted ? l.getWeight() : 1;
				graph.get(l.getNode1()).put(l.getNode2(), w);
				if (!directed)
					graph.get(l.getNode2()).put(l.getNode1(), w);
			}

			Random random = new Random(SEED);
			List<List<String>> walks = new ArrayList<>();
			for (int i = 0; i < numWalks; i++)
				for (String start : graph.keySet())
					walks.add(walk(graph, start, walkLength, p, q, random));

			Map<String, double[]> vectors = new Learn(dimensions, window, iter, random).learn(walks);

			BufferedWriter out = new BufferedWriter(new FileWriter(options.get("--output")));
			out.write(vectors.size() + " " + dimensions + "\n");
			for (Map.Entry<String, double[]> e : vectors.entrySet()) {
				out.write(e.getKey());
				for (double v : e.getValue())
					out.write(" " + (float) v);
				out.write("\n");
			}
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A walk of up to length nodes; having come from t to v, the next node x weighs w(v,x)/p when
	 * x is t, w(v,x) when x is a neighbour of t, and w(v,x)/q otherwise.
	 */
	private static List<String> walk(Map<String, Map<String, Double>> graph, String start, int length, double p,
			double q, Random random) {
		List<String> walk = new ArrayList<>();
		walk.add(start);
		while (walk.size() < length) {
			String v = walk.get(walk.size() - 1);
			Map<String, Double> next = graph.get(v);
			if (next.isEmpty())
				break;
			String t = walk.size() > 1 ? walk.get(walk.size() - 2) : null;
			double total = 0;
			double[] weights = new double[next.size()];
			int i = 0;
			for (Map.Entry<String, Double> x : next.entrySet()) {
				double w = x.getValue();
				if (t != null)
					w = x.getKey().equals(t) ? w / p : graph.get(t).containsKey(x.getKey()) ? w : w / q;
				weights[i++] = w;
				total += w;
			}
			double r = random.nextDouble() * total;
			i = 0;
			for (String x : next.keySet()) {
				r -= weights[i++];
				if (r < 0 || i == weights.length) {
					walk.add(x);
					break;
				}
			}
		}
		return walk;
	}
}

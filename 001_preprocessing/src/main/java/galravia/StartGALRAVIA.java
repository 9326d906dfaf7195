package galravia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import galravia.measures.Measure;
import galravia.settings.Settings;
import galravia.settings.SettingsLoader;

/**
 * Starts GALRAVIA: removes from a network the links that an indirect path explains at least as
 * well as the link itself, and writes the links that remain beside the input file.
 *
 * Usage: -et threshold -s removeSymmetry -t maxDepth -m measure [-m measure ...] file
 */
public class StartGALRAVIA {

    public static void main(String[] args) throws IOException {
        long timeStart = System.currentTimeMillis();

        // every option takes the next argument; the argument that follows no option is the file
        Map<String, TreeSet<String>> parameters = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            String key = "f";
            if (args[i].startsWith("-") && i + 1 < args.length)
                key = args[i++].substring(1);
            parameters.computeIfAbsent(key, k -> new TreeSet<>()).add(args[i]);
        }
        try {
            SettingsLoader.loadParameters(parameters);
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            return;
        }

        Network network = new Network(Settings.getFileName(), Settings.getEdgeThreshold());
        removeIndirectLinks(network);

        double totalTime = (System.currentTimeMillis() - timeStart) / 1000.0;
        String outFile = Settings.getPrefixNameOutputFile() + totalTime + ".txt";
        network.writeFile(outFile);
        System.out.println("Output: " + outFile);
    }

    /**
     * Removes every link a->b for which, with some measure, the best path from a to b over at
     * least two links and at most maxDepth intermediate nodes scores at least the weight of a->b.
     * Such a path never uses a->b and never comes back to a. All decisions are taken on the whole
     * network before any link is removed.
     */
    static void removeIndirectLinks(Network network) {
        List<Node> nodes = new ArrayList<>(network.getAllNodes());
        int n = nodes.size();
        Map<Node, Integer> index = new HashMap<>();
        for (int i = 0; i < n; i++)
            index.put(nodes.get(i), i);
        int[][] succ = new int[n][];
        double[][] weight = new double[n][];
        for (int i = 0; i < n; i++) {
            Map<Node, Double> s = network.getSuccessors(nodes.get(i));
            succ[i] = new int[s.size()];
            weight[i] = new double[s.size()];
            int j = 0;
            for (Map.Entry<Node, Double> e : s.entrySet()) {
                succ[i][j] = index.get(e.getKey());
                weight[i][j++] = e.getValue();
            }
        }

        Measure[] measures = Settings.getMeasures();
        // maxDepth intermediate nodes make maxDepth+1 links; no search goes past n links
        long maxLinks = Math.min((long) Settings.getMaxDepth() + 1, n);
        List<int[]> toRemove = new ArrayList<>();
        int[] measureIndex = new int[measures.length];
        for (int i = 0; i < measures.length; i++)
            measureIndex[i] = Settings.getMeasureIndex(measures[i]);

        for (int a = 0; a < n; a++) {
            Scores record = new Scores(n, measures.length);
            Scores level = new Scores(n, measures.length);
            for (int j = 0; j < succ[a].length; j++)
                if (succ[a][j] != a)
                    for (int i = 0; i < measures.length; i++) {
                        double v = fold(measures[i], measures[i].defaultValue(), weight[a][j], 1);
                        level.offer(succ[a][j], measureIndex[i], v, succ[a][j]);
                        record.offer(succ[a][j], measureIndex[i], v, succ[a][j]);
                    }

            boolean[] indirect = new boolean[succ[a].length];
            for (int k = 2; k <= maxLinks; k++) {
                Scores next = new Scores(n, measures.length);
                for (int y = 0; y < n; y++)
                    for (int j = 0; j < succ[y].length; j++) {
                        int x = succ[y][j];
                        if (x == a)
                            continue;
                        for (int i = 0; i < measures.length; i++) {
                            Measure m = measures[i];
                            int mi = measureIndex[i];
                            if (level.first[y][mi] >= 0)
                                next.offer(x, mi, fold(m, level.best[y][mi], weight[y][j], k), level.first[y][mi]);
                            if (level.otherFirst[y][mi] >= 0)
                                next.offer(x, mi, fold(m, level.other[y][mi], weight[y][j], k), level.otherFirst[y][mi]);
                        }
                    }
                boolean improved = false;
                for (int x = 0; x < n; x++)
                    for (int mi = 0; mi < measures.length; mi++) {
                        if (next.first[x][mi] >= 0)
                            improved |= record.offer(x, mi, next.best[x][mi], next.first[x][mi]);
                        if (next.otherFirst[x][mi] >= 0)
                            improved |= record.offer(x, mi, next.other[x][mi], next.otherFirst[x][mi]);
                    }
                int judged = 0;
                for (int j = 0; j < succ[a].length; j++) {
                    indirect[j] |= explains(record, succ[a][j], weight[a][j]);
                    if (indirect[j])
                        judged++;
                }
                // the search ends when a level improves no score or every link of a is judged
                if (!improved || judged == succ[a].length)
                    break;
                level = next;
            }
            for (int j = 0; j < succ[a].length; j++)
                if (indirect[j])
                    toRemove.add(new int[] {a, succ[a][j]});
        }

        for (int[] link : toRemove) {
            network.removeEdge(nodes.get(link[0]), nodes.get(link[1]));
            if (Settings.isRemoveSymmetry())
                network.removeEdge(nodes.get(link[1]), nodes.get(link[0]));
        }
        System.out.println("Removed links: " + toRemove.size());
    }

    /**
     * Whether, for some measure, the best path to b that does not begin with the link a->b scores
     * at least the weight of that link.
     */
    private static boolean explains(Scores record, int b, double weight) {
        for (int mi = 0; mi < record.first[b].length; mi++) {
            boolean bestIsDirect = record.first[b][mi] == b;
            int first = bestIsDirect ? record.otherFirst[b][mi] : record.first[b][mi];
            double score = bestIsDirect ? record.other[b][mi] : record.best[b][mi];
            if (first >= 0 && score >= weight)
                return true;
        }
        return false;
    }

    private static double fold(Measure m, double value, double weight, int numElem) {
        return Utility.approx(m.combine(value, weight, numElem), Settings.getDigitsApprox());
    }

    /**
     * For each node and measure, the best score of the paths reaching it and the best score of
     * those whose first link differs, each with the node its first link reaches (-1 for none).
     */
    private static class Scores {
        final double[][] best, other;
        final int[][] first, otherFirst;

        Scores(int n, int numMeasures) {
            best = new double[n][numMeasures];
            other = new double[n][numMeasures];
            first = new int[n][numMeasures];
            otherFirst = new int[n][numMeasures];
            for (int i = 0; i < n; i++) {
                Arrays.fill(first[i], -1);
                Arrays.fill(otherFirst[i], -1);
            }
        }

        /**
         * Offers a path score to node x; returns whether it changed what is kept.
         */
        boolean offer(int x, int mi, double score, int firstNode) {
            if (first[x][mi] < 0 || score > best[x][mi]) {
                if (first[x][mi] != firstNode) {
                    other[x][mi] = best[x][mi];
                    otherFirst[x][mi] = first[x][mi];
                }
                best[x][mi] = score;
                first[x][mi] = firstNode;
                return true;
            }
            if (first[x][mi] != firstNode && (otherFirst[x][mi] < 0 || score > other[x][mi])) {
                other[x][mi] = score;
                otherFirst[x][mi] = firstNode;
                return true;
            }
            return false;
        }
    }
}

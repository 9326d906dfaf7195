/*
 * Feeds a small cluster XML and a link list to StartAddLinks and StartRemoveLinks, then checks the
 * network files they write for each level. The shared CLUSTERS fixture puts clusters c1 and c2 (TF
 * a with genes x and y) on level 1, and c3 (TF b with gene z) on level 3.
 */
package obteBex;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import testsupport.Work;

public class ClusterLinksTest {

	/**
	 * One XML tag per line. The pair a-x lies in both level-1 clusters, which have compactness 0.5
	 * and 0.4, and the level-1 check expects it at weight 0.7.
	 */
	private static final String[] CLUSTERS = {"<CLUSTERS>", "<RELATION name=\"TF\">", "<RELATION name=\"gene\">",
			"<LEVEL number=\"1\">",
			"<CLUSTER ID=\"c1\" compactness=\"0.5\">", "<TF name=\"a\"/>", "<gene name=\"x\"/>", "</CLUSTER>",
			"<CLUSTER ID=\"c2\" compactness=\"0.4\">", "<TF name=\"a\"/>", "<gene name=\"x\"/>", "<gene name=\"y\"/>", "</CLUSTER>",
			"</LEVEL>", "<LEVEL number=\"3\">",
			"<CLUSTER ID=\"c3\" compactness=\"0.9\">", "<TF name=\"b\"/>", "<gene name=\"z\"/>", "</CLUSTER>",
			"</LEVEL>", "</CLUSTERS>"};

	@Test
	public void startAddLinksWritesTheClusterLinksWithTheirCombinedWeight() throws Exception {
		// All three network names get the same XML and link pair, and only the N3K outputs are
		// checked.
		for (String n : new String[] {"N1K-0.05-4views-ITER_1", "N3K-0.05-3views-ITER_3", "N4K-0.05-4views-ITER_2"}) {
			Work.write("file/" + n + ".xml", CLUSTERS);
			Work.write("file/" + n + ".txt", "a\ty\t0.9", "b\tz\t0.2");
		}
		Work.out(() -> StartAddLinks.main(new String[0]));

		List<String> level1 = Work.read("file/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level1.txt");
		// a-y keeps the network's 0.9 even though c2 also holds it, while a-x is not in the
		// network and is added at 0.7.
		assertEquals(Arrays.asList("a\ty\t0.9", "a\tx\t0.7", "b\tz\t0.2"), round(level1));
		// the link b-z is in the network already and keeps its weight
		assertEquals(Arrays.asList("a\ty\t0.9", "b\tz\t0.2"),
				Work.read("file/N3K-0.05-3views-ITER_3_ExtendedWithClusters_level3.txt"));
	}

	/**
	 * Rounds each line's weight to three decimals in place, so a sum carrying a long floating tail
	 * still compares equal to a short literal.
	 */
	private static List<String> round(List<String> lines) {
		for (int i = 0; i < lines.size(); i++) {
			String[] v = lines.get(i).split("\t");
			lines.set(i, v[0] + "\t" + v[1] + "\t" + Math.round(Double.parseDouble(v[2]) * 1000) / 1000.0);
		}
		return lines;
	}

	@Test
	public void startRemoveLinksKeepsThePairsOfACluster() throws Exception {
		Work.write("file/N3K-0.05-3views-ITER_3.xml", CLUSTERS);
		// b-z is a pair of level-3 cluster c3 and is written once, although the input gives it in
		// both directions; a-x is a level-1 pair and is dropped.
		Work.write("file/N3K-0.05-3views-ITER_3.txt", "b\tz\t0.2", "z\tb\t0.2", "a\tx\t0.9");
		Work.out(() -> StartRemoveLinks.main(new String[0]));
		assertEquals(Arrays.asList("b\tz\t0.2"), Work.read("file/output_level3_N3K-0.05-3views-ITER_3.txt"));
	}
}

/*
 * Checks that CLUSStatistics reads the confusion matrix from a CLUS output file, taking the block
 * under "Original:" or the block under "Pruned:" by its boolean flag, and that it derives
 * precision, recall and F-score from that matrix.
 */
package preprocessing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testsupport.Work;

public class CLUSStatisticsTest {

	@Test
	public void readsTheOriginalOrThePrunedConfusionMatrix() throws Exception {
		// In each block the row led by 1 holds TP then FN, and the row led by 0 holds FP then TN;
		// with 8, 4 and 2 this gives precision 8/10 and recall 8/12.
		Work.write("clus.out", "Clus run", "Testing error", "-------------",
				"Original:", "l1", "l2", "l3", "  1 | 8 | 4 |", "  0 | 2 | 86 |",
				"Pruned:", "l1", "l2", "l3", "  1 | 9 | 3 |", "  0 | 1 | 87 |");

		CLUSStatistics original = new CLUSStatistics("clus.out", false);
		assertEquals(8, original.getTp());
		assertEquals(4, original.getFn());
		assertEquals(2, original.getFp());
		assertEquals(86, original.getTn());
		assertEquals(0.8, original.getPrecision(), 1e-9);
		assertEquals(8.0 / 12, original.getRecall(), 1e-9);
		assertEquals(2 * 0.8 * (8.0 / 12) / (0.8 + 8.0 / 12), original.getFscore(), 1e-9);

		CLUSStatistics pruned = new CLUSStatistics("clus.out", true);
		assertEquals(9, pruned.getTp());
		assertEquals(3, pruned.getFn());
		assertEquals(1, pruned.getFp());
		assertEquals(87, pruned.getTn());
	}
}

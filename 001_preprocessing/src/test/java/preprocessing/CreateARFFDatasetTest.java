/*
 * Runs CreateARFFDataset.main over a vectors folder and a gold folder, once with JCHAID and once
 * with CLUS, and checks the ARFF file, the CLUS settings file and the single stats file it writes.
 * The setup empties the output folders, deletes old stats files and writes a gold net of 3×3
 * positive links plus two vector files. statsRow then finds that stats file and returns its only
 * data row split on semicolons.
 */
package preprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import testsupport.Work;

public class CreateARFFDatasetTest {

	@Before
	public void folders() throws Exception {
		Work.clean("outputARFF", "vec", "gold");
		// Stats files land in the working folder, so a file left by an earlier run would give
		// statsRow a second candidate.
		for (File f : new File(".").listFiles((d, n) -> n.endsWith("stats.txt")))
			f.delete();
		// genes 1-3 regulate genes 4-6; the gold file has no label-0 lines
		Work.write("gold/net.txt", "1\t4\t1", "1\t5\t1", "1\t6\t1", "2\t4\t1", "2\t5\t1", "2\t6\t1", "3\t4\t1", "3\t5\t1", "3\t6\t1");
		// The header gives six ids and two dimensions, and each following line is an id followed
		// by its vector.
		Work.write("vec/net__0.5.txt", "6 2", "1 0.1 0.9", "2 0.15 0.8", "3 0.2 0.85", "4 0.8 0.1", "5 0.85 0.2", "6 0.9 0.15");
		Work.write("vec/other__0.5.txt", "1 1", "1 0.5");
	}

	private static String[] statsRow() throws Exception {
		File[] stats = new File(".").listFiles((d, n) -> n.endsWith("stats.txt"));
		List<String> lines = Work.read(stats[0].getPath());
		assertEquals("Dataset;Pruned;Threshold;TP;FP;TN;FN;Precision;Recall;Fscore", lines.get(0));
		assertEquals(2, lines.size());
		return lines.get(1).split(";");
	}

	@Test
	public void mainBuildsTheDatasetAndCrossValidatesIt() throws Exception {
		Work.out(() -> CreateARFFDataset.main(new String[] {"true", "vec", "gold", "JCHAID"}));

		List<String> arff = Work.read("outputARFF/net__0.5.txt/dataset.ARFF");
		// Each row is the source id, the target id, then 1,1, the source vector, the target vector
		// and the label; the pair 1,4 brings 0.1,0.9 and 0.8,0.1.
		assertTrue(arff.contains("1,4,1,1,0.1,0.9,0.8,0.1,1"));
		// every other pair of ids 1..6 is a negative
		assertTrue(arff.contains("4,1,1,1,0.8,0.1,0.1,0.9,0"));
		// Six ids give 36 ordered pairs with self pairs included: 9 positives and 27 negatives.
		assertEquals(36, arff.size() - arff.indexOf("@DATA") - 1);
		assertTrue(Work.read("outputARFF/net__0.5.txt/dataset.s").contains("File = outputARFF/net__0.5.txt/dataset.ARFF"));

		String[] row = statsRow();
		// JCHAID separates the two groups fully here, giving 9 TP, 27 TN, no errors and Pruned
		// false.
		assertEquals("net__0.5.txt;false;0.5;9;0;27;0;1.0;1.0;1.0", String.join(";", row));
	}

	@Test
	public void clusRowHoldsThePrunedFiguresOfItsOutput() throws Exception {
		Work.out(() -> CreateARFFDataset.main(new String[] {"true", "vec", "gold", "CLUS"}));

		List<String> out = Work.read("outputARFF/net__0.5.txt/dataset.out");
		int pruned = out.indexOf("Pruned:");
		// In the pruned matrix the first row reads 1 | TP | FN and the next reads 0 | FP | TN, the
		// same layout as in CLUSStatisticsTest.
		String[] positives = out.get(pruned + 4).split("\\|");
		String[] negatives = out.get(pruned + 5).split("\\|");
		String[] row = statsRow();
		assertEquals("true", row[1]);
		assertEquals(positives[1].trim(), row[3]);
		assertEquals(negatives[1].trim(), row[4]);
		assertEquals(negatives[2].trim(), row[5]);
		assertEquals(positives[2].trim(), row[6]);
		// Whatever CLUS predicts, TP+FN must cover the 9 positives and FP+TN the 27 negatives.
		assertEquals(9, Integer.parseInt(row[3]) + Integer.parseInt(row[6]));
		assertEquals(27, Integer.parseInt(row[4]) + Integer.parseInt(row[5]));
	}
}

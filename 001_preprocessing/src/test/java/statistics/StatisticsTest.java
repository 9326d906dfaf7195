/*
 * Checks three console tools of the statistics package against small link files:
 * FrequencyHistogram, GoldPredictionIntersection and PredictionDetails. Each one runs through
 * Work.out, and the assertions match substrings of the printed text.
 */
package statistics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testsupport.Work;

public class StatisticsTest {

	@Test
	public void frequencyHistogramCountsEachWeightInTheFirstBucketThatHoldsIt() throws Exception {
		for (String n : new String[] {"N1", "N3", "N4"})
			Work.write("file/" + n + "-gold_differenceLink.txt", "a\tb\t0.015", "a\tc\t0.02", "b\tc\t1.0", "c\td\t0.5");
		String out = Work.out(() -> FrequencyHistogram.main(new String[0]));
		// The same data is written under all three names, and only the last printed file name is
		// checked.
		assertTrue(out.contains("file/N4-gold_differenceLink.txt"));
		assertTrue(out.contains("\n0.01\t0\n0.02\t2\n0.03\t0\n"));
		assertTrue(out.contains("\n0.5\t1\n"));
		assertTrue(out.contains("\n1.0\t1\n"));
	}

	@Test
	public void goldPredictionIntersectionPrintsCommonAndMissingLinks() throws Exception {
		Work.write("file/gold.txt", "a\tb\t1", "b\tc\t1", "c\td\t1");
		// Only a-b and b-c match the gold in direction. d-c is the reverse of c-d and does not
		// count, so c-d is reported missing, with weight 1.0.
		Work.write("file/prediction.txt", "a\tb\t0.3", "b\tc\t0.8", "d\tc\t0.8", "x\ty\t0.1");
		String out = Work.out(() -> new GoldPredictionIntersection("file/gold.txt", "file/prediction.txt").compareFile());
		assertTrue(out.startsWith("gold: 3\nresult: 4\nIntersezione: 2\ncoppieMancanti:\n[c\td\t1.0]\n"));
	}

	@Test
	public void predictionDetailsPrintsOneRowPerThreshold() throws Exception {
		Work.write("file/N4k-0.05-4views-ITER_2.txt", "a\tb\t0.3", "a\tc\t0.6", "b\tc\t1.0", "c\td\t0.7");
		// The fourth field is the number of links whose weight is at least the threshold: at 0.25
		// all four, at 0.5 the three links 0.6, 1.0 and 0.7.
		String out = Work.out(() -> PredictionDetails.main(new String[0]));
		// regulated b,c,d; regulators a,b,c; both roles b,c
		assertTrue(out.contains("file/N4k-0.05-4views-ITER_2.txt;0.25;4;3;1;3;1;2\n"));
		// regulated c,d (and c twice); regulators a,b,c
		assertTrue(out.contains("file/N4k-0.05-4views-ITER_2.txt;0.5;3;2;1;3;1;1\n"));
		// At 1.0 only b-c is left.
		assertTrue(out.contains("file/N4k-0.05-4views-ITER_2.txt;1.0;1;1;1;1;1;0\n"));
		// no link reaches 1.0: the row has zero counts and averages, and the sweep ends there
		Work.write("file/N4k-0.05-4views-ITER_2.txt", "a\tb\t0.3");
		out = Work.out(() -> PredictionDetails.main(new String[0]));
		assertTrue(out.endsWith("file/N4k-0.05-4views-ITER_2.txt;1.0;0;0;0;0;0;0\n"));
	}
}

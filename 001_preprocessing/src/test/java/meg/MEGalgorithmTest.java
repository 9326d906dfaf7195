/*
 * Runs MEGalgorithm's main on a one-line input file and checks the graph it prints: the text
 * before the marker string holds the link a-c, and the text after it drops a-c but keeps a-b, b-c
 * and c-d.
 */
package meg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testsupport.Work;

public class MEGalgorithmTest {

	@Test
	public void mainPrintsTheGraphBeforeAndAfterReduction() throws Exception {
		Work.write("file/N3K-0.05-3views-ITER_3.txt", "g1\tg2\t0.5");
		String out = Work.out(() -> MEGalgorithm.main(new String[0]));
		String before = out.split("dopo la riduzione: ")[0];
		String after = out.split("dopo la riduzione: ")[1];
		assertTrue(before.contains("a\tc\t1.0"));
		assertFalse(after.contains("a\tc\t1.0"));
		assertTrue(after.contains("a\tb\t1.0") && after.contains("b\tc\t1.0") && after.contains("c\td\t1.0"));
		assertTrue(after.contains("stampa finita."));
	}
}

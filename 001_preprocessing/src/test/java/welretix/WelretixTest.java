/*
 * Runs Welretix.main over a Syntren folder and checks the filtered networks it writes, one per
 * threshold. Each file is found by its name prefix, because the rest of the name is not fixed
 * here.
 */
package welretix;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import testsupport.Work;

public class WelretixTest {

	@Test
	public void mainDropsTheWeakestEdgeOfEachTriangleForEveryThreshold() throws Exception {
		Work.clean("file/Syntren");
		// a, b and c form a triangle whose weakest edge is a-c at 0.5, so a-c goes at threshold
		// 0.0; c-d lies in no triangle.
		Work.write("file/Syntren/net.txt", "a\tb\t0.9", "c\tb\t0.8", "a\tc\t0.5", "c\td\t0.7");
		Work.out(() -> Welretix.main(new String[0]));

		assertEquals(Arrays.asList("a\tb\t0.9", "c\tb\t0.8", "c\td\t0.7"),
				Work.read(Work.find("file/Syntren", "net__0.0__")));
		// a-c is under the threshold: no triangle is left
		assertEquals(Arrays.asList("a\tb\t0.9", "c\tb\t0.8", "c\td\t0.7"),
				Work.read(Work.find("file/Syntren", "net__0.6__")));
		// At 0.9, a-b is the only link still at least 0.9.
		assertEquals(Arrays.asList("a\tb\t0.9"), Work.read(Work.find("file/Syntren", "net__0.9__")));
		// thresholds 0.0 to 1.0, written as 0.3 and not 0.30000000000000004
		Work.find("file/Syntren", "net__0.3__");
		Work.find("file/Syntren", "net__1.0__");
	}
}

package calmetix.keywords.scalautils

import org.junit.Test
import org.junit.Assert._

class SvdUtilsTest {
  @Test def calcSvdWritesTheSingularValues() {
    // 3 x 2 matrix with 3 at (0, 0) and 2 at (1, 1), in SVDLIBC sparse text
    Fixtures.write("m.txt", "3 2 2\n1\n0 3\n1\n1 2\n")
    SvdUtils.calcSVD("m.txt", 2)
    // dense text: rows and columns, then the diagonal matrix of singular values
    assertEquals("2 2\n3.0 0.0 \n0.0 2.0 \n", Fixtures.read("m.txt.S.mat"))
  }
}

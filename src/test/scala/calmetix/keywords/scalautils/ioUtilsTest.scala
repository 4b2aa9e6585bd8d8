/*
 * Checks ioUtils' conversion of word-count files into SVDLIBC sparse text, the cleaning of raw
 * count lines, and the ranking of top words.
 */
package calmetix.keywords.scalautils

import java.io.File
import org.junit.Test
import org.junit.Assert._

class ioUtilsTest {
  Fixtures.ready()

  @Test def makeSparseWritesSvdlibcSparseText() {
    Fixtures.write("counts.txt", "d1:2\tmusic:2\tguitar:1\nd2:1\tjazz:4\n")
    ioUtils.makeSparse("counts.txt")
    val lines = Fixtures.read("counts.txt.st").split("\n")
    // 5 words, 2 documents, 3 entries; each document: its entry count, then "word-index count"
    assertEquals("5 2 3", lines.head)
    // The five rows are the five fixture dictionary words, so music is index 0, guitar 1 and jazz
    // 3; the remaining lines are sorted here, so only their content is compared, not their order.
    assertEquals(Seq("0 2", "1", "1 1", "2", "3 4"), lines.tail.toSeq.sorted)
  }

  @Test def processWritesTheKeysAndMatrixOfTheCleanDocuments() {
    // Deletes earlier outputs so that files left by a previous run cannot make the assertions
    // pass.
    Seq("proc.txt.clean", "proc.txt.clean.st").foreach(new File(_).delete())
    Fixtures.write("proc.txt", "top/arts/music:1\tmusic:1\nunknown:1\tfilm:1\ntop/arts/jazz:2\tjazz:1\tzebra:3\n")
    ioUtils.process("proc.txt")
    // Only the ids known from hCounts.txt get a key, so the "unknown" line drops out.
    assertEquals("top/arts/music\ntop/arts/jazz\n", Fixtures.read("proc.txt.keys"))
    // the header first, then the two documents; zebra is no dictionary word, so it has no entry
    assertEquals("5 2 2\n1\n0 1\n1\n3 1\n", Fixtures.read("proc.txt.clean.st"))
  }

  @Test def cleanMapsMergesConsecutiveIdsAndDropsUnknownOnes() {
    new File("raw.txt.clean").delete()
    Fixtures.write("raw.txt", "top/arts/music:1 music:1\ntop/arts/music:2 music:2 guitar:1\nunknown:1 film:1\ntop/arts/jazz:1 jazz:1\n")
    ioUtils.cleanMaps("raw.txt")
    // The two music lines become one, with music counting 1 + 2 = 3, and the output is
    // tab-separated.
    assertEquals("top/arts/music:2\tguitar:1\tmusic:3\ntop/arts/jazz:1\tjazz:1\n", Fixtures.read("raw.txt.clean"))
  }

  @Test def topWordsRanksByCountOverDocumentFrequency() {
    Fixtures.write("top.txt", "d1:3 music:6 guitar:2 jazz:10\n")
    assertEquals("d1:100 jazz:50 music:40 guitar:20", ioUtils.topWords("top.txt"))
  }
}

/*
 * Tests two dictUtils entries: main rebuilding a sub dictionary from the master one, and
 * createDict building a dictionary file from a raw word list.
 */
package calmetix.keywords.scalautils

import org.junit.Test
import org.junit.Assert._

class dictUtilsTest {
  Fixtures.ready()

  @Test def subDictionaryTakesTheMasterLinesOfItsWords() {
    Fixtures.write("sub/stemword.txt", "mus music 9\nguitar guitar 7\nzebra zebra 1\n")
    dictUtils.main(Array("sub/"))
    // "mus" keeps the master line of its word "music" with the master count, and "zebra", which
    // the master lacks, is dropped.
    assertEquals(Set("music music 3", "guitar guitar 2"), Fixtures.read("sub/stemword.txt").split("\n").toSet)
  }

  @Test def createDictKeepsTheShortestWordOfEachUncommonStem() {
    Fixtures.write("/calmetix/data/wordlist.orig.txt", "Musical\nmusic\nguitars\nthe\ndon't\nx\nabc1\n")
    Fixtures.write("/calmetix/data/dmoz/all/hCounts.txt", "d1:2 music:1 guitar:2\nd2:1 music:3\nd3:1 music:1\n")
    dictUtils.createDict()
    // "the", "x" and "abc1" are expected to drop out, "don't" to lose its apostrophe, and
    // "Musical" to give way to "music".
    assertEquals("dont dont 0\nguitar guitars 0\nmusic music 2", Fixtures.read("/calmetix/data/wordlist.orig.txt.dict"))
  }
}

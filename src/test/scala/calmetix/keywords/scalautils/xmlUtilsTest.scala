/*
 * Fetches pages served on localhost to check that xmlUtils turns urls into dictionary words and
 * titles, and that it strips tags.
 */
package calmetix.keywords.scalautils

import org.junit.Test
import org.junit.Assert._

class xmlUtilsTest {
  Fixtures.ready()

  @Test def pagesGiveTheirDictionaryWordsAndTitle() {
    val base = Fixtures.serve(
      "a" -> "<html><head><title>Jazz Club</title></head><body><p>Guitars and pianos!</p></body></html>",
      "b" -> "<html><body>Music films</body></html>",
      "c.pdf" -> "<html><body>Music</body></html>")
    // Both pages' words come out in page order, title first, reduced to their dictionary forms,
    // while "and" and "Club" drop out.
    assertEquals("jazz guitar piano music film", xmlUtils.htmlCleanText(base + "a " + base + "b"))
    assertEquals("Jazz Club", xmlUtils.htmlTitle(base + "a"))
    // a pdf is not fetched, and a page that fails gives no words
    assertEquals("", xmlUtils.htmlCleanText(base + "c.pdf " + base + "missing"))
  }

  @Test def removeTagsKeepsTheText() {
    // Only the tags are removed; the text between them stays with its spaces.
    assertEquals("Music guitar here", xmlUtils.removeTags("<p>Music <b>guitar</b> here</p>"))
  }
}

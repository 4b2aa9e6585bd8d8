/*
 * Checks dmozUtils against small files written to its own file paths.
 */
package calmetix.keywords.scalautils

import org.junit.Test
import org.junit.Assert._

class dmozUtilsTest {
  Fixtures.ready()

  @Test def todoUrlsAreTheWantedCategoriesNotYetDone() {
    Fixtures.write(dmozUtils.ufile, "top/arts/music:http://music.example/\ntop/arts/jazz:http://jazz.example/\ntop/arts/film:http://film.example/\n")
    Fixtures.write(dmozUtils.hfile, "top/arts/jazz:1 jazz:1\n")
    // Film, which is absent from the fixture hCounts.txt, and jazz, which is already in hfile,
    // both drop out, leaving only music.
    assertEquals(List(("top/arts/music", "http://music.example/")), dmozUtils.todoUrls)
  }

  @Test def mainWritesTheNumberedDescriptions() {
    Fixtures.write(dmozUtils.dfile, "top/arts/music:guitar and piano\ntop/arts/jazz:jazz: all of it\n")
    dmozUtils.main(Array())
    // Descriptions are numbered from 0 in sorted topic order, and only the first colon splits
    // topic from text, so "jazz: all of it" stays whole.
    assertEquals("0 top/arts/jazz jazz: all of it\n1 top/arts/music guitar and piano\n", Fixtures.read("/tmp/desc.m"))
  }
}

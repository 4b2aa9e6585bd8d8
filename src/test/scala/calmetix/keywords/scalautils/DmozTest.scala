/*
 * Checks that Dmoz.main, given an area name, reads that area's page and topic RDF files under the
 * area directory and writes a .urls file and a .descs file with one line per kept topic.
 */
package calmetix.keywords.scalautils

import org.junit.Test
import org.junit.Assert._

class DmozTest {
  Fixtures.ready()
  val adir = "/calmetix/data/dmoz/testarea/"
  val rdf = "<RDF xmlns:r=\"http://www.w3.org/TR/RDF/\" xmlns:d=\"http://purl.org/dc/elements/1.0/\">"

  /**
   * Builds one ExternalPage record with its url, title and topic, which is the form the page file
   * is expected to contain.
   */
  def page(url: String, title: String, topic: String) =
    "<ExternalPage about=\"" + url + "\"><d:Title>" + title + "</d:Title><topic>" + topic + "</topic></ExternalPage>\n"

  @Test def writesUrlsAndDescriptionsOfGoodListedTopics() {
    // Of the five pages, only those of top/arts/music and top/arts/jazz are expected in the
    // output; Film is not listed in the fixture hCounts.txt, and the Regional/Europe topic is
    // expected to be absent as well.
    Fixtures.write(adir + "testarea.xml", rdf +
      page("http://music.example/", "Music guitars", "Top/Arts/Music") +
      page("http://music2.example/", "Pianos", "Top/Arts/Music") +
      page("http://eu.example/", "Music", "Top/Regional/Europe/Music") +
      page("http://film.example/", "Film", "Top/Arts/Film") +
      page("http://jazz.example/", "Jazz", "Top/Arts/Jazz") + "</RDF>")
    Fixtures.write(adir + "testarea.desc.xml", rdf +
      "<Topic r:id=\"Top/Arts/Music\"><d:Title>Music</d:Title><d:Description>All jazz</d:Description></Topic>\n" +
      "<Topic r:id=\"Top/Arts/Jazz\"><d:Title>Jazz</d:Title></Topic>\n" +
      "<Topic r:id=\"Top/Regional/Europe/Music\"><d:Description>Music</d:Description></Topic>\n" +
      "<Topic r:id=\"Top/Arts/Film\"><d:Description>Film</d:Description></Topic></RDF>")

    Dmoz.main(Array("testarea"))

    // Topics come out lower-cased, and each topic's urls follow " : " separated by single spaces;
    // the set comparison ignores line order.
    assertEquals(Set("top/arts/music : http://music.example/ http://music2.example/", "top/arts/jazz : http://jazz.example/"),
      Fixtures.read(adir + "testarea.urls").split("\n").toSet)
    // a topic without a description gets none, not the one before it
    assertEquals(Set("top/arts/music :  music guitar  piano jazz", "top/arts/jazz :  jazz "), Fixtures.read(adir + "testarea.descs").split("\n").toSet)
  }
}

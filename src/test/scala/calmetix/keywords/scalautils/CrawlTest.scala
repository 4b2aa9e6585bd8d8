/*
 * Runs one crawl end to end: two pages are served on localhost and given to a Crawler under the id
 * "demo", a Worker connects to the collector port, and the test polls until the crawler yields the
 * pages' dictionary words.
 */
package calmetix.keywords.scalautils

import org.junit.Test
import org.junit.Assert._

class CrawlTest {
  Fixtures.ready()

  @Test def workerAnswersTheCrawlersWork() {
    val base = Fixtures.serve("a" -> "<html><body>Jazz guitars</body></html>", "b" -> "<html><body>Pianos</body></html>")
    val crawler = new Crawler()
    crawler.add("demo", base + "a " + base + "b")
    new Worker("localhost", Collector.port).start
    var results = Array[String]()
    val end = System.currentTimeMillis + 30000
    // The worker answers asynchronously, so fetch is polled every half second for up to 30
    // seconds; an empty array means no result yet.
    while (results.isEmpty && System.currentTimeMillis < end) {
      Thread.sleep(500)
      results = crawler.fetch()
    }
    assertEquals(Seq("demo jazz guitar piano"), results.toSeq)
  }
}

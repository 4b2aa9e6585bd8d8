/*
 * Fetches web pages, or takes HTML strings, and parses them leniently with TagSoup into Scala XML,
 * then pulls out text, titles or the contents of chosen tags. Text is cut down to letters,
 * lowercased and stemmed by Stemmer. A word is kept only if its stem is a key of dictUtils.dict,
 * and it is replaced by that key's value. Keyword counts are built on this cleaning. A failed
 * fetch gives an empty text node, so callers get empty results rather than exceptions.
 */
package calmetix.keywords.scalautils

import scala.xml._
import org.ccil.cowan.tagsoup.jaxp.SAXFactoryImpl
import org.xml.sax.InputSource
import java.net.URL
import java.io.StringReader

object xmlUtils {
  import scala.collection.immutable.TreeMap
  import scala.collection.mutable.{ Map => MuMap, Set => MuSet }

  /**
   * Being a def, this builds a new parser on each call.
   */
  private def tagsoupParser = (new SAXFactoryImpl).newSAXParser()

  // Fetches and leniently parses a page; any failure yields an empty text node
  def toXML(url: String) = {
    try {
      val parser = tagsoupParser
      // A failed require throws inside the try, so a matching URL gives the empty Text result.
      require(!url.matches(".*.pdf"))

      val conn = new URL(url).openConnection()
      conn.setRequestProperty("User-Agent", "Mozilla")
      // Both timeouts are in milliseconds.
      conn.setConnectTimeout(1000)
      conn.setReadTimeout(1000)
      val in = conn.getInputStream()
      val source = new InputSource(in)

      val adapter = new scala.xml.parsing.NoBindingFactoryAdapter
      // The finally closes the stream even when parsing throws.
      try adapter.loadXML(source, parser) finally in.close()
    } catch {
      case ex: Throwable => {
        new Text("")
      }
    }
  }

  def removeTags(html: String) = {
    val parser = tagsoupParser
    val source = new InputSource(new StringReader(html))
    val adapter = new scala.xml.parsing.NoBindingFactoryAdapter
    val xml = adapter.loadXML(source, parser)

    // Atoms are the text leaves; each is trimmed and then joined with single spaces.
    xml.descendant.filter(_.isAtom).map(_.text.trim).mkString(" ")
  }

  def parentUrl(url: String) = {
    val pageUrl = new URL(url)
    // For example, a getFile of "/a/b/c.html" splits into "", "a", "b", "c.html"; init drops the
    // last part, giving "/a/b".
    val file = (pageUrl.getFile() split '/').init.mkString("/")
    new URL(pageUrl, file).toString
  }

  def htmlText(url: String) = {
    val strings = toXML(url).descendant.filter(_.isAtom).map(_.text.trim)
    strings.map(_.replaceAll("[^a-zA-Z]", " ")) mkString " "
  }

  def htmlText(urls: Array[String]): String = (for (s <- urls) yield htmlText(s)) mkString " "

  /**
   * The single argument is split on whitespace into several URLs.
   */
  def htmlCleanText(urls: String): String = cleanWords(htmlText(urls split "\\s+")) mkString " "

  def htmlKeywords(url: String) = cleanWords(htmlText(url))

  def htmlKeywords(urls: Array[String]) = cleanWords(htmlText(urls))

  def htmlKeywordCount(url: String): collection.immutable.Map[String, Int] = count(htmlKeywords(url))

  def htmlKeywordCount(urls: Array[String]): collection.immutable.Map[String, Int] = count(htmlKeywords(urls))

  def htmlTitle(url: String) = (toXML(url) \\ "title").text.trim

  def htmlStrings(url: String, tag: String) = {
    val n = toXML(url)
    val ns = n \\ tag
    // Keeps only texts longer than one character after trimming.
    val res = ns.filter(_.text.trim.length > 1).map(_.text.trim)
    res.toArray
  }

  def htmlStrings(url: String, tags: Array[String]) = {
    val n = toXML(url)
    (for (tag <- tags; ns = n \\ tag;
          s <- ns if s.text.trim.length > 1)
      yield s.text.trim)
  }

  def cleanWords(instring: String) = {
    val stemmer = new Stemmer()
    // Input starting with a non-letter yields an empty first element, which only survives if the
    // dictionary holds it.
    val fws = instring.toLowerCase.replaceAll("[^a-zA-Z]", " ") split ("\\s+")
    val sws = fws.map(stemmer.stem(_))
    val dws = sws.filter(dictUtils.dict.contains(_))
    dws.map(dictUtils.dict(_))
  }

  def cleanString(line: String) = cleanWords(line).mkString(" ")

  /**
   * Duplicates are removed, and the input order is not kept.
   */
  def makeUnique(words: Array[String]) = (MuSet[String]() ++ words).toArray

  def keywordCount(string: String) = count(cleanWords(string))

  // Word frequencies, sorted by word
  private def count(words: Array[String]): Map[String, Int] = {
    val wmap = MuMap.empty[String, Int]
    for (word <- words) {
      wmap(word) = if (wmap contains word) wmap(word) + 1 else 1
    }
    TreeMap(wmap.toSeq: _*)
  }

  def main(args: Array[String]) = {
  }
}

/*
 * Reads an area's XML dumps as a stream of pull events and builds maps keyed by lowercased topic.
 * Each reader tracks which element is open with a few mutable flags, gathers values into mutable
 * maps, and returns immutable copies. Both readers stop the event reader whether the loop ends
 * normally or throws. main runs the description reader and then the content reader.
 */
package calmetix.keywords.scalautils

import scala.xml._
import scala.xml.pull._
import scala.io.Source
import scala.collection.mutable

object xmlPull {
  val dir = "/calmetix/data/dmoz/"

  // Streams <area>/<area>.xml and collects, per topic, the external page urls and their texts
  def dmozContent(area: String): (Map[String, String], Map[String, String]) = {
    println("Reading XML content file")
    val umap = mutable.Map[String, String]()
    val tmap = mutable.Map[String, String]()
    val contentFile = dir + area + "/" + area + ".xml"

    val src = Source.fromFile(contentFile)
    // Text is kept only while inside an ExternalPage, so a topic element is read only when it sits
    // inside one.
    var inEPage, inTopic = false
    var (text, topic, url) = ("", "", "")

    var epcount = 0
    val er = new XMLEventReader(src)
    try {
      er.foreach(_ match {
        // Topic text replaces the current topic. Any other non-blank text is cleaned and appended
        // after a space, so text gathers every chunk of the page.
        case EvText(y) if (y != null && inEPage && y.trim.size > 0) => if (inTopic) topic = y.toLowerCase
        else { text = text + " " + xmlUtils.cleanString(y) }

        case EvElemStart(_, "topic", _, _) => inTopic = true
        case EvElemEnd(_, "topic") => inTopic = false

        // The url is the value of the element's first attribute.
        case EvElemStart(_, "ExternalPage", data, _) if (data != null) => { inEPage = true; url = data.value.text }
        case EvElemEnd(_, "ExternalPage") => {
          // matches needs the whole string to fit, so "top" alone is rejected and "top/arts" is
          // kept.
          if (topic.matches("^top.+")) {
            // Pages sharing a topic are joined with spaces, so urls u1 then u2 give "u1 u2".
            umap(topic) = if (umap.contains(topic)) umap(topic) + " " + url else url
            tmap(topic) = if (tmap.contains(topic)) tmap(topic) + " " + text else text
            epcount = epcount + 1
            if (epcount % 10000 == 0) { println(epcount) }
          }
          // Only text is reset here; topic carries over to the next page.
          inEPage = false; text = ""
        }
        case _ => ()
      })
      er.stop()
    } catch { case e => er.stop(); throw e }
    println("..done reading content xml")
    (Map(umap.toSeq: _*), Map(tmap.toSeq: _*))
  }

  // Streams <area>/<area>.desc.xml and collects the description of each topic
  def dmozDesc(area: String): Map[String, String] = {
    println("Reading XML description file")

    val dmap = mutable.Map[String, String]()
    val descFile = dir + area + "/" + area + ".desc.xml"

    val src = Source.fromFile(descFile)
    var (inTopic, inDesc) = (false, false)
    var (desc, topic) = ("", "")

    var tcount = 0
    val er = new XMLEventReader(src)
    try {
      er.foreach(_ match {
        // Each non-blank chunk inside Description overwrites desc, so the last chunk wins.
        case EvText(y) if (y != null && inTopic && y.trim.size > 0) => if (inDesc) desc = xmlUtils.cleanString(y)
        case EvElemStart(_, "Topic", data, _) if (data != null) => { inTopic = true; desc = ""; topic = data.value.text.toLowerCase }
        case EvElemStart(_, "Description", _, _) => inDesc = true

        case EvElemEnd(_, "Description") => { inDesc = false }
        case EvElemEnd(_, "Topic") => {
          inTopic = false
          if (topic.matches("^top.+")) {
            dmap(topic) = xmlUtils.cleanString(desc)
          }
          // Topics whose names fail the pattern are counted as well.
          tcount = tcount + 1
          if (tcount % 10000 == 0) { println(tcount) }
        }
        case _ => ()
      })
      er.stop()
    } catch { case e => er.stop(); throw e }
    println("..done reading description xml")
    Map(dmap.toSeq: _*)
  }

  private def ePages(file: String) = XML.load(file) \\ "ExternalPage"
  private def dTopics(sfile: String) = XML.load(sfile) \\ "Topic"

  def main(args: Array[String]) {
    // Falls back to the "small" area when no argument is given.
    val area = if (args.size >= 1) args(0) else "small"

    dmozDesc(area)
    val (umap, tmap) = dmozContent(area)
  }
}

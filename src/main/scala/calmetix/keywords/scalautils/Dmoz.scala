/*
 * Builds a filtered view of one area of a slash-separated topic dataset. Construction pulls URL
 * and text maps through xmlPull, keeps only topics that appear in dictUtils.documentList and
 * contain no dmozUtils.badAreas entry, and appends tag-stripped descriptions to each kept topic's
 * text. The counting helpers cut topic paths down to a prefix level to sum counts, and the
 * companion main writes the URL and description listings.
 */
package calmetix.keywords.scalautils

import scala.io.Source
import scala.collection.mutable._
import scala.collection.immutable.TreeMap

class Dmoz(private val area: String) {
	val dir = "/calmetix/data/dmoz/"
	val adir = dir + area + "/"
	
	// Associated files
	private val tfile = dir + "all.topics"
	private val dcfile = adir + area + ".xml"
	private val ddfile = adir + area + ".desc.xml"
	private val hfile = adir + "hCounts.txt"
	private val dfile = adir + "dCounts.txt"
	
	// Load and filter topics and text
	private val dict = dictUtils.dict 
	private val topics = dictUtils.documentList
	println("Dmoz:: " + topics.size + " Topics, " + dict.size + " Words")
	/**
	 * Runs during construction, so topics must already be set above it, because goodTopic reads it
	 * and would otherwise see null.
	 */
	val (turls, ttext) = loadXmls(area)
	println(area + " :: " + turls.size + " Topics, " + ttext.size + " Descs")

	// Default constructor
  def this() = this("small")
	
	// Output strings of topics, urls and text
	def topicList = turls.map(x => x._1).mkString("\n")
	def urlList = turls.map(x => x._1 + " : " + x._2).mkString("\n")
  	def descList = ttext.map(x => x._1 + " : " + x._2).mkString("\n")
  	
  	// Topic counts and hierarcichal counts
  	def topicCounts(list: Array[Array[String]]) = {
  		val omap = Map[String, Int]()
        // Counts how often column 1 of each row occurs, so every row needs at least two entries or
        // e(1) throws.
        list
        	.map(e => e(1))
          	.foreach { topic =>  omap(topic) = if(omap.contains(topic)) omap(topic) + 1 else 1 }
        TreeMap(omap.toSeq: _*)
  	}
  	
  	def subTopics(map: TreeMap[String, Int], level: Int) = {
  	  	val smap = Map[String, Int]()
  	  	
  	  	map.filter(t => t != null)
  	  		.map(t => (t, subTopic(t._1, level)))
  	  		.foreach { case(t, stopic) => 
  	  			// Sums counts under a shared prefix: at level 2, "Top/Arts/Music"→3 and
  	  			// "Top/Arts/Film"→2 become "Top/Arts"→5.
  	  			smap(stopic) = if(smap.contains(stopic)) smap(stopic) + t._2 else t._2
  	  		}
  	  		
  	  	TreeMap(smap.toSeq: _*)
  	}
  	
  	// Topic file
  	private def loadTopics(file: String) = Source.fromFile(file).getLines map { x => x.split("\\s+").head } toArray
  	
  	// Load topic URLs and topic text
  	private def loadXmls(area: String) = {
  		println("Loading xmls for area " + area)
  		val (umap, tmap) = xmlPull.dmozContent(area)
  		val filteredUrls = umap filter { x => goodTopic(x._1) }
		val filteredText = tmap filter { x => goodTopic(x._1) }
		val ctext = Map[String, String]()
		val descs = xmlPull.dmozDesc(area)
		// Only topics with both kept text and a description end up in ttext.
		descs.filter { t => t != null && filteredText.contains(t._1) }
			.foreach { t => ctext(t._1) = filteredText(t._1) + " " + xmlUtils.removeTags(t._2) }
		(filteredUrls, Predef.Map(ctext.toSeq: _*))
  	}

  	/*
  	 * A topic is good if it is in the valid list
  	 * and is not in a bad area
  	 */
  	private def goodTopic(topic: String) = {
  		val inlist = topics.contains(topic)
  		// Substring match, so a bad area anywhere in the path rejects the topic.
  		val good = dmozUtils.badAreas.filter { x => topic.contains(x) }.size == 0
  		inlist && good
  	}
  	
  	private def topicHierarchy(cat: String) = {
  		val tokens = cat.split("/")
		val hArray = (1 to tokens.length).map { level => tokens.slice(0, level).mkString("/") }
		hArray.toArray
  	}
		
	// Output category at level i
	private def subTopic(topic: String, level: Int) = topic.split("/").slice(0, level).mkString("/")
 }
 
object Dmoz {
	def main(args: Array[String]) {
		val dmoz = if(args.length > 0) new Dmoz(args(0)) else new Dmoz()
		println("Writing topics, urls and descriptions")
		ioUtils.writeString(dmoz.urlList, dmoz.adir + dmoz.area + ".urls")
		ioUtils.writeString(dmoz.descList, dmoz.adir + dmoz.area + ".descs")
	}
}

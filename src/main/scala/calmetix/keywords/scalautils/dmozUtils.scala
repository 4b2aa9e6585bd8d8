package calmetix.keywords.scalautils

import calmetix.keywords.scalautils.dictUtils._

object dmozUtils {

  val dir = "/calmetix/data/dmoz/"

  val cfile = dir + "all.cats"
  val ufile = dir + "all.urls"
  val dfile = dir + "all.descs"
  val hfile = dir + "all/hCounts.new"

  /**
   * An empty map means the data is not loaded yet, so a source with no entries is read again on
   * every get call.
   */
  var dict = Map[String, Int]()
  var cats = Map[String, Int]()
  var turls = Map[String, String]()
  var tdescs = Map[String, String]()

  // LOADERS

  def getDict = { if (dict.size == 0) dict = wordIndex }
  def getCats = { if (cats.size == 0) cats = documentIndex }
  def getDescs = { if (tdescs.size == 0) tdescs = loadCatInfo(dfile) }
  def getUrls = { if (turls.size == 0) turls = loadCatInfo(ufile) }

  private def loadCats(file: String) = scala.io.Source.fromFile(file).getLines.toArray
  // Each line is "category:value"; split at the first ':'
  private def loadCatInfo(file: String) = {
    val source = scala.io.Source.fromFile(file)
    // A line without ':' gives index -1, and substring(0, -1) then throws. For a repeated key,
    // toMap keeps the last line's value.
    val tups = source.getLines.map { line => { val index = line.indexOf(':'); (line.substring(0, index), line.substring(index + 1)) } }
    // toMap reads the whole lazy iterator before the finally block closes the source.
    try tups.toMap finally source.close
  }

  /* Get Next Set To Crawl */
  def todoUrls: List[(String, String)] = {
    println("Loading Documents"); getCats
    println("Loading Urls"); getUrls
    println("Collecting done categories")
    val done = ioUtils.mapKeys(hfile)
    val want = (turls.filter { p => cats.contains(p._1) })
    // The result is the wanted categories minus the done ones, sorted by category name.
    val todo = want.filterNot { p => done.contains(p._1) }.toList.sortBy(_._1)
    println("Have/Want :: " + turls.size + "/" + cats.size)
    println(turls.size + " :: Done/Todo :: " + done.size + "/" + todo.size)
    return (todo)
  }

  // helper function used to get all subcats of a category
  private def topicHierarchy(cat: String) = {
    val tokens = cat.split("/")
    // "a/b/c" yields "a", "a/b", "a/b/c".
    val hArray = for (level <- 1 to tokens.length) yield tokens.slice(0, level).mkString("/")
    hArray.toArray
  }
  private def subCat(topic: String, level: Int) = topic.split("/").slice(0, level).mkString("/")

  private def goodCat(topic: String): Boolean = {
    val inlist = cats.contains(topic)
    // This is a plain substring test against the lowercase words, so "regional/europe/x" is
    // rejected.
    val good = badAreas.filter(topic.contains(_)).size == 0
    (inlist && good)
  }

  private def dictFilter(counts: Map[String, Int]) = { counts.filter(x => dict.contains(x._1)) }

  def badAreas = { "Europe Asia Africa Middle_East South_America".toLowerCase.split("\\s+") }

  def main(args: Array[String]) = {
    getDescs
    println("Loaded Descs " + tdescs.size)
    ioUtils.writeDescriptions(tdescs, "/tmp/desc.m")
    // head throws if the description file had no lines.
    val (t, u) = tdescs.head
    println(t + ":" + u)
  }

}

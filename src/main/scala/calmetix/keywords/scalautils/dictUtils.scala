package calmetix.keywords.scalautils

import scala.io.Source
import scala.collection.mutable.Set
import scala.collection.immutable.ListSet
import scala.collection.immutable.TreeMap
import scala.collection.mutable.Map

import ioUtils._

/**
  * This class performs dictionary related functions: creation, loading, access to indices etc. 
*/
class dictUtils (d:String) {
  val masterDict = "/calmetix/data/stemword.txt"
  val dictRoot = "/calmetix/data/wordlist.orig.txt"
  val corpusFile = "/calmetix/data/dmoz/all/hCounts.txt"
  val dfile = "stemword.txt"
  val docfile = "hCounts.txt"
  /**
   * No separator is added, so d must end with "/", e.g. "/data/" gives "/data/stemword.txt".
   */
  val dpath = d + dfile

  print("Loading dictionary ..")
  /**
   * All three maps are built when the object is made, each by a separate read of dpath.
   */
  var dict = stemWord
  var wIndex = wordIndex
  var wDf = wordDf
  println(".. done")

  /**
    * stemWord loads the stemmed dictionary into a map collection
    * out: {"stem0":"word0", "stem1":"word1", ...}
    */
  def stemWord = {
    // Each line needs at least two fields or tail.head throws; for a repeated stem, the later line
    // wins.
    val source = Source.fromFile(dpath)
    try source
      .getLines
      .map(_.split("\\s+"))
      .map{ tri => (tri.head, tri.tail.head) }
      .toMap
    finally source.close
  }

  /**
    * wordIndex creates a word to index map from the dictionary
    * out: {"word0":index0, "word1":index1, ...}
    */
  def wordIndex = {
    val source = Source.fromFile(dpath)
    val words = source
      .getLines
      .map(_.split("\\s+"))
      .map(_.tail.head)
    // The index is the 0-based line number; a repeated word keeps its last index.
    try words.zipWithIndex.toMap finally source.close
  }

  /**
    * wordDf loads the document frequency counts of the words
    * out: {"word0":df0, "word1":df1, ...}
    */
  def wordDf = {
    val source = Source.fromFile(dpath)
    try source
      .getLines
      .map(_.split("\\s+"))
      .map{ tri => (tri.tail.head, tri.last.toInt) }
      .toMap
    finally source.close
  }

  def documentList = 
    ioUtils.getKeys(docfile)

  def documentIndex = 
    documentList.zipWithIndex.toMap

  /** rewrites the dictionary file with the master dictionary lines of its words */
  def makeSubDict() = {
    val source = Source.fromFile(masterDict)
    val master = 
      source
        .getLines
        .map{ x => (x.split(" ").tail.head, x) }
        .toMap
    source.close
    val words = wIndex.keys
    val lines = for { word <- words if master contains word } yield master(word)
    // This overwrites dpath, but dict, wIndex and wDf keep the contents loaded at construction.
    ioUtils.writeString(lines.mkString("\n"), dpath)
  }

  /** common words, they are generic and non-specific */
  def commonWords() = {
    val englishCW = "a,able,about,across,after,all,almost,also,am,among,an,and,any,are,as,at,be,because,been,but,by,can,cannot,could,dear,did,do,does,either,else,ever,every,for,from,get,got,had,has,have,he,her,here,hers,him,his,how,however,i,if,in,into,is,it,its,just,least,let,like,likely,may,me,might,most,must,my,neither,no,nor,not,of,off,often,on,only,or,other,our,own,rather,said,say,says,she,should,since,so,some,than,that,the,their,them,then,there,these,they,this,tis,to,too,twas,us,wants,was,we,were,what,when,where,which,while,who,whom,why,will,with,would,yet,you,your,"
    val localCW = "class,contact,click,div,document,email,escap,http,html,ie,inc,javascript,math,new,fals,faq,file,floor,ftp,function,more,naics,pdf,page,please,plugin,protocol,sex,site,true,var,very,website,width,write,www,"
    val stateCW = "alabama,alaska,arizona,arkansas,california,canada,colorado,connecticut,delaware,florida,georgia,hawaii,idaho,illinois,indiana,iowa,kansas,kentucky,louisiana,maine,maryland,massachusetts,michigan,minnesota,mississippi,missouri,montana,nebraska,nevada,newhampshire,newjersey,newmexico,newyork,northcarolina,northdakota,ohio,oklahoma,oregon,pennsylvania,rhodeisland,southcarolina,southdakota,tennessee,texas,us,us,utah,vermont,virginia,washington,westvirginia,wisconsin,wyoming,"
    val techCW = "align,alt,ar,background,border,bottom,block,br,buy,co,color,com,edu,false,foreground,font,feed,facebook,google,gmt,internet,image,js,left,li,link,margin,nav,none,org,pad,px,right,script,size,style,tag,time,title,top,true,ul,url,"
    val commonWords = englishCW + localCW + stateCW + techCW

    // The ListSet drops the repeated "us", and split drops the empty string after the trailing
    // comma.
    val cwset = ListSet.empty[String] ++ commonWords.split(",")
    cwset.toArray
  }

  /** re-encodes each line of the file through its UTF-8 bytes */
  def toUTF8(file:String) = 
    // The bytes are decoded with the default charset, so lines are unchanged only when that is
    // UTF-8.
    Source.fromFile(file)
      .getLines
      .map{ x => new String(x.getBytes("UTF-8")) }
      .mkString("\n")

  /** only use words that are alphabets */
  def asciiOnly(file:String) = 
    Source.fromFile(file)
      .getLines
      .filter{ x => x.matches("[a-zA-Z]+") }
      .mkString("\n")

  /** creates a mapping of stems to original words, only the shortest word with the same stem is chosen */
  def createDict() = {
    val wmap = Map[String, Set[String]]()
    val omap = Map[String, String]()

    val stemmer = new Stemmer()
    val df = logdf(corpusFile)

    // Apostrophes are removed before the letters-only filter, so "don't" survives as "dont".
    val source = Source.fromFile(dictRoot)
    val ws = source.getLines.map{ _.replace("'", "").toLowerCase }
    // only use words that are alphabets
    val ew = ws.filter{ x => x.matches("[a-zA-Z]+") }

    ew.foreach { word =>
      val sword = stemmer.stem(word)
      // Stems shorter than two characters are dropped.
      if(sword.size >= 2)
        wmap(sword) = (if(wmap contains sword) wmap(sword) else Set[String]()) + word
    }
    source.close

    // building the clean dictionary
    wmap.filter{ _ != null }
      .withFilter {
        // The stem, not the word, is checked against the common words.
        tuple => !(commonWords contains tuple._1)
      }
      .foreach {
        // On a length tie, the winner is whichever comes first in the Set's iteration order.
        tuple => omap(tuple._1) = tuple._2.toSeq.sortBy{_.length}.head
      }

    val sm = TreeMap(omap.toSeq:_*)
    // stem original_word frequency
    ioUtils.writeString(
      sm.map{ x => x._1 + " " + x._2 + " " + df.getOrElse(x._2, 0) }.mkString("\n"),
      dictRoot + ".dict")
  }
}

object dictUtils extends dictUtils("/calmetix/data/") {
  /** 
    * makes the sub dictionary of the dictionary found under the given directory
    * in: directory prefix of the dictionary file
    */
  def main (args: Array[String]) {

    if (args.length < 1) {
      return
    }

    val d = new dictUtils(args(0))
    d.makeSubDict()
  }
}

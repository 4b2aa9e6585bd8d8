/*
 * Reads and writes text files of per-document word-count maps, one document per line in the form
 * written by mapString: "id:size", a tab, then tab-separated "word:count" pairs sorted by word.
 * stringToMap parses such a line back, readMaps loads a whole file, and the other methods turn
 * these files into a sparse-matrix text layout, word-repeated lines, key lists or
 * document-frequency tables. Word indices and frequencies come from dictUtils. In process,
 * cleanMaps filters and merges the input into a ".clean" file, then getKeys and mkSparse read that
 * file.
 */
package calmetix.keywords.scalautils

import java.io._
import scala.collection.mutable
import scala.io.Source
import dictUtils.{dict, wDf}

  object ioUtils {

  def writeString(string: String, file: String) ={
    val out=new FileWriter(file)
    out.write(string)
    out.close
  }

   def writeStrings(strings: Array[String], file: String) ={
    val out=new FileWriter(file)
    for (x <- strings) {
      out.write(x + "\n")
    }
    out.close
  }
  
  def appendString(string: String, file: String) ={
    val out=new FileWriter(file, true)
    out.append(string)
    out.close
  }
  
  def prependString(string: String, file: String) ={
    // The whole existing file is read into memory and rewritten with the new text in front; a
    // missing file counts as empty.
    val rest = if (fileExists(file)) { val source=Source.fromFile(file); try source.mkString finally source.close } else ""
    writeString(string + rest, file)
  }
  
  def fileExists(file:String) = {
    (new java.io.File(file)).exists
  }
  
   def writeMapsKeys(maps:Map[String, Map[String,Int]], file:String)={
    // Writes one line per document listing its words, in the maps' own iteration order, with ids
    // omitted.
    writeString(maps.map(x => x._2.map(_._1).mkString(" ")).mkString("\n"), file)
  }
  
  def writeMap(map:Map[String,Int], file:String)={
    writeString(map.map(x => x._1 + ":" + x._2).mkString("\n"), file)
  }
  
   def readMap(file:String)={
    val omap = mutable.Map[String, Int]()
    val source=Source.fromFile(file)
    // Each line is split on ":", with head as the key and last as the value, so "cat:3" gives cat
    // -> 3.
    for (arr <- source.getLines.map(line => line.split(":"))) {
      omap(arr.head) = arr.last.toInt
    }
    source.close
     omap
  }
   
   def writeMaps(maps:Map[String, Map[String,Int]], file:String)={
    writeString(maps.toSeq.sortBy(x=> x._1).map(x => mapString(x._1, x._2)).mkString, file)
  }
   
   def appendMaps(maps:Map[String, Map[String,Int]], file:String)={
    for (x <- maps.toSeq.sortBy(x=> x._1)) appendMap(x._1, x._2, file)
  }
   
   def appendMap(id:String, map:Map[String,Int], file:String)={
    appendString(mapString(id, map), file)
  }
  
  def readMaps(file:String):Map[String, Map[String, Int]]={
    val omap = mutable.Map[String, Map[String, Int]]()
      if (fileExists(file)) {
      val source=Source.fromFile(file)
      for ((line,index) <- source.getLines.zipWithIndex) {
        val (id, map) = stringToMap(line)
        // Lines that repeat an id are summed into one map through addMap instead of overwriting
        // the earlier map.
        omap(id) = if (omap.contains(id)) addMap(omap(id), map) else map
        if (index % 10000 == 0) println(index + ":" + omap.size)
      }
      source.close
    }
    println("Finished reading....creating immutable map")
    val imap = scala.collection.immutable.Map[String, Map[String, Int]](omap.toSeq: _*)
    println("created immutable map; returning")
    imap 
  }
  
  def readMapSS(file:String)={
    // The key is the text before the first colon and the value is the text after the last colon.
    Source.fromFile(file).getLines.map(x => (x.split(":").head, x.split(":").last)).toMap
  }
  
  def stringToMap(string:String):(String,Map[String,Int])={
    val omap = mutable.Map[String, Int]()
    // For the line "d7:2\tcat:3\tdog:1", the id is "d7" (the size after the colon is dropped) and
    // the map is cat -> 3, dog -> 1.
    val tokens = string.split("\\s+")
    val id = tokens.head.split(":").head
    for (tuple <- tokens.tail.map(token => token.split(":"))) {
      omap(tuple.head) = tuple.last.toInt
    }
    (id, scala.collection.immutable.Map[String, Int](omap.toSeq: _*))
  } 
  
  def mapString(id: String, map:Map[String,Int]):String={
    id + ":" + map.size + "\t" + map.toSeq.sortBy(x=> x._1).map(x => x._1 + ":" + x._2).mkString("\t") + "\n"
  }
  
  def mapKeys(file: String):Array[String]={
    if (fileExists(file)) {
      val source=Source.fromFile(file)
      // Returns only the ids, one per line, or an empty array when the file does not exist.
      try source.getLines.map(line => line.split("\\s+").head.split(":").head).toArray finally source.close
    } else new Array[String](0)
  }
  
   def getKeys(file: String):Array[String]={
    val source=Source.fromFile(file)
    // A line with no colon has an indexOf of -1, which math.max clamps to 0, giving an empty key.
    try source.getLines.map(x => x.substring(0,math.max(0,x.indexOf(':')))).toArray finally source.close
  }
  
  def addMap(a:Map[String,Int], b:Map[String,Int]):Map[String, Int]= {
       (a ++ b).map{ case (k,_) => k -> (a.getOrElse(k,0) + b.getOrElse(k,0)) }
    }
  
  def mapString(map:Map[String,String]): String ={
    map.map(x => x._1 + ":" + x._2).mkString("\n")
  }
  
  private def entries(maps : Map[String, Map[String, Int]]): Int = {
    maps.foldLeft(0)(_ + _._2.size)
  }
  
  def writeMapsSparseMatrix(maps : Map[String, Map[String,Int]], windex : Map[String,Int], file: String)={
    val cache = mutable.Map[String,Int]()
    val nonzeroEntries = entries(maps)
    // The header holds the vocabulary size, the document count and the total number of (word,
    // count) entries; each document then gets its entry count followed by one "wordIndex count"
    // line per word.
    var ostring=windex.size + " " + maps.size + " " + nonzeroEntries + "\n"
    for (tuple <- maps.zipWithIndex if tuple!=null && tuple._1!=null) {
      val map=tuple._1._2
      val index=tuple._2
    	if (index%1000==0) println(index)
    	ostring = ostring + map.size + "\n"
    	for (t <- map if t!=null) {
    		val word = t._1
    		// Words missing from windex are written with index 0; cache keeps each word's
    		// looked-up index so later documents reuse it.
    		ostring = ostring + cache.getOrElseUpdate(word, windex.getOrElse(word, 0)) + " " + t._2 + "\n"
    	}
    }
    writeString(ostring, file)
  }
  
  def mkSparse(file:String)={
    import java.util.Calendar
    val ofile=file+".st"
    var noEntries = 0
      var noDocs = 0
      // The first header number is the dictionary size, not the number of distinct words seen in
      // the file.
      val noWords = dict.size
      // The documents are appended as they are read; the header line with the totals is put in
      // front of them at the end.
      val source=Source.fromFile(file)
      for ((line,index) <- source.getLines.zipWithIndex) {
        val pair = sparseString(line)
        val ostring = pair._2
        noEntries = noEntries + pair._1
        noDocs=noDocs+1
        appendString(ostring, ofile)
        if (index % 1000==0) println(index + " " + Calendar.getInstance().getTime())
      }
      source.close
      prependString(noWords + " " + noDocs + " " + noEntries + "\n", ofile)
  }
  
  def sparseString(mapString:String):(Int, String)={
    val pair = stringToMap(mapString)
    // Words absent from dictUtils.wIndex are dropped first, so the returned count matches the
    // number of index lines in docstring.
    val map = pair._2.filter(t => dictUtils.wIndex.contains(t._1))
  	var docstring = map.size + "\n"
    for (t <- map if t!=null) {
      val word = t._1
    	  docstring = docstring +  dictUtils.wIndex.getOrElse(word, "-1") + " " + t._2 + "\n"
    }
    (map.size, docstring)
  }
  
  def magnitude(map:Map[String,Int])={
    // Euclidean length of the count vector, rounded: {a:3, b:4} gives sqrt(9+16) = 5.
    math.sqrt(map.foldLeft(0)((a, e) => a + e._2 * e._2)).round.toInt
  }
  
    def sum(map:Map[String,Int])={
    // Total of all counts in the map.
    map.foldLeft(0)(_ + _._2).toFloat.round
  }
  
  def makeSparse(infile:String, index:Map[String, Int])={
    writeMapsSparseMatrix(readMaps(infile), index, infile + ".st")
  }
  
  def makeSparse(file:String): Unit ={
    import dictUtils.wordIndex
    makeSparse(file, wordIndex)
  }

 
  
  def maxMag(file:String)={
    val source=Source.fromFile(file)
    val mags = source.getLines.map{line => magnitude(stringToMap(line)._2)}
    // Starts from 0, so an empty file yields 0.
    mags.foldLeft(0)((a,e) => a.max(e))
  }
  
    def mapsStringMallet(maps:Map[String, Map[String,Int]]): String = {
    // Documents are sorted by id, and each line is prefixed with its position in that order.
    val strings= for (tuple <- maps.toSeq.sortBy(x => x._1).zipWithIndex 
        if tuple!=null && tuple._1!=null) 
    	yield tuple._2+"\t" + mapStringMallet(tuple._1._1, tuple._1._2)
 
    strings.mkString("\n")
  }

   def mapStringMallet(id:String, map:Map[String,Int]):String = 
     // Each word is repeated as many times as its count, so ("cat", 2) becomes "cat cat".
     id+"\t"+ map.toSeq.sortBy(x=> x._1).map(x => dupString(x._1, x._2)).mkString("\t")
  
  def malletize(file:String)= {
    val source=Source.fromFile(file)
    for (line <-  source.getLines) {
     val tuple = stringToMap(line)
     // Each converted line is appended to file + ".m", one output line per input line.
     appendString(mapStringMallet(tuple._1, tuple._2) + "\n", file + ".m")
    }
  }
 
  def writeDescriptions(dmap:Map[String,String], file:String) = {
    // Entries are sorted by key, and each line is written as "position key value".
    val szseq = dmap.toSeq.sortBy(_._1).zipWithIndex
    val mls=for (((k,v),i) <- szseq) 
      yield i + " " + k + " " + v
    writeStrings(mls.toArray, file)
  }
  
  def dupString(word:String, count:Int):String={
    (1 to count).map(_ => word).mkString(" ")
  }
  
  def writeMapsKeyCounts(maps:Map[String, Map[String,Int]], file:String)={
      // Like mapsStringMallet but with no ids or positions: one line per document of repeated
      // words.
      writeString(maps.map(y => y._2.map(x => (1 to x._2).map(_ => x._1).mkString(" ")).mkString(" ")).mkString("\n"), file)
  }
  
  def cleanMaps(file:String)= {
    val ofile = file+".clean"
    println("Loading Doc file")
    val docindex = dictUtils.documentIndex
    println("Clean Start")
    var curid = ""
    var curmap : Map[String, Int] = Map()
    val source=Source.fromFile(file)
    for ((line, index) <- source.getLines.zipWithIndex) {
      val (id,map) = stringToMap(line)
      // Lines whose id is not in documentIndex are skipped without ending the current run.
      if (docindex.contains(id)) {
	      // Only consecutive lines with the same id are merged; the same id appearing later, after
	      // a different id, starts a new output entry.
	      if (id == curid)
	        curmap = addMap(curmap, map)
	      else {
	        if (curid!="") 
	          appendMap(curid, curmap, ofile)
	        curid = id
	        curmap = map
	      }     
      }
      if (index % 1000 ==0 ) println(index)
    }
    source.close
    // The final run is still held in curmap when the loop ends, so it is written here.
    appendMap(curid, curmap, ofile)
  }
  
   def process(file:String) ={
    // This must run first, because getKeys and mkSparse read the ".clean" file it creates.
    cleanMaps(file)
    writeStrings(getKeys(file + ".clean"), file + ".keys")
    mkSparse(file + ".clean")
  }
  
  def getWords(file:String):Set[String] = {
    var words = Set.empty[String]
    val source=Source.fromFile(file)
    for (tuple <-  source.getLines.map(stringToMap)) {
     // Collects the union of all words across every document.
     words = words ++ tuple._2.keySet
    }
    source.close
    words
  }
  
  def logF(count:Int)={
    // Rounded base-2 log of count + 2: count 1 gives log2 3 ≈ 1.58, which rounds to 2, and count 6
    // gives log2 8 = 3.
    math.round(math.log(count + 2)/math.log(2)).toInt
  }
  
  def logdf(file:String):Map[String, Int]={
    val omap = mutable.Map[String, Int]()
     val source=Source.fromFile(file)
     for (line <- source.getLines) {
       val (id, map) = stringToMap(line)
       for (x <- map) {
         // Counts the documents containing each word, not its total occurrences.
         omap(x._1) = omap.getOrElse(x._1,0) + 1
       }
     }
     source.close
     val lm = omap.map(x => (x._1, logF(x._2)))
     Map(lm.toSeq:_*)
  }
  
   def writeTopIndices(ifile: String) {
    val out=for (line <- Source.fromFile(ifile).getLines()) 
      yield {
        val tuple = stringToMap(line)
        val map = tuple._2
        // Ranks words by count divided by document frequency in integer division (a missing
        // frequency counts as 20), highest first, and keeps 100; each entry prints as a
        // "(word,count)" tuple.
        val top = map.toSeq.sortBy(x => x._2 / dictUtils.wDf.getOrElse(x._1,20)).reverse.take(100)
        top.mkString(" ")
      }
    writeString(out.mkString("\n"), ifile + ".ti")
  }
  
  def topWords(ifile: String): String = {
    val out = for(line <- Source.fromFile(ifile).getLines())
      yield{
        val tuple = stringToMap(line)
        val id = tuple._1
        val map = tuple._2
        // Keeps only words with a document frequency below 17.
        val fmap = map.filter(_ match {case(k,v) => wDf(k) < 17})
        // The score is 20 * count / df in integer division, so count 3 with df 4 scores 15; the
        // top 100 by score are kept.
        val top = fmap.toSeq.sortBy(x => 20 * x._2 / wDf(x._1)).reverse.take(100)
        val tops = top.map(x => x._1 + ":" + 20*x._2 / wDf(x._1)).mkString(" ")
        // The "100" in the prefix is fixed text and is written even when fewer words are listed.
        id + ":100 " + tops 
      }
    out.mkString("\n")
  }
  
  def main(args : Array[String]): Unit = {
		// Prints the word set of the file named by the first argument; with no argument or no such
		// file, nothing happens.
		if (args.size > 0 && fileExists(args(0))) {
			println(getWords(args(0)))
		}
  }
 
}

package calmetix.keywords.scalautils

import scala.collection.mutable.Set

class Crawler()
{
	val port = Collector.port
	// Start the server
	val collector = new Collector(port)
	// Started in the constructor, before add can send Work.
	collector.start

	// Add a urls to be fetched
	def add(id : String, urls : String)
	{
	    collector ! Work(id, urls)
	}
	
	// Fetch the result --- blocks until the collector replies
	def fetch() : Array[String] =
	{
	   // Blocks without timeout until the collector replies.
	   val res = collector !? Result
	   res match
	   {
	       // Type argument is erased: any mutable Set matches; non-Answer elements fail in map.
	       case results : Set[Answer] =>
		  println("Got "+results.size+" results")
		  return results.map(a => a.id+" "+a.result).toArray
	       // Any other reply yields an empty array, not an error.
	       case _ =>
		  return Array[String]()
	   }
	}
}

object Crawler
{
    def main(args: Array[String]) {
	val c = new Crawler()
	val urls = "http://www.dept-a.example/ http://www.dept-a.example/~user1 http://www.dept-a.example/~user1/misc http://www.dept-b.example/~user2 http://www.dept-b.example/~user3 http://www.dept-b.example/~user4 http://www.dept-b.example/~user5 http://www.dept-b.example/~user6 http://www.dept-b.example/~user7 http://www.dept-b.example/~user8 http://www.dept-b.example/~user9 http://www.dept-b.example/~user10 http://www.dept-b.example/~user11 http://www.dept-b.example/~user12"
	c.add("demo", urls)
	// wait for a result to show up
	java.lang.Thread.sleep(30000)
	// now get the result
	val result = c.fetch()
    }
}

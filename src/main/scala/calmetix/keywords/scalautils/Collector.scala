/*
 * A remote actor on a fixed port queues Work items and hands them out one at a time to workers
 * that report Ready or return an Answer, keeping only non-empty answers. A Result request replies
 * with the collected answers and empties the set. The main method enqueues a batch of identical
 * work, sleeps, then asks synchronously for the results.
 */
package calmetix.keywords.scalautils

import scala.actors.Actor
import scala.actors.Actor._
import scala.actors.remote.RemoteActor
import scala.actors.remote.RemoteActor._
import scala.collection.mutable.Queue
import scala.collection.mutable.Set

class Collector (port : Int) extends Actor {
  // Remote messages are deserialized with this class's loader, so Work and Answer resolve to the
  // same classes as here.
  RemoteActor.classLoader = getClass().getClassLoader()
  val workQ = Queue[Work]()
  val results = Set[Answer]()
  
  def act() {
    alive(port)
    register('Collector, self)
    // Sends a Write message to this actor after a delay
    def sendResult() {
      val main = self
      actor {
        Thread.sleep(15000)
        main ! Write
      }
    }
    sendResult();
        
    loop {
      react {
        case Ready(s: String) => {
          println(s + " is ready (done/todo):" + results.size + "/" + workQ.size)
          // Each Ready or Answer gets at most one work item, and a sender gets no reply once the
          // queue is empty.
          if (!workQ.isEmpty) sender ! workQ.dequeue
        }
        case w : Work => {
          workQ += w
        }
        case a : Answer => {
          if (a.result.size > 0)
            results += a
          if (!workQ.isEmpty) 
            sender ! workQ.dequeue
        }
        case Result => {
          // The reply gets a clone because the set is cleared right after.
          reply(results.clone)
          results.clear
        }
        case Write => {
        }
      }
    }    
  }
}

object Collector {
  val port = 12345
  
  def main(args: Array[String]) {
    val collector = new Collector(port)
    collector.start
    val urls = "http://www.dept-a.example/ http://www.dept-a.example/~user01 http://www.dept-a.example/~user01/misc " + 
    		  "http://www.dept-b.example/~user02 http://www.dept-b.example/~user03 http://www.dept-b.example/~user04 " +
    		  "http://www.dept-b.example/~user05 http://www.dept-b.example/~user06 http://www.dept-b.example/~user07 " +
    		  "http://www.dept-b.example/~user08 http://www.dept-b.example/~user09 http://www.dept-b.example/~user10 " +
    		  "http://www.dept-b.example/~user11 http://www.dept-b.example/~user12"
    
    val count : Int = 100
    val urlcount = 14
    val msPerUrl = 15
    // With these values this is 100 * 14 * 15 = 21000 ms.
    val wait = count * urlcount * msPerUrl
    
    for (i <- 1 to count) {
      collector ! Work(i.toString(), urls)
    }
    
    println("Waiting " + wait + " ms")
    Thread.sleep(wait)
    val res = collector !? Result
    res match {
      case m: Set[Answer] => println("Got " + m.size + "/" + count)
      case _ => println("Error ")
    }
    
  }
}

package calmetix.keywords.scalautils

import java.lang.management.ManagementFactory
import scala.actors.Actor
import scala.actors.Actor._
import scala.actors.remote.Node
import scala.actors.remote.RemoteActor
import scala.actors.remote.RemoteActor._

/**
 * Does the crawl's work: asks the Collector at host:port for Work and answers each with the
 * dictionary words of its pages.
 */
class Worker (host : String, port : Int) extends Actor {
  RemoteActor.classLoader = getClass().getClassLoader()
  // pid@host, and this actor, so the collector's "is ready" lines tell workers apart
  val name = ManagementFactory.getRuntimeMXBean().getName() + "/" + hashCode

  def act() {
    val collector = select(Node(host, port), 'Collector)
    // Sends a Wakeup message to this actor after a delay, as the collector answers no Ready while
    // its queue is empty
    def sendWakeup() {
      val main = self
      actor {
        Thread.sleep(1000)
        main ! Wakeup
      }
    }
    collector ! Ready(name)
    sendWakeup()

    loop {
      react {
        case Work(id, urls) => {
          sender ! Answer(id, xmlUtils.htmlCleanText(urls))
        }
        case Wakeup => {
          collector ! Ready(name)
          sendWakeup()
        }
      }
    }
  }
}

object Worker {
  def main(args: Array[String]) {
    val host = if (args.length > 0) args(0) else "localhost"
    new Worker(host, Collector.port).start
  }
}

package calmetix.keywords.scalautils

import java.io.File
import java.net.InetSocketAddress
import java.nio.file.{ Files, Paths }
import com.sun.net.httpserver.{ HttpExchange, HttpHandler, HttpServer }

/**
 * Small fixtures of the tests: the dictionary at /calmetix/data/stemword.txt and the document list
 * hCounts.txt in the working directory, written before any test reaches the object dictUtils.
 */
object Fixtures {
  def write(file: String, text: String) = {
    new File(file).getAbsoluteFile.getParentFile.mkdirs()
    Files.write(Paths.get(file), text.getBytes("UTF-8"))
  }

  def read(file: String) = new String(Files.readAllBytes(Paths.get(file)), "UTF-8")

  write("/calmetix/data/stemword.txt", "music music 3\nguitar guitar 2\npiano piano 1\njazz jazz 4\nfilm film 2\n")
  write("hCounts.txt", "top/arts/music:1\ntop/regional/europe/music:1\ntop/arts/jazz:1\n")

  def ready() = ()

  /** Serves each (name, html) page at /name on localhost; gives the base url. */
  def serve(pages: (String, String)*): String = {
    val server = HttpServer.create(new InetSocketAddress("localhost", 0), 0)
    for ((name, html) <- pages) server.createContext("/" + name, new HttpHandler {
      def handle(ex: HttpExchange) {
        val body = html.getBytes("UTF-8")
        ex.sendResponseHeaders(200, body.length)
        ex.getResponseBody.write(body)
        ex.close()
      }
    })
    server.start()
    "http://localhost:" + server.getAddress.getPort + "/"
  }
}

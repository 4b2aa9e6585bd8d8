/*
 * Crawler.add sends this to the collector: an id plus a space-separated URL string.
 */
package calmetix.keywords.scalautils

case class Work(id: String, data: String)

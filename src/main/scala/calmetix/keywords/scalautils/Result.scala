/*
 * Crawler.fetch sends this with !?, blocking until the collector replies.
 */
package calmetix.keywords.scalautils

case object Result

/*
 * Holds one result under its id; Crawler.fetch prints each as "id result".
 */
package calmetix.keywords.scalautils

case class Answer(id: String, result: String)

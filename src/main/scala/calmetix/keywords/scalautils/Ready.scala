package calmetix.keywords.scalautils

/**
 * Sent to the collector by a worker, under its name, when it can take Work.
 */
case class Ready(name: String)

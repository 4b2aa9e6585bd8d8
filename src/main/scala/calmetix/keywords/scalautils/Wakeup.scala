package calmetix.keywords.scalautils

/**
 * A worker's reminder to itself to tell the collector again that it is ready.
 */
case object Wakeup

package calmetix.keywords.scalautils

/**
 * Sent by the collector to itself 15 s after it starts; it does nothing with it.
 */
case object Write

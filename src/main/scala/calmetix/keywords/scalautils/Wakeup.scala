package calmetix.keywords.scalautils

/**
 * Single shared instance with no fields; matching and equality work by identity.
 */
case object Wakeup

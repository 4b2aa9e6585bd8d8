package calmetix.keywords.scalautils

/**
 * Single-string message; case class gives value equality and pattern matching.
 */
case class Ready(name: String)

package calmetix.keywords.scalautils

/**
 * Case object: one shared instance, so matching compares by identity.
 */
case object Write

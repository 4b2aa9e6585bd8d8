package calmetix.keywords.scalautils

import scala.io.Source
import scala.xml.pull.XMLEventReader

/**
 * scala-xml's pull reader under the name xmlPull uses: foreach over the events, then stop.
 */
class XMLEventReader2(src: Source) extends XMLEventReader(src)

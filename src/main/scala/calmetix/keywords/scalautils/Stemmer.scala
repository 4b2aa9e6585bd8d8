package calmetix.keywords.scalautils

/**
 * The Porter stemmer of OpenNLP, under the name the package uses: stem(word) gives the word's stem.
 */
class Stemmer extends opennlp.tools.stemmer.PorterStemmer

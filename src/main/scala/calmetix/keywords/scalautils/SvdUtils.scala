/*
 * Computes a truncated singular value decomposition of a matrix stored as sparse text, then writes
 * the three factor matrices as dense text files beside the input. The input path and rank come
 * from the command line, or from defaults.
 */
package calmetix.keywords.scalautils

import java.io.File
import java.io.IOException

import edu.ucla.sspace.matrix.Matrix
import edu.ucla.sspace.matrix.MatrixIO
import edu.ucla.sspace.matrix.MatrixIO.Format
import edu.ucla.sspace.matrix.SvdlibjDriver

object SvdUtils {
  val dinFile = "/calmetix/data/dmoz/all/hCounts.txt.st";
  val defDim = 500;
  def calcSVD(infile: String, dim: Int) = {
    val matrixFile = new File(infile);
    // Output names add suffixes to the full input path: for input m.txt the outputs are
    // m.txt.D.mat, m.txt.S.mat and m.txt.T.mat.
    val dFile = new File(infile + ".D.mat");
    val sFile = new File(infile + ".S.mat");
    val tFile = new File(infile + ".T.mat");
    val inFormat = Format.SVDLIBC_SPARSE_TEXT;
    val outFormat = Format.SVDLIBC_DENSE_TEXT;
    try {
      val usv: Array[Matrix] = SvdlibjDriver.svd(matrixFile, inFormat, dim);
      MatrixIO.writeMatrix(usv(0), dFile, outFormat);
      MatrixIO.writeMatrix(usv(1), sFile, outFormat);
      MatrixIO.writeMatrix(usv(2), tFile, outFormat);
    } catch {
      // I/O errors are printed and passed on, so callers and the program see the failure.
      case ioe: IOException =>
        ioe.printStackTrace();
        throw ioe;
    }
  }

  def main(args: Array[String]) = {
    val inFile = if (args.size > 0) args(0) else dinFile;
    // A second argument that is not a number makes toInt throw NumberFormatException, which
    // nothing here catches.
    val dim = if (args.size > 1) args(1).toInt else defDim;
    calcSVD(inFile, dim);
    
  }
}

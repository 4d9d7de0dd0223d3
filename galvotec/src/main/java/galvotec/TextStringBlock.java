package galvotec;

import java.util.Vector;

/**
 *  This class provides a vector of text strings, which group of strings have the same TypeName.
 **/

final class TextStringBlock
{
  // Member Fields:
  String TypeName;
  /**
   * Holds String elements. TextSetIO replaces this Vector on read and writes its elements in
   * order.
   */
  Vector Strings;

}

package pelberix;

/////////////////////////////////////
// container for list of 16Bit data //
/////////////////////////////////////

class ShortCtnr
  {
  /**
   * One entry of a 16-bit table, so a table can be an array of lists of varying length.
   */
  short ShortList[];
  }

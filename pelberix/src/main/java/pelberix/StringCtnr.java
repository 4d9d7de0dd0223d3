package pelberix;

/////////////////////////////////////////////
// container for list of Strings items //
/////////////////////////////////////////////

class StringCtnr
  {
  /**
   * One key slot's names, holding one string per level.
   */
  String StringList[];
  }

/*
 * Converts script data between a ScriptData object and a little-endian byte stream, with Read
 * filling the object and Write serializing it. Both walk the same fixed sequence: version, a
 * fixed-size info text, a length-prefixed header, offset-indexed tables of strings and 16-bit
 * lists, demo level numbers, optional PSX words, game strings and per-key level names. The counts
 * in the header size the tables that follow, so both sides depend on those counts matching the
 * tables. Per-level fields are spread over parallel tables and regrouped into LevelData objects by
 * index. Any exception in either direction is shown in an InfoAlert and reported as false.
 */
package pelberix;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import util.Converter;
import util.InfoAlert;

////////////////////////////////////////////////////////////////////////////////////////////////////////////
// reads and writes script data
////////////////////////////////////////////////////////////////////////////////////////////////////////////

public final class ScriptIO
  {

  /////////////////////////////////////////////////////////////////////////////////////////
  private static ByteCtnr[] ReadByteSet (DataInputStream Stream, int Num) throws IOException
    /////////////////////////////////////////////////////////////////////////////////////////
    {
    // read reference table
    byte Buf[] = new byte [2]; // temporary
    // Num items need Num+1 offsets. Entry i is where item i starts and entry i+1 is where it ends,
    // so Ref[Num] is the size of the whole data block. For example, Num=2 with offsets 0,3,7 gives
    // items of 3 and 4 bytes in a 7-byte block.
    short Ref[] = new short [Num+1];
    for (int i = 0; i <= Num; i++)
      {
      Stream.readFully (Buf);
      Ref[i] = Converter.GetLittleEndianShort (Buf, 0);
      }

    // read table
    ByteCtnr Tab[] = new ByteCtnr [Num];
    // The whole data block is read in one call, with its length taken from the last offset. The
    // items are then cut out of it by offset.
    Buf = new byte [Ref[Num]];
    Stream.readFully (Buf);

    // strip table up
    for (int i = 0; i < Num; i++)
      {
      Tab[i] = new ByteCtnr ();
      // Each item's length is the next offset minus its own.
      Tab[i].ByteList = Converter.GetBytes (Buf, Ref[i], Ref[i+1] - Ref[i]);
      }

    // With Num of zero, one offset and Ref[0] bytes are still read, and an empty array is
    // returned.
    return Tab; 
    }


  ////////////////////////////////////////////////////////////////////////////////////
  private static void WriteByteSet (OutputStream Stream, ByteCtnr[] Tab) throws IOException
    ////////////////////////////////////////////////////////////////////////////////////
    {
    int Num = Tab.length;

    // write table
    byte Buf[] = new byte [2]; // temporary

    // Writes the layout that ReadByteSet expects: a leading zero offset, then the running end
    // offset of each item. For lists of 3 and 4 bytes this gives 0,3,7, followed by the 7 data
    // bytes.
    short i = 0;

    Converter.PutLittleEndianShort (Buf, 0, i);
    Stream.write (Buf);

    for (int k = 0; k < Num; k++)
      {
      i += Tab[k].ByteList.length;

      Converter.PutLittleEndianShort (Buf, 0, i);
      Stream.write (Buf);
      }

    // The data follows all offsets in the same item order, so the reader sees one concatenated
    // block.
    for (int k = 0; k < Num; k++)
      Stream.write (Tab[k].ByteList);
    }


  /////////////////////////////////////////////////////////////////////////////////////////
  private static ShortCtnr[] ReadShortSet (DataInputStream Stream, int Num) throws IOException
    /////////////////////////////////////////////////////////////////////////////////////////
    {
    // read byte table
    ByteCtnr ByteTab[] = ReadByteSet (Stream, Num);

    // convert
    ShortCtnr Tab[] = new ShortCtnr [Num];

    // Each byte item is reinterpreted as little-endian 16-bit values, two bytes per value.
    for (int k = 0; k < Num; k++)
      {
      byte[] ByteTabk = ByteTab[k].ByteList;

      // Integer division drops an odd trailing byte, so a 5-byte item yields 2 values.
      short Sub[] = new short [ByteTabk.length/2];
      for (int i = 0; i < Sub.length; i++)
        Sub[i] = Converter.GetLittleEndianShort (ByteTabk, 2*i);

      Tab[k] = new ShortCtnr ();
      Tab[k].ShortList = Sub;
      }

    return Tab; 
    }


  ////////////////////////////////////////////////////////////////////////////////////
  private static void WriteShortSet (OutputStream Stream, ShortCtnr[] Tab) throws IOException
    ////////////////////////////////////////////////////////////////////////////////////
    {
    int Num = Tab.length;

    // get byte table
    ByteCtnr ByteTab[] = new ByteCtnr [Num];

    for (int k = 0; k < Num; k++)
      {
      short Sub[] = Tab[k].ShortList;
      // Each value takes two bytes, so the byte-table offsets are twice the value counts. Lists of
      // 1 and 3 values give offsets 0,2,8.
      byte ByteTabk[] = new byte [2*Sub.length];
      for (int i = 0; i < Sub.length; i++)
        Converter.PutLittleEndianShort (ByteTabk, 2*i, Sub[i]);

      ByteTab[k] = new ByteCtnr ();
      ByteTab[k].ByteList = ByteTabk;
      }

    // write byte table
    WriteByteSet (Stream, ByteTab); 
    }


  ////////////////////////////////////////////////////////////////////////////////////
  private static String[] ReadStringSet (DataInputStream Stream, int Num, byte XORByte) throws IOException
    ////////////////////////////////////////////////////////////////////////////////////
    {
    // read byte table
    ByteCtnr ByteTab[] = ReadByteSet (Stream, Num);

    // convert
    String Tab[] = new String [Num];

    for (int k = 0; k < Num; k++)
      {
      byte[] ByteTabk = ByteTab[k].ByteList;

      // A nonzero key is undone in place on the byte buffer before the bytes are turned into text,
      // and a zero key leaves the bytes as stored. XORing twice with the same key restores the
      // bytes, which is why WriteStringSet uses the same key.
      if (XORByte != 0)
        for (int i = 0; i < ByteTabk.length; i++)
          ByteTabk[i] ^= XORByte;
        
       // The text runs up to the first zero byte after decoding.
       Tab[k] = Converter.GetCharsDelimited (ByteTabk, 0, (byte)0);
      }

    return Tab; 
    }


  //////////////////////////////////////////////////////////////////////////////////////
  private static void WriteStringSet (OutputStream Stream, String[] Tab, byte XORByte) throws IOException
    ///////////////////////////////////////////////////////////////////////////////////////
    {
    int Num = Tab.length;

    // get byte table
    ByteCtnr ByteTab[] = new ByteCtnr [Num];

    for (int k = 0; k < Num; k++)
      {
      // getBytes uses the platform default charset.
      byte Sub0[] = Tab[k].getBytes ();
      // One extra byte holds the zero terminator, so "ab" becomes 3 bytes.
      byte ByteTabk[] = new byte [Sub0.length+1];
      for (int i = 0; i < Sub0.length; i++)
        ByteTabk[i] = Sub0[i];
      ByteTabk[ByteTabk.length-1] = 0;

      // The terminator is XORed along with the text, so with key k it is stored as k and decodes
      // back to zero on read.
      if (XORByte != 0)
        for (int i = 0; i < ByteTabk.length; i++)
          ByteTabk[i] ^= XORByte;

      ByteTab[k] = new ByteCtnr ();
      ByteTab[k].ByteList = ByteTabk;
      }

    // write byte table
    WriteByteSet (Stream, ByteTab); 
    }


  ////////////////////////////////////////////////////
  private static Vector StringList2Vec (String[] List)
    ////////////////////////////////////////////////////
    {
    // Wraps the array elements in a Vector in order. The Vec2 helpers do the reverse, and their
    // casts throw ClassCastException on elements of another type, which Write catches and reports.
    Vector Vec = new Vector (List.length);
    for (int i = 0; i < List.length; i++)
      Vec.addElement (List[i]);
    return Vec;
    }


  ////////////////////////////////////////////////////////////
  private static String[] Vec2StringList (Vector Vec)
    ////////////////////////////////////////////////////////////
    {
    String List[] = new String [Vec.size ()];
    for (int i = 0; i < Vec.size (); i++)
      List[i] = (String) Vec.elementAt (i);
    return List;
    }

    
  //////////////////////////////////////////////////////
  private static Vector ShortList2Vec (short[] List)
    //////////////////////////////////////////////////////
    {
    Vector Vec = new Vector (List.length);
    for (int i = 0; i < List.length; i++)
      Vec.addElement (new Short (List[i]));
    return Vec;
    }


  ////////////////////////////////////////////////////////////
  private static short[] Vec2ShortList (Vector Vec)
    ////////////////////////////////////////////////////////////
    {
    short List[] = new short [Vec.size ()];
    for (int i = 0; i < Vec.size (); i++)
      List[i] = ((Short) Vec.elementAt (i)).shortValue ();
    return List;
    }


  ////////////////////////////////////////////////////
  private static Vector LevelList2Vec (LevelData[] List)
    ////////////////////////////////////////////////////
    {
    Vector Vec = new Vector (List.length);
    for (int i = 0; i < List.length; i++)
      Vec.addElement (List[i]);
    return Vec;
    }


  ////////////////////////////////////////////////////////////
  private static LevelData[] Vec2LevelList (Vector Vec)
    ////////////////////////////////////////////////////////////
    {
    LevelData List[] = new LevelData [Vec.size ()];
    for (int i = 0; i < Vec.size (); i++)
      List[i] = (LevelData)Vec.elementAt (i);
    return List;
    }


  ////////////////////////////////////////////////////////////////////////////////////////
  public static boolean Read (Frame RootFrame, InputStream InStream, ScriptData ImportData)
    ////////////////////////////////////////////////////////////////////////////////////////
    {
    // Any failure, a file that ends early included, shows an alert and returns false, and
    // ImportData may then be partly filled. Sections must come in exactly the order Write uses,
    // since nothing in the file marks where one table ends.
    // readFully fills each buffer, however few bytes one read gives, or throws at the end.
    DataInputStream Stream = new DataInputStream (InStream);
    byte Buf2[] = new byte [2];
    byte Buf4[] = new byte [4];

    try
      {
      // version
      Stream.readFully (Buf4);
      // The version is a 4-byte little-endian int, and a mismatch stops the read before anything
      // else is parsed.
      ImportData.Version = Converter.GetLittleEndianInt (Buf4, 0);

      if (ImportData.Version != ScriptData.VersionValue)
        {
        // The message reaches the user through e.toString() in the alert below.
        throw new Exception ("Version number " + ImportData.Version + " is not " + ScriptData.VersionValue);
        }

      // info

      byte Buf256[] = new byte [ScriptData.InfoLen];
      Stream.readFully (Buf256);
      // Info fills exactly InfoLen bytes. Its text runs up to the first zero byte, and the rest of
      // the block is ignored.
      ImportData.Info = Converter.GetCharsDelimited (Buf256, 0, (byte)0);

      ////////////
      // header //
      ////////////

      // header size

      Stream.readFully (Buf2);
      short HeaderSize = Converter.GetLittleEndianShort (Buf2, 0);
      // The header states its own length, and it must equal HeaderLen exactly, because the field
      // offsets decoded below are fixed.
      if (HeaderSize != ScriptData.HeaderLen)
        {
        throw new Exception ("Header size " + HeaderSize + " is not " + ScriptData.HeaderLen);
        }

      // The header is read as one block and decoded with a running offset i: ints take 4 bytes,
      // shorts take 2, and the unused runs take their declared lengths.
      byte Header[] = new byte [ScriptData.HeaderLen];
      Stream.readFully (Header);

      // header
      int i = 0;
      ImportData.FirstOption = Converter.GetLittleEndianInt (Header, i);
      i += 4;
      ImportData.TitleReplace = Converter.GetLittleEndianInt (Header, i);
      i += 4;
      ImportData.OnDeathDemoMode = Converter.GetLittleEndianInt (Header, i);
      i += 4;
      ImportData.OnDeathInGame = Converter.GetLittleEndianInt (Header, i);
      i += 4;
      ImportData.DemoTime = Converter.GetLittleEndianInt (Header, i);
      i += 4;
      ImportData.OnDemoInterrupt = Converter.GetLittleEndianInt (Header, i);
      i += 4;
      ImportData.OnDemoEnd = Converter.GetLittleEndianInt (Header, i);
      i += 4;
      ImportData.Unused1 = Converter.GetBytes (Header, i, ScriptData.Unused1Len);
      i += ScriptData.Unused1Len;
      //
      ImportData.NumLevels = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.NumChapScreens = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.NumTitles = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.NumFMVs = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.NumCutscenes = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.NumDemoLevels = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.TitleSoundID = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.SingleLevel = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      //
      ImportData.Unused2 = Converter.GetBytes (Header, i, ScriptData.Unused2Len);
      i += ScriptData.Unused2Len;
      ImportData.Flags = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.Unused3 = Converter.GetBytes (Header, i, ScriptData.Unused3Len);
      i += ScriptData.Unused3Len;
      // Single bytes are copied without conversion.
      ImportData.XORByte = Header[i];
      i++;
      ImportData.CountryCode = Header[i];
      i++;
      ImportData.SecretSoundID = Converter.GetLittleEndianShort (Header, i);
      i += 2;
      ImportData.Unused5 = Converter.GetBytes (Header, i, ScriptData.Unused5Len);
      i += ScriptData.Unused5Len;

      // Confirms that the field sizes decoded above add up to HeaderLen. A mismatch here comes
      // from the length constants, not from the file.
      if (i != ScriptData.HeaderLen)
        {
        throw new Exception ("Header out of sync: " + i + " is not " + ScriptData.HeaderLen);
        }

      ///////////////////////
      // string item names //
      ///////////////////////

      // read table
      byte XORByte = 0x00;
      // The XOR key applies only when the encryption bit is set in Flags. Otherwise key zero
      // leaves the bytes unchanged for every string table, including game strings and key names.
      if ((ImportData.Flags & ScriptData.Flag_Use_Encryption) != 0x0000)
        XORByte = ImportData.XORByte;

      // Level names and file names are both sized by NumLevels and are kept as arrays so they can
      // be joined into LevelData below. The other tables go straight into Vectors.
      String LevelNames[] = ReadStringSet (Stream, ImportData.NumLevels, XORByte); // level names

      ImportData.ChapScreens = StringList2Vec (ReadStringSet (Stream, ImportData.NumChapScreens, XORByte));
      ImportData.Titles = StringList2Vec (ReadStringSet (Stream, ImportData.NumTitles, XORByte));
      ImportData.FMVs = StringList2Vec (ReadStringSet (Stream, ImportData.NumFMVs, XORByte));
      String FileNames[] = ReadStringSet (Stream, ImportData.NumLevels, XORByte); // file names of the levels
      ImportData.Cutscenes = StringList2Vec (ReadStringSet (Stream, ImportData.NumCutscenes, XORByte));

      // There are NumLevels+1 scripts: index 0 is the startup script, and index k+1 belongs to
      // level k.
      ShortCtnr ItemScripts[] = ReadShortSet (Stream, ImportData.NumLevels+1); // item scripts

      // list of demo playable levels
      if (ImportData.NumDemoLevels > 0)
        {
        // DemoLevels is assigned only when the count is positive; otherwise it keeps its previous
        // value.
        ImportData.DemoLevels = new short [ImportData.NumDemoLevels];
        for (int k = 0; k < ImportData.NumDemoLevels; k++)
          {
          Stream.readFully (Buf2);
          ImportData.DemoLevels[k] = Converter.GetLittleEndianShort (Buf2, 0); 
          }
        }

      // special PSX data
      if (ImportData.IsPSX)
        {
        // Two ints per FMV are read. Whether this block is present comes from IsPSX already set on
        // ImportData, not from the file.
        ImportData.ExtraPSXData = new int [2*ImportData.NumFMVs];
        for (int k = 0; k < ImportData.ExtraPSXData.length; k++)
          {
          Stream.readFully (Buf4);
          ImportData.ExtraPSXData[k] = Converter.GetLittleEndianInt (Buf4, 0); 
          }
        }

      //////////////////
      // game strings //
      //////////////////

      Stream.readFully (Buf2);
      // The count of the first game-string table is read from the file into a static field of
      // ScriptData, shared by every instance. The second table's count is taken from ScriptData,
      // not from the file.
      ScriptData.NumGameStrings1 = Converter.GetLittleEndianShort (Buf2, 0);
      
      ImportData.GameStrings1 = ReadStringSet (Stream, ScriptData.NumGameStrings1, XORByte); // game strings
      ImportData.GameStrings2 = ReadStringSet (Stream, ScriptData.NumGameStrings2, XORByte);

      ///////////////////
      // string keynms //
      ///////////////////

      StringCtnr KeyNames[] = new StringCtnr [LevelData.NumKeys];
      
      // There is one table per key, each with one name per level, so entry k of table l is key
      // name l of level k.
      for (int k = 0; k < LevelData.NumKeys; k++)
        {
        KeyNames[k] = new StringCtnr ();
        KeyNames[k].StringList = ReadStringSet (Stream, ImportData.NumLevels, XORByte);
        }

      ////////////////
      // assemble... //
      ////////////////

      // script
      ImportData.StartupScript = ShortList2Vec (ItemScripts[0].ShortList);

      // levels
      LevelData Levels[] = new LevelData [ImportData.NumLevels];

      for (int k = 0; k < ImportData.NumLevels; k++)
        {
        LevelData Level = new LevelData ();

        Level.Name = LevelNames[k];
        Level.FileName = FileNames[k];
        // IfDemo starts false and is set to true by the demo loop below.
        Level.IfDemo = false;
        Level.Script = ShortList2Vec (ItemScripts[k+1].ShortList);
        for (int l = 0; l < LevelData.NumKeys; l++)
          Level.KeyNames[l] = KeyNames[l].StringList[k];

        Levels[k] = Level;
        }
    
      // demo levels
      for (int k = 0; k < ImportData.NumDemoLevels; k++)
        Levels[ImportData.DemoLevels[k]].IfDemo = true;

      ImportData.Levels = LevelList2Vec (Levels);
 
      return true;
      }
    catch (Exception e)
      {
      // The alert is titled with ImportData.FileName and shows the exception text in a 480 by 72
      // box.
      new InfoAlert (RootFrame, "Read Error for "+ImportData.FileName, 480, 72,
        e.toString ()
        );
      return false;
      }
    }


  /////////////////////////////////////////////////////////////////////////////////////////
  public static boolean Write (Frame RootFrame, OutputStream Stream, ScriptData ExportData)
    /////////////////////////////////////////////////////////////////////////////////////////
    {
    // synchronize parameters
    ExportData.Synchronize ();

    // Synchronize has already run, so every count and field written below is read from ExportData
    // after that call.
    byte Buf2[] = new byte [2];
    byte Buf4[] = new byte [4];

    try
      {
      // version
      Converter.PutLittleEndianInt (Buf4, 0, ExportData.Version);
      Stream.write (Buf4);
      
      // info
      byte Buf256[] = new byte [ScriptData.InfoLen];
      // PutCharsFixed fills exactly InfoLen bytes, matching the fixed block that Read consumes.
      Converter.PutCharsFixed (Buf256, 0, ScriptData.InfoLen, ExportData.Info);
      Stream.write (Buf256);

      ////////////
      // header //
      ////////////

      Converter.PutLittleEndianShort (Buf2, 0, (short)ScriptData.HeaderLen);
      // Writes the HeaderLen size prefix that Read checks before decoding.
      Stream.write (Buf2);

      int i = 0;
      byte Header[] = new byte [ScriptData.HeaderLen];
      // The fields go into Header in the same order and at the same sizes that Read decodes them.
      Converter.PutLittleEndianInt (Header, i, ExportData.FirstOption);
      i += 4;
      Converter.PutLittleEndianInt (Header, i, ExportData.TitleReplace);
      i += 4;
      Converter.PutLittleEndianInt (Header, i, ExportData.OnDeathDemoMode);
      i += 4;
      Converter.PutLittleEndianInt (Header, i, ExportData.OnDeathInGame);
      i += 4;
      Converter.PutLittleEndianInt (Header, i, ExportData.DemoTime);
      i += 4;
      Converter.PutLittleEndianInt (Header, i, ExportData.OnDemoInterrupt);
      i += 4;
      Converter.PutLittleEndianInt (Header, i, ExportData.OnDemoEnd);
      i += 4;
      Converter.PutBytes (Header, i, ExportData.Unused1);
      i += ScriptData.Unused1Len;
      //
      Converter.PutLittleEndianShort (Header, i, ExportData.NumLevels);
      i += 2;
      Converter.PutLittleEndianShort (Header, i, ExportData.NumChapScreens);
      i += 2;
      Converter.PutLittleEndianShort (Header, i, ExportData.NumTitles);
      i += 2;
      Converter.PutLittleEndianShort (Header, i, ExportData.NumFMVs);
      i += 2;
      Converter.PutLittleEndianShort (Header, i, ExportData.NumCutscenes);
      i += 2;
      Converter.PutLittleEndianShort (Header, i, ExportData.NumDemoLevels);
      i += 2;
      Converter.PutLittleEndianShort (Header, i, ExportData.TitleSoundID);
      i += 2;
      Converter.PutLittleEndianShort (Header, i, ExportData.SingleLevel);
      i += 2;
      //
      Converter.PutBytes (Header, i, ExportData.Unused2);
      i += ScriptData.Unused2Len;
      Converter.PutLittleEndianShort (Header, i, ExportData.Flags);
      i += 2;
      Converter.PutBytes (Header, i, ExportData.Unused3);
      i += ScriptData.Unused3Len;
      Header[i] = ExportData.XORByte;
      i++;
      Header[i] = ExportData.CountryCode;
      i++;
      Converter.PutLittleEndianShort (Header, i, ExportData.SecretSoundID);
      i += 2;
      Converter.PutBytes (Header, i, ExportData.Unused5);
      i += ScriptData.Unused5Len;

      Stream.write (Header);

      // This is the same consistency check as in Read, comparing the summed field sizes with
      // HeaderLen.
      if (i != ScriptData.HeaderLen)
        {
        throw new Exception ("Header out of sync: " + i + " is not " + ScriptData.HeaderLen);
        }

      ///////////////////////
      // string item names //
      ///////////////////////

      byte XORByte = 0x00;
      // The key rule is the same as in Read. The XOR itself happens inside WriteStringSet.
      if ((ExportData.Flags & ScriptData.Flag_Use_Encryption) != 0x0000)
        XORByte = ExportData.XORByte;

      // The loops below index this array up to NumLevels, so the Levels vector must hold at least
      // that many entries. A shorter vector throws, and the error is reported through the catch.
      LevelData Levels[] = Vec2LevelList (ExportData.Levels);

      // separate data
      String LevelNames[] = new String [ExportData.NumLevels]; // level names
      String FileNames[] = new String [ExportData.NumLevels]; // file names of the levels
      ShortCtnr ItemScripts[] = new ShortCtnr [ExportData.NumLevels+1]; // item scripts

      // NumLevels+1 containers are made, with slot 0 for the startup script and slot k+1 for level
      // k, as Read expects.
      for (int k = 0; k <= ExportData.NumLevels; k++)
        ItemScripts[k] = new ShortCtnr ();

      ItemScripts[0].ShortList = Vec2ShortList (ExportData.StartupScript);

      StringCtnr KeyNames[] = new StringCtnr [LevelData.NumKeys];
      for (int k = 0; k < LevelData.NumKeys; k++)
        {
        KeyNames[k] = new StringCtnr ();
        KeyNames[k].StringList = new String [ExportData.NumLevels];
        }

      for (int k = 0; k < ExportData.NumLevels; k++)
        {
        LevelData Level = Levels[k];

        LevelNames[k] = Level.Name;
        FileNames[k] = Level.FileName;
        ItemScripts[k+1].ShortList = Vec2ShortList (Level.Script);
        // Transposes each level's key names into one table per key, which is the layout Read
        // rebuilds from.
        for (int l = 0; l < LevelData.NumKeys; l++)
          KeyNames[l].StringList[k] = Level.KeyNames[l];
        }

      // write table
      WriteStringSet (Stream, LevelNames, XORByte); // level names

      // The tables must appear in Read's order: level names, chapter screens, titles, FMVs, file
      // names, cutscenes, then scripts. The sizes written come from the Vectors, while Read sizes
      // the tables from the header counts, so the two must agree.
      WriteStringSet (Stream, Vec2StringList (ExportData.ChapScreens), XORByte);
      WriteStringSet (Stream, Vec2StringList (ExportData.Titles), XORByte);
      WriteStringSet (Stream, Vec2StringList (ExportData.FMVs), XORByte);

      WriteStringSet (Stream, FileNames, XORByte); // file names of the levels

      WriteStringSet (Stream, Vec2StringList (ExportData.Cutscenes), XORByte);

      WriteShortSet (Stream, ItemScripts); // level item scripts

       // list of demo playable levels

      for (int k = 0; k < ExportData.NumDemoLevels; k++)
        {
        // Each demo level index is written as a little-endian short. NumDemoLevels sets how many
        // are written.
        Converter.PutLittleEndianShort (Buf2, 0, ExportData.DemoLevels[k]);
        Stream.write (Buf2);
        }

      // special PSX data

      if (ExportData.IsPSX)
        {
        // The stored PSX words are written only when there are exactly two per FMV.
        if (2*ExportData.NumFMVs == ExportData.ExtraPSXData.length)
          {
          for (int k = 0; k < ExportData.ExtraPSXData.length; k++)
            {
            Converter.PutLittleEndianInt (Buf4, 0, ExportData.ExtraPSXData[k]);
            Stream.write (Buf4);
            }
          }
        else // guess some valid data
          {
          for (int k = 0; k < 2*ExportData.NumFMVs; k++)
            {
            // Otherwise pairs are written in which each even index gets 1 and each odd index gets
            // 0, so 2 FMVs produce 1,0,1,0.
            int Val = k%2 == 1 ? 0x0000 : 0x0001; // guess
            Converter.PutLittleEndianInt (Buf4, 0, Val);
            Stream.write (Buf4);
            }
          }
        }

      //////////////////
      // game strings //
      //////////////////

      // write table
      Converter.PutLittleEndianShort (Buf2, 0, ScriptData.NumGameStrings1);
      // Only the first game-string table gets a count prefix. The second has none, because Read
      // takes its count from ScriptData.
      Stream.write (Buf2);
      
      WriteStringSet (Stream, ExportData.GameStrings1, XORByte); // game strings
      WriteStringSet (Stream, ExportData.GameStrings2, XORByte);

      ///////////////////
      // string keynms //
      ///////////////////

      for (int k = 0; k < LevelData.NumKeys; k++)
        WriteStringSet (Stream, KeyNames[k].StringList, XORByte);

      return true;
      }
    catch (Exception e)
      {
      // The alert reports the failure under ExportData.FileName. The stream may already hold the
      // sections written before the error.
      new InfoAlert (RootFrame, "Write Error for "+ExportData.FileName, 480, 72,
        e.toString ()
        );
      return false;
      }
    }

  }

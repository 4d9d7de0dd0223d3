/*
 * Reads and writes shorts, ints, strings and raw byte runs at a given offset in a byte array, in
 * big- or little-endian order. Each Put method is the reverse of the Get of the same name, so
 * writing a value and reading it back at the same offset returns it. No state is kept, and callers
 * supply arrays large enough for start plus the field size.
 */
package util;

public final class Converter
{
  /**
   * The masks drop the sign bits a byte gains when widened, so (byte)0xF0 counts as 0xF0, not
   * 0xFFFFFFF0.
   */
  public final static short ShortByteMask = 0x00ff;
  public final static int IntByteMask = 0x000000ff;

  public static short GetBigEndianShort ( byte[] chunk, int start )
  {
    short result = 0;
    for ( int b = 0; b < 2; b++ )
      result |= ( chunk[ start + b ] & ShortByteMask ) << ( ( 1 - b ) << 3 );
    return result;
  }

  public static short GetLittleEndianShort ( byte[] chunk, int start )
  {
    short result = 0;
    for ( int b = 0; b < 2; b++ )
      result |= ( chunk[ start + b ] & ShortByteMask ) << ( b << 3 );
    return result;
  }

  public static int GetBigEndianInt ( byte[] chunk, int start )
  {
    int result = 0;
    // Byte b is shifted by (3 - b) * 8 bits, so the first byte ends up most significant.
    for ( int b = 0; b < 4; b++ )
      result |= ( chunk[ start + b ] & IntByteMask ) << ( ( 3 - b ) << 3 );
    return result;
  }

  public static int GetLittleEndianInt ( byte[] chunk, int start )
  {
    int result = 0;
    // Here byte b is shifted by b * 8 bits, so bytes 01 02 03 04 read as 0x04030201.
    for ( int b = 0; b < 4; b++ )
      result |= ( chunk[ start + b ] & IntByteMask ) << ( b << 3 );
    return result;
  }

  public static void PutBigEndianShort ( byte[] chunk, int start, short source )
  {
    for ( int b = 0; b < 2; b++ )
      chunk[ start + b ] = (byte)( source >> ( ( 1 - b ) << 3 ) );
  }

  public static void PutLittleEndianShort ( byte[] chunk, int start, short source )
  {
    for ( int b = 0; b < 2; b++ )
      chunk[ start + b ] = (byte)( source >> ( b << 3 ) );
  }

  public static void PutBigEndianInt ( byte[] chunk, int start, int source )
  {
    for ( int b = 0; b < 4; b++ )
      chunk[ start + b ] = (byte)( source >> ( ( 3 - b ) << 3 ) );
  }

  public static void PutLittleEndianInt ( byte[] chunk, int start, int source )
  {
    // The cast keeps the low eight bits of each shift, so 0x12345678 is stored as 78 56 34 12.
    for ( int b = 0; b < 4; b++ )
      chunk[ start + b ] = (byte)( source >> ( b << 3 ) );
  }

  public static String GetCharsDelimited ( byte[] chunk, int start, byte delimiter )
  {
    // With no delimiter found, the string runs to the end of the array.
    int Length = chunk.length - start;
    for ( int i = start; i < chunk.length; i++ )
      if ( chunk[i] == delimiter )
      {
        Length = i - start;
        break;
      }
    return new String( chunk, start, Length );
  }

  public static String GetCharsDelimited ( byte[] chunk, int start, int length, byte delimiter )
  {
    int Length = length;
    for ( int i = start; i < start + length; i++ )
      if ( chunk[i] == delimiter )
      {
        Length = i - start;
        break;
      }
    return new String( chunk, start, Length );
  }

  public static void PutCharsFixed ( byte[] chunk, int start, int length, String source )
  {
    // A slight kludge to get chararacters into a byte array
    byte[] source_bytes = source.getBytes();
    int byte_count;
    // A shorter source is padded with zero bytes up to length, and a longer one is cut at length
    // bytes with no terminating zero.
    if ( source_bytes.length < length )
    {
      byte_count = source_bytes.length;
      for ( int i = source_bytes.length; i < length; i++ )
        chunk[ start + i ] = 0;
    }
    else
      byte_count = length;
    for ( int i = 0; i < byte_count; i++ )
      chunk[ start + i ] = source_bytes[ i ];
  }

  public static byte[] GetBytes ( byte[] chunk, int start, int length )
  {
    byte[] result = new byte[ length ];
    for ( int i = 0; i < length; i++ )
      result[i] = chunk[ start + i ];
    return result;
  }

  public static void PutBytes ( byte[] chunk, int start, byte[] source )
  {
    for ( int i = 0; i < source.length; i++ )
      chunk[ start + i ] = source[i];
  }
}

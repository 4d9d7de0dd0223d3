package torveza;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import util.Converter;
import util.InfoAlert;

public final class ScriptIO
{
	/**
	 * Reads the whole script in the same fixed order that Write emits it. On any exception, a file
	 * that ends early included, it shows an alert and returns false, and Data may already hold
	 * part of the file.
	 */
	public static boolean Read( Frame Parent, InputStream InStream, ScriptData Data )
	{
		// readFully fills each buffer, however few bytes one read gives, or throws at the end.
		DataInputStream Stream = new DataInputStream( InStream );
		byte  b[]          = new byte[2];
		byte  i[]          = new byte[4];

		try
		{
			// Fixed-size header.
			Stream.readFully( i );
			Data.Flags = Converter.GetLittleEndianInt( i,0 );
			Stream.readFully( i );
			Data.Version = Converter.GetLittleEndianInt( i,0 );
			// Each of these is one unsigned byte, 0..255.
			int NumTextBytes   = Stream.readUnsignedByte();
			int NumLevels      = Stream.readUnsignedByte();
			Stream.readFully( b );
			short NumFileNames      = Converter.GetLittleEndianShort( b,0 );
			Stream.readFully( b );
			short NumFileNameBytes  = Converter.GetLittleEndianShort( b,0 );
			Stream.readFully( b );
			short NumLevelScriptBytes = Converter.GetLittleEndianShort( b,0 );
			byte  ExtensionsHeader[]  = new byte[40];
			Stream.readFully( ExtensionsHeader );
			// Eight 4-char file types, each followed by a zero byte.
			for( int j=0; j<8; j++ )
			{
				Data.FileTypes[j] = Converter.GetCharsDelimited( ExtensionsHeader,5*j,4,(byte)0 );
			}

			// Variable-size part: file-name offsets and file names.
			byte FileNameOffsets[] = new byte[2*NumFileNames];
			Stream.readFully( FileNameOffsets );
			short Offset[] = new short[NumFileNames+1]; // Extra entry for "end" (total # bytes).
			for( int j=0; j<NumFileNames; j++ )
			{
				Offset[j] = Converter.GetLittleEndianShort( FileNameOffsets,2*j );
			} Offset[NumFileNames] = NumFileNameBytes;
			byte FileNames[] = new byte[NumFileNameBytes];
			Stream.readFully( FileNames );

			// Each name runs from its start offset up to the next offset, minus the zero
			// terminator. Example: names "ab" and "cde" give offsets 0 and 3 with 7 bytes in
			// total, so the lengths are 3-0-1=2 and 7-3-1=3.
			for( int j=0; j<NumFileNames; j++ )
			{
				Data.FileNames.addElement( Converter.GetCharsDelimited(
					FileNames,Offset[j],Offset[j+1]-Offset[j]-1,(byte)0
                                ));
			}

			byte LevelOffsets[] = new byte[2*NumLevels];
			Stream.readFully( LevelOffsets );
			short LevelOffset[] = new short[NumLevels+1]; // Extra entry for "end" (total # bytes).
			for( int j=0; j<NumLevels; j++ )
			{
				LevelOffset[j] = Converter.GetLittleEndianShort( LevelOffsets,2*j );
			} LevelOffset[NumLevels] = NumLevelScriptBytes;
			byte LevelScripts[] = new byte[NumLevelScriptBytes];
			Stream.readFully( LevelScripts );

			for( int j=0; j<NumLevels; j++ )
			{
				Vector ThisLevelScript = new Vector();
				for( int i2=LevelOffset[j]; i2<LevelOffset[j+1]; i2++ )
				{
					int iData = LevelScripts[i2];
					// Java bytes are signed. Adding 256 maps -128..-1 to 128..255, so every stored
					// Short is 0..255 and byte 0xFF becomes 255, not -1.
					if( iData<0 ) iData += 256;
					ThisLevelScript.addElement( new Short( (short)iData ));
				}
				Data.LevelScripts.addElement( ThisLevelScript );
			}

			// Final stage: Strings, handle and fully insert into data.
			byte TextBuffer[] = new byte[NumTextBytes];
			Stream.readFully( TextBuffer ); // Fetch all at once into temp-buffer.
			int  StrStart = 0;
			boolean StrBegin = false;
			// Zero bytes separate strings and runs of zeros are skipped. An empty entry, written
			// as a lone terminator, therefore does not come back on reading.
			for( int j=0; j<TextBuffer.length; j++ ) // Loop vs. temp-buffer.
			{
				byte Ch = TextBuffer[j];
				if( StrBegin )
				{
					if( Ch==0 ) // End of string.
					{
						// Decoded with the platform default charset because Write encodes with it,
						// so both sides must run with the same default.
						Data.TextSets.addElement( new String( TextBuffer,StrStart,j-StrStart ));
						StrBegin = false;
					}
				}
				else // between "current" strings.
				{
					if( Ch!=0 ) // Next string begins.
					{
						StrStart = j;
						StrBegin = true;
					}
				}
			}
			if( StrBegin ) // "End of buffer" occurred before the end of the final string.
			{
				Data.TextSets.addElement( new String( TextBuffer,StrStart,TextBuffer.length-StrStart ));
			}
		}
		catch( Exception e )
		{
			new InfoAlert( Parent,"Read Error for "+Data.FileName,480,72,e.toString() );
			return false;
		} return true;
	}

	/**
	 * Emits the layout Read expects. Every count is computed from Data first so the header can
	 * come before the blocks it describes.
	 */
	public static boolean Write( Frame Parent, OutputStream Stream, ScriptData Data )
	{
		byte  b[]          = new byte[2];
		byte  i[]          = new byte[4];

		try
		{
			// Fixed-size header.
			Converter.PutLittleEndianInt( i,0,Data.Flags );
			Stream.write( i );
			Converter.PutLittleEndianInt( i,0,Data.Version );
			Stream.write( i );
			int NumTextBytes = 0;
			for( int j=0; j<Data.TextSets.size(); j++ )
			{
				NumTextBytes += ((String)Data.TextSets.elementAt(j)).getBytes().length + 1;
			}
			// Only the low 8 bits of each count are written, and Read sizes its buffer from that
			// byte. The text block (each string's bytes plus one terminator) must total at most
			// 255, and there can be at most 255 levels.
			Stream.write( (byte)NumTextBytes ); // Number of text bytes.
			Stream.write( (byte)Data.LevelScripts.size() ); // Number of levels.
			Converter.PutLittleEndianShort( b,0,(short)Data.FileNames.size() );
			Stream.write( b );
			int NumFileNameBytes = 0;
			for( int j=0; j<Data.FileNames.size(); j++ )
			{
				NumFileNameBytes += ((String)Data.FileNames.elementAt(j)).getBytes().length + 1;
			}
			Converter.PutLittleEndianShort( b,0,(short)NumFileNameBytes );
			Stream.write( b );
			int NumLevelScriptBytes = 0;
			for( int j=0; j<Data.LevelScripts.size(); j++ )
			{
				NumLevelScriptBytes += ((Vector)Data.LevelScripts.elementAt(j)).size();
			}
			Converter.PutLittleEndianShort( b,0,(short)NumLevelScriptBytes );
			Stream.write( b );
			// Eight slots of 5 bytes each: up to 4 characters, then a zero.
			byte ExtensionsHeader[] = new byte[5*8]; // "split array"
			for( int j=0; j<8; j++ )
			{
				int x = 5*j;
				Converter.PutCharsFixed( ExtensionsHeader,x,4,Data.FileTypes[j] );
				ExtensionsHeader[x+4] = 0; // String terminator.
			} Stream.write( ExtensionsHeader );

			// Variable-size part: file-name offsets and file names.
			int NumFiles = Data.FileNames.size();
			byte  FileNameOffsets[] = new byte[2*NumFiles];
			short Offset          = 0;
			int   Length          = 0;
			for( int j=0; j<NumFiles; j++ )
			{
				Length = (((String)Data.FileNames.elementAt(j)).getBytes().length)+1;
				// Offsets are start positions, not lengths: "ab" and "cde" yield 0 and 3.
				Converter.PutLittleEndianShort( FileNameOffsets,2*j,Offset );
				Offset += Length;
			} if( Offset!=NumFileNameBytes ) throw new Exception( "Internal inconsistency: Offset != NumFileNameBytes" );
			Stream.write( FileNameOffsets );

			byte FileNames[] = new byte[NumFileNameBytes];
			Offset      = 0;
			for( int j=0; j<NumFiles; j++ )
			{
				byte buffer[] = ((String)Data.FileNames.elementAt(j)).getBytes();
				for( int i2=0; i2<buffer.length; i2++)
				{
					FileNames[Offset + i2] = buffer[i2];
				}
				FileNames[Offset + buffer.length] = 0; //terminator
				Offset += buffer.length + 1;
			} if( Offset!=NumFileNameBytes ) throw new Exception( "Internal inconsistency: Offset != NumFileNameBytes" );
			Stream.write( FileNames );

			NumFiles = Data.LevelScripts.size();
			byte     LevelOffsets[] = new byte[2*NumFiles];
			Offset = 0;
			for( int j=0; j<NumFiles; j++ )
			{
				Length = ((Vector)Data.LevelScripts.elementAt(j)).size();
				Converter.PutLittleEndianShort( LevelOffsets,2*j,Offset );
				Offset += Length;
			} if( Offset!=NumLevelScriptBytes ) throw new Exception( "Internal inconsistency: Offset != NumLevelScriptBytes" );
			Stream.write( LevelOffsets );

			byte LevelScriptArray[] = new byte[NumLevelScriptBytes];
			Offset = 0;
			for( int j=0; j<NumFiles; j++ )
			{
				Vector buffer = (Vector)Data.LevelScripts.elementAt(j);
				int size = buffer.size();
				for( int i2=0; i2<buffer.size(); i2++)
				{
					// byteValue keeps the low 8 bits, so the values 0..255 produced by Read are
					// written back unchanged.
					LevelScriptArray[Offset + i2] = ((Short)buffer.elementAt(i2)).byteValue();
				}
				Offset += size;
			} if( Offset!=NumLevelScriptBytes ) throw new Exception( "Internal inconsistency: Offset != NumLevelScriptBytes" );
			Stream.write( LevelScriptArray );

			// Final stage: Strings, handle and fully insert into data.
			byte    TextData[] = new byte[NumTextBytes];
			Offset = 0;
			for( int j=0; j<Data.TextSets.size(); j++ )
			{
				byte buffer[] = ((String)Data.TextSets.elementAt(j)).getBytes();
				for( int i2=0; i2<buffer.length; i2++)
				{
					TextData[Offset + i2] = buffer[i2];
				}
				TextData[Offset + buffer.length] = 0; //terminator
				Offset += buffer.length + 1;
			} if( Offset!=NumTextBytes ) throw new Exception( "Internal inconsistency: Offset != NumLevelScriptBytes" );
			Stream.write( TextData );

		}
		catch( Exception e )
		{
			// The stream may already hold part of the output when this alert is shown.
			new InfoAlert( Parent,"Write Error for "+Data.FileName,480,72,e.toString() );
			return false;
		} return true;
	}

}

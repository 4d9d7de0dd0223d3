package galvotec;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import util.Converter;
import util.InfoAlert;

/**
 *  This class has static methods for reading and writing the TextSet files.
 **/
final class TextSetIO {

	/**
	 * Every text byte is XORed with this on write and again on read, so the same value restores
	 * it. Zero terminators are stored unmasked.
	 */
	static final byte XORByte = (byte) 0xA5;

	/**
	 * Layout: six bytes of per-class string counts, six bytes of per-class byte counts (three
	 * little-endian shorts each), one 2-byte offset per string, then the text data. On any
	 * exception, a file that ends early included, an alert is shown and false is returned.
	 */
	public static boolean Read(Frame frame, InputStream in, TextSet tset) {
		// readFully fills each buffer, however few bytes one read gives, or throws at the end.
		DataInputStream istream = new DataInputStream(in);
		try {
			int ioptr, classno, stringno;
			byte hdr[] = new byte[6];
			short NumStrings[] = new short[TextSet.NumTextBlocks];
			short totalNumStrings = 0;
			short NumBytes[] = new short[TextSet.NumTextBlocks];
			// Byte counts and offsets are unsigned 16-bit values, so a set may hold up to 65535 bytes.
			int totalNumBytes = 0;

			// Read Number of TextStrings and NumBytes
			istream.readFully(hdr);
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++)
				totalNumStrings += NumStrings[classno] = Converter.GetLittleEndianShort(hdr, 2 * classno);
			istream.readFully(hdr);
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++)
				totalNumBytes += (NumBytes[classno] = Converter.GetLittleEndianShort(hdr, 2 * classno)) & 0xFFFF;

			// Read in Offset Data
			byte obuf[] = new byte[2 * totalNumStrings];
			istream.readFully(obuf);
			int Offset[] = new int[totalNumStrings + 1];
			ioptr = 0;
			for (stringno = 0; stringno < totalNumStrings; stringno++, ioptr += 2)
				Offset[stringno] = Converter.GetLittleEndianShort(obuf, ioptr) & 0xFFFF;
			// Sentinel entry, so the last string's length is taken from the total byte count.
			Offset[totalNumStrings] = totalNumBytes;

			// Read in Text Data
			byte ibuf[] = new byte[totalNumBytes];
			istream.readFully(ibuf);
			stringno = 0;
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++) {
				Vector strings = tset.TextBlockSet[classno].Strings = new Vector(NumStrings[classno]);
				for (int s = 0; s < NumStrings[classno]; s++, stringno++) {
					// The length excludes the trailing zero byte. For example, offsets 10 and 16
					// give a 5-byte string.
					int stroff = Offset[stringno], strlen = (Offset[stringno + 1] - stroff - 1);
					for (int i = 0; i < strlen; i++)
						ibuf[stroff + i] ^= XORByte;
					strings.addElement(new String(ibuf, stroff, strlen));
				}
			}
			return (true);
		} catch (Exception e) {
			new InfoAlert(frame,
					new StringBuffer("Read Error for ").append(tset.FileName).toString(), 480, 72, e.toString());
		}
		return (false);
	}

	public static boolean Write(Frame frame, OutputStream ostream, TextSet tset) {
		try {
			int opptr, classno, stringno;
			byte hdr[] = new byte[6];

			// Calculate Number of TextStrings, Offset and NumBytes
			short NumStrings[] = new short[TextSet.NumTextBlocks];
			short totalNumStrings = 0;
			short NumBytes[] = new short[TextSet.NumTextBlocks];
			// Offsets are stored as unsigned 16-bit values, so the text may take up to 65535 bytes.
			int totalNumBytes = 0;
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++)
				totalNumStrings += NumStrings[classno] = (short) tset.TextBlockSet[classno].Strings.size();
			short Offset[] = new short[totalNumStrings + 1];
			int offset = 0;
			stringno = 0;
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++) {
				Vector strings = tset.TextBlockSet[classno].Strings;
				int numbytes = 0;
				for (int s = 0; s < strings.size(); s++, stringno++) {
					String str = (String) strings.elementAt(s);
					// One extra byte for the zero terminator. Uses the default charset, as Read
					// does when it builds the String.
					int strlen = str.getBytes().length + 1;
					Offset[stringno] = (short) offset;
					offset += strlen;
					numbytes += strlen;
				}
				NumBytes[classno] = (short) numbytes;
				totalNumBytes += numbytes;
			}
			Offset[totalNumStrings] = (short) offset;
			if ((Offset[totalNumStrings] & 0xFFFF) != totalNumBytes)
				throw new Exception("Internal inconsistency: Offset != TotalNumBytes");

			// Write Header: Number of TextStrings and NumBytes
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++)
				Converter.PutLittleEndianShort(hdr, 2 * classno, NumStrings[classno]);
			ostream.write(hdr);
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++)
				Converter.PutLittleEndianShort(hdr, 2 * classno, NumBytes[classno]);
			ostream.write(hdr);

			// Write Offset Data
			byte obuf[] = new byte[2 * totalNumStrings];
			opptr = 0;
			for (stringno = 0; stringno < totalNumStrings; stringno++, opptr += 2)
				Converter.PutLittleEndianShort(obuf, opptr, Offset[stringno]);
			ostream.write(obuf);

			// Write Text Data
			byte obuf2[] = new byte[totalNumBytes];
			stringno = 0;
			for (classno = 0; classno < TextSet.NumTextBlocks; classno++) {
				Vector strings = tset.TextBlockSet[classno].Strings;
				for (int s = 0; s < strings.size(); s++, stringno++) {
					// Offsets were built in the same class and string order as this loop, so
					// stringno lines up with them.
					int stroff = Offset[stringno] & 0xFFFF;
					int strlen = (Offset[stringno + 1] & 0xFFFF) - stroff - 1;
					byte b[] = ((String) strings.elementAt(s)).getBytes();
					// The strings must not change between the two passes. Otherwise their byte
					// counts no longer match the offsets.
					if (b.length != strlen)
						throw new Exception("Internal inconsistency: NumSBytes != (from offsets)");
					for (int i = 0; i < strlen; i++)
						obuf2[stroff + i] = (byte) (b[i] ^ XORByte);
					// The terminator is written unmasked, matching Read, which skips it.
					obuf2[stroff + strlen] = 0;
				}
			}
			ostream.write(obuf2);
			return (true);
		} catch (Exception e) {
			new InfoAlert(frame,
					new StringBuffer("Write Error for ").append(tset.FileName).toString(), 480, 72, e.toString());
		}
		return (false);
	}

}

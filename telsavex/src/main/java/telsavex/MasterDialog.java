/*
 * Converts raw pixel files between little-endian 16-bit ARGB 1555 and 32-bit RGBA 8888, and swaps
 * red and blue in 32-bit data. Each job is started from the File menu built in the constructor. A
 * job asks for an input file, then for an output file, and stops without writing if either dialog
 * is cancelled. Data is read in blocks, converted pixel by pixel and written block by block. Any
 * read or write failure is shown in an alert.
 */
package telsavex;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import util.Converter;
import util.InfoAlert;

public final class MasterDialog extends Frame
{
	/**
	 * Owner of each save dialog; the constructor sets it to this window.
	 */
	private Frame Parent;
	/**
	 * Starting directory and file name offered by every open dialog.
	 */
	private String FileName, DirName;

	/**
	 * Expands each 2-byte pixel to 4 bytes, so the output is twice the size of the whole pixels
	 * read; a byte left over after a block's last whole pixel is not written.
	 */
	private void SixteenToThirtyTwo()
	{ FileDialog FD = new FileDialog(this, "What file for 1555 -> 8888?", FileDialog.LOAD);
			FD.setDirectory(DirName);
			FD.setFile(FileName);
			FD.setVisible(true);
			
			String Dir = FD.getDirectory();
			String Name = FD.getFile();
			// A cancelled open dialog gives a null name, so nothing is read or written.
			if (null == Name) return;
			
			File F = new File(Dir, Name);
			
			try (InputStream IS = new FileInputStream(F)) // to...
			{
				FD = new FileDialog(Parent, "Save converted \"" + Name + "\" as", FileDialog.SAVE);
				FD.setDirectory(Dir);
				// Defaults to the input's directory and its name plus .dat.
				FD.setFile(Name + ".dat");
				FD.setVisible(true);
				
				Dir = FD.getDirectory();
				Name = FD.getFile();
				// Returning here means no output file is created; try-with-resources still closes
				// the input.
				if (null == Name) return;
				
				F = new File(Dir, Name);
				
				try (OutputStream OS = new FileOutputStream(F)) // both files are closed on every way out
				{
					int k, count, pixel;
					short iPix;
					byte bA, bR, bG, bB;
					
					final int BUFSZ_SI = 8192, BUFSZ_SO = 4096 * 4; // 4096 * 2 == BUFSZ_SI
					
					byte bufferSI[] = new byte[BUFSZ_SI];
					byte bufferSO[] = new byte[BUFSZ_SO]; // 4096 *4 == BUFSZ_SO == 4 * (BUFSZ_SI / 2)
					
					do // while a block was read...
					{ count = IS.read(bufferSI, 0, BUFSZ_SI);
						if (-1 == count) break; //meaning reached end of the file...
						
						for (pixel = 0, k = count / 2; pixel < k; pixel++) // per 2 bytes...
						{ iPix = Converter.GetLittleEndianShort(bufferSI, pixel * 2);
							
							// The short is sign-extended before the mask, but masking with 0x8000
							// still isolates bit 15, which becomes 0xff when set and 0x00
							// otherwise.
							bA = (byte)((((iPix & 0x8000) >> 15) & 0x0001) > 0 ? 0xff : 0x00);
							bR = (byte)((    iPix &  0x7c00  ) >> 10 & 0x001f);
							// Widens 5 bits to 8 by shifting left 3 and filling the low 3 bits
							// with the value's top 3, so 31 gives 248|7 = 255 and 16 gives 128|4 =
							// 132.
							bR = (byte)((( bR  & 0x1c) >> 2) | (bR << 3));
							bG = (byte)((    iPix &  0x03e0  ) >> 5  & 0x001f);
							bG = (byte)((( bG  & 0x1c) >> 2) | (bG << 3));
							bB = (byte)((    iPix &  0x001f  )       & 0x001f);
							bB = (byte)((( bB  & 0x1c) >> 2) | (bB << 3));
							
							// Bytes go out as R, G, B, A, although alpha is the top bit of the
							// input.
							bufferSO[pixel * 4    ] = bR;
							bufferSO[pixel * 4 + 1] = bG;
							bufferSO[pixel * 4 + 2] = bB;
							bufferSO[pixel * 4 + 3] = bA;
						}
						
						// and save it!!!...
						OS.write(bufferSO, 0, 4 * (count / 2));
					} while (k >= 4096); // well if fewer pixels than a full block were read, we reached the end of the file...
				}
			}
			catch (Exception E)
			{ new InfoAlert(this, "Processing Error for " + Name, 480, 48, E.toString()); }
	} // SixteenToThirtyTwo()
	
	/**
	 * Packs each 4-byte R, G, B, A pixel into 2 little-endian bytes, so the output is half the
	 * size of the whole pixels read.
	 */
	private void ThirtyTwoToSixteen()
	{ FileDialog FD = new FileDialog(this, "What file for 8888 -> 1555?", FileDialog.LOAD);
			FD.setDirectory(DirName);
			FD.setFile(FileName);
			FD.setVisible(true);
			
			String Dir = FD.getDirectory();
			String Name = FD.getFile();
			if (null == Name) return;
			
			File F = new File(Dir, Name);
			
			try (InputStream IS = new FileInputStream(F)) // to...
			{
				FD = new FileDialog(Parent, "Save converted \"" + Name + "\" as", FileDialog.SAVE);
				FD.setDirectory(Dir);
				FD.setFile(Name + ".dat");
				FD.setVisible(true);
				
				Dir = FD.getDirectory();
				Name = FD.getFile();
				if (null == Name) return;
				
				F = new File(Dir, Name);
				
				try (OutputStream OS = new FileOutputStream(F)) // both files are closed on every way out
				{
					int k, count, pixel;
					short iPix;
					byte bA, bR, bG, bB;
					
					final int BUFSZ_SI = 16384, BUFSZ_SO = 4096 * 2; // 4096 * 4 == BUFSZ_SI
					
					byte bufferSI[] = new byte[BUFSZ_SI];
					byte bufferSO[] = new byte[BUFSZ_SO]; // 4096 * 2 == BUFSZ_SO == 2 * (BUFSZ_SI / 4)
					
					do // while a block was read...
					{ count = IS.read(bufferSI, 0, BUFSZ_SI);
						if (-1 == count) break; //meaning reached end of the file...
						
						for (pixel = 0, k = count / 4; pixel < k; pixel++) // per 4 bytes...
						{ iPix = 0;
							
							// The shift sign-extends the byte, but masking with 0x1f keeps just
							// its top 5 bits: 0xff gives 31 and 0x80 gives 16.
							bR = (byte)(bufferSI[pixel * 4    ] >> 3 & 0x1f);
							bG = (byte)(bufferSI[pixel * 4 + 1] >> 3 & 0x1f);
							bB = (byte)(bufferSI[pixel * 4 + 2] >> 3 & 0x1f);
							// Only alpha's top bit survives, so any alpha of 0x80 or more becomes
							// 1.
							bA = (byte)(bufferSI[pixel * 4 + 3] >> 7 & 0x01);
							
							// Alpha sits just above red, and two 5-bit shifts move it to bit 15,
							// red to bits 10-14 and green to bits 5-9. For A=1, R=31, G=0, B=0 the
							// value goes 63, 2016, then 0xFC00. The short turns negative, but all
							// 16 bits are kept.
							iPix |= (bA & 0x1) << 5;
							iPix |= (bR & 0x1f);
							iPix <<= 5;
							iPix |= (bG & 0x1f);
							iPix <<= 5;
							iPix |= (bB & 0x1f);
							
							Converter.PutLittleEndianShort(bufferSO, pixel * 2, iPix);
						}
						
						// and save it!!!...
						OS.write(bufferSO, 0, 2 * (count / 4));
					} while (k >= 4096); // well if fewer pixels than a full block were read, we reached the end of the file...
				}
			}
			catch (Exception E)
			{ new InfoAlert(this, "Processing Error for " + Name, 480, 48, E.toString()); }
	} // ThirtyTwoToSixteen()
	
	/**
	 * Swaps the first and third byte of each 4-byte pixel in place and writes the same buffer, so
	 * RGBA becomes BGRA and the reverse.
	 */
	private void ExchangeRedBlue()
	{ FileDialog FD = new FileDialog(this, "What file for R<->B Interchange?", FileDialog.LOAD);
			FD.setDirectory(DirName);
			FD.setFile(FileName);
			FD.setVisible(true);
			
			String Dir = FD.getDirectory();
			String Name = FD.getFile();
			if (null == Name) return;
			
			File F = new File(Dir, Name);
			
			try (InputStream IS = new FileInputStream(F)) // to...
			{
				FD = new FileDialog(Parent, "Save converted \"" + Name + "\" as", FileDialog.SAVE);
				FD.setDirectory(Dir);
				FD.setFile(Name + ".dat");
				FD.setVisible(true);
				
				Dir = FD.getDirectory();
				Name = FD.getFile();
				if (null == Name) return;
				
				F = new File(Dir, Name);
				
				try (OutputStream OS = new FileOutputStream(F)) // both files are closed on every way out
				{
					int k, count, pixel;
					byte tmp;
					
					final int BUFSZ = 16384;
					
					byte buffer[] = new byte[BUFSZ];
					
					do // while a block was read...
					{ count = IS.read(buffer, 0, BUFSZ);
						if (-1 == count) break; //meaning reached end of the file...
						
						for (pixel = 0, k = count / 4; pixel < k; pixel++) // per 4 bytes...
						{ tmp = buffer[pixel * 4];
							buffer[pixel * 4    ] = buffer[pixel * 4 + 2];
							buffer[pixel * 4 + 2] = tmp;
						}
						
						// and save it!!!...
						OS.write(buffer, 0, (count / 4) * 4);
					} while (k >= 4096); // well if fewer pixels than a full block were read, we reached the end of the file...
				}
			}
			catch (Exception E)
			{ new InfoAlert(this, "Processing Error for " + Name, 480, 48, E.toString()); }
	}

	/**
	 * Each job runs synchronously inside its menu handler, so the window takes no other input
	 * until that job returns.
	 */
	public MasterDialog()
	{ setTitle("TRPixConvert Master Dialog");
		setSize(384, 64);
		setResizable(false);
		
		this.Parent = this;
		
		//menus...
		MenuItem SixteenToThirtyTwoMI = new MenuItem("LE ARGB 1555 to RGBA 8888 ...");
		SixteenToThirtyTwoMI.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent AE)
				{ SixteenToThirtyTwo(); }
			});
		MenuItem ThirtyTwoToSixteenMI = new MenuItem("RGBA 8888 to LE ARGB 1555...");
		ThirtyTwoToSixteenMI.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent AE)
				{ ThirtyTwoToSixteen(); }
			});
		MenuItem ExchangeRedBlueMI = new MenuItem("BGRA <-> RGBA 8888...");
		ExchangeRedBlueMI.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent AE)
				{ ExchangeRedBlue(); }
			});
		MenuItem QuitMI = new MenuItem("Quit");
		// Disposes the frame before ending the JVM; the window-closing handler reaches this
		// listener by dispatching an action event to this item.
		QuitMI.addActionListener(new ActionListener()
			{ public void actionPerformed(ActionEvent AE)
				{ dispose(); System.exit(0); }
			});
		Menu M = new Menu("File");
		M.add(SixteenToThirtyTwoMI);
		M.add(ThirtyTwoToSixteenMI);
		M.add(ExchangeRedBlueMI);
		M.add(QuitMI);
		MenuBar MB = new MenuBar();
		MB.add(M);
		setMenuBar(MB);
		// Closing the window is File > Quit.
		addWindowListener(new WindowAdapter()
			{ public void windowClosing(WindowEvent WE)
				{ QuitMI.dispatchEvent(new ActionEvent(QuitMI, ActionEvent.ACTION_PERFORMED, "Quit")); }
			});
		
		//setting the layout...
		setLayout(new GridBagLayout());
		add(new Label("TRPixConvert, a Converter of Tomb Raider Pixel Formats"));
		
		validate();
		setVisible(true);
	}
}

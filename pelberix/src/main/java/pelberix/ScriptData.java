/*
 * Holds every field of one script file: header values, counts, the title, chapter-screen, FMV and
 * cutscene lists, the two string tables, the startup script and the levels. The count fields and
 * DemoLevels are derived values, and they match the vectors only after Synchronize runs.
 * NumGameStrings1 and NumGameStrings2 are static, so the most recent Synchronize or open sets them
 * for every instance.
 */
package pelberix;

import java.util.Vector;

/**
 * This is the bottom-level data container class for loaded (and to-be-saved)
 * files.  It contains top-level fields for the global properties of the
 * file, as well as the per-field script information.
 *
 * @see LevelData
 * @see ScriptIO
 * @see ScriptEditor
 */

final class
ScriptData
{
String FileName; // operating details

int Version;
String Info;
static final int VersionValue = 3;
int FirstOption, TitleReplace, OnDeathDemoMode, OnDeathInGame, DemoTime,
	OnDemoInterrupt, OnDemoEnd;
short NumLevels, NumChapScreens, NumTitles, NumFMVs, NumCutscenes,
	NumDemoLevels, TitleSoundID, SingleLevel, Flags;
byte XORByte, CountryCode;
short SecretSoundID;

Vector Titles, ChapScreens, FMVs, Cutscenes;
short[] DemoLevels;

boolean IsPSX;
int[] ExtraPSXData;

String[] GameStrings1, GameStrings2;

Vector StartupScript;
Vector Levels;

static short NumGameStrings1, NumGameStrings2;
/**
 * Bit masks tested against Flags. 0x8000 needs a cast because it is outside the positive range of
 * short.
 */
static final short
	Flag_DemoVersion = 0x0001,
	Flag_Title_Disabled = 0x0002,
	Flag_CheatModeCheck_Disabled = 0x0004,
	Flag_NoInput_Timeout = 0x0008,
	Flag_LoadSave_Disabled = 0x0010,
	Flag_Screensizing_Disabled = 0x0020,
	Flag_Lockout_OptionRing = 0x0040,
	Flag_DOZY_Cheat_Enabled = 0x0080,
	Flag_Use_Encryption = 0x0100,
	Flag_Unknown09 = 0x0200,
	Flag_Select_Any_Level = 0x0400,
	Flag_Unknown11 = 0x0800,
	Flag_Unknown12 = 0x1000,
	Flag_Unknown13 = 0x2000,
	Flag_Unknown14 = 0x4000,
	Flag_Unknown15 = (short)0x8000;

byte[] Unused1, Unused2, Unused3, Unused5;

static final int
InfoLen = 256,
HeaderLen = 128, 
Unused1Len = 36,
Unused2Len = 32,
Unused3Len = 6,
Unused5Len = 4;

/**
 * Counts are cast to short, so a list with more than 32767 entries would wrap.
 */
void
Synchronize ()
{
	NumLevels = (short) Levels.size ();
	NumChapScreens = (short) ChapScreens.size ();
	NumTitles = (short) Titles.size ();
	NumFMVs = (short) FMVs.size ();
	NumCutscenes = (short) Cutscenes.size ();
	NumDemoLevels = 0;
	// The first pass counts demo levels so the array can be made exactly that size, and the second
	// pass fills it with their indices. With IfDemo set on levels 1 and 3 out of 0 to 4,
	// NumDemoLevels is 2 and DemoLevels is {1, 3}.
	for (int i = 0; i < NumLevels; i++)
	{
		LevelData ld = (LevelData) Levels.elementAt (i);
		if (ld.IfDemo) 
		{
			NumDemoLevels++;
		}
	}
	DemoLevels = new short[NumDemoLevels];
	int j = 0;
	for (int i = 0; i < NumLevels; i++)
	{
		LevelData ld = (LevelData) Levels.elementAt (i);
		if (ld.IfDemo) 
		{
			DemoLevels[j++] = (short) i;
		}
	}
	NumGameStrings1 = (short)GameStrings1.length;
}
}

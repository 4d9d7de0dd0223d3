package torveza;

import java.util.Vector;

/**
 * One script file, as ScriptIO reads and writes it. Read adds to the Vectors and fills FileTypes,
 * so they start empty.
 */
public final class ScriptData
{
	String FileName;
	int    Flags;
	int    Version;
	String FileTypes[] = new String[8];
	/** Strings */
	Vector FileNames = new Vector();
	/** Strings */
	Vector TextSets = new Vector();
	/** one Vector of Short per level */
	Vector LevelScripts = new Vector();
}

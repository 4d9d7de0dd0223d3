/*
 * Holds one level's name, file name, demo flag, ten key names and a script stored as a Vector of
 * Short values.
 */
package pelberix;

import java.util.Vector;

final class LevelData
{
	String   Name, FileName;
	boolean  IfDemo;
	String[] KeyNames = new String[NumKeys];
	Vector   Script;
	static final int NumKeys = 10;

	LevelData()
	{	Script = new Vector();
	}

	/**
	 * Makes a deep copy, so later edits to either object never touch the other. It requires Name,
	 * FileName and every key name to be non-null, which the no-argument constructor does not set.
	 */
	LevelData(LevelData ql)
	{
		Name = new String(ql.Name);
		FileName = new String(ql.FileName);
		IfDemo = ql.IfDemo;
		for (int i = 0; i < NumKeys; i++)
			KeyNames[i] = new String(ql.KeyNames[i]);
		Script = new Vector(ql.Script.size());
		for (int i = 0; i < ql.Script.size(); i++)
		{
			// Every script element must be a Short, or this cast throws.
			Short se = (Short)ql.Script.elementAt(i);
			Script.addElement(new Short(se.shortValue()));
		}
	}
}

/*
 * Holds one loaded text file: its name, used in editor titles, and a fixed array of three string
 * blocks, each labelled with a display name.
 */
package galvotec;

/////////////////////////////////////////////////////
//
// TextSet
//
/////////////////////////////////////////////////////

final class TextSet
{
	String	FileName ;
	static final int NumTextBlocks = 3 ;
	TextStringBlock [] TextBlockSet = new TextStringBlock [NumTextBlocks] ;

	TextSet ()
	{
		for (int i = 0; i < NumTextBlocks ; i++)
			TextBlockSet [i] = new TextStringBlock () ;

		TextBlockSet [0].TypeName = "String Set 1" ;
		TextBlockSet [1].TypeName = "String Set 2" ;
		TextBlockSet [2].TypeName = "String Set 3" ;
	}
};

package torveza;

/**
 *  represent LevelScriptOp info for tr4.dat
 */
final class LevelScriptOp
{
    short Opcode;
    short Operand;

    LevelScriptOp() {
	// -1 in both fields marks an op not yet filled in.
	Opcode = -1;  Operand = -1;
    }//new LevelScriptOp

    /** copy constructor */
    LevelScriptOp(final LevelScriptOp LSO) {
	Opcode = LSO.Opcode;
	Operand = LSO.Operand;
    }//new LevelScriptOp
}//class LevelScriptOp

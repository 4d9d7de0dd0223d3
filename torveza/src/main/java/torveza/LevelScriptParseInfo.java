/*
 * Maps a level-script opcode to its description and operand count for LevelScriptEditor's parser.
 * Do builds a new record for each call from a fixed switch and returns null for any opcode the
 * switch does not list. That null is what makes the parse stop and what blocks cooked editing.
 */
package torveza;

/**
 *  represent parsing-info for LevelScript commands
 */
final class LevelScriptParseInfo
{
    /**
     * Each case in Do sets 0 or 1. The editor treats any value of 1 or more as "the next Short is
     * this opcode's operand".
     */
    short NumOperands;
    String Description;

    /** ranges of opcodes which have meanings in Script parsing */
    static short MinOpcode() {return 3;}
    /**
     * Opcode 8 lies within 3..22 but has no case in Do, so it still yields null.
     */
    static short MaxOpcode() {return 22;}

    /**
     * A new object is created for each call, so callers may keep or read the result without it
     * being shared.
     */
    static LevelScriptParseInfo Do(final short Opcode_)
    {
	LevelScriptParseInfo res = new LevelScriptParseInfo();

	switch (Opcode_) {
	case 3:  res.Description = "Play FMV";
	         res.NumOperands = 1;
	         break;
	case 4:  res.Description = "Play interactive level";
	         res.NumOperands = 1;
	         break;
	case 5:  res.Description = "Play cutscene";
	         res.NumOperands = 1;
	         break;
	case 6:  res.Description = "Level-completion display";
	         res.NumOperands = 0;
	         break;
	case 7:  res.Description = "Play demo level";
	         res.NumOperands = 1;
	         break;
	case 9:  res.Description = "End of script";
	         res.NumOperands = 0;
	         break;
	case 10: res.Description = "Play soundtrack";
	         res.NumOperands = 1;
	         break;
	case 11: res.Description = "Unknown opcode: #11";
	         res.NumOperands = 0;
	         break;
	case 12: res.Description = "Make chapter screen";
	         res.NumOperands = 1;
	         break;
	case 13: res.Description = "Unknown opcode: #13";
	         res.NumOperands = 0;
	         break;
	case 14: res.Description = "Take away weapons";
	         res.NumOperands = 0;
	         break;
	case 15: res.Description = "End of game";
	         res.NumOperands = 0;
	         break;
	case 16: res.Description = "Cutscene angle";
	         res.NumOperands = 1;
	         break;
	case 17: res.Description = "Unknown opcode: #17";
	         res.NumOperands = 1;
	         break;
	case 18: res.Description = "Give item";
	         res.NumOperands = 1;
	         break;
	case 19: res.Description = "Starting animation";
	         res.NumOperands = 1;
	         break;
	case 20: res.Description = "Number of secrets";
	         res.NumOperands = 1;
	         break;
	case 21: res.Description = "Kill enemies to finish level";
	         res.NumOperands = 0;
	         break;
	case 22: res.Description = "Take away ammo";
	         res.NumOperands = 0;
	         break;
	// Covers 0–2, 8, negative values and anything above 22.
	default: res = null;
	}//switch

	return res;
    }//Do
}//class LevelScriptParseInfo

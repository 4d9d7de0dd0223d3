/*
 * Holds one byte array, ByteList, with no methods or other state.
 */
package pelberix;

class ByteCtnr
{
	byte[] ByteList;
}

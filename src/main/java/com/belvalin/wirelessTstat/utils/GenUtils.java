package com.belvalin.wirelessTstat.utils;

import com.tridium.sys.Nre;

import java.util.StringTokenizer;

import javax.baja.sys.BDouble;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BModule;
import javax.baja.sys.BString;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

public class GenUtils {

	/**
	 * Transaction sequence number
	 */
	private static int transSeq = 0;

	/**
	 * Synchronized so that concurrent callers never share a step. The sequence runs 1..254, then
	 * 0, then 1 again; 255 is never returned.
	 */
	public static synchronized int makeTransSeq() {
		transSeq++;
		transSeq = transSeq % 255;
		return transSeq;
	}

	/**
	 * Pads to the given number of hex digits with a 0x prefix by adding a leading 1 digit and then
	 * dropping it; for example, 10 with digits 2 gives "0x0a". Only values below 16^digits keep that
	 * width. Any other digits value returns bare hex with no prefix or padding.
	 */
	public static String intToHexString(int value, int digits) {

		switch (digits) {
		case 2: // 2 hex digits
			return "0x"
					+ Integer.toHexString(0x100 + value)
							.substring(1);
		case 3: // 3 hex digits
			return "0x"
					+ Integer.toHexString(0x1000 + value).substring(
							1);
		case 4: // 4 hex digits
			return "0x"
					+ Integer.toHexString(0x10000 + value)
							.substring(1);
		default:
			return Integer.toHexString(value);

		}
	}

	/**
	 * Parses comma-separated name=value pairs; the accepted names are units, min, max, precision,
	 * trueText, falseText and range. An unknown name, or a pair that does not split into exactly
	 * two parts, throws BajaRuntimeException. An empty string yields BFacets.NULL.
	 */
	public static BFacets facetFtomString(String s)
			throws Exception {
		String message = null;
		StringTokenizer st = new StringTokenizer(s, ",");

		BFacets facets;
		facets = BFacets.NULL;

		while (st.hasMoreTokens()) {
			String oneToken;

			oneToken = st.nextToken();

			StringTokenizer twoTokens = new StringTokenizer(oneToken, "=");

			if (twoTokens.countTokens() != 2) {
				message = "Malformed Facets oneToken.countTokens() = "
						+ twoTokens.countTokens();
				throw new BajaRuntimeException(message);
			}

			String token0;
			String token1;

			token0 = twoTokens.nextToken();
			token1 = twoTokens.nextToken();

			if (token0.equals("units")) {
				facets = BFacets.make(facets, token0, BUnit.getUnit(token1));
			} else if (token0.equals("min")) {
				facets = BFacets.make(facets, token0, BDouble.make(token1));
			} else if (token0.equals("max")) {
				facets = BFacets.make(facets, token0, BDouble.make(token1));
			} else if (token0.equals("precision")) {
				facets = BFacets.make(facets, token0, BInteger.make(token1));
			} else if (token0.equals("trueText")) {
				facets = BFacets.make(facets, token0, BString.make(token1));
			} else if (token0.equals("falseText")) {
				facets = BFacets.make(facets, token0, BString.make(token1));
			} else if (token0.equals("range")) {
				BEnumRange eRange  = null;

				// range is given as module:type
				StringTokenizer rangeModuleAndType = new StringTokenizer(token1, ":");

				if (rangeModuleAndType.countTokens() != 2) {
					message = "Malformed Facets rangeModuleAndType.countTokens() = " + rangeModuleAndType.countTokens();
					throw new BajaRuntimeException(message);
				}
				String moduleName = rangeModuleAndType.nextToken();
				String typeName = rangeModuleAndType.nextToken();

				// Loads the named module and builds the enum range from the named type in it.
				BModule lm = Nre.moduleManager.loadModule(moduleName);
				Type t = lm.getType(typeName);
				eRange = BEnumRange.make(t);
				
				facets = BFacets.make(facets, token0, eRange);

			}
			else {
				message = "Unknown token in facets = " + token0;
				throw new BajaRuntimeException(message);
			}
		}

		return facets;
	}

	/**
	 * Returns -1 for null data, empty data or zero length. A negative or out-of-bounds offset or
	 * length throws IllegalArgumentException instead; an offset equal to data.length throws even
	 * when length is 0.
	 */
	public static int getPayloadCRC(byte[] data, int offset, int length) {
		// we want to catch only one error here... instead of an error for each
		// condition
		boolean error = false;

		if (data == null)
			error = true;
		else if (data.length == 0)
			error = true;
		else if (offset < 0 || length < 0
				|| offset >= data.length
				|| (offset + length) > data.length)
			throw new IllegalArgumentException();
		else if (length == 0)
			error = true;

		if (error)
			return -1;

		int crc = 0;
		// as we need to send an int, I'll do the maths with an int
		for (int i = offset; i < offset + length; i++) {
			// Bytes are added as signed values. Masking afterwards still gives the unsigned sum
			// mod 256; for example, 0xFF and 0x02 give 0x01.
			crc += data[i];
		}

		// here we mask the CRC to only get the LSB
		return crc & 0xFF;
	}

}

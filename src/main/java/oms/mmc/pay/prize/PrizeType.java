/*
 * Splits a seven-digit prize rule id into three numbers: two digits of big type, two of small type
 * and three for the specific coupon. Callers can parse a string and get either a default fallback
 * or null on bad input. They can also build the id from three ints, which are zero-padded and
 * parsed back through the same path.
 */
package oms.mmc.pay.prize;

import android.text.TextUtils;

public class PrizeType
{
	private int bigType;
	private int smallType;
	/**
	 * 用来区分具体优惠券的id
	 */
	private int specific;
	private String prizeRuleId;

	public PrizeType()
	{
	}

	public PrizeType(String prizeRuleId, int bigType, int smallType, int specific)
	{
		this.prizeRuleId = prizeRuleId;
		this.bigType = bigType;
		this.smallType = smallType;
		this.specific = specific;
	}

	public static void addPrize()
	{
	}

	public int getBigType()
	{
		return bigType;
	}

	public static PrizeType getDeafultInstance()
	{
		// The default rule "0601001" parses to big 6, small 1 and specific 1, which are the values
		// set here.
		return new PrizeType("0601001", 6, 1, 1);
	}

	public String getPrizeRuleId()
	{
		return prizeRuleId;
	}

	public static PrizeType getPrizeType(int i, int j, int k)
	{
		PrizeType type = null;
		// Zero-pads to widths 2, 2 and 3, so (6, 1, 1) gives "0601001". A part wider than its slot
		// (k = 1000) or a negative part adds characters or a minus sign, so the default instance
		// is returned.
		type = getPrizeType(String.format("%02d%02d%03d", new Object[] { Integer.valueOf(i), Integer.valueOf(j), Integer.valueOf(k) }));
		return type;
	}

	public static PrizeType getPrizeType(String s)
	{
		// The length check fixes the split points and the regex allows only ASCII digits. Anything
		// else, including null, yields the default instance rather than null.
		if (!TextUtils.isEmpty(s) && s.length() == 7 && s.matches("^[0-9]*$"))
		{
			PrizeType type = new PrizeType();
			type.setPrizeRuleId(s);
			// parseInt drops leading zeros, so "1203045" gives 12, 3 and 45.
			type.setBigType(Integer.parseInt(s.subSequence(0, 2).toString()));
			type.setSmallType(Integer.parseInt(s.subSequence(2, 4).toString()));
			type.setSpecific(Integer.parseInt(s.subSequence(4, 7).toString()));
			return type;
		} else
		{
			return getDeafultInstance();
		}
	}

	/**
	 * Same parse as getPrizeType(String) but returns null on invalid input, which lets callers
	 * tell a bad id from the default.
	 */
	public static PrizeType getPrizeTypeWithNull(String s)
	{
		if (!TextUtils.isEmpty(s) && s.length() == 7 && s.matches("^[0-9]*$"))
		{
			PrizeType type = new PrizeType();
			type.setPrizeRuleId(s);
			type.setBigType(Integer.parseInt(s.subSequence(0, 2).toString()));
			type.setSmallType(Integer.parseInt(s.subSequence(2, 4).toString()));
			type.setSpecific(Integer.parseInt(s.subSequence(4, 7).toString()));
			return type;
		} else
		{
			return null;
		}
	}

	public int getSmallType()
	{
		return smallType;
	}

	public int getSpecific()
	{
		return specific;
	}

	public void setBigType(int i)
	{
		bigType = i;
	}

	public void setPrizeRuleId(String s)
	{
		prizeRuleId = s;
	}

	public void setSmallType(int i)
	{
		smallType = i;
	}

	public void setSpecific(int i)
	{
		specific = i;
	}

	public String toString()
	{
		return "MMCPrizeType{" +
			"prizeRuleId='" + prizeRuleId + '\'' +
			", bigType=" + bigType +
			", smallType=" + smallType +
			", specific=" + specific +
			'}';
	}
}

/*
 * Holds one prize or coupon record as plain mutable fields with getters and setters, plus a static
 * helper that turns a numeric discount into a display string. No field is validated or linked to
 * another, and toString lists every field except priceType.
 */
package oms.mmc.pay.prize;

public class PrizeEntity
{
	//奖品id
	private String prizeid;
	//奖品规则id
	private String prizeruleid;
	//奖品名称
	private String prizename;
	//奖品状态
	private int prizestatus;
	//过期时间
	private String overtime;
	//价格
	private float num;
	private String code;
	private int totallimit;
	private int currentlimit;
	//安卓优惠券跳转地址
	private String curl;
	//安卓商品id
	private String productid_android;
	//优惠券详细信息
	private String extra;
	private String priceType;


	public PrizeEntity()
	{
	}

	public String getCode()
	{
		return code;
	}

	public String getCurl()
	{
		return curl;
	}

	public int getCurrentlimit()
	{
		return currentlimit;
	}

	public String getExtra()
	{
		return extra;
	}

	public float getNum()
	{
		return num;
	}

	public String getOvertime()
	{
		return overtime;
	}

	public String getPriceType()
	{
		return priceType;
	}

	public String getPrizeid()
	{
		return prizeid;
	}

	public String getPrizename()
	{
		return prizename;
	}

	public String getPrizeruleid()
	{
		return prizeruleid;
	}

	public int getPrizestatus()
	{
		return prizestatus;
	}

	public String getProductid_android()
	{
		return productid_android;
	}

	/**
	 * Builds the string from the tens and units of the integer part and drops a zero units digit.
	 * For example 85 gives "85", 80 gives "8", and 90.5 also gives "9" because fractions are
	 * truncated first.
	 */
	public static String getSaleDiscount(float f)
	{
		// i is the units digit of the integer part, since (int) truncates f % 10. For 85 this
		// gives 5 and for 80 it gives 0.
		int i = (int) (f % 10);
		try
		{
			if (i == 0)
				return String.valueOf((int) f / 10);
			else
				return String.valueOf((int) (f / 10)) + String.valueOf(i);
		} catch (Exception e)
		{
			return null;
		}
	}

	public int getTotallimit()
	{
		return totallimit;
	}

	public void setCode(String s)
	{
		code = s;
	}

	public void setCurl(String s)
	{
		curl = s;
	}

	public void setCurrentlimit(int i)
	{
		currentlimit = i;
	}

	public void setExtra(String s)
	{
		extra = s;
	}

	public void setNum(float f)
	{
		num = f;
	}


	public void setOvertime(String s)
	{
		overtime = s;
	}



	public void setPriceType(String s)
	{
		priceType = s;
	}

	public void setPrizeid(String s)
	{
		prizeid = s;
	}



	public void setPrizename(String s)
	{
		prizename = s;
	}



	public void setPrizeruleid(String s)
	{
		prizeruleid = s;
	}

	public void setPrizestatus(int s)
	{
		prizestatus = s;
	}

	public void setProductid_android(String s)
	{
		productid_android = s;
	}

	public void setTotallimit(int i)
	{
		totallimit = i;
	}

	public String toString()
	{
		// The label is MMCPrizeEntity, and prizestatus is printed inside quotes even though it is
		// an int.
		return "MMCPrizeEntity{" +
			"prizeid='" + prizeid + '\'' +
			", prizeruleid='" + prizeruleid + '\'' +
			", prizename='" + prizename + '\'' +
			", prizestatus='" + prizestatus + '\'' +
			", overtime=" + overtime +
			", num=" + num +
			", code='" + code + '\'' +
			", totallimit=" + totallimit +
			", currentlimit=" + currentlimit +
			", curl='" + curl + '\'' +
			", productid_android='" + productid_android + '\'' +
			", extra='" + extra + '\'' +
			'}';
	}
}
